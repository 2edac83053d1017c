/*
 * Robolectric tests for the news screens: latest news, urgent info, notices, contact details, the
 * location map, the monthly newsletter and the opinion poll. Each test prepares server rows with
 * sql, drives the screens through the shared Phone field and checks texts, row colours, alerts,
 * started intents and stored rows. Changes to shared fixture rows are undone in finally blocks so
 * later tests see the original data. row, tint, startedBy, tapRowOut and tapAlertOut find list
 * rows and catch the intent a click hands to another app.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Latest news, urgent info, notices, contact us, location map, monthly newsletter and opinion poll. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The two row background colours the lists use, one for unread and one for read items.
     */
    static final int UNREAD = Color.parseColor("#b4dff5"), READ = Color.parseColor("#ECF4F8");
    /**
     * JUnit makes a new instance for each test, so each test gets a new Phone, whose constructor
     * closes the previous test's screens.
     */
    Phone phone = new Phone();

    /** The row as the list shows it (a laid-out child when there is one). */
    View row(String listId, int pos) {
        ListView list = (ListView) phone.find(listId);
        View shown = list.getChildAt(pos - list.getFirstVisiblePosition());
        // A fresh adapter view stands in for a row that is not laid out, which keeps the listeners
        // the adapter set.
        return shown != null ? shown : list.getAdapter().getView(pos, null, list);
    }

    int tint(String listId, int pos) {
        ListView list = (ListView) phone.find(listId);
        // Builds a fresh row view from the adapter so the colour reflects the adapter's current
        // read state; a background that is not a ColorDrawable throws here.
        return ((ColorDrawable) list.getAdapter().getView(pos, null, list).getBackground()).getColor();
    }

    /** The intent the app hands to another app (a browser, the dialer, a viewer) after a click. */
    Intent startedBy(Runnable click) {
        click.run();
        // The looper is idled here instead of settle, because settle's followScreens would take
        // the started intent into phone.outside before it could be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Settles only after the intent is taken, so work the click started still completes.
        phone.settle();
        return out;
    }

    Intent tapRowOut(String listId, int pos) {
        ListView list = (ListView) phone.find(listId);
        // Passes the row position as both the position and the item id.
        return startedBy(() -> list.performItemClick(row(listId, pos), pos, pos));
    }

    Intent tapAlertOut() {
        AlertDialog alert = phone.alert();
        return startedBy(() -> alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void latestNewsMarksTheOpenedItemReadForTheMemberWhoseListItIs() {
        // Removing this read mark makes item 102 unread for P2001 at the start, whatever earlier
        // tests did.
        phone.server.sql("DELETE FROM news_read WHERE news_id = 102 AND comm_mem_id = 'P2001'");
        phone.login("parent1@EPS").tap("latest_news_btn");
        // Each row's text is the title with its date on a second line.
        assertEquals("Science fair winners announced\n(05-03-2026)", ((ListView) phone.find("list")).getAdapter().getItem(1));
        assertEquals(READ, tint("list", 0));
        assertEquals(UNREAD, tint("list", 1));
        assertEquals("http://webservice.example/News/102.html", tapRowOut("list", 1).getDataString());
        // Reopening the list reloads the read marks from the server, so item 102 now has the read
        // colour.
        phone.back().tap("latest_news_btn");
        assertEquals(READ, tint("list", 1));
    }

    @Test
    public void latestNewsOfflineShowsTheCachedList() {
        // The first online visit caches the list; the offline reopen must show the same two rows
        // with a "Last Update" header.
        phone.login("parent1@EPS").tap("latest_news_btn").back().offline().tap("latest_news_btn");
        assertEquals(ShowlatestUpdate_News.class, phone.screen().getClass());
        assertEquals(2, ((ListView) phone.find("list")).getAdapter().getCount());
        assertTrue(phone.text("head_time").startsWith("Last Update "));
        phone.tap("Annual sports day results");
        // Offline, tapping a row shows a toast instead of opening a browser.
        assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urgentInfoOpensTheUrlAndMarksItRead() {
        // Clears every read mark of S4001 so all urgent items start unread.
        phone.server.sql("DELETE FROM news_read WHERE comm_mem_id = 'S4001'");
        phone.login("student1@EPS").tap("urgent_info_btn");
        assertEquals(UNREAD, tint("list", 0));
        assertEquals("http://webservice.example/News/202.html", tapRowOut("list", 1).getDataString());
        // Opening item 202 must write exactly one read row for this student.
        assertEquals(1, phone.server.query("SELECT * FROM news_read WHERE news_id = 202 AND comm_mem_id = 'S4001'").size());
    }

    @Test
    public void noticeTapMarksItReadAndShowsTheNotice() {
        phone.server.sql("DELETE FROM news_notice_read WHERE notice_id = 302 AND comm_mem_id = 'P2001'");
        phone.login("parent1@EPS").tap("notice_circular_btn");
        assertEquals(READ, tint("list", 0));
        assertEquals(UNREAD, tint("list", 1));
        // Tapping the row by its title opens the notice screen and marks it read on the server.
        phone.tap("Fee payment deadline");
        assertEquals(ShowNoticeCirculer_SubjectNews.class, phone.screen().getClass());
        phone.shows("Term fees are due by 15 March.");
        assertEquals(1, phone.server.query("SELECT * FROM news_notice_read WHERE notice_id = 302 AND comm_mem_id = 'P2001'").size());
    }

    @Test
    public void contactUsAsGuestDialsAndMails() {
        // launch without logging in opens the app as a guest.
        phone.launch(null).tap("contactus_btn");
        assertEquals("Welcome Guest", phone.text("membername"));
        assertEquals("Example Public School", phone.text("textaddress"));
        assertEquals("PO Box 1234, West Bay, Doha", phone.text("textaddress1"));
        assertEquals("+974 4444 1299", phone.text("textfacsimile"));
        // Tapping the admissions row asks for confirmation first; its positive button starts the
        // dialer.
        phone.tap("Admissions: +974-4444-5678");
        Intent dial = tapAlertOut();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits: "+974-4444-5678" becomes "97444445678".
        assertEquals("tel:97444445678", dial.getDataString());
        // the blank entries between the two are not shown
        Intent mail = startedBy(() -> row("emailview", 1).performClick()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("admissions@eps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void contactUsSurvivesAFailedFirstLoad() {
        // Renaming sch_id makes the contact lookup find nothing, and finally restores it even if
        // the tap throws.
        phone.server.sql("UPDATE news_contact SET sch_id = 'none' WHERE sch_id = '98'");
        try {
            phone.launch(null).tap("contactus_btn");
        } finally {
            phone.server.sql("UPDATE news_contact SET sch_id = '98' WHERE sch_id = 'none'");
        }
        assertEquals(ContactDetails.class, phone.screen().getClass());
        // With no contact data at all, the screen still opens and leaves the address empty.
        assertEquals("", phone.text("textaddress"));
    }

    @Test
    public void contactUsMailsTheCachedAddressWhenTheRefreshFails() {
        // The first visit caches the contact details; the second visit's refresh then fails.
        phone.launch(null).tap("contactus_btn").back();
        phone.server.sql("UPDATE news_contact SET sch_id = 'none' WHERE sch_id = '98'");
        try {
            phone.tap("contactus_btn");
        } finally {
            phone.server.sql("UPDATE news_contact SET sch_id = '98' WHERE sch_id = 'none'");
        }
        // The mail intent must use the cached address despite the failed refresh.
        Intent mail = startedBy(() -> row("emailview", 1).performClick()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("admissions@eps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void locationMapShowsTheSchoolMarkerAndLogsOut() {
        phone.login("parent1@EPS").tap("location_map_btn");
        assertEquals("AMINA RAHMAN", phone.text("membername"));
        assertEquals("Example Public School", phone.text("schoolname"));
        // The MapFragment hands its map to the callback asynchronously, so the list is only filled
        // after settle.
        MapFragment fragment = (MapFragment) phone.screen().getFragmentManager().findFragmentById(R.id.map);
        List<GoogleMap> maps = new ArrayList<>();
        fragment.getMapAsync(maps::add);
        phone.settle();
        Marker marker = maps.get(0).getMarkers().get(0);
        assertEquals("Sample Academy, Example City ", marker.getTitle());
        // 1e-9 tolerance allows for floating-point noise in the stored coordinate.
        assertEquals(25.1484195, marker.getPosition().latitude, 1e-9);
        phone.tap("imageView2").tap("OK");
        assertEquals(Home.class, phone.screen().getClass());
        // Default true means the check fails unless logout wrote false under "login" in Home.sp1.
        assertFalse(Home.sp1.getBoolean("login", true));
    }

    @Test
    public void newsletterDownloadsAndOpensTheFile() throws Exception {
        phone.login("parent1@EPS").tap("monthly_new_letter_button");
        // The screen opens on the first volume and the first month.
        assertEquals("Volume 1", ((Spinner) phone.find("spinner1")).getSelectedItem());
        assertEquals("January", ((Spinner) phone.find("spinner2")).getSelectedItem());
        // column4 of row 0 is the download cell.
        row("mylist", 0).findViewById(R.id.column4).performClick();
        phone.settle();
        assertEquals("File downloaded.", phone.message());
        // The newsletter is saved under a different folder than communication attachments.
        File file = new File(phone.screen().getExternalFilesDir(null), "School App/Assignment/V1-January-1.txt");
        assertEquals("Volume 1, January: Message from the principal.\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Intent open = tapAlertOut();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertTrue(open.getDataString().startsWith("content://com.velrelia.fileprovider/"));
    }

    @Test
    public void newsletterBlankAnswersShowTheirMessages() {
        // In February, row 1 has no file to download.
        phone.login("parent1@EPS").tap("monthly_new_letter_button").pick("spinner2", "February");
        row("mylist", 1).findViewById(R.id.column4).performClick();
        phone.settle();
        assertEquals("File not available.", phone.message());
        phone.tap("Ok").pick("spinner1", "Volume 2");
        // Picking Volume 2 here answers with an alert instead of rows.
        assertEquals("NO data found.", phone.message());
    }

    @Test
    public void newsletterSaysSoWhenTheDownloadFails() {
        // Renaming the stored file name makes the January-2 download fail; finally puts it back.
        phone.server.sql("UPDATE news_letter SET file_name = REPLACE(file_name, 'January-2', 'missing')");
        try {
            phone.login("parent1@EPS").tap("monthly_new_letter_button");
            row("mylist", 1).findViewById(R.id.column4).performClick();
            phone.settle();
        } finally {
            phone.server.sql("UPDATE news_letter SET file_name = REPLACE(file_name, 'missing', 'January-2')");
        }
        assertEquals("Download failed. Please try again.", ShadowToast.getTextOfLatestToast());
        // A failed download shows only a toast and no open-file alert.
        assertNull(phone.alert());
    }

    @Test
    public void newsletterOpenedOfflineLoadsTheMonthsOfAnUncachedVolumeOnceOnline() {
        // The screen is opened offline from the cache and then the network returns; picking a
        // volume that was never cached must still load its months.
        phone.login("parent1@EPS").tap("monthly_new_letter_button").back().offline().tap("monthly_new_letter_button");
        phone.online().pick("spinner1", "Volume 2");
        assertEquals("March", ((Spinner) phone.find("spinner2")).getSelectedItem());
    }

    @Test
    public void opinionPollAnswerShowsOnTheChartAndLocksThePoll() {
        // Clears the student's answer so the poll starts unanswered.
        phone.server.sql("DELETE FROM news_poll_answer WHERE member_id = 'S4001'");
        phone.login("student1@EPS").tap("opinionpoll_icon");
        assertEquals("Should the school hold a book fair this term?", phone.text("ques"));
        // r3 is the third choice; submitting saves it and locks the form.
        phone.tap("r3").tap("OpinionSubmit");
        assertEquals("Thank you, your answer is saved.", ShadowToast.getTextOfLatestToast());
        RadioButton cantSay = (RadioButton) phone.find("r3");
        assertTrue(cantSay.isChecked());
        assertFalse(cantSay.isEnabled());
        assertEquals(View.GONE, phone.screen().findViewById(R.id.OpinionSubmit).getVisibility());
        List<Entry> slices = ((PieChart) phone.find("piechart")).getData().getDataSet().getEntries();
        Entry last = slices.get(slices.size() - 1);
        // The last slice belongs to choice index 2, the one picked, and holds the single saved
        // answer.
        assertEquals(2, last.getXIndex());
        assertEquals(1f, last.getValue(), 0f);
    }

    @Test
    public void opinionPollAsksForAnAnswerFirst() {
        phone.login("parent1@EPS").tap("opinionpoll_icon").tap("OpinionSubmit");
        assertEquals("Please Select your answer first.", ShadowToast.getTextOfLatestToast());
        // Submitting without a choice keeps the button visible so the user can try again.
        assertTrue(phone.find("OpinionSubmit").isShown());
    }
}
