-- Schema and seed rows of the school server stand-in (schoolserver.SchoolServer runs this file on
-- its in-memory H2 database at start). One school; one account of each kind; every account unpaid.

CREATE TABLE school (
  sch_id VARCHAR PRIMARY KEY,
  name VARCHAR NOT NULL,
  short_name VARCHAR NOT NULL UNIQUE,       -- the part after "@" of every login id
  week_start VARCHAR NOT NULL,
  week_end1 VARCHAR NOT NULL,
  week_end2 VARCHAR NOT NULL,
  week_end3 VARCHAR NOT NULL
);
INSERT INTO school VALUES ('98', 'Example Public School', 'EPS', 'SUNDAY', 'FRIDAY', 'SATURDAY', 'NA');

-- One row per login. status: 'OK', or the literal the login answers instead of the account
-- ('Invalid Mobile No', 'Not Registerd User'). paid: the trial check (login answers 'Not Paid' until TRUE).
CREATE TABLE account (
  login_id VARCHAR PRIMARY KEY,
  password VARCHAR NOT NULL,
  status VARCHAR NOT NULL DEFAULT 'OK',
  paid BOOLEAN NOT NULL DEFAULT FALSE,
  sch_id VARCHAR NOT NULL,
  first_name VARCHAR NOT NULL,
  last_name VARCHAR NOT NULL,
  mobile VARCHAR NOT NULL,
  category VARCHAR NOT NULL,                -- Parent | Student | Faculty | Staff/Owner
  class_name VARCHAR NOT NULL DEFAULT '',
  total_child INT NOT NULL DEFAULT 0,
  roll_no VARCHAR NOT NULL DEFAULT '0',
  fee_bill_status VARCHAR NOT NULL DEFAULT '1',
  alert_status VARCHAR NOT NULL DEFAULT '1',
  msg_status VARCHAR NOT NULL DEFAULT '1',
  comm_mem_id VARCHAR NOT NULL,             -- the app's StudentCode: the member's own code
  class_teacher VARCHAR NOT NULL DEFAULT '0',
  student_id VARCHAR NOT NULL DEFAULT '',
  admin_id VARCHAR NOT NULL DEFAULT '',
  student_name VARCHAR NOT NULL DEFAULT '',
  wing VARCHAR NOT NULL DEFAULT 'Senior',
  class_id VARCHAR NOT NULL DEFAULT '0'     -- the student's class-section id; '0' for staff
);
INSERT INTO account (login_id, password, sch_id, first_name, last_name, mobile, category, class_name, total_child,
    roll_no, comm_mem_id, class_teacher, student_id, admin_id, student_name, class_id) VALUES
  ('parent1@EPS', 'pass123', '98', 'Amina', 'Rahman', '97455501001', 'Parent', 'VII A', 1, '12', 'P2001', '0', 'S2001', '', 'Omar Rahman', '71'),
  ('parent2@EPS', 'pass123', '98', 'Samir', 'Haddad', '97455501002', 'Parent', 'VI B', 2, '5', 'P3001', '0', 'S3001', '', 'Layla Haddad', '62'),
  ('student1@EPS', 'pass123', '98', 'Yusuf', 'Ali', '97455501003', 'Student', 'VII A', 0, '7', 'S4001', '0', 'S4001', '', 'Yusuf Ali', '71'),
  ('teacher1@EPS', 'pass123', '98', 'Maria', 'Thomas', '97455501004', 'Faculty', '', 0, '0', 'F5001', '1', '', '', '', '0'),
  ('admin1@EPS', 'pass123', '98', 'Khalid', 'Nasser', '97455501005', 'Staff/Owner', '', 0, '0', 'A6001', '0', '', 'A6001', '', '0');
INSERT INTO account (login_id, password, status, sch_id, first_name, last_name, mobile, category, class_name, total_child,
    roll_no, comm_mem_id, student_id, student_name, class_id) VALUES
  ('newphone@EPS', 'pass123', 'Invalid Mobile No', '98', 'Nadia', 'Karim', '97455501006', 'Parent', 'V A', 1, '3', 'P7001', 'S7001', 'Sami Karim', '51'),
  ('otherdevice@EPS', 'pass123', 'Not Registerd User', '98', 'Hassan', 'Omar', '97455501007', 'Parent', 'V A', 1, '4', 'P8001', 'S8001', 'Rami Omar', '51');

CREATE TABLE student (
  student_code VARCHAR PRIMARY KEY,
  parent_code VARCHAR,                      -- account.comm_mem_id of the parent
  name VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL,
  roll_no VARCHAR NOT NULL,
  class_id VARCHAR NOT NULL,                -- the class (VII → '7')
  class_section_id VARCHAR NOT NULL,        -- the class and section (VII A → '71')
  address VARCHAR NOT NULL,
  father_name VARCHAR NOT NULL,
  mother_name VARCHAR NOT NULL
);
INSERT INTO student VALUES
  ('S2001', 'P2001', 'Omar Rahman', 'VII A', '12', '7', '71', '12 Palm Street, Doha', 'Faisal Rahman', 'Amina Rahman'),
  ('S3001', 'P3001', 'Layla Haddad', 'VI B', '5', '6', '62', '4 Corniche Road, Doha', 'Samir Haddad', 'Rania Haddad'),
  ('S3002', 'P3001', 'Adam Haddad', 'IV A', '3', '4', '41', '4 Corniche Road, Doha', 'Samir Haddad', 'Rania Haddad'),
  ('S4001', NULL, 'Yusuf Ali', 'VII A', '7', '7', '71', '9 Garden Lane, Doha', 'Imran Ali', 'Sana Ali');

