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
  password VARCHAR,
  device_id VARCHAR
);

-- The version the store page shows (ForceUpdateAsync compares it with the app's versionName).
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

-- SMSReadCommunication_Asp: one message of the communication box (message_id as in communication).
-- file_path and file_name: "~"-separated attachment URLs and names, "NA" when there is none.
CREATE TABLE msg_detail (
  message_id VARCHAR PRIMARY KEY,
  flash_date VARCHAR NOT NULL,
  sender_name VARCHAR NOT NULL,
  sender_id VARCHAR NOT NULL,
  file_path VARCHAR NOT NULL,
  file_name VARCHAR NOT NULL,
  body VARCHAR NOT NULL
);
INSERT INTO msg_detail VALUES
  ('M101', '01-03-2026', 'Khalid Nasser', 'A6001', 'NA', 'NA', '<p>Dear parents, welcome to the new term.</p>'),
  ('M102', '03-03-2026', 'Maria Thomas', 'F5001', 'http://webservice.example/Docs/Communication/annual-day.txt', 'annual-day.txt', '<p>You are invited to the <b>annual day</b>.</p>'),
  ('M201', '01-03-2026', 'Khalid Nasser', 'A6001', 'NA', 'NA', '<p>Dear parents, welcome to the new term.</p>'),
  ('M202', '03-03-2026', 'Maria Thomas', 'F5001', 'http://webservice.example/Docs/Communication/annual-day.txt', 'annual-day.txt', '<p>You are invited to the <b>annual day</b>.</p>'),
  ('M211', '04-03-2026', 'Maria Thomas', 'F5001', 'NA', 'NA', '<p>Class VI B visits the museum on Tuesday.</p>'),
  ('M212', '05-03-2026', 'Maria Thomas', 'F5001', 'NA', 'NA', '<p>The VI B book list is at the school shop.</p>'),
  ('M221', '04-03-2026', 'Maria Thomas', 'F5001', 'NA', 'NA', '<p>Class IV A visits the zoo on Wednesday.</p>'),
  ('M222', '05-03-2026', 'Maria Thomas', 'F5001', 'NA', 'NA', '<p>The IV A book list is at the school shop.</p>'),
  ('M301', '01-03-2026', 'Khalid Nasser', 'A6001', 'NA', 'NA', '<p>Dear students, welcome to the new term.</p>'),
  ('M302', '06-03-2026', 'Maria Thomas', 'F5001', 'http://webservice.example/Docs/Communication/science-fair-rules.txt~http://webservice.example/Docs/Communication/entry-form.txt', 'science-fair-rules.txt~entry-form.txt', '<p>Read the rules and fill in the form.</p>'),
  ('M401', '01-03-2026', 'Khalid Nasser', 'A6001', 'NA', 'NA', '<p>The duty roster for March.</p>'),
  ('M402', '06-03-2026', 'Khalid Nasser', 'A6001', 'http://webservice.example/Docs/Communication/invigilation.txt', 'invigilation.txt', '<p>The invigilation plan is attached.</p>'),
  ('M501', '02-03-2026', 'Maria Thomas', 'F5001', 'NA', 'NA', '<p>The budget review is on Monday.</p>'),
  ('M502', '06-03-2026', 'Maria Thomas', 'F5001', 'http://webservice.example/Docs/Communication/transport.txt', 'transport.txt', '<p>The transport contract is attached.</p>');

-- ReplyInsertMessage and SentMessageToCommunity: the replies and forwarded messages sent from the app.
CREATE TABLE msg_sent (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kind VARCHAR NOT NULL,                    -- Reply | Forward
  sent_to VARCHAR,                          -- the person replied to, or the sections / staff codes
  subject VARCHAR,
  message VARCHAR,
  sender_id VARCHAR,
  flash_date VARCHAR,
  expiry_date VARCHAR,
  reply_message_id VARCHAR
);

-- Classes and sections of the forward screen (GetDetailsClassParentMessage,
-- ClassDetailsMessageParentStudent) and of the class-wise SMS screen (DetailsClassDoha).
CREATE TABLE msg_section (
  section_id VARCHAR PRIMARY KEY,
  section_name VARCHAR NOT NULL,
  class_id VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL
);
INSERT INTO msg_section VALUES
  ('41', 'IV A', '4', 'IV'),
  ('61', 'VI A', '6', 'VI'),
  ('62', 'VI B', '6', 'VI'),
  ('71', 'VII A', '7', 'VII'),
  ('72', 'VII B', '7', 'VII');

-- ClassDetailsMessagePrincipalAdminFacultyAll: the staff a message to "Principal" (P) or "All Admin" (A) reaches.
CREATE TABLE msg_staff (
  code VARCHAR PRIMARY KEY,
  role VARCHAR NOT NULL                     -- P | A
);
INSERT INTO msg_staff VALUES ('A6001', 'P'), ('A6002', 'A'), ('A6003', 'A');

-- IndividualSMSSent: the SMS sent to one number from the app.
CREATE TABLE msg_sms_sent (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mobile VARCHAR,
  message VARCHAR,
  roll_no VARCHAR
);

-- Photo gallery (PhotoGallerySessionYear, PhotoGalleryCategory, PhotoGallerySubCategory, PhotoGallery):
-- categories by session year, keywords by category, photos by keyword; Filepath is an image under files/.
CREATE TABLE gallery_category (
  category_id INT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  session_year VARCHAR NOT NULL,
  category VARCHAR NOT NULL
);
INSERT INTO gallery_category VALUES
  (1, '98', '2024-2025', 'Annual Day'), (2, '98', '2024-2025', 'Sports Day'),
  (3, '98', '2023-2024', 'Science Fair'), (4, '98', '2023-2024', 'Sports Day');
CREATE TABLE gallery_keyword (
  keyword_id INT PRIMARY KEY,
  category_id INT NOT NULL,
  keyword VARCHAR NOT NULL
);
INSERT INTO gallery_keyword VALUES
  (11, 1, 'Stage'), (12, 1, 'Prize Giving'), (21, 2, 'Races'), (22, 2, 'Relay'),
  (31, 3, 'Projects'), (32, 3, 'Winners'), (41, 4, 'Races'), (42, 4, 'March Past');
CREATE TABLE gallery_photo (
  image_id VARCHAR PRIMARY KEY,
  keyword_id INT NOT NULL,
  file_path VARCHAR NOT NULL
);
INSERT INTO gallery_photo VALUES
  ('P111', 11, 'http://webservice.example/Gallery/photo-1.png'), ('P112', 11, 'http://webservice.example/Gallery/photo-2.png'),
  ('P121', 12, 'http://webservice.example/Gallery/photo-1.png'), ('P122', 12, 'http://webservice.example/Gallery/photo-2.png'),
  ('P211', 21, 'http://webservice.example/Gallery/photo-1.png'), ('P212', 21, 'http://webservice.example/Gallery/photo-2.png'),
  ('P221', 22, 'http://webservice.example/Gallery/photo-1.png'), ('P222', 22, 'http://webservice.example/Gallery/photo-2.png'),
  ('P311', 31, 'http://webservice.example/Gallery/photo-1.png'), ('P312', 31, 'http://webservice.example/Gallery/photo-2.png'),
  ('P321', 32, 'http://webservice.example/Gallery/photo-1.png'), ('P322', 32, 'http://webservice.example/Gallery/photo-2.png'),
  ('P411', 41, 'http://webservice.example/Gallery/photo-1.png'), ('P412', 41, 'http://webservice.example/Gallery/photo-2.png'),
  ('P421', 42, 'http://webservice.example/Gallery/photo-1.png'), ('P422', 42, 'http://webservice.example/Gallery/photo-2.png');

-- VideoGalleryDoha: the school's videos (a YouTube address or a plain video file under files/).
CREATE TABLE gallery_video (
  id INT PRIMARY KEY,
  video_url VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  last_update VARCHAR NOT NULL
);
INSERT INTO gallery_video VALUES
  (1, 'https://www.youtube.com/watch?v=aBcDeFgHiJk', 'Annual Day 2025', '12-02-2026'),
  (2, 'http://webservice.example/Videos/assembly.mp4', 'Morning Assembly', '20-02-2026');

-- News area. Latest news (LatestUpdateNews) and urgent info (UrgentNewsInfo) are school-wide;
-- news_read holds who has read what (InsertNewsRead), by member code (the app's StudentCode).
CREATE TABLE news_item (
  news_id INT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  kind VARCHAR NOT NULL,                    -- Latest | Urgent
  headline VARCHAR NOT NULL,
  news_date VARCHAR NOT NULL,
  url VARCHAR NOT NULL                      -- opened in the browser
);
INSERT INTO news_item VALUES
  (101, '98', 'Latest', 'Annual sports day results', '02-03-2026', 'http://webservice.example/News/101.html'),
  (102, '98', 'Latest', 'Science fair winners announced', '05-03-2026', 'http://webservice.example/News/102.html'),
  (201, '98', 'Urgent', 'School closes at noon on Thursday', '06-03-2026', 'http://webservice.example/News/201.html'),
  (202, '98', 'Urgent', 'Bus route 3 is late this morning', '07-03-2026', 'http://webservice.example/News/202.html');
CREATE TABLE news_read (
  news_id INT NOT NULL,
  comm_mem_id VARCHAR NOT NULL
);
INSERT INTO news_read VALUES (101, 'P2001'), (201, 'P2001'), (101, 'P3001');

-- Notices and circulars (SchoolNoticsSubject lists them, SchoolNotics gives one by its file key).
CREATE TABLE news_notice (
  notice_id INT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  start_date VARCHAR NOT NULL,
  end_date VARCHAR NOT NULL,
  notice_file VARCHAR NOT NULL,             -- the notice's key, and its page when opened offline
  body VARCHAR NOT NULL                     -- the notice as HTML
);
INSERT INTO news_notice VALUES
  (301, '98', 'Winter uniform', '01-03-2026', '31-03-2026', 'http://webservice.example/Notices/N301.html',
   '<html><body><h3>Winter uniform</h3><p>Blazers are worn from Sunday.</p></body></html>'),
  (302, '98', 'Fee payment deadline', '04-03-2026', '15-03-2026', 'http://webservice.example/Notices/N302.html',
   '<html><body><h3>Fee payment deadline</h3><p>Term fees are due by 15 March.</p></body></html>');
CREATE TABLE news_notice_read (
  notice_id INT NOT NULL,
  comm_mem_id VARCHAR NOT NULL
);
INSERT INTO news_notice_read VALUES (301, 'P2001');

-- Contact us (ContactUsDoha): comma-separated lists; each phone needs "+" and 11 digits after it,
-- each e-mail "label: address"; the address has at least four parts.
CREATE TABLE news_contact (
  sch_id VARCHAR PRIMARY KEY,
  address VARCHAR NOT NULL,
  telephone VARCHAR NOT NULL,
  email VARCHAR NOT NULL,
  fax VARCHAR NOT NULL                      -- 'BLANK' when the school has none
);
INSERT INTO news_contact VALUES ('98', 'Example Public School,PO Box 1234,West Bay,Doha',
  'Office: +974 4444 1234, ,Admissions: +974-4444-5678', 'Office: info@eps.example, ,Admissions: admissions@eps.example',
  '+974 4444 1299');

-- Monthly newsletter: volumes and their months (MonthlyNewsLetterVolume, MonthlyNewsLetterMonth), the
-- letters of a month (GetMonthlyNewsLetter; file_name is the download address, or 'Blank' for none).
CREATE TABLE news_letter_month (
  volume VARCHAR NOT NULL,
  month_id VARCHAR NOT NULL,
  month_name VARCHAR NOT NULL,
  PRIMARY KEY (volume, month_id)
);
INSERT INTO news_letter_month VALUES ('Volume 1', '1', 'January'), ('Volume 1', '2', 'February'), ('Volume 2', '3', 'March');
CREATE TABLE news_letter (
  id INT AUTO_INCREMENT PRIMARY KEY,
  volume VARCHAR NOT NULL,
  month_id VARCHAR NOT NULL,
  sno VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  file_name VARCHAR NOT NULL
);
INSERT INTO news_letter (volume, month_id, sno, subject, file_name) VALUES
  ('Volume 1', '1', '1', 'Message from the principal', 'http://webservice.example/NewsLetter/V1-January-1.txt'),
  ('Volume 1', '1', '2', 'Sports day', 'http://webservice.example/NewsLetter/V1-January-2.txt'),
  ('Volume 1', '2', '1', 'Science fair', 'http://webservice.example/NewsLetter/V1-February-1.txt'),
  ('Volume 1', '2', '2', 'Library week', 'Blank');

-- Opinion poll: the school's current question (status 'Active') and the members' answers.
CREATE TABLE news_poll (
  op_id INT PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  question VARCHAR NOT NULL,
  status VARCHAR NOT NULL                   -- Active | Closed
);
INSERT INTO news_poll VALUES (1, '98', 'Should school start at 7:30 AM?', 'Closed'),
  (2, '98', 'Should the school hold a book fair this term?', 'Active');
CREATE TABLE news_poll_answer (
  op_id INT NOT NULL,
  member_id VARCHAR NOT NULL,
  result VARCHAR NOT NULL,                  -- Yes | No | Can't Say
  PRIMARY KEY (op_id, member_id)
);
INSERT INTO news_poll_answer VALUES (2, 'P3001', 'No'), (2, 'F5001', 'Yes'), (2, 'A6001', 'Yes'), (1, 'P2001', 'No');

-- Start jobs: an account whose login fails on the server (status 'Fault': the login
-- statement raises an error), for the app's MobileAppExceptionReport.
INSERT INTO account (login_id, password, status, sch_id, first_name, last_name, mobile, category, comm_mem_id)
  VALUES ('broken@EPS', 'pass123', 'Fault', '98', 'Rita', 'Broken', '97455501008', 'Parent', 'P9001');

-- Fee bill (FeeSession, FeeTerm, FeeBillDetails): sessions, their terms, and the unpaid fee heads of a
-- student (by roll number) in a session and term; the last head of a bill is its total. A bill with no
-- row is paid (the app says so). Surcharge is ' ' on every head but the one that carries the card
-- surcharge of the bill.
CREATE TABLE fee_session (
  session VARCHAR PRIMARY KEY,
  aca_id VARCHAR NOT NULL
);
INSERT INTO fee_session VALUES ('2025-2026', 'AC25'), ('2024-2025', 'AC24');
CREATE TABLE fee_term (
  session VARCHAR NOT NULL,
  term VARCHAR NOT NULL,
  term_no VARCHAR NOT NULL,
  PRIMARY KEY (session, term)
);
INSERT INTO fee_term VALUES ('2025-2026', 'Term 1', '1'), ('2025-2026', 'Term 2', '2'),
  ('2024-2025', 'Term 1', '1'), ('2024-2025', 'Term 2', '2');
CREATE TABLE fee_bill (
  id INT AUTO_INCREMENT PRIMARY KEY,
  roll_no VARCHAR NOT NULL,
  session VARCHAR NOT NULL,
  term VARCHAR NOT NULL,
  fee_name VARCHAR NOT NULL,
  balance VARCHAR NOT NULL,
  installment_no VARCHAR NOT NULL,
  fin_id VARCHAR NOT NULL,
  surcharge VARCHAR NOT NULL,
  surcharge_value VARCHAR NOT NULL
);
INSERT INTO fee_bill (roll_no, session, term, fee_name, balance, installment_no, fin_id, surcharge, surcharge_value) VALUES
  ('12', '2025-2026', 'Term 1', 'Tuition Fee', '1500.00', '1', 'FIN2001', ' ', '0'),
  ('12', '2025-2026', 'Term 1', 'Late Fee', '50.00', '1', 'FIN2001', ' ', '0'),
  ('12', '2025-2026', 'Term 1', 'Total', '1550.00', '1', 'FIN2001', 'Card surcharge 2%', '31.00'),
  ('5', '2025-2026', 'Term 1', 'Tuition Fee', '1400.00', '1', 'FIN3001', ' ', '0'),
  ('5', '2025-2026', 'Term 1', 'Transport Fee', '400.00', '1', 'FIN3001', ' ', '0'),
  ('5', '2025-2026', 'Term 1', 'Total', '1800.00', '1', 'FIN3001', 'Card surcharge 2%', '36.00'),
  ('3', '2025-2026', 'Term 1', 'Tuition Fee', '1200.00', '1', 'FIN3002', ' ', '0'),
  ('3', '2025-2026', 'Term 1', 'Transport Fee', '400.00', '1', 'FIN3002', ' ', '0'),
  ('3', '2025-2026', 'Term 1', 'Total', '1600.00', '1', 'FIN3002', 'Card surcharge 2%', '32.00');
-- UndertakingdohaPaymentGateway: the undertaking shown before an online payment.
CREATE TABLE fee_undertaking (
  sch_id VARCHAR PRIMARY KEY,
  html VARCHAR NOT NULL
);
INSERT INTO fee_undertaking VALUES ('98', '<p>I agree that fees paid online are not refunded and that the card surcharge is added to the amount.</p>');
-- InsertForPaymentGateway registers a payment (merchant reference 'TXN' || id); UpdateForPaymentGateway
-- adds the card's last four digits. paid stays FALSE: the gateway answers unpaid; only a test's own
-- call sets it.
CREATE TABLE fee_payment (
  id INT GENERATED BY DEFAULT AS IDENTITY (START WITH 1001) PRIMARY KEY,
  sch_id VARCHAR,
  fin_id VARCHAR,
  roll_no VARCHAR,
  installment_no VARCHAR,
  amount VARCHAR,
  surcharge VARCHAR,
  total VARCHAR,
  late_fee VARCHAR,
  card_num VARCHAR,
  paid BOOLEAN NOT NULL DEFAULT FALSE
);

-- Bus details (BusMember, PassangerBusDetails_DPSDoha, SchoolBusRoute_DPSDoha, AllBusRouteDetails_DPSDoha):
-- the school's routes, the buses of a route (one per area), and the students who ride one (S4001 does not).
CREATE TABLE bus_route (
  route_id VARCHAR PRIMARY KEY,
  sch_id VARCHAR NOT NULL,
  route_name VARCHAR NOT NULL
);
INSERT INTO bus_route VALUES ('R1', '98', 'Route 1 West Bay'), ('R2', '98', 'Route 2 Al Waab'), ('R3', '98', 'Route 3 Lusail');
CREATE TABLE bus (
  route_id VARCHAR NOT NULL,
  area VARCHAR NOT NULL,
  driver_name VARCHAR NOT NULL,
  mobile VARCHAR NOT NULL,
  PRIMARY KEY (route_id, area)
);
INSERT INTO bus VALUES ('R1', 'West Bay', 'Ali Hassan', '97455502001'), ('R1', 'Dafna', 'Ravi Kumar', '97455502002'),
  ('R2', 'Al Waab', 'John Mathew', '97455502003'), ('R2', 'Aspire Zone', 'Faisal Noor', '97455502004');
CREATE TABLE bus_passenger (
  student_code VARCHAR PRIMARY KEY,
  route_id VARCHAR NOT NULL,
  area VARCHAR NOT NULL
);
INSERT INTO bus_passenger VALUES ('S2001', 'R1', 'West Bay'), ('S3001', 'R2', 'Al Waab'), ('S3002', 'R1', 'Dafna');

-- Study area (timetable, assignments, syllabus, old exam papers, monthly and DA reports, teacher blogs).
-- TimeTableParentStudent / TimeTableFaculty: two periods a school day for each class; the first
-- period's subject changes with the day. faculty: the teacher's name (TimeTableFaculty finds a
-- teacher's periods by it).
CREATE TABLE study_period (
  class_name VARCHAR NOT NULL,
  week_day VARCHAR NOT NULL,
  period_name VARCHAR NOT NULL,
  start_time VARCHAR NOT NULL,
  end_time VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  faculty VARCHAR NOT NULL
);
INSERT INTO study_period
SELECT c.class_name, d.week_day, p.period_name, p.start_time, p.end_time,
  CASE p.period_name WHEN 'Period 1' THEN d.subject ELSE c.subject END,
  CASE p.period_name WHEN 'Period 1' THEN c.faculty1 ELSE c.faculty2 END
FROM (VALUES ('VII A', 'Science', 'Maria Thomas', 'Omar Saleh'), ('VI B', 'English', 'Omar Saleh', 'Maria Thomas'),
    ('IV A', 'Art', 'Huda Nasser', 'Huda Nasser')) c(class_name, subject, faculty1, faculty2)
CROSS JOIN (VALUES ('SUNDAY', 'English'), ('MONDAY', 'Mathematics'), ('TUESDAY', 'Science'), ('WEDNESDAY', 'English'),
    ('THURSDAY', 'Mathematics')) d(week_day, subject)
CROSS JOIN (VALUES ('Period 1', '07:30', '08:15'), ('Period 2', '08:20', '09:05')) p(period_name, start_time, end_time);

-- The subjects of each class, in the order shown (assignments and syllabus).
CREATE TABLE study_subject (
  id INT AUTO_INCREMENT PRIMARY KEY,
  class_name VARCHAR NOT NULL,
  subject_id VARCHAR NOT NULL,
  subject VARCHAR NOT NULL
);
INSERT INTO study_subject (class_name, subject_id, subject) VALUES
  ('VII A', 'ENG', 'English'), ('VII A', 'MAT', 'Mathematics'), ('VII A', 'SCI', 'Science'),
  ('VI B', 'ENG', 'English'), ('VI B', 'MAT', 'Mathematics'), ('VI B', 'ARA', 'Arabic'),
  ('IV A', 'ENG', 'English'), ('IV A', 'MAT', 'Mathematics'), ('IV A', 'ART', 'Art');

-- Student/FacultytAssignment*: the same four assignments for every class (none in the third subject);
-- file_path 'Blank' = no file. faculty_login: the teacher who set them.
CREATE TABLE study_assignment (
  id INT AUTO_INCREMENT PRIMARY KEY,
  class_name VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  paper_name VARCHAR NOT NULL,
  kind VARCHAR NOT NULL,
  date_from VARCHAR NOT NULL,
  date_to VARCHAR NOT NULL,
  file_path VARCHAR NOT NULL,
  faculty_login VARCHAR NOT NULL
);
INSERT INTO study_assignment (class_name, subject, paper_name, kind, date_from, date_to, file_path, faculty_login)
SELECT c.class_name, a.subject, a.paper_name, a.kind, a.date_from, a.date_to, a.file_path, c.faculty_login
FROM (VALUES ('VII A', 'teacher1@EPS'), ('VI B', 'teacher1@EPS'), ('IV A', 'teacher2@EPS')) c(class_name, faculty_login)
CROSS JOIN (VALUES
  ('English', 'Essay: My School', 'Homework', '01-03-2026', '08-03-2026', 'http://webservice.example/Docs/Assignment/essay.txt'),
  ('English', 'Grammar Worksheet', 'Classwork', '03-03-2026', '05-03-2026', 'http://webservice.example/Docs/Assignment/grammar.txt'),
  ('Mathematics', 'Fractions Practice', 'Homework', '02-03-2026', '09-03-2026', 'http://webservice.example/Docs/Assignment/fractions.txt'),
  ('Mathematics', 'Geometry Quiz', 'Classwork', '04-03-2026', '04-03-2026', 'Blank')
) a(subject, paper_name, kind, date_from, date_to, file_path);

-- SchoolSubjectMonth / SchoolSubjectSyllabus: the syllabus cycles, and the April syllabus of English
-- and Mathematics for every class (sub_topic '' reads as "-"); May has none.
CREATE TABLE study_cycle (
  cycle_id VARCHAR PRIMARY KEY,
  cycle_name VARCHAR NOT NULL
);
INSERT INTO study_cycle VALUES ('1', 'April'), ('2', 'May');
CREATE TABLE study_syllabus (
  id INT AUTO_INCREMENT PRIMARY KEY,
  class_name VARCHAR NOT NULL,
  subject_id VARCHAR NOT NULL,
  cycle_id VARCHAR NOT NULL,
  unit_name VARCHAR NOT NULL,
  topic_name VARCHAR NOT NULL,
  sub_topic VARCHAR NOT NULL
);
INSERT INTO study_syllabus (class_name, subject_id, cycle_id, unit_name, topic_name, sub_topic)
SELECT c.class_name, s.subject_id, '1', s.unit_name, s.topic_name, s.sub_topic
FROM (VALUES ('VII A'), ('VI B'), ('IV A')) c(class_name)
CROSS JOIN (VALUES ('ENG', 'Unit 1: Reading', 'Short stories', 'Finding the main idea'), ('ENG', 'Unit 2: Writing', 'Paragraphs', ''),
  ('MAT', 'Unit 1: Numbers', 'Fractions', 'Adding fractions'), ('MAT', 'Unit 2: Shapes', 'Triangles', '')
) s(subject_id, unit_name, topic_name, sub_topic);

-- Old exam papers (webservice_school.asmx): the sessions, newest first; papers only in 2025-2026.
CREATE TABLE study_session (
  session_name VARCHAR PRIMARY KEY
);
INSERT INTO study_session VALUES ('2025-2026'), ('2024-2025');
CREATE TABLE study_old_paper (
  id INT AUTO_INCREMENT PRIMARY KEY,
  session_name VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  examination VARCHAR NOT NULL,
  title VARCHAR NOT NULL,
  url VARCHAR NOT NULL
);
INSERT INTO study_old_paper (session_name, class_name, subject, examination, title, url)
SELECT '2025-2026', c.class_name, p.subject, p.examination, p.title, p.url
FROM (VALUES ('VII A'), ('VI B'), ('IV A')) c(class_name)
CROSS JOIN (VALUES
  ('English', 'Mid Term', 'English Paper I', 'http://webservice.example/Docs/OldPaper/English-MidTerm.txt'),
  ('English', 'Final', 'English Paper II', 'http://webservice.example/Docs/OldPaper/English-Final.txt'),
  ('Mathematics', 'Mid Term', 'Mathematics Paper I', 'http://webservice.example/Docs/OldPaper/Maths-MidTerm.txt'),
  ('Mathematics', 'Final', 'Mathematics Paper II', 'http://webservice.example/Docs/OldPaper/Maths-Final.txt')
) p(subject, examination, title, url);

-- prMonth: the months of a student's monthly report (RGID: the report's row id on the portal).
CREATE TABLE study_report_month (
  student_code VARCHAR NOT NULL,
  month_no INT NOT NULL,
  month_name VARCHAR NOT NULL,
  rgid VARCHAR NOT NULL,
  PRIMARY KEY (student_code, month_no)
);
INSERT INTO study_report_month
SELECT s.student_code, m.month_no, m.month_name, CONCAT('R', s.student_code, '-', m.month_no)
FROM (VALUES ('S2001'), ('S3001'), ('S3002'), ('S4001')) s(student_code)
CROSS JOIN (VALUES (3, 'March'), (4, 'April')) m(month_no, month_name);

-- Teacherblogreport_*: what was taught, per class section (blog_date MM/dd/yyyy; image '' = none).
CREATE TABLE study_blog (
  auto_id VARCHAR PRIMARY KEY,
  faculty_code VARCHAR NOT NULL,
  teacher_name VARCHAR NOT NULL,
  class_section_id VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL,
  subject VARCHAR NOT NULL,
  blog_date VARCHAR NOT NULL,
  taught VARCHAR NOT NULL,
  image1 VARCHAR NOT NULL,
  image2 VARCHAR NOT NULL
);
INSERT INTO study_blog VALUES
  ('B1', 'F5001', 'Maria Thomas', '71', 'VII A', 'English', '03/02/2026', 'We read the story "The Gift" and found its main idea.',
    'http://webservice.example/BlogImages/B1-1.png', 'http://webservice.example/BlogImages/B1-2.png'),
  ('B2', 'F5001', 'Maria Thomas', '71', 'VII A', 'Mathematics', '03/03/2026', 'Adding fractions with unlike denominators.', '', ''),
  ('B3', 'F5001', 'Maria Thomas', '62', 'VI B', 'English', '03/02/2026', 'Writing a paragraph about a festival.', '', ''),
  ('B4', 'F5002', 'Omar Saleh', '62', 'VI B', 'Mathematics', '03/04/2026', 'Perimeter of rectangles.', '', ''),
  ('B5', 'F5003', 'Huda Nasser', '41', 'IV A', 'Art', '03/02/2026', 'Drawing with primary colours.', '', ''),
  ('B6', 'F5003', 'Huda Nasser', '41', 'IV A', 'English', '03/05/2026', 'Reading aloud in pairs.', '', '');

-- Faculty jobs (attendance, marks, timetable edit, syllabus, profile, lesson plans, blog, observation).
-- The classes a teacher takes: class_id is the class-section id of student.class_section_id.
CREATE TABLE fac_class (
  comm_mem_id VARCHAR NOT NULL,             -- the teacher's account.comm_mem_id
  class_id VARCHAR NOT NULL,
  class_name VARCHAR NOT NULL,              -- shown: 'VII A'
  grade VARCHAR NOT NULL,                   -- the grade sent back as ClassName by the marks screens: 'VII'
  int_class VARCHAR NOT NULL,
  class_teacher BOOLEAN NOT NULL
);
INSERT INTO fac_class VALUES ('F5001', '71', 'VII A', 'VII', '7', TRUE), ('F5001', '62', 'VI B', 'VI', '6', FALSE);

-- The subjects a teacher takes in a class.
CREATE TABLE fac_subject (
  comm_mem_id VARCHAR NOT NULL,
  class_id VARCHAR NOT NULL,
  sub_id VARCHAR NOT NULL,
  subject VARCHAR NOT NULL
);
INSERT INTO fac_subject VALUES ('F5001', '71', '1', 'English'), ('F5001', '71', '2', 'Mathematics'),
  ('F5001', '62', '1', 'English'), ('F5001', '62', '3', 'Science');

-- Sessions (the current one first).
CREATE TABLE fac_session (session_name VARCHAR PRIMARY KEY, is_current BOOLEAN NOT NULL);
INSERT INTO fac_session VALUES ('2025-2026', TRUE), ('2024-2025', FALSE);

-- InsertAttendenceDoha / Attendancedetails: one row per student and day (dd-MM-yyyy); no row = Present.
CREATE TABLE fac_attendance (
  student_code VARCHAR NOT NULL,
  att_date VARCHAR NOT NULL,
  status VARCHAR NOT NULL,                  -- Present | Absent
  reason VARCHAR NOT NULL,                  -- ' ' when Present; Absent | Permitted Leave | New Admission | On Duty
  faculty VARCHAR NOT NULL,
  PRIMARY KEY (student_code, att_date)
);
INSERT INTO fac_attendance VALUES
  ('S2001', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Absent', 'Absent', 'F5001'),
  ('S4001', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Absent', 'Permitted Leave', 'F5001');

-- Marks entry: exam types per grade and term, the core exams of a type, the assessment items, absence codes.
CREATE TABLE fac_exam_type (session_name VARCHAR, grade VARCHAR, term VARCHAR, exam_type_id VARCHAR, exam_type VARCHAR);
INSERT INTO fac_exam_type VALUES ('2025-2026', 'VII', 'Term 1', '1', 'Unit Test'), ('2025-2026', 'VII', 'Term 1', '2', 'Term Exam'),
  ('2025-2026', 'VII', 'Term 2', '1', 'Unit Test'), ('2025-2026', 'VI', 'Term 1', '1', 'Unit Test'), ('2025-2026', 'VI', 'Term 2', '2', 'Term Exam');
CREATE TABLE fac_exam (exam_id VARCHAR PRIMARY KEY, exam_type_id VARCHAR, exam_name VARCHAR, max_marks VARCHAR, min_marks VARCHAR);
INSERT INTO fac_exam VALUES ('E11', '1', 'Unit Test 1', '25', '0'), ('E12', '1', 'Unit Test 2', '25', '0'),
  ('E21', '2', 'Mid Term', '100', '0'), ('E22', '2', 'Final', '100', '0');
CREATE TABLE fac_assessment (assessment_id VARCHAR PRIMARY KEY, header VARCHAR, category VARCHAR, sub_category VARCHAR,
  max_marks VARCHAR, min_marks VARCHAR);
INSERT INTO fac_assessment VALUES ('AS11', 'Co-Scholastic', 'Art Education', 'Drawing', '10', '2'),
  ('AS12', 'Co-Scholastic', 'Art Education', 'Craft', '10', '2'), ('AS21', 'Co-Scholastic', 'Health', 'Sports', '10', '2'),
  ('AS31', 'Life Skills', 'Thinking', 'Problem Solving', '5', '1'), ('AS32', 'Life Skills', 'Social', 'Teamwork', '5', '1');
CREATE TABLE fac_absence (code VARCHAR PRIMARY KEY, message VARCHAR, sort INT);
INSERT INTO fac_absence VALUES ('AB', 'Absent', 1), ('ML', 'Medical Leave', 2), ('PL', 'Permitted Leave', 3);
-- exam_key: session/exam id/subject (core) or session/assessment id (assessment).
CREATE TABLE fac_mark (
  exam_key VARCHAR NOT NULL,
  student_code VARCHAR NOT NULL,
  marks VARCHAR,
  absent VARCHAR,
  PRIMARY KEY (exam_key, student_code)
);
INSERT INTO fac_mark VALUES ('2025-2026/E11/English', 'S2001', '21', ''), ('2025-2026/E11/English', 'S4001', '', 'ML'),
  ('2025-2026/AS11', 'S2001', '8', '');

-- Timetable edit: periods per wing ('-1' is the break), days, the allotted slots.
-- InsertTimeTable writes the slots into study_period (the timetable ShowTimeTable reads).
CREATE TABLE fac_period (wing VARCHAR, period VARCHAR, sort INT, start_time VARCHAR, end_time VARCHAR);
INSERT INTO fac_period VALUES ('Senior', 'Period 1', 1, '07:30', '08:15'), ('Senior', 'Period 2', 2, '08:20', '09:05'),
  ('Senior', 'Period 3', 3, '09:10', '09:55'), ('Senior', 'Period 4', 4, '10:00', '10:45'), ('Senior', '-1', 5, '', ''),
  ('Senior', 'Period 5', 6, '11:05', '11:50'), ('Senior', 'Period 6', 7, '11:55', '12:40'), ('Senior', 'Period 7', 8, '12:45', '13:30'),
  ('Senior', 'Period 8', 9, '13:35', '14:20');
CREATE TABLE fac_day (day_id VARCHAR PRIMARY KEY, day_name VARCHAR);
INSERT INTO fac_day VALUES ('1', 'Sunday'), ('2', 'Monday'), ('3', 'Tuesday'), ('4', 'Wednesday'), ('5', 'Thursday');

-- Faculty syllabus (service.asmx): subjects and months of a class, and its units.
CREATE TABLE fac_syl_subject (class_name VARCHAR, subject_id VARCHAR, subject_name VARCHAR);
INSERT INTO fac_syl_subject VALUES ('VII A', '1', 'English'), ('VII A', '2', 'Mathematics'), ('VI B', '1', 'English'), ('VI B', '3', 'Science');
CREATE TABLE fac_syl_cycle (cycle_id VARCHAR PRIMARY KEY, cycle_name VARCHAR);
INSERT INTO fac_syl_cycle VALUES ('C4', 'April'), ('C5', 'May');
CREATE TABLE fac_syl_unit (class_name VARCHAR, subject_id VARCHAR, cycle_id VARCHAR, unit VARCHAR, topic VARCHAR, sub_topic VARCHAR);
INSERT INTO fac_syl_unit VALUES ('VII A', '1', 'C4', 'Unit 1: Prose', 'The Happy Prince', 'Reading and summary'),
  ('VII A', '1', 'C4', 'Unit 2: Grammar', 'Tenses', NULL), ('VII A', '2', 'C4', 'Unit 1: Integers', 'Addition of integers', 'Number line'),
  ('VII A', '2', 'C4', 'Unit 2: Fractions', 'Multiplying fractions', NULL), ('VII A', '1', 'C5', 'Unit 3: Poetry', 'Daffodils', 'Recitation'),
  ('VII A', '1', 'C5', 'Unit 4: Writing', 'Letter writing', NULL), ('VI B', '1', 'C4', 'Unit 1: Prose', 'A Tale of Two Birds', NULL),
  ('VI B', '1', 'C4', 'Unit 2: Grammar', 'Nouns', 'Kinds of nouns'), ('VI B', '3', 'C4', 'Unit 1: Food', 'Sources of food', NULL),
  ('VI B', '3', 'C4', 'Unit 2: Plants', 'Parts of a plant', 'The root');

-- Teacher profile (TeacherDetails), by login id.
CREATE TABLE fac_profile (login_id VARCHAR PRIMARY KEY, gender VARCHAR, dob VARCHAR, quarters_mobile VARCHAR, email VARCHAR);
INSERT INTO fac_profile VALUES ('teacher1@EPS', 'Female', '14-08-1986', '97444400104', 'maria.thomas@eps.example');

-- Weekly lesson plans (months, then one row a subject) and daily lesson plans (months, weeks, periods).
CREATE TABLE fac_lp_month (month_id VARCHAR PRIMARY KEY, month_name VARCHAR, year_name VARCHAR);
INSERT INTO fac_lp_month VALUES ('4', 'April', 'April 2026'), ('5', 'May', 'May 2026');
CREATE TABLE fac_weekly_plan (comm_mem_id VARCHAR, class_id VARCHAR, month_id VARCHAR, subject VARCHAR, status VARCHAR, url VARCHAR);
INSERT INTO fac_weekly_plan VALUES
  ('F5001', '71', '4', 'English', 'Yes', 'http://lessonplan.example/WeeklyPlan/71-4-English.pdf'),
  ('F5001', '71', '4', 'Mathematics', 'No', 'http://lessonplan.example/WeeklyPlan/71-4-Mathematics.pdf'),
  ('F5001', '62', '4', 'English', 'Yes', 'http://lessonplan.example/WeeklyPlan/62-4-English.pdf'),
  ('F5001', '62', '4', 'Science', 'No', 'http://lessonplan.example/WeeklyPlan/62-4-Science.pdf');
CREATE TABLE fac_dlp_week (month_id VARCHAR, week_name VARCHAR);
INSERT INTO fac_dlp_week VALUES ('4', 'Week 1'), ('4', 'Week 2'), ('5', 'Week 1'), ('5', 'Week 2');
-- details 'Blank' = a period without a plan; status '1' = submitted (opens the print page).
CREATE TABLE fac_daily_plan (comm_mem_id VARCHAR, month_id VARCHAR, week_name VARCHAR, day_id VARCHAR, class_id VARCHAR,
  subject VARCHAR, period VARCHAR, period_id VARCHAR, details VARCHAR, status VARCHAR);
INSERT INTO fac_daily_plan VALUES
  ('F5001', '4', 'Week 1', '1', '71', 'English', 'Period 1', 'P1', 'Reading: The Happy Prince', '1'),
  ('F5001', '4', 'Week 1', '1', '71', 'English', 'Period 3', 'P3', 'Blank', '0'),
  ('F5001', '4', 'Week 1', '2', '71', 'English', 'Period 2', 'P2', 'Grammar: simple past tense', '0'),
  ('F5001', '4', 'Week 1', '2', '71', 'English', 'Period 5', 'P5', 'Dictation', '1');

-- Teacher's blog (REST): insertTeacherBlog writes into study_blog (the blogs TeacherBlogReport reads), new ids B101...;
-- attachments are stored by the upload page (outside the app) under an id from GetDohaAttachId.
CREATE SEQUENCE fac_blog_seq START WITH 101;
CREATE SEQUENCE fac_attach_seq START WITH 501;
CREATE TABLE fac_attachment (attach_id VARCHAR PRIMARY KEY, user_id VARCHAR NOT NULL, file_path VARCHAR NOT NULL);
INSERT INTO fac_attachment VALUES ('401', 'teacher1', 'BlogImages/board1.png'), ('402', 'teacher1', 'BlogImages/board2.png');

-- Teacher observation (REST): comments, months, and the observations saved.
CREATE TABLE fac_obs_comment (comment_id VARCHAR PRIMARY KEY, comment VARCHAR);
INSERT INTO fac_obs_comment VALUES ('1', 'Participates actively in class'), ('2', 'Needs to complete homework on time'),
  ('3', 'Shows good leadership');
CREATE TABLE fac_obs_month (month_id VARCHAR PRIMARY KEY, month_name VARCHAR, sort INT);
INSERT INTO fac_obs_month VALUES ('4', 'April', 1), ('5', 'May', 2);
CREATE TABLE fac_observation (
  id INT AUTO_INCREMENT PRIMARY KEY,
  student_code VARCHAR, class_id VARCHAR, comment_id VARCHAR, teacher VARCHAR, month_id VARCHAR, entry_type VARCHAR, source VARCHAR
);

-- Staff jobs (student strength, transfer certificates, new admissions, MIS priority, transport, the school's
-- assignments, attendance not entered) and the library (report and search).
-- staff_strength: boys and girls of each class section. staff_register: one row per transfer certificate
-- (kind 'TC') or new admission (kind 'NEW'), days_ago = how long ago (none today). staff_cr: one change
-- request (CR) per row for MIS priority (none today).
CREATE TABLE staff_strength (sch_id VARCHAR, class_name VARCHAR, section VARCHAR, class_order INT, boys INT, girls INT);
INSERT INTO staff_strength VALUES ('98', 'IV', 'A', 4, 12, 14), ('98', 'VI', 'A', 6, 15, 11), ('98', 'VI', 'B', 6, 13, 12),
  ('98', 'VII', 'A', 7, 16, 14);
CREATE TABLE staff_register (kind VARCHAR, sch_id VARCHAR, class_name VARCHAR, section VARCHAR, class_order INT, days_ago INT);
INSERT INTO staff_register VALUES ('TC', '98', 'VI', 'B', 6, 3), ('TC', '98', 'VII', 'A', 7, 5), ('TC', '98', 'VII', 'A', 7, 20),
  ('TC', '98', 'IV', 'A', 4, 25), ('NEW', '98', 'IV', 'A', 4, 2), ('NEW', '98', 'VI', 'B', 6, 4), ('NEW', '98', 'VI', 'B', 6, 12),
  ('NEW', '98', 'VII', 'A', 7, 28);
CREATE TABLE staff_cr (sch_id VARCHAR, priority VARCHAR, sort INT, days_ago INT);
INSERT INTO staff_cr VALUES ('98', 'High', 1, 2), ('98', 'Medium', 2, 10), ('98', 'High', 1, 60), ('98', 'Low', 3, 45);
-- Pick-up times of the students on bus_route / bus_passenger (R3 has no student).
CREATE TABLE staff_pickup (student_code VARCHAR PRIMARY KEY, picking_time VARCHAR);
INSERT INTO staff_pickup VALUES ('S2001', '06:45 AM'), ('S3002', '06:50 AM'), ('S3001', '06:30 AM');
-- The school's assignments by session (study_session), class and month (1-12).
CREATE TABLE staff_month (search_name VARCHAR, search_type VARCHAR, sort INT);
INSERT INTO staff_month VALUES ('March', 'March', 3), ('April', 'April', 4);
CREATE TABLE staff_assignment (session_name VARCHAR, class_name VARCHAR, month_no INT, composed_by VARCHAR, content VARCHAR,
  title VARCHAR, given_date VARCHAR, subject VARCHAR, file_path VARCHAR);
INSERT INTO staff_assignment VALUES
  ('2025-2026', 'VII A', 3, 'Maria Thomas', 'Homework', 'Algebra Worksheet', '03-03-2026', 'Mathematics',
   'http://webservice.example/Docs/SchoolAssignment/algebra-worksheet.txt'),
  ('2025-2026', 'VII A', 4, 'John Mathew', 'Project', 'Plant Cells', '07-04-2026', 'Science',
   'http://webservice.example/Docs/SchoolAssignment/plant-cells.txt'),
  ('2025-2026', 'VI B', 3, 'Maria Thomas', 'Homework', 'Essay Outline', '10-03-2026', 'English',
   'http://webservice.example/Docs/SchoolAssignment/essay-outline.txt');
-- Classes whose attendance was not entered on a date (two today, one two days ago, two in January).
CREATE TABLE staff_attendance_gap (class_name VARCHAR, teacher_name VARCHAR, gap_date DATE);
INSERT INTO staff_attendance_gap VALUES ('VII A', 'Maria Thomas', CURRENT_DATE), ('VI B', 'John Mathew', CURRENT_DATE),
  ('IV A', 'Sara Joseph', DATEADD('DAY', -2, CURRENT_DATE)), ('VII A', 'Maria Thomas', DATE '2026-01-12'),
  ('IV A', 'Sara Joseph', DATE '2026-01-20');

-- Library: classes of the junior (J) and senior (S) wings, books issued (mem_type Student | Faculty | Staff;
-- class_id only for students; the junior wing's staff have none), defaulters.
CREATE TABLE library_class (wing VARCHAR, class_id VARCHAR, class_name VARCHAR);
INSERT INTO library_class VALUES ('J', '1', 'I A'), ('J', '2', 'II A'), ('J', '3', 'III A'), ('S', '6', 'VI B'), ('S', '7', 'VII A');
CREATE TABLE library_issue (wing VARCHAR, mem_type VARCHAR, class_id VARCHAR, account_no VARCHAR, times INT, name VARCHAR,
  book_title VARCHAR, issue_date VARCHAR, return_date VARCHAR, commmemid VARCHAR);
INSERT INTO library_issue VALUES
  ('J', 'Student', '1', 'A1001', 3, 'Sara Khan', 'Treasure Island', '02-03-2026', '09-03-2026', 'S9001'),
  ('J', 'Student', '1', 'A1003', 1, 'Ali Reza', 'Twenty Short Stories', '04-03-2026', '11-03-2026', 'S9002'),
  ('J', 'Faculty', NULL, 'A1003', 2, 'Sara Joseph', 'Twenty Short Stories', '05-03-2026', '19-03-2026', 'F5003'),
  ('J', 'Faculty', NULL, 'A1001', 1, 'John Mathew', 'Treasure Island', '06-03-2026', '20-03-2026', 'F5002'),
  ('S', 'Student', '7', 'A1002', 4, 'Omar Rahman', 'The Hound of the Baskervilles', '01-03-2026', '08-03-2026', 'S2001'),
  ('S', 'Student', '7', 'A2001', 2, 'Yusuf Ali', 'Concepts of Physics', '03-03-2026', '10-03-2026', 'S4001'),
  ('S', 'Student', '6', 'A2002', 1, 'Layla Haddad', 'Light and Optics', '05-03-2026', '12-03-2026', 'S3001'),
  ('S', 'Faculty', NULL, 'A2001', 5, 'Maria Thomas', 'Concepts of Physics', '02-03-2026', '16-03-2026', 'F5001'),
  ('S', 'Staff', NULL, 'A1002', 1, 'Khalid Nasser', 'The Hound of the Baskervilles', '04-03-2026', '18-03-2026', 'A6001'),
  ('S', 'Staff', NULL, 'A2002', 2, 'Rami Saleh', 'Light and Optics', '06-03-2026', '20-03-2026', 'A6002');
CREATE TABLE library_defaulter (book_id VARCHAR, book_name VARCHAR, defaulter VARCHAR, type VARCHAR);
INSERT INTO library_defaulter VALUES ('A1002', 'The Hound of the Baskervilles', 'Omar Rahman', 'Student'),
  ('A2001', 'Concepts of Physics', 'Maria Thomas', 'Faculty');
-- Library search: categories (Reference has no sub-category, Biology no sub-sub-category), books, requests
-- (BookIssue adds one; a book the user asked for reads BookStatus 'Yes').
CREATE TABLE library_category (category_id VARCHAR, name VARCHAR);
INSERT INTO library_category VALUES ('C1', 'Fiction'), ('C2', 'Science'), ('C3', 'Reference');
CREATE TABLE library_sub_category (sub_id VARCHAR, category_id VARCHAR, name VARCHAR);
INSERT INTO library_sub_category VALUES ('SC1', 'C1', 'Novels'), ('SC2', 'C1', 'Short Stories'), ('SC3', 'C2', 'Physics'),
  ('SC4', 'C2', 'Biology');
CREATE TABLE library_subsub (subsub_id VARCHAR, sub_id VARCHAR, name VARCHAR);
INSERT INTO library_subsub VALUES ('SS1', 'SC1', 'Adventure'), ('SS2', 'SC1', 'Mystery'), ('SS3', 'SC3', 'Mechanics'),
  ('SS4', 'SC3', 'Optics'), ('SS5', 'SC2', 'Classics');
CREATE TABLE library_book (accession_no VARCHAR, name VARCHAR, author VARCHAR, publisher VARCHAR, for_class VARCHAR,
  to_class VARCHAR, rack VARCHAR, wing VARCHAR, category_id VARCHAR, sub_id VARCHAR, subsub_id VARCHAR);
INSERT INTO library_book VALUES
  ('A1001', 'Treasure Island', 'Robert Louis Stevenson', 'Penguin', 'Class V', 'Class VIII', 'R1', 'Junior', 'C1', 'SC1', 'SS1'),
  ('A1002', 'The Hound of the Baskervilles', 'Arthur Conan Doyle', 'Penguin', 'Class VI', 'Class X', 'R1', 'Senior', 'C1', 'SC1', 'SS2'),
  ('A1003', 'Twenty Short Stories', 'Ruskin Bond', 'Rupa', 'Class IV', 'Class VII', 'R2', 'Junior', 'C1', 'SC2', 'SS5'),
  ('A2001', 'Concepts of Physics', 'H C Verma', 'Bharati Bhawan', 'Class IX', 'Class XII', 'R3', 'Senior', 'C2', 'SC3', 'SS3'),
  ('A2002', 'Light and Optics', 'A K Ghatak', 'McGraw Hill', 'Class X', 'Class XII', 'R3', 'Senior', 'C2', 'SC3', 'SS4');
CREATE TABLE library_request (accession_no VARCHAR, user_id VARCHAR, comm_mem_id VARCHAR, wing VARCHAR, book_name VARCHAR);
INSERT INTO library_request VALUES ('A1002', 'admin1', 'A6001', 'Senior', 'The Hound of the Baskervilles');
