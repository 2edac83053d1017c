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
-- checked first, then the account status, then paid. Status 'Fault' makes the statement fail, so the
-- login answers an error (HTTP 500).
SELECT COALESCE((
  SELECT CASE
    WHEN a.password IS DISTINCT FROM :pass THEN 'false'
    WHEN a.status = 'Fault' THEN CAST(CAST(a.status AS INT) AS VARCHAR)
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
SELECT '1' FROM FINAL TABLE (INSERT INTO app_exception (user_id, message, device_version, technology, password, device_id)
  VALUES (:Userid, :Exceptionmsg, :Deviceversion, :Technology, :Password, :DeviceId))

-- StoreVersion S
-- The version in the page of GET https://play.google.com/store/apps/details?id=<package>.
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

-- SMSReadCommunication_Asp R
-- blank: Subject=Blank; FilePath=NA
-- One message by its id. MemberCode is the logged-in member's own code, also when a parent reads a
-- child's message, so the message id alone picks the row.
SELECT c.subject AS Subject, d.flash_date AS FlashDate, d.sender_name AS SenderName, d.sender_id AS SenderId,
  d.file_path AS FilePath, d.file_name AS FileName, d.body AS Body
FROM communication c JOIN msg_detail d ON d.message_id = c.message_id
WHERE c.sch_id = :ClientId AND c.message_id = :MId

-- ReplyInsertMessage S
SELECT 'True' FROM FINAL TABLE (INSERT INTO msg_sent (kind, sent_to, subject, message, sender_id, flash_date,
  expiry_date, reply_message_id)
  VALUES ('Reply', :PersonToReply, :Subject, :MessagetoSend, :SenderId, :FlashDate, :ExpiryDate, :ReplyMessageId))

-- GetDetailsClassParentMessage R
-- blank: ClassName=Blank
SELECT DISTINCT class_name AS ClassName FROM msg_section ORDER BY ClassName

-- ClassDetailsMessageParentStudent R
-- blank: ClassSectionName=Blank
-- ClassName is a list of quoted class names, e.g. 'VI','VII'; ShowType (P or S) picks parents or students.
SELECT section_name AS ClassSectionName FROM msg_section
WHERE LOCATE(CONCAT('''', class_name, ''''), :ClassName) > 0 ORDER BY section_name

-- ClassDetailsMessagePrincipalAdminFacultyAll S
-- Type is a list of P (principal) and A (all admins); the answer is the list of their codes.
SELECT LISTAGG(code, ',') WITHIN GROUP (ORDER BY code) FROM msg_staff
WHERE LOCATE(CONCAT(',', role, ','), CONCAT(',', :Type, ',')) > 0

-- SentMessageToCommunity S
SELECT 'True' FROM FINAL TABLE (INSERT INTO msg_sent (kind, sent_to, subject, message, sender_id, flash_date,
  expiry_date, reply_message_id)
  VALUES ('Forward', :MessageToSentId, :Subject, :MessageTosend, :MessageSenderId, :FlashDate, :ExpiryDate,
  :ReplyMessageId))

-- IndividualSMSSent S
SELECT 'True' FROM FINAL TABLE (INSERT INTO msg_sms_sent (mobile, message, roll_no)
  VALUES (:MobileNumber, :MessagetoSent, :RollNo))

-- DetailsClassDoha R
-- blank: ClassName=Blank
-- ShowData C lists the classes, S the sections.
SELECT class_id AS ClassId, class_name AS ClassName FROM msg_section WHERE :ShowData = 'C'
UNION SELECT section_id, section_name FROM msg_section WHERE :ShowData = 'S'
ORDER BY ClassName

-- PhotoGallerySessionYear R
-- The code sends the placeholder ClientId "YOUR_CLIENT_ID" (and WingId 0, Wing nil), so the stand-in
-- answers the years of its one school whatever ClientId says.
SELECT DISTINCT session_year AS SessionYear FROM gallery_category ORDER BY session_year DESC

-- PhotoGalleryCategory R
-- ClientId is the placeholder "YOUR_CLIENT_ID" here too: the stand-in matches on the year only.
SELECT category_id AS CategoryID, category AS Category
FROM gallery_category WHERE session_year = :SessionYear ORDER BY category_id

-- PhotoGallerySubCategory R
SELECT k.keyword_id AS KeyWordId, k.keyword AS KeyWord
FROM gallery_keyword k JOIN gallery_category c ON c.category_id = k.category_id
WHERE c.sch_id = :ClientId AND c.session_year = :SessionYear AND CAST(k.category_id AS VARCHAR) = :CategoryId
ORDER BY k.keyword_id

-- PhotoGallery R
SELECT p.image_id AS ImageId, p.file_path AS Filepath
FROM gallery_photo p JOIN gallery_keyword k ON k.keyword_id = p.keyword_id
JOIN gallery_category c ON c.category_id = k.category_id
WHERE c.sch_id = :ClientId AND p.keyword_id = CAST(:KeyWordId AS INT) ORDER BY p.image_id

-- VideoGalleryDoha R
-- blank: VideoURL=BLANK
SELECT video_url AS VideoURL, subject AS Subject, last_update AS LastUpdate FROM gallery_video ORDER BY id

-- LatestUpdateNews R
-- blank: Id=BLANK
-- Latest news of the school; ReadUnreadStatus is per member code (a guest sends an empty one).
SELECT n.news_id AS Id, n.headline AS N_headline, n.news_date AS StartDate, n.url AS Path,
  CASE WHEN EXISTS (SELECT 1 FROM news_read r WHERE r.news_id = n.news_id AND r.comm_mem_id = :CommMem_Id)
    THEN 'Read' ELSE 'UnRead' END AS ReadUnreadStatus
FROM news_item n WHERE n.sch_id = :ClientId AND n.kind = 'Latest' ORDER BY n.news_id

-- UrgentNewsInfo R
-- blank: URL=BLANK
SELECT n.url AS URL, n.headline AS Subject, n.news_date AS "date",
  CASE WHEN EXISTS (SELECT 1 FROM news_read r WHERE r.news_id = n.news_id AND r.comm_mem_id = :CommMem_Id)
    THEN 'Read' ELSE 'UnRead' END AS ReadUnreadStatus, n.news_id AS NewsId
FROM news_item n WHERE n.sch_id = :ClientId AND n.kind = 'Urgent' ORDER BY n.news_id

-- InsertNewsRead S
-- Marks a latest news item or an urgent info item read (both paths, one contract).
SELECT 'True' FROM FINAL TABLE (INSERT INTO news_read (news_id, comm_mem_id) VALUES (CAST(:NewsId AS INT), :CommMem_Id))

-- SchoolNoticsSubject R
-- blank: NoticeId=BLANK
SELECT n.notice_id AS NoticeId, n.subject AS Subject, n.start_date AS StartDate, n.end_date AS EndDate,
  n.notice_file AS Noticefile,
  CASE WHEN EXISTS (SELECT 1 FROM news_notice_read r WHERE r.notice_id = n.notice_id AND r.comm_mem_id = :CommMem_Id)
    THEN 'Read' ELSE 'UnRead' END AS ReadUnreadStatus
FROM news_notice n WHERE n.sch_id = :ClientId ORDER BY n.notice_id

-- InsertNoticeCircularRead S
SELECT 'True' FROM FINAL TABLE (INSERT INTO news_notice_read (notice_id, comm_mem_id) VALUES (CAST(:NoticeId AS INT), :CommMem_Id))

-- SchoolNotics R
-- One notice by its file key, or by its id (a notice push hands the id); Url holds the notice as HTML.
SELECT subject AS Subject, body AS Url FROM news_notice
WHERE sch_id = :ClientId AND (notice_file = :NoticeFile OR CAST(notice_id AS VARCHAR) = :NoticeFile)

-- ContactUsDoha R
SELECT address AS SchoolAddress, telephone AS TelephoneNumber, email AS EMail, fax AS FacsimileNumber
FROM news_contact WHERE sch_id = :ClientId

-- MonthlyNewsLetterVolume R
-- blank: Volume=Blank
SELECT DISTINCT volume AS Volume FROM news_letter_month ORDER BY volume

-- MonthlyNewsLetterMonth R
-- blank: MonthName=Blank
SELECT month_id AS MonthId, month_name AS MonthName FROM news_letter_month WHERE volume = :Volume
ORDER BY CAST(month_id AS INT)

-- GetMonthlyNewsLetter R
-- blank: Subject=Blank
SELECT subject AS Subject, sno AS SNO, file_name AS FileName FROM news_letter
WHERE volume = :Volume AND month_id = :MonthId ORDER BY id

-- QuestionOpinionPollDotNet R
-- blank: Question=BLANK
-- The school's active poll, the answer counts, and whether this member has answered (Done) and how.
SELECT p.question AS Question, p.op_id AS OPId,
  CASE WHEN a.result IS NULL THEN 'Pending' ELSE 'Done' END AS OPMemberStatus, p.status AS Status,
  (SELECT COUNT(*) FROM news_poll_answer x WHERE x.op_id = p.op_id) AS Total,
  (SELECT COUNT(*) FROM news_poll_answer x WHERE x.op_id = p.op_id AND x.result = 'Yes') AS "Yes",
  (SELECT COUNT(*) FROM news_poll_answer x WHERE x.op_id = p.op_id AND x.result = 'No') AS "No",
  (SELECT COUNT(*) FROM news_poll_answer x WHERE x.op_id = p.op_id AND x.result = 'Can''t Say') AS CantSay,
  COALESCE(a.result, 'NA') AS MemberAnswer
FROM news_poll p LEFT JOIN news_poll_answer a ON a.op_id = p.op_id AND a.member_id = :MemberId
WHERE p.sch_id = :ClientId AND p.status = 'Active'

-- MemberAnswerOpinionPollDotNet S
-- The answer text is shown to the member as a toast.
SELECT 'Thank you, your answer is saved.' FROM FINAL TABLE (INSERT INTO news_poll_answer (op_id, member_id, result)
  VALUES (CAST(:OpinionPollId AS INT), :MemberId, :Result))

-- FeeSession R
-- blank: Session=Blank
SELECT session AS Session, aca_id AS AcaId FROM fee_session ORDER BY session DESC

-- FeeTerm R
-- blank: Term=Blank
SELECT term AS Term, term_no AS TermNo FROM fee_term WHERE session = :Session ORDER BY term_no

-- FeeBillDetails R
-- blank: FeeName=Blank
SELECT fee_name AS FeeName, balance AS Balance, installment_no AS InstallmentNo, fin_id AS FinId,
  surcharge AS Surcharge, surcharge_value AS SurchargeValue
FROM fee_bill WHERE session = :Session AND term = :Term AND roll_no = :RollNo ORDER BY id

-- UndertakingdohaPaymentGateway S
SELECT html FROM fee_undertaking WHERE sch_id = :ClientId

-- InsertForPaymentGateway S
-- The answer is "True%" and the merchant reference of the new payment.
SELECT CONCAT('True%TXN', id) FROM FINAL TABLE (INSERT INTO fee_payment (sch_id, fin_id, roll_no, installment_no,
  amount, surcharge, total, late_fee, card_num)
  VALUES (:ClientId, :FinID, :RollNo, :InstallmentNo, :Amount, :SurCharge, :TotAmount, :Latefee, :CardNum))

-- UpdateForPaymentGateway S
SELECT 'True' FROM FINAL TABLE (UPDATE fee_payment SET card_num = :CardNum
  WHERE sch_id = :ClientId AND CONCAT('TXN', id) = :UniqueTxtId)

-- BusMember S
-- The student's member code for a roll number; no student answers "False".
SELECT st.student_code FROM student st JOIN school s ON s.sch_id = :ClientId WHERE st.roll_no = :RollNo

-- PassangerBusDetails_DPSDoha R
-- blank: RouteId=BLANK
SELECT r.route_id AS RouteId, r.route_name AS RouteName, b.area AS Area, b.driver_name AS DriverName,
  b.mobile AS MobileDriver
FROM bus_passenger p JOIN bus_route r ON r.route_id = p.route_id
JOIN bus b ON b.route_id = p.route_id AND b.area = p.area
WHERE r.sch_id = :ClientId AND p.student_code = :CommmemId

-- SchoolBusRoute_DPSDoha R
SELECT route_name AS RouteName, route_id AS RouteId FROM bus_route WHERE sch_id = :ClientId ORDER BY route_id

-- AllBusRouteDetails_DPSDoha R
-- blank: RouteName=BLANK
SELECT r.route_name AS RouteName, r.route_id AS RouteId, b.area AS Area, b.driver_name AS DriverName, b.mobile AS Mobile
FROM bus_route r JOIN bus b ON b.route_id = r.route_id
WHERE r.sch_id = :ClientId AND r.route_id = :RouteId ORDER BY b.area DESC

-- TimeTableParentStudent R
-- The periods of the student's class on the chosen day (Day is the upper-case day name).
SELECT p.period_name AS Period, p.start_time AS StartTime, p.end_time AS EndTime, p.subject AS Subject, p.faculty AS Faculty
FROM study_period p JOIN student s ON s.class_name = p.class_name
WHERE s.student_code = :StudentCode AND p.week_day = :Day ORDER BY p.period_name

-- TimeTableFaculty R
-- The periods the teacher (UserId is the login id with "@MisDoh") takes on the chosen day.
SELECT p.period_name AS Period, p.start_time AS StartTime, p.end_time AS EndTime, p.subject AS Subject, p.class_name AS "Class"
FROM study_period p JOIN account a ON p.faculty = CONCAT(a.first_name, ' ', a.last_name)
WHERE CONCAT(a.login_id, '@MisDoh') = :UserId AND p.week_day = :Day ORDER BY p.period_name

-- StudentAssignmentSubjectDetails R
-- blank: Subject=Blank
SELECT subject AS Subject FROM study_subject WHERE class_name = :StudentClass ORDER BY id

-- StudentAssignmentDetail R
-- blank: PaperName=Blank; FilePath=Blank
SELECT paper_name AS PaperName, subject AS Subject, kind AS "Type", date_from AS DateFrom, date_to AS DateTo, file_path AS FilePath
FROM study_assignment WHERE class_name = :StudentClass AND subject = :Subjects ORDER BY id

-- FacultytAssignmentSubjectDetail R
-- The subjects the teacher set assignments in (UserId is the login id with "@MisDohmisdoh").
-- blank: Subject=Blank
SELECT DISTINCT subject AS Subject FROM study_assignment
WHERE CONCAT(faculty_login, '@MisDohmisdoh') = :UserId ORDER BY subject

-- FacultytAssignmentDetail R
-- blank: PaperName=Blank; FilePath=Blank
SELECT paper_name AS PaperName, subject AS Subject, class_name AS StudentClass, kind AS "Type", date_from AS DateFrom,
  date_to AS DateTo, file_path AS FilePath
FROM study_assignment WHERE CONCAT(faculty_login, '@MisDohmisdoh') = :UserId AND subject = :Subjects ORDER BY id

-- webservice.asmx/SchoolSubject R
-- The student syllabus (ShowSyllabus); ShowFacultySyllabus calls the same names on service.asmx.
-- blank: SubjectName=BLANK
SELECT subject AS SubjectName, subject_id AS SubjectId FROM study_subject WHERE class_name = :ClassName ORDER BY id

-- webservice.asmx/SchoolSubjectMonth R
-- blank: CycleName=BLANK
SELECT cycle_name AS CycleName, cycle_id AS CycleId FROM study_cycle ORDER BY cycle_id

-- webservice.asmx/SchoolSubjectSyllabus R
-- blank: UnitName=BLANK
SELECT unit_name AS UnitName, topic_name AS TopicName, sub_topic AS SubTopic FROM study_syllabus
WHERE class_name = :ClassName AND subject_id = :SubjectId AND cycle_id = :CycleId ORDER BY id

-- webservice_school.asmx/SessionForSchoolOldPaper R
-- The sessions of the old exam papers (Attendance_faculty calls the same name on webservice.asmx).
SELECT session_name AS "Session" FROM study_session ORDER BY session_name DESC

-- SubjectForSchoolOldPaper R
-- blank: Subject=Blank
SELECT DISTINCT subject AS Subject FROM study_old_paper WHERE session_name = :Session AND class_name = :ClassName ORDER BY subject

-- SchoolOldPaper R
-- blank: Examination=Blank
SELECT examination AS Examination, title AS Title, url AS Url FROM study_old_paper
WHERE session_name = :Session AND class_name = :ClassName AND subject = :Subject ORDER BY id

-- prMonth R
-- MonthlyProgressReport opens url + RGID + "&&monthId=..."; DaReportActivity opens its own page with RGID.
-- blank: MonthName=Blank
SELECT month_no AS MonthNo, month_name AS MonthName, rgid AS RGID,
  'http://portal.example/ProgressReport/Monthly.aspx?rowGuid=' AS url
FROM study_report_month WHERE student_code = :StudentCode ORDER BY month_no

-- Teacherblogreport_getbloglistparent R
SELECT auto_id AS AutoId, teacher_name AS Teachername, class_name AS ClassName, subject AS Subject, blog_date AS BlogDate
FROM study_blog WHERE class_section_id = :ClassId ORDER BY auto_id

-- Teacherblogreport_getbloglist R
SELECT auto_id AS AutoId, class_name AS ClassName, subject AS Subject, blog_date AS "Date"
FROM study_blog WHERE faculty_code = :CommMemId ORDER BY auto_id

-- Teacherblogreport_getblogdetails R
SELECT taught AS Thaught, image1 AS Image1, image2 AS Image2 FROM study_blog WHERE auto_id = :AutoId

-- Faculty jobs (class attendance, marks entry, timetable edit, syllabus, profile, lesson plans, blog, observation).
-- Comma lists (InsertPRDetail, TimeTableAllotmentChecking, InsertTimeTable) are split with REGEXP_SUBSTR over SYSTEM_RANGE.

-- webservice.asmx/SessionForSchoolOldPaper R
SELECT session_name AS Session FROM fac_session ORDER BY is_current DESC, session_name DESC

-- ClassNameClassTeacher R
SELECT class_name AS ClassName, class_id AS ClassId FROM fac_class WHERE comm_mem_id = :Commmem_id AND class_teacher

-- Attendancedetails R
-- blank: StudentName=BLANK; StatusOfAttendence=No record found.
SELECT s.name AS StudentName, COALESCE(a.status, 'Present') AS AttendanceStatus, s.roll_no AS RollNo,
  s.student_code AS StudentCommmem_id, COALESCE(NULLIF(a.reason, ''), ' ') AS StatusOfAttendence, 'A' AS Status
FROM student s LEFT JOIN fac_attendance a ON a.student_code = s.student_code AND a.att_date = :Date
WHERE s.class_section_id = :ClassId AND (:ShowType = 'All' OR a.status = 'Absent')
ORDER BY CAST(s.roll_no AS INT)

-- InsertAttendenceDoha S
SELECT 'True' FROM FINAL TABLE (MERGE INTO fac_attendance (student_code, att_date, status, reason, faculty)
  KEY (student_code, att_date) VALUES (:StudentCommMemId, :Date, :AttendenceStatus, :AttendenceAbsentReason, :FacultyCommMemId))

-- SessionForProgressReport S
SELECT session_name FROM fac_session WHERE is_current

-- ProgressReportClassDetail R
-- blank: ClassName=BLANK
SELECT class_id AS ClassId, class_name AS ClassName, grade AS "Class" FROM fac_class
WHERE comm_mem_id = :FacultyCommmem_id ORDER BY class_teacher DESC, class_id

-- ProgressReportTermDetail R
-- blank: Term=BLANK
SELECT DISTINCT term AS Term FROM fac_exam_type WHERE session_name = :SessionId AND grade = :ClassName ORDER BY term

-- ProgressReportExamTypeDetail R
-- blank: ExamType=BLANK
SELECT exam_type AS ExamType, exam_type_id AS ExamTypeId FROM fac_exam_type
WHERE session_name = :SessionId AND grade = :ClassName AND term = :Term ORDER BY exam_type_id

-- ProgressReportExamNameDetail R
-- The exams of a type; CoreAssement is always "Core" (only Core asks).
-- blank: ExamName=BLANK
SELECT exam_name AS ExamName, exam_id AS ExamId FROM fac_exam WHERE exam_type_id = :ExamTypeId ORDER BY exam_id

-- ProgressReportSubjectNameDetail R
-- blank: Subject=BLANK
SELECT subject AS Subject FROM fac_subject WHERE comm_mem_id = :CommMem_id AND class_id = :ClassId ORDER BY sub_id

-- ProgressReportLeaveDetail R
SELECT code AS AbsentType, message AS AbsentMessage FROM fac_absence ORDER BY sort

-- ProgressReportHeaderDetail R
-- blank: Header=BLANK
SELECT DISTINCT header AS Header FROM fac_assessment ORDER BY header

-- ProgressReportCategoryDetail R
-- blank: Category=BLANK
SELECT DISTINCT category AS Category FROM fac_assessment WHERE header = :Header ORDER BY category

-- ProgressReportSubCategoryDetail R
-- blank: SubCategory=BLANK
SELECT sub_category AS SubCategory FROM fac_assessment WHERE header = :Header AND category = :Category ORDER BY assessment_id

-- webservice_app.asmx/ProgressReportDetail R
-- The core marks of a class for one exam and subject; an empty mark or code is sent as a space.
-- blank: StudentUserId=BLANK; PRMessage=No students found for this class.
SELECT s.student_code AS StudentUserId, s.student_code AS StudentCode, s.name AS StudentFName, s.roll_no AS AdmissionNo,
  COALESCE(NULLIF(m.marks, ''), ' ') AS Marks, e.max_marks AS MaxMarks, e.min_marks AS MinMarks, ' ' AS Grade,
  COALESCE(NULLIF(m.absent, ''), ' ') AS Absentism, ' ' AS StudentAssesmentID, 'No' AS StudentSchoolStatus, 'BLANK' AS PRMessage
FROM student s JOIN fac_exam e ON e.exam_id = :ExamId
LEFT JOIN fac_mark m ON m.student_code = s.student_code AND m.exam_key = CONCAT(:SessionId, '/', :ExamId, '/', :SubjectName)
WHERE s.class_section_id = :ClassId ORDER BY CAST(s.roll_no AS INT)

-- webservice.asmx/ProgressReportDetail R
-- The assessment marks of a class for one header, category and sub-category.
-- blank: StudentUserId=BLANK; PRMessage=No students found for this class.
SELECT s.student_code AS StudentUserId, s.student_code AS StudentCode, s.name AS StudentFName, s.roll_no AS AdmissionNo,
  COALESCE(NULLIF(m.marks, ''), ' ') AS Marks, a.max_marks AS MaxMarks, a.min_marks AS MinMarks, ' ' AS Grade,
  COALESCE(NULLIF(m.absent, ''), ' ') AS Absentism, a.assessment_id AS StudentAssesmentID, 'No' AS StudentSchoolStatus,
  'BLANK' AS PRMessage
FROM student s JOIN fac_assessment a ON a.header = :Header AND a.category = :Category AND a.sub_category = :SubCategory
LEFT JOIN fac_mark m ON m.student_code = s.student_code AND m.exam_key = CONCAT(:SessionId, '/', a.assessment_id)
WHERE s.class_section_id = :ClassId ORDER BY CAST(s.roll_no AS INT)

-- webservice_app.asmx/InsertPRDetail S
-- Core: Marks, Absent and StudentId are parallel comma lists of the changed rows.
SELECT 'True' FROM FINAL TABLE (MERGE INTO fac_mark (exam_key, student_code, marks, absent) KEY (exam_key, student_code)
  SELECT CONCAT(:SessionId, '/', :ExamId, '/', :Subject), REGEXP_SUBSTR(CONCAT(',', :StudentId), ',([^,]*)', 1, x, '', 1),
    REGEXP_SUBSTR(CONCAT(',', :Marks), ',([^,]*)', 1, x, '', 1), REGEXP_SUBSTR(CONCAT(',', :Absent), ',([^,]*)', 1, x, '', 1)
  FROM SYSTEM_RANGE(1, LENGTH(:StudentId) - LENGTH(REPLACE(:StudentId, ',', '')) + 1))

-- webservice.asmx/InsertPRDetail S
-- Assessment: as the core one, keyed by the assessment id.
SELECT 'True' FROM FINAL TABLE (MERGE INTO fac_mark (exam_key, student_code, marks, absent) KEY (exam_key, student_code)
  SELECT CONCAT(:SessionId, '/', :AssesmentId), REGEXP_SUBSTR(CONCAT(',', :StudentId), ',([^,]*)', 1, x, '', 1),
    REGEXP_SUBSTR(CONCAT(',', :Marks), ',([^,]*)', 1, x, '', 1), REGEXP_SUBSTR(CONCAT(',', :Absent), ',([^,]*)', 1, x, '', 1)
  FROM SYSTEM_RANGE(1, LENGTH(:StudentId) - LENGTH(REPLACE(:StudentId, ',', '')) + 1))

-- FacultyPeriod R
-- blank: Period=BLANK
SELECT period AS Period, wing AS Wing FROM fac_period WHERE wing = :WingName ORDER BY sort

-- DayTimetable R
-- blank: Day=BLANK
SELECT day_name AS "Day", day_id AS DayId FROM fac_day ORDER BY day_id

-- FacultySubjectTimeTable R
SELECT DISTINCT f.subject AS Subject FROM fac_subject f JOIN account a ON a.comm_mem_id = f.comm_mem_id
WHERE a.login_id LIKE CONCAT(:FacultyUserid, '@%') ORDER BY f.subject

-- ClassNameTimetable R
SELECT f.class_id AS ClassId, f.class_name AS ClassName FROM fac_class f JOIN account a ON a.comm_mem_id = f.comm_mem_id
WHERE a.login_id LIKE CONCAT(:FacultyUserId, '@%') ORDER BY f.class_id DESC

-- TimeTableAllotmentChecking S
-- "Not Alloted" when every chosen slot (class, period, day) is free in study_period, else the slots already allotted.
SELECT COALESCE(LISTAGG(CONCAT(p.period_name, ' of ', p.class_name, ' on ', :Day, ' is allotted to ', p.subject,
  ' (', p.faculty, ')'), '; '), 'Not Alloted')
FROM SYSTEM_RANGE(1, LENGTH(:Period) - LENGTH(REPLACE(:Period, ',', '')) + 1) r
JOIN study_period p ON p.week_day = UPPER(:Day) AND p.class_name = REGEXP_SUBSTR(CONCAT(',', :ClassName), ',([^,]*)', 1, r.x, '', 1)
  AND p.period_name = REGEXP_SUBSTR(CONCAT(',', :Period), ',([^,]*)', 1, r.x, '', 1)

-- InsertTimeTable S
-- Allots the chosen slots to the teacher (PassingValue "Replace" comes after the check; both write the same way).
SELECT 'True' FROM FINAL TABLE (MERGE INTO study_period (class_name, week_day, period_name, start_time, end_time, subject, faculty)
  KEY (class_name, week_day, period_name)
  SELECT REGEXP_SUBSTR(CONCAT(',', :ClassName), ',([^,]*)', 1, r.x, '', 1), UPPER(:Day), f.period, f.start_time, f.end_time,
    REGEXP_SUBSTR(CONCAT(',', :Subject), ',([^,]*)', 1, r.x, '', 1), CONCAT(a.first_name, ' ', a.last_name)
  FROM SYSTEM_RANGE(1, LENGTH(:Period) - LENGTH(REPLACE(:Period, ',', '')) + 1) r
  JOIN fac_period f ON f.wing = :Wing AND f.period = REGEXP_SUBSTR(CONCAT(',', :Period), ',([^,]*)', 1, r.x, '', 1)
  JOIN account a ON a.login_id LIKE CONCAT(:FacUserid, '@%'))

-- service.asmx/GetClassDetails R
-- blank: CLS=BLANK
SELECT class_id AS ClassId, class_name AS CLS FROM fac_class WHERE comm_mem_id = :CommMemId ORDER BY class_id DESC

-- service.asmx/SchoolSubject R
-- blank: SubjectName=BLANK
SELECT subject_name AS SubjectName, subject_id AS SubjectId FROM fac_syl_subject WHERE class_name = :ClassName ORDER BY subject_id

-- service.asmx/SchoolSubjectMonth R
-- blank: CycleName=BLANK
SELECT cycle_name AS CycleName, cycle_id AS CycleId FROM fac_syl_cycle c
WHERE EXISTS (SELECT 1 FROM fac_syl_unit u WHERE u.class_name = :ClassName AND u.cycle_id = c.cycle_id) ORDER BY cycle_id

-- service.asmx/SchoolSubjectSyllabus R
-- blank: UnitName=BLANK
SELECT unit AS UnitName, topic AS TopicName, sub_topic AS SubTopic FROM fac_syl_unit
WHERE class_name = :ClassName AND subject_id = :SubjectId AND cycle_id = :CycleId ORDER BY unit

-- TeacherDetails R
-- UserId is the login id as Home stores it, with "@MisDoh" appended.
-- blank: Name=Blank
SELECT CONCAT(a.first_name, ' ', a.last_name) AS Name, p.gender AS Gender, p.dob AS DOB, p.quarters_mobile AS QuatrMobile,
  p.email AS Email, a.mobile AS Mobile
FROM account a JOIN fac_profile p ON p.login_id = a.login_id WHERE CONCAT(a.login_id, '@MisDoh') = :UserId

-- GetClassForLessonPlan R
-- blank: ClassId=Blank
SELECT class_id AS ClassId, class_name AS ClassName FROM fac_class WHERE comm_mem_id = :MemberId ORDER BY class_id DESC

-- GetMonthForLessonPlan R
-- blank: MonthId=Blank
SELECT month_id AS MonthId, month_name AS MonthName FROM fac_lp_month ORDER BY CAST(month_id AS INT)

-- GetWeeklytLessonPlanView R
-- blank: Subject=Blank
SELECT subject AS Subject, status AS StatusCheck, url AS URL FROM fac_weekly_plan
WHERE comm_mem_id = :CommMem_Id AND class_id = :ClassID AND month_id = :MonthId ORDER BY subject

-- GetDailyLessionPlanMonth R
-- blank: MonthName=Blank
SELECT month_id AS MonthId, year_name AS MonthName FROM fac_lp_month ORDER BY CAST(month_id AS INT)

-- GetDailyLessionPlanWeek R
-- blank: WeekName=Blank
SELECT week_name AS WeekName FROM fac_dlp_week WHERE month_id = :MonthId ORDER BY week_name

-- GetDailyLessionPlanSubject R
-- blank: Subject=Blank
SELECT DISTINCT sub_id AS SubId, subject AS Subject FROM fac_subject WHERE comm_mem_id = :MemberId ORDER BY sub_id

-- GetDailyLessionPlanClass R
-- blank: ClassName=Blank
SELECT class_id AS ClassId, class_name AS ClassName, int_class AS IntClass FROM fac_class WHERE comm_mem_id = :MemberId
ORDER BY class_id DESC

-- GetDailyLessionPlanDay R
-- blank: DayName=Blank
SELECT day_id AS DayId, day_name AS DayName FROM fac_day ORDER BY day_id

-- GetDailyLessonPlan R
-- The periods of a day for a class and subject (the day comes as DayName and DayId; the id is used).
SELECT class_id AS ClassId, details AS Details, subject AS Subject, period AS Period, period_id AS PeriodId, status AS Status
FROM fac_daily_plan WHERE comm_mem_id = :MemberId AND month_id = :MonthId AND week_name = :WeekName AND day_id = :DayId
  AND class_id = :ClassId AND subject = :SubjectName ORDER BY period_id

-- doCreateUserWithField R
-- The teacher's classes (TeacherObservation, TeachersBlog).
SELECT class_name AS CLS, class_id AS ClassId FROM fac_class WHERE comm_mem_id = :CommMemId ORDER BY class_id DESC

-- doCreateUserWithField1 R
-- The teacher's subjects in a class.
SELECT f.subject AS Subject FROM fac_subject f JOIN account a ON a.comm_mem_id = f.comm_mem_id
WHERE a.login_id LIKE CONCAT(:UserId, '@%') AND f.class_id = :ClassId ORDER BY f.sub_id

-- doCreateUserWithField2 R
-- The blog of a class, subject and date (MM/dd/yyyy, or M/d/yyyy from the date picker).
SELECT taught AS Taught, auto_id AS AUTOID, image1 AS Image1, image2 AS Image2 FROM study_blog
WHERE faculty_code = :CommMemId AND class_section_id = :ClassId AND subject = :Subject
  AND PARSEDATETIME(blog_date, 'M/d/yyyy') = PARSEDATETIME(:BlogDate, 'M/d/yyyy')

-- insertTeacherBlog R
-- AutoId "" writes a new blog, else updates that one. Image1/2 are FilePaths of uploaded files; "" keeps the saved image.
SELECT 'Blog saved successfully.' AS Result FROM FINAL TABLE (MERGE INTO study_blog b
  USING (SELECT CAST(NULLIF(:AutoId, '') AS VARCHAR) AS auto_id) s ON b.auto_id = s.auto_id
  WHEN MATCHED THEN UPDATE SET taught = :Taught,
    image1 = CASE WHEN :Image1 = '' THEN b.image1 ELSE CONCAT('http://webservice.example/', :Image1) END,
    image2 = CASE WHEN :Image2 = '' THEN b.image2 ELSE CONCAT('http://webservice.example/', :Image2) END
  WHEN NOT MATCHED THEN INSERT VALUES (CONCAT('B', NEXT VALUE FOR fac_blog_seq), :CommMemId,
    (SELECT CONCAT(first_name, ' ', last_name) FROM account WHERE comm_mem_id = :CommMemId), :ClassId,
    (SELECT class_name FROM fac_class WHERE comm_mem_id = :CommMemId AND class_id = :ClassId), :Subject,
    FORMATDATETIME(PARSEDATETIME(:BlogDate, 'M/d/yyyy'), 'MM/dd/yyyy'), :Taught,
    CASE WHEN :Image1 = '' THEN '' ELSE CONCAT('http://webservice.example/', :Image1) END,
    CASE WHEN :Image2 = '' THEN '' ELSE CONCAT('http://webservice.example/', :Image2) END))

-- GetDohaAttachId R
-- A new attachment id; the upload page (outside the app) stores the file under it in fac_attachment.
SELECT CAST(NEXT VALUE FOR fac_attach_seq AS VARCHAR) AS Attachid

-- AttachmentDisplay_GetMISDOHA R
SELECT file_path AS FilePath, CONCAT('http://webservice.example/', file_path) AS FullFilePath FROM fac_attachment
WHERE user_id = :UserId AND attach_id = :AttachId

-- Teacherobservation_getcommentlist R
SELECT comment_id AS CommentId, comment AS Comment FROM fac_obs_comment ORDER BY comment_id

-- Teacherobservation_getmonth R
SELECT month_name AS MonthName, month_id AS MonthId FROM fac_obs_month ORDER BY sort

-- TeacherObservation_getStudentlist R
SELECT student_code AS CommMem_id, name AS StudentName FROM student WHERE class_section_id = :ClassId
ORDER BY CAST(roll_no AS INT)

-- insertTeacherObservation R
SELECT 'Observation saved successfully.' AS Result FROM FINAL TABLE (INSERT INTO fac_observation
  (student_code, class_id, comment_id, teacher, month_id, entry_type, source)
  VALUES (:StudentCommMemId, :ClassId, :CommentId, :TeacherCommMemId, :MonthId, :EntryType, :Source))

-- Staff jobs and the library (tables staff_* and library_* in school.sql).

-- StudentStrengthListNew R
-- ShowType 1 is one row a class, 0 one row a class section. A school without classes answers the BLANK row.
-- blank: Boys=BLANK; Girls=BLANK
SELECT ClassName, Section, Boys, Girls FROM (
  SELECT class_name AS ClassName, '' AS Section, CAST(SUM(boys) AS VARCHAR) AS Boys, CAST(SUM(girls) AS VARCHAR) AS Girls,
    class_order AS o, '' AS s
  FROM staff_strength WHERE sch_id = :ClientId AND :ShowType = '1' GROUP BY class_name, class_order
  UNION ALL
  SELECT class_name, section, CAST(boys AS VARCHAR), CAST(girls AS VARCHAR), class_order, section
  FROM staff_strength WHERE sch_id = :ClientId AND :ShowType <> '1') t
ORDER BY o, s

-- TransferCertificateDetail R
-- Day is 0 (today), 7 or 30: certificates issued in the last Day days, counted per class section.
-- blank: TotalStudent=BLANK
SELECT class_name AS ClassName, section AS Section, CAST(COUNT(*) AS VARCHAR) AS TotalStudent,
  CAST(class_order AS VARCHAR) AS ClassOrder
FROM staff_register WHERE kind = 'TC' AND sch_id = :ClientId AND days_ago <= CAST(:Day AS INT)
GROUP BY class_name, section, class_order ORDER BY class_order, section

-- NewAdmissionDetail R
-- blank: TotalStudent=BLANK
SELECT class_name AS ClassName, section AS Section, CAST(COUNT(*) AS VARCHAR) AS TotalStudent,
  CAST(class_order AS VARCHAR) AS ClassOrder
FROM staff_register WHERE kind = 'NEW' AND sch_id = :ClientId AND days_ago <= CAST(:Day AS INT)
GROUP BY class_name, section, class_order ORDER BY class_order, section

-- MISPriorityType R
-- Change requests of the last Day days (0, 30 or 90) per priority, then the total; none answers priority 0.
-- blank: Priority=0; Count=0
SELECT Priority, "Count" FROM (
  SELECT priority AS Priority, CAST(COUNT(*) AS VARCHAR) AS "Count", MIN(sort) AS o
  FROM staff_cr WHERE sch_id = :ClientId AND days_ago <= CAST(:Day AS INT) GROUP BY priority
  UNION ALL
  SELECT 'Total', CAST(COUNT(*) AS VARCHAR), 99
  FROM staff_cr WHERE sch_id = :ClientId AND days_ago <= CAST(:Day AS INT) HAVING COUNT(*) > 0) t
ORDER BY o

-- AdminRouteDetail R
-- blank: RouteName=Blank
SELECT route_id AS RouteId, route_name AS RouteName FROM bus_route ORDER BY route_id

-- RouteWiseStudentDetail R
-- blank: StudentName=Blank
SELECT p.picking_time AS PickingTime, s.name AS StudentName, s.class_name AS StudentClass, s.roll_no AS Rollno
FROM bus_passenger b JOIN student s ON s.student_code = b.student_code JOIN staff_pickup p ON p.student_code = b.student_code
WHERE b.route_id = :RouteId ORDER BY p.picking_time

-- GetSessionDetails R
-- blank: Session=BLANK
SELECT session_name AS Session FROM study_session ORDER BY session_name DESC

-- webservice_service.asmx/GetClassDetails R
SELECT DISTINCT class_name AS ClassName FROM student ORDER BY class_name

-- GetDetailsMonthsOnDropDown R
SELECT search_name AS SearchName, search_type AS SearchType FROM staff_month ORDER BY sort

-- GetAssignmentDetails R
-- Month is 1 to 12, or empty for every month.
-- blank: ComposedBy=Blank; Content=Blank; Title=Blank; GivenDate=Blank; Subject=Blank
SELECT composed_by AS ComposedBy, content AS Content, title AS Title, given_date AS GivenDate, subject AS Subject,
  file_path AS FilePath
FROM staff_assignment WHERE session_name = :Session AND class_name = :Class
  AND (COALESCE(:Month, '') = '' OR CAST(month_no AS VARCHAR) = :Month)
ORDER BY month_no, title

-- FacultyAttandanceNotEnteredDetail R
-- Date (dd-MM-yyyy) for the date-wise list or Month (1 to 12) for the month-wise one; the other is empty.
-- blank: Name=Blank
SELECT class_name AS ClassName, teacher_name AS Name, FORMATDATETIME(gap_date, 'dd-MM-yyyy') AS "Date"
FROM staff_attendance_gap
WHERE FORMATDATETIME(gap_date, 'dd-MM-yyyy') = :Date OR CAST(MONTH(gap_date) AS VARCHAR) = :Month
ORDER BY gap_date, class_name

-- GetClassList R
-- Wing J (junior, webservice_library.asmx) or S (senior, webservice_school.asmx).
SELECT class_id AS ClassId, class_name AS ClassName FROM library_class WHERE wing = :Wing ORDER BY class_id

-- BookIssuedReportForJunior R
-- Students of a class (ClassId), or every faculty or staff member; BookId narrows to one accession number.
-- blank: AccountNo=Blank
SELECT account_no AS AccountNo, CAST(times AS VARCHAR) AS NumberOfTimesBookIssued, name AS Name, book_title AS BookTitle,
  issue_date AS IssueDate, return_date AS ReturnDate, commmemid AS Commmemid, mem_type AS Type
FROM library_issue WHERE wing = 'J' AND mem_type = :MemType AND (mem_type <> 'Student' OR class_id = :ClassId)
  AND (COALESCE(:BookId, '') = '' OR account_no = :BookId)
ORDER BY name

-- BookIssuedReportForSenior R
-- blank: AccountNo=Blank
SELECT account_no AS AccountNo, CAST(times AS VARCHAR) AS NumberOfTimesBookIssued, name AS Name, book_title AS BookTitle,
  issue_date AS IssueDate, return_date AS ReturnDate, commmemid AS Commmemid, mem_type AS Type
FROM library_issue WHERE wing = 'S' AND mem_type = :MemType AND (mem_type <> 'Student' OR class_id = :ClassId)
  AND (COALESCE(:BookId, '') = '' OR account_no = :BookId)
ORDER BY name

-- GetDefaulters R
-- blank: BookId=Blank
SELECT book_id AS BookId, book_name AS BookName, defaulter AS DefaultersName, type AS Type FROM library_defaulter
ORDER BY book_id

-- FrequentlyIssuedBook R
-- The books issued most often, both wings together.
-- blank: BookName=Blank
SELECT book_title AS BookName, CAST(SUM(times) AS VARCHAR) AS TotalCount FROM library_issue
GROUP BY book_title ORDER BY SUM(times) DESC, book_title

-- BookCategory R
-- blank: CategoryName=Blank
SELECT category_id AS CategoryId, name AS CategoryName FROM library_category ORDER BY category_id

-- BookSubCategory R
-- blank: SubCategoryId=Blank; SubCategoryName=Blank
SELECT sub_id AS SubCategoryId, name AS SubCategoryName FROM library_sub_category WHERE category_id = :CategoryId
ORDER BY sub_id

-- BookSubSubCategory R
-- An empty SubCategoryId ("Select") means any sub-category, as in BookDetail.
-- blank: SubSubCategoryId=Blank; SubSubCategoryName=Blank
SELECT subsub_id AS SubSubCategoryId, name AS SubSubCategoryName FROM library_subsub
WHERE COALESCE(:SubCategoryId, '') IN ('', sub_id) ORDER BY subsub_id

-- BookDetail R
-- Empty ids and texts match every book; typed texts match any part of the name, author or publisher.
-- blank: BookName=Blank
SELECT b.accession_no AS AccessionNo, b.name AS BookName, b.author AS Author, b.publisher AS Publisher,
  b.for_class AS ForClass, b.to_class AS ToClass, b.rack AS RackNumber,
  CASE WHEN EXISTS (SELECT 1 FROM library_request r WHERE r.accession_no = b.accession_no AND r.user_id = :User_Id)
    THEN 'Yes' ELSE 'No' END AS BookStatus,
  b.wing AS BookWing, b.category_id AS BookCategoryId, b.sub_id AS BookSubCategoryId, b.subsub_id AS BookSubSubCategoryId,
  'Yes' AS BookAvailable
FROM library_book b
WHERE COALESCE(:Categoryid, '') IN ('', b.category_id) AND COALESCE(:SubCategoryid, '') IN ('', b.sub_id)
  AND COALESCE(:SubSubCategoryid, '') IN ('', b.subsub_id)
  AND LOWER(b.name) LIKE CONCAT('%', LOWER(COALESCE(:BookName, '')), '%')
  AND LOWER(b.author) LIKE CONCAT('%', LOWER(COALESCE(:Author, '')), '%')
  AND LOWER(b.publisher) LIKE CONCAT('%', LOWER(COALESCE(:Publisher, '')), '%')
ORDER BY b.accession_no

-- BookIssue S
-- A book request of the user (no row written answers False).
SELECT 'True' FROM FINAL TABLE (INSERT INTO library_request (accession_no, user_id, comm_mem_id, wing, book_name)
  VALUES (:BookId, :UserId, :CommMem_Id, :BookWing, :BookName))