-- The feature flags after "SchId%school name%" of ValueToAppsDohaNewForFacultyAndOther, per category
-- (server-contract.md D.2: field 2 is the project type, then one flag a feature, "1" = shown).
CREATE TABLE app_feature (
  short_name VARCHAR NOT NULL,
  category VARCHAR NOT NULL,
  flags VARCHAR NOT NULL,
  PRIMARY KEY (short_name, category)
);
INSERT INTO app_feature VALUES
  ('EPS', 'Faculty',     'MIS%1%1%1%1%1%1%1%1%1%1%1%1%1%1%0%1%1%1%1%1%1%1%1%1%1%1'),
  ('EPS', 'Staff/Owner', 'MIS%1%1%1%1%1%0%1%1%1%1%1%1%1%1%0%1%1%1%1%0%1%1%1'),
  ('EPS', 'Parent',      'MIS%1%1%1%1%1%1%1%1%1%1%1%1%1%1%1%1%0%1%1%1%1%1%1%1%1%1%0%1'),
  ('EPS', 'Student',     'MIS%1%1%1%1%1%1%1%1%1%1%1%1%1%1%1%1%0%1%1%1%1%1%1%1%1%1%0%1');

-- AndroidUserdetails_FCM: the push tokens the app sends.
CREATE TABLE device_token (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR,
  mobile_no VARCHAR,
  device_token VARCHAR,
  comm_mem_id VARCHAR
);

-- MobileAppExceptionReport: the app's error reports.
CREATE TABLE app_exception (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR,
  message VARCHAR,
  device_version VARCHAR,
  technology VARCHAR,
  device_id VARCHAR
);

-- The version the store page gives (ForceUpdateAsync compares it with the app's versionName).
CREATE TABLE app_version (
  package VARCHAR PRIMARY KEY,
  version VARCHAR NOT NULL
);
INSERT INTO app_version VALUES ('com.velrelia', '1.0');

-- SMSDetail: the SMS sent to a member (MemberCode: a student's code, or a staff member's own code).
CREATE TABLE sms (
  id INT AUTO_INCREMENT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  member_code VARCHAR NOT NULL,
  message VARCHAR NOT NULL,
  sms_date VARCHAR NOT NULL
);
INSERT INTO sms (sch_id, member_code, message, sms_date) VALUES
  ('98', 'S2001', 'School will remain closed on Sunday.', '02-03-2026'),
  ('98', 'S2001', 'Omar was absent today.', '05-03-2026'),
  ('98', 'S3001', 'Parent-teacher meeting on Thursday.', '02-03-2026'),
  ('98', 'S3001', 'Layla won the spelling contest.', '06-03-2026'),
  ('98', 'S3002', 'Sports day practice at 7 AM.', '03-03-2026'),
  ('98', 'S3002', 'Adam was absent today.', '07-03-2026'),
  ('98', 'S4001', 'School will remain closed on Sunday.', '02-03-2026'),
  ('98', 'S4001', 'Science fair entries due Monday.', '04-03-2026'),
  ('98', 'F5001', 'Staff meeting at 1:30 PM.', '02-03-2026'),
  ('98', 'F5001', 'Submit the term marks by Friday.', '05-03-2026'),
  ('98', 'A6001', 'Board meeting on Wednesday.', '02-03-2026'),
  ('98', 'A6001', 'Fee collection report is ready.', '05-03-2026');

-- CommunicationMessageList: the messages in a member's box (MemberCode = the app's StudentCode).
CREATE TABLE communication (
  message_id VARCHAR PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  member_code VARCHAR NOT NULL,
  attach_status VARCHAR NOT NULL,           -- Yes | No
  subject VARCHAR NOT NULL,
  url VARCHAR NOT NULL
);
INSERT INTO communication VALUES
  ('M101', '98', 'P2001', 'No', 'Welcome to the new term', 'http://webservice.example/Communication/M101.html'),
  ('M102', '98', 'P2001', 'Yes', 'Annual day invitation', 'http://webservice.example/Communication/M102.html'),
  ('M201', '98', 'P3001', 'No', 'Welcome to the new term', 'http://webservice.example/Communication/M201.html'),
  ('M202', '98', 'P3001', 'Yes', 'Annual day invitation', 'http://webservice.example/Communication/M202.html'),
  ('M211', '98', 'S3001', 'No', 'Class VI B field trip', 'http://webservice.example/Communication/M211.html'),
  ('M212', '98', 'S3001', 'No', 'Class VI B book list', 'http://webservice.example/Communication/M212.html'),
  ('M221', '98', 'S3002', 'No', 'Class IV A field trip', 'http://webservice.example/Communication/M221.html'),
  ('M222', '98', 'S3002', 'No', 'Class IV A book list', 'http://webservice.example/Communication/M222.html'),
  ('M301', '98', 'S4001', 'No', 'Welcome to the new term', 'http://webservice.example/Communication/M301.html'),
  ('M302', '98', 'S4001', 'Yes', 'Science fair rules', 'http://webservice.example/Communication/M302.html'),
  ('M401', '98', 'F5001', 'No', 'Staff duty roster', 'http://webservice.example/Communication/M401.html'),
  ('M402', '98', 'F5001', 'Yes', 'Exam invigilation plan', 'http://webservice.example/Communication/M402.html'),
  ('M501', '98', 'A6001', 'No', 'Budget review', 'http://webservice.example/Communication/M501.html'),
  ('M502', '98', 'A6001', 'Yes', 'Transport contract', 'http://webservice.example/Communication/M502.html');

