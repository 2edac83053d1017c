/*
 * Robolectric tests that drive the app through Phone as a user would: they log in as fixture users
 * and tap through the communication inbox, the message view, reply and forward, SMS and the
 * calendar. They check screen text, toasts, alerts, intents handed to other apps and rows written
 * to the server's tables. Every test builds a new Phone, whose constructor closes the screens the
 * previous test left open. tapIn, open and tapNotification bundle the steps that several tests
 * share. The offline tests first visit each screen online, so the later offline visit can only
 * show what that visit cached.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Communication messages, SMS and the school calendar. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Taps a view inside a row of a list (a tick box, a download button): Phone's tap reaches rows only. */
    static void tapIn(Phone phone, ListView list, int row, int id) {
        // Laid-out children are indexed from the first visible row: row 2 with row 0 at the top is
        // child 2. When the row is off screen, a fresh view is taken from the adapter, which still
        // carries the listeners the adapter attached.
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        (shown != null ? shown : list.getAdapter().getView(row, null, list)).findViewById(id).performClick();
        // Lets the click's background work and any screen it starts finish before the caller
        // asserts.
        phone.settle();
    }

    /**
     * Logs in, opens the inbox and taps the row whose text contains the message subject, so the
     * returned Phone is on that message's screen.
     */
    static Phone open(String user, String message) {
        return new Phone().login(user).tap("communication_index_btn").tap(message);
    }

    @Test
    public void inboxListsTheUsersMessages() {
        Phone phone = new Phone().login("parent1@EPS").tap("communication_index_btn");
        assertEquals(ShowComuicationMessageBox.class, phone.screen().getClass());
        String list = phone.print();
        // print writes each list row as "[row text]", so the brackets make these checks match
        // whole rows.
        assertTrue(list, list.contains("[Welcome to the new term]") && list.contains("[Annual day invitation]"));
    }

    @Test
    public void inboxOfTheChosenChild() {
        // parent2 has more than one child, so the inbox first asks for a child, and tapping a
        // child's row narrows the list to that child.
        Phone phone = new Phone().login("parent2@EPS").tap("communication_index_btn").tap("Adam Haddad (IV A)");
        String list = phone.print();
        // The first child's message must not leak into the second child's inbox.
        assertTrue(list, list.contains("[Class IV A field trip]") && !list.contains("Annual day"));
    }

    @Test
    public void readMessageDownloadsAndOpensItsAttachment() throws Exception {
        Phone phone = open("parent1@EPS", "Annual day invitation");
        assertEquals("03-03-2026", phone.text("txt_date"));
        assertEquals("Maria Thomas", phone.text("txt_from"));
        assertEquals("Annual day invitation", phone.text("txt_sub"));
        // The message body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // the data of the last such call.
        assertTrue(shadowOf((WebView) phone.find("webView1")).getLastLoadDataWithBaseURL().data.contains("annual day"));

        // The attachment list is the first child of the laynew layout.
        ListView files = (ListView) ((ViewGroup) phone.find("laynew")).getChildAt(0);
        tapIn(phone, files, 0, R.id.down);
        assertEquals("File downloaded.", phone.text("message"));
        // The download lands under the app's external files folder at this relative path.
        File file = new File(phone.screen().getExternalFilesDir(null), "SchoolApp/Communication/annual-day.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("Annual day"));

        // The looper is idled directly instead of calling settle, because settle's followScreens
        // would take the started intent off the queue and record it in phone.outside.
        phone.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is handed out as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertTrue(view.getData().toString(), view.getData().toString().startsWith("content://com.velrelia.fileprovider/"));
    }

    /** The user leaves the logged-in app (its screen stops) and taps a push notification. */
    static Phone tapNotification(String user, String payload) {
        Phone phone = new Phone().login(user);
        // Pausing and stopping the top screen puts the logged-in app in the background before the
        // notification is tapped.
        phone.stack.peek().pause().stop();
        // The intent carries the push fields under the same keys Phone.receive uses, as a tapped
        // notification would deliver them to Splashscreen.
        Intent push = new Intent();
        push.putExtra("title", "Communication");
        push.putExtra("message", "New message");
        push.putExtra("MessageNotShow", payload);
        return phone.launch(push);
    }

    @Test
    public void notificationOpensTheMessage() {
        // The colon-separated payload carries the message id M101, whose subject the opened screen
        // must show.
        Phone phone = tapNotification("parent1@EPS", "Communication:M101:No:0:MIS");
        assertEquals(ShowCommunictionURL.class, phone.screen().getClass());
        assertEquals("Welcome to the new term", phone.text("txt_sub"));
    }

    @Test
    public void notificationOfAnUnknownMessageAnswersBlank() {
        // M999 matches no message on the server, so the screen answers with an alert instead of a
        // message.
        Phone phone = tapNotification("parent1@EPS", "Communication:M999:No:0:MIS");
        assertEquals("No Message Detail Define", phone.text("message"));
    }

    @Test
    public void replyIsSentAndReturnsToTheInbox() {
        // Reply prefills the subject with "Re: " in front of the original subject.
        Phone phone = open("parent1@EPS", "Annual day invitation").tap("Reply");
        assertEquals("Re: Annual day invitation", phone.text("subject"));
        phone.tap("send_btn");
        assertEquals("Record save successfully", phone.text("message"));
        // Confirming the success alert finishes the compose screens, and Phone.followScreens pops
        // them until the inbox is back on top.
        phone.tap("Ok");
        assertEquals(ShowComuicationMessageBox.class, phone.screen().getClass());
        // query returns one map per row; the reply to M102 must be stored with its recipient's id
        // in sent_to.
        assertEquals("F5001", phone.server.query("SELECT sent_to FROM msg_sent WHERE kind = 'Reply' AND reply_message_id = 'M102'").get(0).get("sent_to"));
    }

    @Test
    public void forwardToParentsOfAClass() {
        Phone phone = open("parent1@EPS", "Welcome to the new term").tap("Forward").tap("community_btn");
        // Ticking the class row at position 2 selects all of that class's sections, which the
        // compose screen lists joined by a comma.
        tapIn(phone, (ListView) phone.find("listview"), 2, R.id.class_chkbox);
        phone.tap("next_btn");
        assertEquals(CommunityCompose.class, phone.screen().getClass());
        assertEquals("VII A,VII B", phone.text("reply_name"));
        phone.tap("send_btn").tap("Ok");
        assertEquals(ShowComuicationMessageBox.class, phone.screen().getClass());
        assertEquals("VII A,VII B", phone.server.query("SELECT sent_to FROM msg_sent WHERE kind = 'Forward' AND reply_message_id = 'M101'").get(0).get("sent_to"));
    }

    @Test
    public void forwardToChosenSections() {
        // section_rb switches to choosing single sections: tapping a class name fills sectionlist,
        // a section is ticked there, and done_btn confirms.
        Phone phone = open("parent1@EPS", "Welcome to the new term").tap("Forward").tap("community_btn").tap("section_rb");
        tapIn(phone, (ListView) phone.find("listview"), 1, R.id.class_name);
        tapIn(phone, (ListView) phone.find("sectionlist"), 1, R.id.class_chkbox);
        phone.tap("done_btn").tap("next_btn");
        assertEquals("VI B", phone.text("reply_name"));
    }

    @Test
    public void forwardToThePrincipal() {
        // Choosing Administrator in community_spinner replaces the class list, and row 0 stands
        // for the principal.
        Phone phone = open("parent1@EPS", "Welcome to the new term").tap("Forward").tap("community_btn").pick("community_spinner", "Administrator");
        tapIn(phone, (ListView) phone.find("listview"), 0, R.id.class_chkbox);
        phone.tap("next_btn");
        assertEquals("A6001", phone.text("reply_name"));
    }

    @Test
    public void forwardToThePrincipalAfterChoosingSections() {
        // The same choice after switching to section mode must still reach the principal.
        Phone phone = open("parent1@EPS", "Welcome to the new term").tap("Forward").tap("community_btn").tap("section_rb")
                .pick("community_spinner", "Administrator");
        tapIn(phone, (ListView) phone.find("listview"), 0, R.id.class_chkbox);
        phone.tap("next_btn");
        assertEquals("A6001", phone.text("reply_name"));
    }

    /** The Administrator list has its own ticks: the class list's do not carry over (nor overrun it). */
    @Test
    public void administratorListStartsUnticked() {
        // class_chkbox1 is tapped by its id name while the class list shows, before the list is
        // swapped.
        Phone phone = open("parent1@EPS", "Welcome to the new term").tap("Forward").tap("community_btn").tap("class_chkbox1");
        phone.pick("community_spinner", "Administrator");
        ListView list = (ListView) phone.find("listview");
        // Only the first two rows are checked; a tick carried over from the class list would show
        // up in one of them.
        for (int row = 0; row < 2; row++) {
            assertFalse(((CheckBox) list.getChildAt(row).findViewById(R.id.class_chkbox)).isChecked());
        }
        phone.tap("next_btn");
        assertEquals(ForwardCommunity.class, phone.screen().getClass());
        // With nothing ticked, next_btn stays on ForwardCommunity and only shows a toast.
        assertEquals("Please select class.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsEntryOpensTheMenuWhoseInboxListsTheSms() {
        Phone phone = new Phone().login("parent1@EPS").tap("sms_btn");
        assertEquals(New_Sms.class, phone.screen().getClass());
        String list = phone.tap("inbox").print();
        // SMS inbox rows show the message text followed by its date.
        assertTrue(list, list.contains("[Omar was absent today. 05-03-2026]"));
        // a parent of two: no child is chosen on this path, so the inbox is the login's own
        phone.tap("imageView2").tap("OK").login("parent2@EPS").tap("sms_btn").tap("inbox");
        // shows settles again between tries, because this list can still be loading.
        phone.shows("[Layla won the spelling contest. 06-03-2026]");
    }

    @Test
    public void logoutFromTheSmsInboxGoesBackToHome() {
        // imageView2 is the logout icon and OK confirms it; logging out from a nested screen must
        // land on Home.
        Phone phone = new Phone().login("parent1@EPS").tap("sms_btn").tap("inbox").tap("imageView2").tap("OK");
        assertEquals(Home.class, phone.screen().getClass());
    }

    @Test
    public void individualSmsIsSent() {
        Phone phone = new Phone().login("teacher1@EPS").tap("sms_btn").tap("individual_sms");
        phone.type("mobile_no", "97455501009").type("message_box", "Bus is late today.").tap("send_btn");
        assertEquals("Record save successfully", phone.text("message"));
        assertEquals("97455501009", phone.server.query("SELECT mobile FROM msg_sms_sent WHERE message = 'Bus is late today.'").get(0).get("mobile"));
    }

    @Test
    public void individualSmsChecksTheNumberAndTheText() {
        Phone phone = new Phone().login("teacher1@EPS").tap("sms_btn").tap("individual_sms").type("message_box", "Hello");
        // Both a seven-digit number and one that differs from the valid number only in its first
        // digit, a 0, must be refused with the same toast.
        for (String number : new String[] {"9745550", "07455501009"}) {
            phone.type("mobile_no", number).tap("send_btn");
            assertEquals("Invalid mobile number.", ShadowToast.getTextOfLatestToast());
        }
        phone.type("mobile_no", "97455501009").type("message_box", "").tap("send_btn");
        assertEquals("Please enter your mesage.", ShadowToast.getTextOfLatestToast());
        // No alert means the send never started.
        assertEquals(null, phone.alert());
    }

    @Test
    public void classWiseSmsChoosesSectionsThenComposes() {
        Phone phone = new Phone().login("teacher1@EPS").tap("sms_btn").tap("classwise_btn");
        // The class-wise screen lists classes, so class VII must be one of its rows.
        assertTrue(phone.print().contains("[VII]"));
        phone.tap("classsectionwise").tap("VII A").tap("VII B").tap("compose_btn");
        assertEquals(ClassWiseCompose.class, phone.screen().getClass());
        // The compose header shows the teacher's name in capitals after WELCOME.
        assertEquals("WELCOME MARIA THOMAS", phone.text("textView1"));
    }

    @Test
    public void calendarShowsTheMonthsEventsAndBlankForAnEmptyMonth() {
        Phone phone = new Phone().login("parent1@EPS").tap("calendar_btn");
        String shown = phone.print();
        assertTrue(shown, shown.contains("[Parent-teacher meeting") && shown.contains("[Sports day"));
        // prev steps back one month; that month has no events, so an alert says so and the earlier
        // rows are gone.
        phone.tap("prev");
        assertEquals("No Events available.", phone.text("message"));
        assertFalse(phone.print().contains("Sports day"));
    }

    @Test
    public void offlineInboxAndMessageShowTheCache() {
        // The inbox and one message are opened online first so both are cached; two backs return
        // to Home.
        Phone phone = open("parent1@EPS", "Welcome to the new term").back().back();
        phone.offline().tap("communication_index_btn");
        assertTrue(phone.print().contains("[Annual day invitation]"));
        // Offline, the inbox shows the cached list and adds a toast about the connection.
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        phone.tap("Welcome to the new term");
        assertEquals("Khalid Nasser", phone.text("txt_from"));
        assertTrue(shadowOf((WebView) phone.find("webView1")).getLastLoadDataWithBaseURL().data.contains("welcome"));
    }

    @Test
    public void offlineSmsAndCalendarShowTheCache() {
        // The SMS inbox and the current calendar month are visited online so they are cached; the
        // previous month never is.
        Phone phone = new Phone().login("parent1@EPS").tap("sms_btn").tap("inbox").back().back().tap("calendar_btn").back();
        phone.offline().tap("sms_btn").tap("inbox");
        assertTrue(phone.print().contains("[Omar was absent today."));
        phone.back().back().tap("calendar_btn");
        assertTrue(phone.print().contains("[Sports day"));
        phone.tap("prev");
        // The previous month was never loaded, so offline it answers with the connection alert
        // instead of an empty month.
        assertEquals("Please check your internet connection.", phone.text("message"));
    }
}
