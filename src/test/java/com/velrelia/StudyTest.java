/*
 * Walks a logged-in user through the study features: timetable, assignments, syllabus, old exam
 * papers, the student profile, the progress reports and the teacher blogs, for each category and
 * child they are reached from. Each test starts from a new Phone, and most reach a feature by
 * tapping its grid cell and check the drawn rows through phone.shows. Several tests repeat a visit
 * offline to check that the last answer was cached. The open, download and page helpers follow a
 * feature past its screen: the viewer intent started after a download, the saved file's text, and
 * the URL a report WebView loads together with the server's answer to it.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timetable, assignments, syllabus, old exam papers, profile and reports. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * A new Phone for each test, made in freshStart.
     */
    Phone phone;

    @Before
    public void freshStart() {
        phone = new Phone();
    }

    /** Taps "Open" on the "File downloaded." alert: the viewer intent the app starts. */
    Intent open() {
        phone.shows("File downloaded.");
        phone.tap("Open");
        // Takes the newest intent in phone.outside; an empty list would throw
        // IndexOutOfBoundsException.
        return phone.outside.get(phone.outside.size() - 1);
    }

    /** A downloaded file's text (path under the app's external files folder). */
    String download(String path) throws Exception {
        // Resolves the path under the current screen's getExternalFilesDir(null) and decodes the
        // whole file as UTF-8. A missing file makes Files.readAllBytes throw NoSuchFileException.
        return new String(Files.readAllBytes(new File(phone.screen().getExternalFilesDir(null), path).toPath()), "UTF-8");
    }

    /** The page the WebView loads, and that the stand-in serves it. */
    String page() throws Exception {
        // The monthly, termwise and DA report screens all use this WebView id. The URL is then
        // opened again outside the app, so a report address the server cannot serve fails here,
        // with the URL as the message.
        String url = shadowOf((WebView) phone.find("monthlyreport_webview")).getLastLoadedUrl();
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    @Test
    public void timetableShowsTheChosenSchoolDay() {
        // The day spinner holds five school days, with THURSDAY last at index 4. Picking MONDAY
        // draws the class and its periods.
        phone.login("student1@EPS").tap("time_table_btn").pick("spinner1", "MONDAY");
        Spinner days = (Spinner) phone.find("spinner1");
        assertEquals(5, days.getCount());
        assertEquals("THURSDAY", days.getItemAtPosition(4));
        phone.shows("VII A", "[Period 1 Mathematics Maria Thomas 07:30 to 08:15]", "[Period 2 Science Omar Saleh 08:20 to 09:05]");
    }

    @Test
    public void facultyTimetableShowsItsOwnPeriodsAndOpensTheEditor() {
        // A faculty timetable lists the class where a student's shows the teacher, and edit_btn
        // opens TimeTable_Edit.
        phone.login("teacher1@EPS").tap("time_table_btn").pick("spinner1", "SUNDAY");
        phone.shows("[Period 1 English VII A 07:30 to 08:15]", "[Period 2 English VI B 08:20 to 09:05]");
        phone.tap("edit_btn");
        assertEquals(TimeTable_Edit.class, phone.screen().getClass());
    }

    @Test
    public void offlineTimetableSelectsTheCachedDayAmongTheSchoolDays() {
        phone.login("student1@EPS");
        // a school whose weekend is Saturday and Sunday: the days shown are MONDAY..FRIDAY
        Home.sp1.edit().putString("WeekEnd1", "SUNDAY").putString("WeekEnd2", "SATURDAY").commit();
        // Picks MONDAY online, goes back, and taps the cell again offline. The cached MONDAY must
        // still be selected among the days left by the changed weekend, shown alongside the
        // no-connection toast.
        phone.tap("time_table_btn").pick("spinner1", "MONDAY").back().offline().tap("time_table_btn");
        phone.shows("[MONDAY]", "[Period 1 Mathematics Maria Thomas 07:30 to 08:15]", "toast: Please check your internet connection.");
    }

    @Test
    public void assignmentOfAChildDownloadsAndOpens() throws Exception {
        // parent2 picks a child before the list appears. Tapping an assignment downloads its file,
        // and Open starts ACTION_VIEW on the copy saved under School Docs/Assignment.
        phone.login("parent2@EPS").tap("assignments_btn").tap("Adam Haddad (IV A)");
        phone.shows("[English]", "[Essay: My School (English) Homework 01-03-2026 To 08-03-2026]", "[Grammar Worksheet (English)");
        phone.tap("Essay: My School (English)");
        Intent view = open();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("/essay.txt"));
        assertTrue(download("School Docs/Assignment/essay.txt").startsWith("Essay: My School."));
    }

    @Test
    public void assignmentWhoseFileIsMissingSaysItCouldNotBeDownloaded() {
        // Points the assignment file paths at a name no served file has. The finally block
        // reverses the replace even if the taps throw, and the failure gives only a toast, with no
        // download alert.
        phone.server.sql("UPDATE study_assignment SET file_path = REPLACE(file_path, 'grammar', 'missing')");
        try {
            phone.login("student1@EPS").tap("assignments_btn").tap("Grammar Worksheet (English)");
        } finally {
            phone.server.sql("UPDATE study_assignment SET file_path = REPLACE(file_path, 'missing', 'grammar')");
        }
        phone.shows("toast: Unable to download the file.");
        assertNull(phone.alert());
    }

    @Test
    public void facultyAssignmentsComeFromTheFacultyCalls() {
        // For a teacher, each row carries the class after the title, and the subject spinner
        // filters the rows.
        phone.login("teacher1@EPS").tap("assignments_btn");
        phone.shows("[English]", "[Essay: My School (English)VII A Homework", "[Grammar Worksheet (English)VI B Classwork");
        phone.pick("spinner1", "Mathematics");
        phone.shows("[Fractions Practice (Mathematics)VII A");
    }

    @Test
    public void assignmentBlankAnswersSayNothingIsThere() {
        // Geometry Quiz has no file and gives the File not available alert. Science has no
        // assignment at all and gives the subject message.
        phone.login("student1@EPS").tap("assignments_btn").pick("spinner1", "Mathematics");
        phone.tap("Geometry Quiz (Mathematics)");
        phone.shows("File not available.");
        phone.tap("Ok").pick("spinner1", "Science");
        phone.shows("Assignment not available for this subject.");
    }

    @Test
    public void offlineAssignmentsShowTheCache() {
        // Offline, the cached list is drawn, but tapping a row starts no download, so no alert
        // follows.
        phone.login("student1@EPS").tap("assignments_btn").back().offline().tap("assignments_btn");
        phone.shows("[English]", "[Essay: My School (English) Homework", "toast: Please check your internet connection.");
        phone.tap("Essay: My School (English)");
        assertNull(phone.alert()); // no download starts
    }

    @Test
    public void syllabusOfAChildGoesFromSubjectAndMonthToItsRows() {
        // The child, then the subject spinner, then the month spinner narrow the rows. For
        // Mathematics, May has none, which gives the syllabus message.
        phone.login("parent2@EPS").tap("syllabus_btn").tap("Layla Haddad (VI B)");
        phone.shows("[English]", "[April]", "[Unit 1: Reading Short stories Finding the main idea]", "[Unit 2: Writing Paragraphs -]");
        phone.pick("sp_Subject", "Mathematics");
        phone.shows("[Unit 1: Numbers Fractions Adding fractions]");
        phone.pick("sp_month", "May");
        phone.shows("Syllabus not define.");
    }

    @Test
    public void offlineSyllabusShowsTheCache() {
        phone.login("student1@EPS").tap("syllabus_btn").back().offline().tap("syllabus_btn");
        phone.shows("[English]", "[April]", "[Unit 1: Reading Short stories Finding the main idea]");
    }

    @Test
    public void oldExamPaperDownloadsAfterThePermissionAndOpens() throws Exception {
        // The rows list session and exam for the chosen subject. The downloaded file under School
        // App/OldExamPaper must hold exactly the paper's text, including its trailing newline.
        phone.login("parent1@EPS").tap("old_exam_paper").pick("subjectspinner", "Mathematics");
        phone.shows("[2025-2026]", "[1 Mid Term Mathematics Paper I]", "[2 Final Mathematics Paper II]");
        phone.tap("examnamedownload");
        assertTrue(open().getData().toString().endsWith("/Maths-MidTerm.txt"));
        assertEquals("Maths-MidTerm question paper, 2025-2026.\n", download("School App/OldExamPaper/Maths-MidTerm.txt"));
    }

    @Test
    public void oldExamPaperOfflineCacheAndSessionWithoutPapers() {
        // Offline, the cached session and English papers are shown. Back online, the 2024-2025
        // session has no subjects.
        phone.login("student1@EPS").tap("old_exam_paper").back().offline().tap("old_exam_paper");
        phone.shows("[2025-2026]", "[English]", "[1 Mid Term English Paper I]", "toast: Please check your internet connection.");
        phone.back().online().tap("old_exam_paper").pick("session_spinner", "2024-2025");
        phone.shows("Subject not available for this session.");
    }

    @Test
    public void studentProfileOfAChildIsShownAndCachedForOffline() {
        // Profile fields are checked by view id. Reopening the same child offline shows the cached
        // profile with a toast, while the other child, never opened online, gets a popup whose Ok
        // returns to the picker.
        phone.login("parent2@EPS").tap("student_profile_btn").tap("Adam Haddad (IV A)");
        phone.shows("#textname Adam Haddad", "#textclass IV A", "#textrollno 3", "#textaddress 4 Corniche Road, Doha", "#textmothername Rania Haddad");
        phone.back().offline().tap("Adam Haddad (IV A)");
        phone.shows("#textname Adam Haddad", "toast: Please check your internet connection.");
        phone.back().tap("Layla Haddad (VI B)");
        phone.shows("Please check your internet connection.");
        phone.tap("Ok");
        assertEquals(ParentChildPage.class, phone.screen().getClass());
    }

    @Test
    public void academicProgressReportOfAChildAndItsBlankExam() {
        // The first term and exam fill the marks rows. Picking Mid Term, which has no marks, shows
        // the no-details message.
        phone.login("parent2@EPS").tap("academic_progress_report").tap("Layla Haddad (VI B)");
        phone.shows("[Term 1]", "[Unit Test 1]", "[English 45/50 A]", "[Mathematics 44/50 A]", "#textmessage Excellent work.");
        phone.pick("examspinner", "Mid Term");
        phone.shows("No Details available.");
    }

    @Test
    public void monthlyProgressReportLoadsTheChosenMonth() throws Exception {
        phone.login("parent1@EPS").tap("monthlyreportcard").pick("spinner1", "April");
        // April is month 4, so 4 appears both after the hyphen in rowGuid and as monthId, with
        // loginBy=student for this parent's login.
        assertEquals("http://portal.example/ProgressReport/Monthly.aspx?rowGuid=RS2001-4&&monthId=4&&loginBy=student", page());
    }

    @Test
    public void monthlyProgressReportStaysAfterLeavingAndReturning() {
        phone.login("parent1@EPS").tap("monthlyreportcard");
        // Takes the report activity through pause, stop, restart and resume, then settles queued
        // work. The monthly report must still be the screen on top afterwards.
        phone.stack.peek().pause().stop().restart().resume();
        assertEquals(MonthlyProgressReport.class, phone.settle().screen().getClass());
    }

    @Test
    public void termwiseProgressReportLoadsTheChosenTerm() throws Exception {
        phone.login("student1@EPS").tap("reportcardtermwise").pick("spinner1", "Term 2");
        // Term 2 shows up as the suffix -2 on the guid.
        assertEquals("http://portal.example/ProgressReport/Termwise.aspx?guid=G4001-2", page());
    }

    @Test
    public void termwiseProgressReportOpensFromAGridWhoseLoginWasCleared() {
        phone.login("student1@EPS");
        Home.sp1.edit().clear().commit(); // a logout on a screen that a notification opened over the grid
        // The grid cell still opens the termwise report while the Login preferences are empty.
        phone.tap("reportcardtermwise");
        assertEquals(TermwiseprogressReportActivity.class, phone.screen().getClass());
    }

    @Test
    public void daReportOfAChildLoadsItsPage() throws Exception {
        phone.login("parent2@EPS").tap("da_result_icon").tap("Adam Haddad (IV A)");
        // After the child is picked, the rowGuid carries that child's code S3002 after the RS
        // prefix.
        assertEquals("http://portal.example/ObjectivePaperGenerator/MyWardResultOPForApp?rowGuid=RS3002-3", page());
    }

    @Test
    public void teacherBlogReportShowsTheClassBlogsAndOneWithItsImages() {
        phone.login("student1@EPS").tap("teacherblog");
        phone.shows("[English 03/02/2026 Maria Thomas]", "[Mathematics 03/03/2026 Maria Thomas]");
        phone.tap("English");
        // Tapping the English blog shows its class, subject, date and text. Each of its two images
        // must end up as a bitmap one pixel wide.
        phone.shows("Class: VII A", "Subject: English", "Blog date: 03/02/2026", "We read the story \"The Gift\" and found its main idea.");
        for (String image : new String[] {"image_p1", "image_p2"}) {
            ImageView view = (ImageView) phone.find(image);
            // If the bitmap never arrives within twenty settles, the loop ends and the assertion
            // that follows fails.
            for (int i = 0; i < 20 && view.getDrawable().getIntrinsicWidth() != 1; i++) phone.settle(); // Picasso delivers in batches
            assertEquals(1, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void teacherBlogReportOfAFailingServerSaysNoData() {
        phone.login("student1@EPS");
        // Renaming the table makes the server's blog query fail, which gives the no-data toast.
        // The finally block renames it back even if the tap throws.
        phone.server.sql("ALTER TABLE study_blog RENAME TO study_blog_gone");
        try {
            phone.tap("teacherblog");
        } finally {
            phone.server.sql("ALTER TABLE study_blog_gone RENAME TO study_blog");
        }
        phone.shows("toast: No data available");
    }

    @Test
    public void facultyBlogReportListsItsOwnBlogs() {
        // A teacher's list shows class, subject and date for each of that teacher's blogs.
        phone.login("teacher1@EPS").tap("teacherblog");
        phone.shows("[VII A English 03/02/2026]", "[VII A Mathematics 03/03/2026]", "[VI B English 03/02/2026]");
    }

    @Test
    public void offlineBlogReportShowsTheCachedTeachers() {
        // Both children are opened online first, so both lists are cached. Offline, the first
        // child's list holds none of the second child's teachers, and the second child's cache is
        // still there afterwards.
        phone.login("parent2@EPS").tap("teacherblog").tap("Adam Haddad (IV A)");
        phone.shows("[Art 03/02/2026 Huda Nasser]");
        phone.back().tap("Layla Haddad (VI B)").shows("[Mathematics 03/04/2026 Omar Saleh]");
        phone.back().offline().tap("Adam Haddad (IV A)");
        phone.shows("[Art 03/02/2026 Huda Nasser]", "[English 03/05/2026 Huda Nasser]");
        assertFalse(phone.print().contains("Omar Saleh"));
        phone.back().tap("Layla Haddad (VI B)").shows("[Mathematics 03/04/2026 Omar Saleh]");
    }
}
