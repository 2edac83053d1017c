/*
 * Robolectric tests that sign in as a teacher account, open a screen from the home tiles and check
 * both what the screen shows and what reached the server's tables. teacher signs in and taps a
 * tile. row finds a laid-out list row by its text. await pumps the main looper for results that
 * arrive late. browser reads the last intent handed to another app. Tests that change server rows
 * undo the change in a finally block, so later tests still see the seeded data.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The faculty jobs (teacher1@EPS, class teacher of VII A) against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacultyTest {

    /**
     * Each test builds its own Phone, so every test signs in again; the argument is the id of the
     * home tile to open.
     */
    static Phone teacher(String cell) {
        return new Phone().login("teacher1@EPS").tap(cell);
    }

    /** The shown row of a list whose text holds the given text. */
    static View row(Phone phone, String listId, String text) {
        // Only children the ListView has laid out are searched, so a row scrolled off screen is
        // reported as missing, with the printed screen in the error.
        ListView list = (ListView) phone.find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (phone.text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + listId + "\n" + phone.print());
    }

    /** Runs the main looper (Picasso's results and REST replies come late) until done, five seconds at most. */
    static void await(BooleanSupplier done) {
        // At most 100 rounds, each advancing the looper 50 ms and sleeping 20 ms of real time so
        // background threads can deliver: 100 × 50 ms gives the five seconds. It returns quietly
        // on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Phone.sleep(20);
        }
    }

    /** The address of the last page the app sent to another app (the browser). */
    static String browser(Phone phone) {
        // Takes the last element, so it throws IndexOutOfBoundsException when nothing has been
        // sent out yet.
        return phone.outside.get(phone.outside.size() - 1).getDataString();
    }

    @Test
    public void classAttendanceListsAbsenteesAndSavesAChange() {
        Phone phone = teacher("class_attandance_icon");
        phone.shows("[Omar Rahman (12) Absent]");
        // The list opens with absentees only; showing all students makes the other student's row
        // findable.
        phone.tap("radio_all");
        row(phone, "mylist", "Yusuf Ali").findViewById(R.id.attenstatus).performClick();
        // settle lets the picker dialog opened by the status click appear before an item is picked
        // from it.
        phone.settle().pick("attendance", "Present").tap("butsubmit");
        assertEquals("Record saved successfully.", phone.message());
        phone.shows("[Yusuf Ali (7) Present]");
        // The row is matched on today's date formatted as dd-MM-yyyy, the same form the check
        // expects the app to have stored.
        assertEquals("Present", phone.server.query("SELECT status FROM fac_attendance WHERE student_code = 'S4001'"
                + " AND att_date = FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')").get(0).get("status"));
    }

    @Test
    public void classAttendanceOfflineShowsTheSavedList() {
        Phone phone = teacher("class_attandance_icon").back().offline().tap("class_attandance_icon");
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        phone.shows("#classname VII A");
        phone.shows("[Omar Rahman (12) Absent]");
    }

    @Test
    public void coreMarksEntrySavesTheTypedMark() {
        Phone phone = teacher("progress_report_icon").tap("core_btn");
        phone.shows("[Unit Test 1]");
        phone.tap("next_btn");
        phone.shows("VII A >> Term 1 >> Unit Test >> Unit Test 1 >> English", "[Yusuf Ali (7)]");
        try {
            phone.type("marks", "16").tap("save_btn"); // the first row's mark
            assertEquals("Record saved successfully.", phone.message());
            assertEquals("16", phone.server.query("SELECT marks FROM fac_mark WHERE student_code = 'S4001'"
                    + " AND exam_key = '2025-2026/E11/English'").get(0).get("marks"));
            // Reopening the list after saving must show the stored mark next to the student.
            phone.tap("Ok").back().tap("next_btn").shows("[Yusuf Ali (7) 16]");
        } finally {
            // Puts back an empty mark with its absence code, which
            // anEmptiedMarkKeepsTheStudentsAbsenceCode relies on.
            phone.server.sql("UPDATE fac_mark SET marks = '', absent = 'ML' WHERE student_code = 'S4001'"
                    + " AND exam_key = '2025-2026/E11/English'");
        }
    }

    @Test
    public void coreMarksAboveTheMaximumAreRefused() {
        // Typing alone runs the check; 30 is above this exam's maximum, so no save is needed to
        // get the refusal.
        Phone phone = teacher("progress_report_icon").tap("core_btn").tap("next_btn").type("marks", "30");
        assertEquals("Please enter valid marks between maximum and minimum Marks.", phone.message());
    }

    @Test
    public void coreMarksThatAreNotANumberAreRefused() {
        // A lone point is not a number and gets the same message as an out-of-range mark.
        Phone phone = teacher("progress_report_icon").tap("core_btn").tap("next_btn").type("marks", ".");
        assertEquals("Please enter valid marks between maximum and minimum Marks.", phone.message());
    }

    /** The field left empty loses the focus with the absence code set (held across a pick, which Phone's type does not do). */
    @Test
    public void anEmptiedMarkKeepsTheStudentsAbsenceCode() {
        Phone phone = teacher("progress_report_icon").tap("core_btn").tap("next_btn");
        View yusuf = row(phone, "list", "Yusuf Ali (7)");
        EditText marks = yusuf.findViewById(R.id.marks);
        // The focus listener is called directly with false so the field is left without typing,
        // keeping the absence code that an edit would clear.
        marks.getOnFocusChangeListener().onFocusChange(marks, false);
        phone.settle();
        assertEquals("Medical Leave", ((Spinner) yusuf.findViewById(R.id.absentism)).getSelectedItem());
    }

    @Test
    public void coreEntryForAClassWithoutStudentsShowsTheServersMessage() {
        Phone phone = new Phone().login("teacher1@EPS");
        // CoreEntry is started directly with the extras the picker screen would pass, using a
        // class id that has no students.
        phone.screen().startActivity(new Intent(phone.screen(), CoreEntry.class).putExtra("current_session", "2025-2026")
                .putExtra("selected_examid", "E11").putExtra("selected_subject", "English").putExtra("selected_classid", "99"));
        phone.settle();
        assertEquals("No students found for this class.", phone.message());
        assertEquals(View.GONE, phone.screen().findViewById(R.id.save_btn).getVisibility());
    }

    @Test
    public void assessmentMarksEntrySetsAllAndSaves() {
        Phone phone = teacher("progress_report_icon").tap("assessment_btn");
        phone.shows("[Drawing]");
        phone.tap("next_btn");
        // done applies the typed mark to every row; the count of 2 below shows that both students'
        // rows were saved with 9.
        phone.type("setmarks_et", "9").done("setmarks_et").tap("save_btn");
        assertEquals("Record saved successfully.", phone.message());
        assertEquals(2, phone.server.query("SELECT * FROM fac_mark WHERE exam_key = '2025-2026/AS11' AND marks = '9'").size());
    }

    @Test
    public void assessmentMarksOutsideTheRangeAreRefused() {
        Phone phone = teacher("progress_report_icon").tap("assessment_btn").tap("next_btn");
        // A lone point and 11 are both refused; Ok closes each dialog before the next mark is
        // typed.
        for (String mark : new String[] {".", "11"}) {
            phone.type("marks", mark);
            assertEquals("Please enter valid marks between maximum and minimum Marks.", phone.message());
            phone.tap("Ok");
        }
        phone.type("setmarks_et", ".").done("setmarks_et");
        assertEquals("Please enter valid marks between maximum and minimum Marks.", phone.message());
    }

    @Test
    public void timetableEditReplacesAnAllottedPeriod() {
        Phone phone = teacher("time_table_btn").tap("edit_btn").pick("day_spinner", "Wednesday");
        ListView list = (ListView) phone.find("timetable_list");
        // getView builds position 8, the ninth row, outside the laid-out children, so the row is
        // reachable even when it is off screen.
        View period8 = list.getAdapter().getView(8, null, list);
        ((Spinner) period8.findViewById(R.id.sub_spinner1)).setSelection(1);
        ((Spinner) period8.findViewById(R.id.class_spinner1)).setSelection(1);
        // The conflicting allotment is inserted after the choice is made, so done finds the period
        // already taken and asks to replace it.
        phone.server.sql("INSERT INTO study_period VALUES ('VII A', 'WEDNESDAY', 'Period 8', '13:35', '14:20', 'Art', 'Huda Nasser')");
        try {
            phone.tap("done_btn");
            assertEquals("Period 8 of VII A on Wednesday is allotted to Art (Huda Nasser)", phone.message());
            phone.tap("Replace");
            assertEquals("Record saved successfully.", phone.message());
            assertEquals("English Maria Thomas", phone.server.query("SELECT CONCAT(subject, ' ', faculty) AS s FROM study_period"
                    + " WHERE class_name = 'VII A' AND week_day = 'WEDNESDAY' AND period_name = 'Period 8'").get(0).get("s"));
        } finally {
            // Removes every Period 8 row, including the one that was replaced.
            phone.server.sql("DELETE FROM study_period WHERE period_name = 'Period 8'");
        }
    }

    @Test
    public void timetableEditWithoutASubjectAndClassAsksForThem() {
        teacher("time_table_btn").tap("edit_btn").tap("done_btn");
        assertEquals("Please select at least one subject and class.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timetableEditOfAWingWithoutPeriodsStaysOnDone() {
        Phone phone = teacher("time_table_btn");
        // Moves all periods to a wing the teacher is not in, then restores it before asserting, so
        // a failed assertion cannot leave the change in place.
        phone.server.sql("UPDATE fac_period SET wing = 'none'");
        try {
            phone.tap("edit_btn").tap("done_btn");
        } finally {
            phone.server.sql("UPDATE fac_period SET wing = 'Senior'");
        }
        // With no periods to save, done leaves the user on the edit screen.
        assertEquals(TimeTable_Edit.class, phone.screen().getClass());
    }

    @Test
    public void facultySyllabusShowsTheUnitsAndKeepsThemOnce() {
        Phone phone = teacher("syllabus_btn");
        phone.shows("[Unit 1: Prose The Happy Prince Reading and summary]");
        phone.shows("[Unit 2: Grammar Tenses -]");
        // Picking May and then April reloads April's units. The offline reopen must still count 2
        // rows, so reloading did not store the units twice.
        phone.pick("sp_month", "May").pick("sp_month", "April").back().offline().tap("syllabus_btn");
        assertEquals(2, ((ListView) phone.find("mylist")).getAdapter().getCount());
        phone.shows("[Unit 2: Grammar Tenses -]");
    }

    @Test
    public void teacherProfileShowsTheTeacherAndKeepsItOffline() {
        Phone phone = teacher("teachers_profile_icon");
        phone.shows("#Faculityname Maria Thomas");
        phone.shows("#textEmail maria.thomas@eps.example");
        // The offline visit shows a toast and must fill the profile from the copy saved during the
        // online visit.
        phone.back().offline().tap("teachers_profile_icon");
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        phone.shows("#QaterMobile 97444400104");
    }

    @Test
    public void weeklyLessonPlanOpensAnUploadedPlan() {
        Phone phone = teacher("weeklylessonplan");
        phone.shows("[Mathematics]");
        row(phone, "weeklylist", "English").findViewById(R.id.view).performClick();
        // settle lets the click's handler send the intent before the address is read.
        assertEquals("http://lessonplan.example/WeeklyPlan/71-4-English.pdf", browser(phone.settle()));
    }

    @Test
    public void weeklyLessonPlanOfAMonthWithoutPlansSaysSo() {
        Phone phone = teacher("weeklylessonplan").pick("monthspinner", "May");
        assertEquals("Weekly lesson plan not uploaded.", phone.message());
    }

    @Test
    public void dailyLessonPlanListsThePeriodsAndPrintsASubmittedOne() {
        Phone phone = teacher("dailylessonplan");
        phone.shows("[Period 3 -]");
        row(phone, "list_lesson", "Reading: The Happy Prince").findViewById(R.id.text_subject).performClick();
        phone.settle();
        assertEquals("http://203.0.113.10:901/programfiles/DLP/PrintDLP.aspx?CommMem_Id=F5001&MID=4&Week=Week 1&SubId=English"
                + "&ClassId=71&Day=1&PId=P1&Year=2026&SP=4", browser(phone));
    }

    @Test
    public void lessonPlansOfflineShowTheSavedPlans() {
        // Both lesson plan screens are opened online first so each saves its data, then the weekly
        // one is reopened offline.
        Phone phone = teacher("weeklylessonplan").back().tap("dailylessonplan").back().offline().tap("weeklylessonplan");
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        phone.shows("[Mathematics]");
        phone.back().tap("dailylessonplan");
        // The daily plan's saved rows appear only after the main looper has run for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.shows("[Period 1 Reading: The Happy Prince]");
    }

    @Test
    public void dailyLessonPlanOfflineWithoutSavedPlansSaysSo() {
        // The daily plan was never opened online, so nothing was saved for it and the fetch
        // reports that.
        new Phone().login("teacher1@EPS").offline().tap("dailylessonplan").tap("btn_get");
        assertEquals("No offline data available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teachersBlogLoadsWhatWasTaughtWithItsImages() {
        Phone phone = teacher("teachersblogheader_icon").type("editText1", "03/02/2026").tap("get");
        phone.shows("We read the story \"The Gift\" and found its main idea.");
        for (String image : new String[] {"profile1", "profile2"}) {
            ImageView view = (ImageView) phone.find(image);
            // Waits until Picasso has set its own drawable, then asserts, so a timeout fails with
            // a clear message.
            await(() -> view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
            assertEquals("PicassoDrawable", view.getDrawable().getClass().getSimpleName());
        }
    }

    @Test
    public void teachersBlogSavesANewBlogWithAnAttachment() {
        Phone phone = teacher("teachersblogheader_icon").tap("profile1");
        String upload = browser(phone);
        // The upload page address must carry the attachment id the app kept in Home.sp1.
        String attachId = Home.sp1.getString("getAttachid1", null);
        assertTrue(upload, upload.endsWith("UploadFile.aspx?UserId=teacher1&AttachId=" + attachId + "&schoolcode=98"));
        // Adds the attachment row that a finished upload would leave on the server.
        phone.server.sql("INSERT INTO fac_attachment VALUES ('" + attachId + "', 'teacher1', 'BlogImages/board1.png')");
        // Pausing and resuming the top activity makes it pick up the new attachment.
        phone.stack.peek().pause().resume();
        phone.settle().pick("monthspinner1", "Mathematics").type("Value1", "Fractions on the number line.").tap("submit_btn");
        try {
            assertEquals("Blog saved successfully.", ShadowToast.getTextOfLatestToast());
            // The stored image must be the uploaded file's path prefixed with the web service
            // address.
            assertEquals("http://webservice.example/BlogImages/board1.png", phone.server.query(
                    "SELECT image1 FROM study_blog WHERE taught = 'Fractions on the number line.'").get(0).get("image1"));
        } finally {
            phone.server.sql("DELETE FROM study_blog WHERE taught = 'Fractions on the number line.'");
        }
    }

    @Test
    public void teachersBlogOfADayWithoutOneSaysNoData() {
        teacher("teachersblogheader_icon").type("editText1", "01/01/2020").tap("get");
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherObservationSavesACommentForAStudent() {
        Phone phone = teacher("teachers_observation");
        phone.shows("[Yusuf Ali]");
        phone.tap("Omar Rahman").tap("Shows good leadership");
        assertEquals("Observation saved successfully.", phone.message());
        // The tapped comment must be stored as id 3 for that student, class and month.
        assertEquals("3", phone.server.query("SELECT comment_id FROM fac_observation WHERE student_code = 'S2001'"
                + " AND class_id = '71' AND month_id = '4'").get(0).get("comment_id"));
    }
}
