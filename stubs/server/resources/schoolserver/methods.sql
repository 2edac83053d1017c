-- Methods of the school server stand-in (read by schoolserver.SchoolServer), one SQL statement each.
--
-- A method starts with a line "-- <Name> <Kind>" and runs until the next one. Name is a SOAP
-- METHOD_NAME, optionally preceded by the .asmx file name ("webservice_school.asmx/GetClassList") where
-- the same name has another contract on another path (the path-specific entry is found first), or a
-- REST call of NewApi (GET http://webservice.example/api/<Name>?...). Kind: S = scalar (the first column
-- of the first row; no row answers "False"), R = rows (every row, every column as an element named by
-- its label). ":Param" is a request property (SOAP) or query parameter (REST), bound as a JDBC parameter
-- (names match case-insensitively; a missing one is NULL). Writes are one statement too:
-- SELECT 'True' FROM FINAL TABLE (INSERT INTO ... / UPDATE ...).
-- "-- blank: Field=Value; Field=Value" after the header gives the SOAP answer for no row: one row with
-- every column, these values, the others empty. Other lines starting with "--" are comments (write them
-- as sentences, so they never look like a header); put no comments inside a statement.

-- DohaAuthenticationNew S
-- The login (server-contract.md D.1): Home sends the typed id with "@MisDoh" appended. The password is
-- checked first, then the account status, then paid.
SELECT COALESCE((
  SELECT CASE
    WHEN a.password IS DISTINCT FROM :pass THEN 'false'
    WHEN a.status <> 'OK' THEN a.status
    WHEN NOT a.paid THEN 'Not Paid'
    ELSE CONCAT_WS('%', a.sch_id, s.name, a.first_name, a.last_name, a.mobile, a.category, a.class_name,
      s.week_start, s.week_end1, s.week_end2, s.week_end3, a.total_child, a.roll_no, a.fee_bill_status,
      a.alert_status, a.msg_status, a.comm_mem_id, a.class_teacher, a.student_id, a.admin_id,
      a.student_name, a.wing, '0', a.class_id)
  END
  FROM account a JOIN school s ON s.sch_id = a.sch_id
  WHERE CONCAT(a.login_id, '@MisDoh') = :un), 'false')

-- ValueToAppsDohaNewForFacultyAndOther S
-- The feature flags of the grid (server-contract.md D.2).
SELECT CONCAT_WS('%', s.sch_id, s.name, f.flags)
FROM app_feature f JOIN school s ON s.short_name = f.short_name
WHERE f.short_name = :ShortName AND f.category = :Category

-- ParentChildDetails R
SELECT student_code AS StudentCode, name AS StudentName, class_name AS ClassName, roll_no AS StudentRollNo,
  class_id AS ClassId, class_section_id AS ClassSectionId
FROM student WHERE parent_code = :CommMem_id ORDER BY student_code

-- AndroidUserdetails_FCM S
SELECT 'True' FROM FINAL TABLE (INSERT INTO device_token (user_id, mobile_no, device_token, comm_mem_id)
  VALUES (:UserId, :MobileNo, :DeviceToken, :Commmem_id))

-- MobileAppExceptionReport S
SELECT '1' FROM FINAL TABLE (INSERT INTO app_exception (user_id, message, device_version, technology, device_id)
  VALUES (:Userid, :Exceptionmsg, :Deviceversion, :Technology, :DeviceId))

-- StoreVersion S
-- The body of GET https://play.google.com/store/apps/details?id=<package>.
SELECT version FROM app_version WHERE package = :id

-- SMSDetail R
-- blank: Message=Blank
SELECT message AS Message, sms_date AS SmsDate
FROM sms WHERE sch_id = :ClientId AND member_code = :MemberCode ORDER BY id

-- CommunicationMessageList R
-- blank: MessageId=Blank
SELECT message_id AS MessageId, attach_status AS AttachStatus, subject AS Subject, url AS Url
FROM communication WHERE sch_id = :ClientId AND member_code = :MemberCode ORDER BY message_id

-- CalendarEvents R
-- blank: Event=Blank
SELECT event AS Event, FORMATDATETIME(event_date, 'dd-MM-yyyy') AS EventDate, event_time AS EventTime
FROM calendar_event
WHERE sch_id = :ClientId AND MONTH(event_date) = CAST(:Month AS INT) AND YEAR(event_date) = CAST(:Year AS INT)
ORDER BY event_date

-- StudentProfileDetail R
-- blank: FullName=Blank
SELECT name AS FullName, class_name AS "Class", roll_no AS RollNo, address AS Address,
  father_name AS FatherName, mother_name AS MotherName
FROM student WHERE student_code = :StudentCode

-- GetTermDetail R
SELECT term AS Term, guid AS Guid, url AS Url FROM term WHERE student_code = :StudentCode ORDER BY term

-- AcademicExamList R
-- blank: ExamName=Blank
SELECT exam_name AS ExamName, exam_id AS ExamId
FROM exam WHERE sch_id = :ClientId AND class_name = :ClassName AND term = :Term ORDER BY exam_id

-- AcademicProgressReport R
-- blank: Subject=Blank
SELECT subject AS Subject, marks_obtained AS MarksObtained, grade AS Grade, message AS Message
FROM exam_mark WHERE student_code = :StudentCode AND term = :Term AND exam_name = :ExamName ORDER BY id
