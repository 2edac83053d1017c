/*
 * Checks the staff and owner reports and the library search end to end through Phone. Each test
 * logs in, taps a Home cell by id and compares printed rows, alerts or toasts. Tests that change
 * server rows with SQL undo the change in a finally block, so tests that follow see the usual
 * data. Several tests go back to Home, go offline and reopen a screen to check what it shows from
 * its local cache.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Staff/Owner jobs and the library search, from the login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StaffLibraryTest {
    /**
     * login marks the account paid and signs in from Home; the returned Phone has settled on the
     * screen behind that cell.
     */
    static Phone admin(String cell) {
        return new Phone().login("admin1@EPS").tap(cell);
    }

    static void alert(Phone phone, String message) {
        // message reads only an alert over the current screen, so a missing alert compares the
        // expected text against null.
        assertEquals(message, phone.message());
    }

    @Test
    public void studentStrengthPerClassAndSectionWithTotalsAndCache() {
        Phone phone = admin("students_strength");
        // In each row the last number is the sum of the two before it: 28 + 23 = 51 and 56 + 51 =
        // 107.
        phone.shows("[VI 28 23 51]", "[Total Students 56 51 107]");
        phone.tap("radio_classsection");
        phone.shows("[VI A 15 11 26]", "[VI B 13 12 25]", "[Total Students 56 51 107]");
        // Reopening offline leaves only saved data to fill the list, so the class rows must have
        // survived the section view.
        phone.back().offline().tap("students_strength"); // the section rows' refresh kept the class rows
        phone.shows("[VII 16 14 30]", "[Total Students 56 51 107]");
    }

    @Test
    public void strengthOfASchoolWithoutClassesShowsZeroTotal() {
        Phone phone = new Phone().login("admin1@EPS");
        // Moving every staff_strength row to another school leaves the admin's school empty; the
        // finally block restores '98' even if the tap throws.
        phone.server.sql("UPDATE staff_strength SET sch_id = 'none'");
        try {
            phone.tap("students_strength");
        } finally {
            phone.server.sql("UPDATE staff_strength SET sch_id = '98'");
        }
        // An empty school gets no alert, only a total row of zeros.
        assertEquals(null, phone.alert());
        phone.shows("[Total Students 0 0 0]");
    }

    @Test
    public void transferCertificatesPerPeriod() {
        Phone phone = admin("tc_issued");
        phone.shows("[VII - A 2]", "[Total TC 4]");
        phone.tap("one_week");
        phone.shows("[VI - B 1]", "[VII - A 1]", "[Total TC 2]");
        phone.tap("today");
        // Every class row contains " - ", so its absence shows that no class row is listed for
        // today.
        assertFalse(phone.print().contains(" - "));
        phone.shows("[Total TC 0]");
    }

    @Test
    public void transferCertificatesStayAfterLeavingAndReturning() {
        Phone phone = admin("tc_issued");
        // Puts the top screen through stop and restart as if the user left and came back; after
        // settling, the same report screen must still be on top.
        phone.stack.peek().pause().stop().restart().resume();
        assertEquals(ShowTransfer_certificate.class, phone.settle().screen().getClass());
    }

    @Test
    public void newAdmissionsKeepTheMonthCacheAfterAnotherPeriod() {
        Phone phone = admin("new_admission");
        phone.shows("[VI - B 2]", "[Total New Admissions 4]");
        phone.tap("one_week");
        phone.shows("[Total New Admissions 2]");
        phone.back().offline().tap("new_admission");
        // The one-week answer must not replace the month's cached rows: the offline reopen shows
        // the month's counts and the "Last Update" line.
        phone.shows("Last Update", "[VI - B 2]", "[Total New Admissions 4]");
    }

    @Test
    public void misPriorityCountsPerPeriodAndNoneToday() {
        Phone phone = admin("change_requests");
        phone.shows("[High 2]", "[Low 1]", "[Total 4]");
        phone.tap("one_week");
        phone.shows("[High 1]", "[Medium 1]", "[Total 2]");
        phone.tap("today");
        // A day with no change requests gives an alert rather than an empty table.
        alert(phone, "No CR entered today");
        phone.tap("Ok").back().offline().tap("change_requests");
        phone.shows("[Low 1]", "[Total 4]");
    }

    @Test
    public void transportShowsTheStudentsOfARoute() {
        Phone phone = admin("transport_details_btn");
        // "#total_student 2" matches print's "#id text" line for the count field.
        phone.shows("[Route 1 West Bay]", "[12 Omar Rahman VII A 06:45 AM]", "[3 Adam Haddad IV A 06:50 AM]", "#total_student 2");
        phone.pick("rooteid", "Route 2 Al Waab");
        phone.shows("[5 Layla Haddad VI B 06:30 AM]", "#total_student 1");
        phone.pick("rooteid", "Route 3 Lusail");
        // A route without students gives an alert rather than an empty list.
        alert(phone, "Student not available at this route.");
    }

    @Test
    public void transportWithMoreCachedRoutesThanTheSchoolHasNow() {
        // After the first visit, a route unknown to the server and one rider are written straight
        // into the local database; the next visit must still show the server's first route and its
        // riders.
        Phone phone = admin("transport_details_btn").back();
        ContactDetails_databasemanager cache = new ContactDetails_databasemanager(RuntimeEnvironment.getApplication());
        cache.InsertRoute("R9", "Route 9 Closed");
        cache.InsertStudentDetails("4", "Old Rider", "V A", "07:00 AM", "R9", "1/12/2026");
        phone.tap("transport_details_btn");
        phone.shows("[Route 1 West Bay]", "[12 Omar Rahman VII A 06:45 AM]");
    }

    @Test
    public void schoolAssignmentIsDownloadedAndOpened() throws Exception {
        Phone phone = admin("assignmentmark").pick("spinner2", "VII A");
        phone.shows("[Algebra Worksheet Maria Thomas Mathematics 03-03-2026 (Homework)]", "[Plant Cells John Mathew Science");
        // eight more April rows before it: Plant Cells is below the screen
        phone.server.sql("INSERT INTO staff_assignment SELECT '2025-2026', 'VII A', 4, 'John Mathew', 'Project', CONCAT('Notes ', X),"
                + " '01-04-2026', 'Science', 'http://webservice.example/Docs/SchoolAssignment/essay-outline.txt' FROM SYSTEM_RANGE(1, 8)");
        // The eight inserted rows are deleted in the finally block once April has loaded, so the
        // list on screen still holds them; LIKE 'Notes %' matches only those titles.
        try {
            phone.pick("spinner3", "April");
        } finally {
            phone.server.sql("DELETE FROM staff_assignment WHERE title LIKE 'Notes %'");
        }
        // The April list must hold no row from the earlier month.
        assertFalse(phone.print().contains("Algebra"));
        // Plant Cells is below the screen, so tapRow scrolls it into view before clicking it.
        phone.tap("Plant Cells");
        alert(phone, "File downloaded.");
        phone.tap("Open");
        // The file lands under the app's external files folder, and its bytes must equal the
        // server's copy exactly.
        File file = new File(phone.screen().getExternalFilesDir(null), "Example School/Assignment/plant-cells.txt");
        assertEquals("Plant cells: draw and label a plant cell.\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The last intent sent outside the app opens the file as text/plain; the space in the
        // folder name is encoded as %20 in its URI.
        android.content.Intent open = phone.outside.get(phone.outside.size() - 1);
        assertEquals("text/plain", open.getType());
        assertTrue(open.getData().toString().endsWith("/Example%20School/Assignment/plant-cells.txt"));
    }

    @Test
    public void schoolAssignmentWhoseFileIsMissingSaysItCouldNotBeDownloaded() {
        Phone phone = admin("assignmentmark");
        // REPLACE changes every path containing 'algebra'; the finally block restores them even if
        // the pick or tap throws.
        phone.server.sql("UPDATE staff_assignment SET file_path = REPLACE(file_path, 'algebra', 'missing')");
        try {
            phone.pick("spinner2", "VII A").tap("Algebra Worksheet");
        } finally {
            phone.server.sql("UPDATE staff_assignment SET file_path = REPLACE(file_path, 'missing', 'algebra')");
        }
        alert(phone, "Unable to download file, please try again.");
    }

    @Test
    public void attendanceNotEnteredTodayAndInJanuary() {
        Phone phone = admin("attendancemark");
        phone.shows("[VI B John Mathew]", "[VII A Maria Thomas]");
        phone.tap("btn_monthwise");
        phone.shows("[January]", "[VII A Maria Thomas 12-01-2026]", "[IV A Sara Joseph 20-01-2026]");
        phone.back().offline().tap("attendancemark");
        phone.shows("[VII A Maria Thomas]");
    }

    @Test
    public void attendanceNotEnteredOfflineWithNothingSaved() {
        // With no network and nothing saved, opening the month-wise view must leave the app on the
        // same screen.
        Phone phone = new Phone().login("admin1@EPS").offline().tap("attendancemark").tap("btn_monthwise");
        assertEquals(AttendanceNotEnteredByTeacher.class, phone.screen().getClass());
    }

    @Test
    public void attendanceOfADateWithoutGapsIsReported() {
        Phone phone = admin("attendancemark").tap("cal");
        // DatePickerDialog is an AlertDialog, so alert returns it as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) phone.alert();
        // The month is zero-based, so 0 is January and shows as 01 in the date field.
        picker.updateDate(2020, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
        phone.shows("#date 05-01-2020");
        alert(phone, "DateWise Details Not Define.");
    }

    @Test
    public void libraryReportOfBooksIssuedDefaultersAndFrequentBooks() {
        Phone phone = admin("libraryreport").pick("spinner_type", "Student").pick("spinner_class", "I A").tap("get");
        phone.shows("[Ali Reza A1003 Twenty Short Stories 1 04-03-2026 11-03-2026]", "[Sara Khan A1001 Treasure Island 3");
        // After senior, a Staff search filtered by accession number must list only that book's
        // row.
        phone.tap("senior").pick("spinner_type", "Staff").type("accno", "A2002").tap("get");
        phone.shows("[Rami Saleh A2002 Light and Optics 2 06-03-2026 20-03-2026]");
        assertFalse(phone.print().contains("Khalid Nasser"));
        phone.tap("btn_default");
        phone.shows("[A1002 The Hound of the Baskervilles Omar Rahman Student]", "[A2001 Concepts of Physics Maria Thomas Faculty]");
        phone.tap("btn_freq_issued");
        phone.shows("[Concepts of Physics 7]", "[The Hound of the Baskervilles 5]");
    }

    @Test
    public void juniorStudentsNeedAClassAndNobodyIsReportedAsBlank() {
        Phone phone = admin("libraryreport").pick("spinner_type", "Student").tap("get");
        // Asking for junior students without a class gives a toast, not an alert.
        assertEquals("Please select class", ShadowToast.getTextOfLatestToast());
        phone.pick("spinner_type", "Staff").tap("get");
        // An empty Staff result is reported as no record, unlike the failed query in the next
        // test.
        alert(phone, "No record found.");
    }

    @Test
    public void aFailedBookIssuedReportIsAServerErrorNotNoRecord() {
        Phone phone = admin("libraryreport").pick("spinner_type", "Staff");
        // Renaming the table makes every query on it fail on the server; the finally block puts
        // the name back.
        phone.server.sql("ALTER TABLE library_issue RENAME TO library_issue_gone");
        try {
            phone.tap("get");
            alert(phone, "Unable to connect to server, please contact the school.");
            // The second check goes through the senior path, so both report paths must treat a
            // failure as a server error.
            phone.tap("Ok").tap("senior").pick("spinner_type", "Staff").tap("get");
            alert(phone, "Unable to connect to server, please contact the school.");
        } finally {
            phone.server.sql("ALTER TABLE library_issue_gone RENAME TO library_issue");
        }
    }

    @Test
    public void juniorStudentsOfflineWithoutSavedClassesNeedAClass() {
        new Phone().login("admin1@EPS").offline().tap("libraryreport").pick("spinner_type", "Student").tap("get");
        assertEquals("Please select class", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void juniorClassesAreCachedWithoutThePlaceholder() {
        // The first visit saves the class list; reopening offline must fill the class spinner from
        // that cache.
        Phone phone = admin("libraryreport").back().offline().tap("libraryreport");
        Spinner classes = (Spinner) phone.find("spinner_class");
        // Three entries with a real class first show that the placeholder item is not saved.
        assertEquals(3, classes.getCount());
        assertEquals("I A", classes.getItemAtPosition(0));
        assertEquals("III A", classes.getItemAtPosition(2));
    }

    @Test
    public void frequentlyIssuedBooksReplaceTheirCache() {
        // A stale row is put into the library cache before the visit; the fresh answer must
        // replace the cache rather than add to it.
        new LibraryDatabase(RuntimeEnvironment.getApplication()).InsertFreqIssuedDetail("Old Atlas", "9", "1/1/2020");
        Phone phone = admin("libraryreport").tap("btn_freq_issued");
        phone.shows("[Concepts of Physics 7]");
        assertFalse(phone.print().contains("Old Atlas"));
    }

    @Test
    public void librarySearchFindsBooksAndSendsARequest() {
        Phone phone = admin("librarysearch").tap("search_btn");
        phone.shows("[request_gray A1001 Treasure Island Robert Louis Stevenson Penguin V To VIII R1]", "[request_green A1002");
        // request_gray is the entry name of the row's request icon; Yes confirms the request.
        phone.tap("request_gray").tap("Yes");
        alert(phone, "Request sent successfully.");
        phone.tap("Ok");
        phone.shows("[request_green A1001 Treasure Island");
        // Exactly one request row must exist on the server for that user and book.
        assertEquals(1, phone.server.query("SELECT * FROM library_request WHERE user_id = 'admin1' AND accession_no = 'A1001'").size());
    }

    @Test
    public void parentsSearchByCategoryAndAuthor() {
        Phone phone = new Phone().login("parent1@EPS").tap("librarysearch").pick("books_category_spnr", "Science")
                .pick("sub_category_spnr", "Physics").type("authorname_spnr", "verma").tap("search_btn");
        phone.shows("[request_gray A2001 Concepts of Physics H C Verma Bharati Bhawan IX To XII R3]");
        // The author filter must leave out the other physics book.
        assertFalse(phone.print().contains("Light and Optics"));
    }

    @Test
    public void categoriesWithoutSubCategoriesAreReported() {
        Phone phone = new Phone().login("student1@EPS").tap("librarysearch").pick("books_category_spnr", "Reference");
        alert(phone, "No Sub-category available");
        // OK closes the alert, and library search is opened again from the screen it leaves, this
        // time for a category without sub sub categories.
        phone.tap("OK").tap("librarysearch").pick("books_category_spnr", "Science").pick("sub_category_spnr", "Biology");
        alert(phone, "No sub sub category ");
    }
}