-- CalendarEvents: school events; the seed rows fall in the current month, whenever the server starts.
CREATE TABLE calendar_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  event VARCHAR NOT NULL,
  event_date DATE NOT NULL,
  event_time VARCHAR NOT NULL
);
INSERT INTO calendar_event (sch_id, event, event_date, event_time) VALUES
  ('98', 'Parent-teacher meeting', DATEADD(DAY, 9, CAST(DATE_TRUNC(MONTH, CURRENT_DATE) AS DATE)), '09:00 AM'),
  ('98', 'Sports day', DATEADD(DAY, 19, CAST(DATE_TRUNC(MONTH, CURRENT_DATE) AS DATE)), '07:30 AM');

-- GetTermDetail: the terms of a student's progress reports (Url: the term-wise report page).
CREATE TABLE term (
  student_code VARCHAR NOT NULL,
  term VARCHAR NOT NULL,
  guid VARCHAR NOT NULL,
  url VARCHAR NOT NULL,
  PRIMARY KEY (student_code, term)
);
INSERT INTO term VALUES
  ('S2001', 'Term 1', 'G2001-1', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G2001-1'),
  ('S2001', 'Term 2', 'G2001-2', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G2001-2'),
  ('S3001', 'Term 1', 'G3001-1', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G3001-1'),
  ('S3001', 'Term 2', 'G3001-2', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G3001-2'),
  ('S3002', 'Term 1', 'G3002-1', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G3002-1'),
  ('S3002', 'Term 2', 'G3002-2', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G3002-2'),
  ('S4001', 'Term 1', 'G4001-1', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G4001-1'),
  ('S4001', 'Term 2', 'G4001-2', 'http://portal.example/ProgressReport/Termwise.aspx?guid=G4001-2');

-- AcademicExamList: the exams of a class in a term.
CREATE TABLE exam (
  exam_id VARCHAR PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL,
  term VARCHAR NOT NULL,
  exam_name VARCHAR NOT NULL
);
INSERT INTO exam VALUES
  ('E711', '98', 'VII A', 'Term 1', 'Unit Test 1'),
  ('E712', '98', 'VII A', 'Term 1', 'Mid Term'),
  ('E621', '98', 'VI B', 'Term 1', 'Unit Test 1'),
  ('E622', '98', 'VI B', 'Term 1', 'Mid Term'),
  ('E411', '98', 'IV A', 'Term 1', 'Unit Test 1'),
  ('E412', '98', 'IV A', 'Term 1', 'Mid Term');

-- AcademicProgressReport: a student's marks in one exam (Message: the remark shown under the list).
CREATE TABLE exam_mark (
  id INT AUTO_INCREMENT PRIMARY KEY,
  student_code VARCHAR NOT NULL,
  term VARCHAR NOT NULL,
  exam_name VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  marks_obtained VARCHAR NOT NULL,
  grade VARCHAR NOT NULL,
  message VARCHAR NOT NULL
);
INSERT INTO exam_mark (student_code, term, exam_name, subject, marks_obtained, grade, message) VALUES
  ('S2001', 'Term 1', 'Unit Test 1', 'English', '42/50', 'A', 'Good progress.'),
  ('S2001', 'Term 1', 'Unit Test 1', 'Mathematics', '38/50', 'B', 'Good progress.'),
  ('S3001', 'Term 1', 'Unit Test 1', 'English', '45/50', 'A', 'Excellent work.'),
  ('S3001', 'Term 1', 'Unit Test 1', 'Mathematics', '44/50', 'A', 'Excellent work.'),
  ('S3002', 'Term 1', 'Unit Test 1', 'English', '35/50', 'B', 'Needs more reading.'),
  ('S3002', 'Term 1', 'Unit Test 1', 'Mathematics', '40/50', 'A', 'Needs more reading.'),
  ('S4001', 'Term 1', 'Unit Test 1', 'English', '39/50', 'B', 'Keep it up.'),
  ('S4001', 'Term 1', 'Unit Test 1', 'Mathematics', '47/50', 'A', 'Keep it up.');
