/*
 * Drives the app's start through Robolectric, from the splash screen's version check and Home's
 * login popup to each category's grid, a parent's child picker and the handling of push messages.
 * Assertions read the screens, the popups and the Login, index, ParentChild and ah_firebase
 * preferences the app writes. Each test gets a new Phone from freshStart, after the
 * IndexPage.active static is reset. Tests change the school database through phone.server.sql, and
 * some put the rows back in finally blocks. The attempt and restart helpers chain Phone calls so
 * that a test reads as the user's taps, and push builds the extras that a notification tap hands
 * to the splash screen.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the start: splash, login, the grid, children, push. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * A new Phone for each test; tests reach the school database through its server field.
     */
    Phone phone;

    @Before
    public void freshStart() {
        IndexPage.active = false; // a static that an earlier test's open IndexPage leaves set
        phone = new Phone();
    }

    /**
     * Opens the Robolectric application's preference file of that name in private mode, so the
     * test sees what the app's screens stored under Login, index, ParentChild or ah_firebase.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Types an id and password into Home's login popup and taps its login button. */
    Phone attempt(String user, String password) {
        // Launches and taps login_btn only when nothing is on screen. On a later attempt in the
        // same test, it types straight into the popup fields of the screen already showing.
        if (phone.screen() == null) phone.launch(null).tap("login_btn");
        return phone.type("editTextDialogUserInput", user).type("passwordtext", password).tap("popuploginbutton");
    }

    /** The user leaves the app with back and opens it again. */
    Phone restart() {
        // Presses back until no screen remains, with at most five presses. It then launches with a
        // null intent, unlike the push tests, which pass one.
        for (int i = 0; i < 5 && phone.screen() != null; i++) phone.back();
        return phone.launch(null);
    }

    @Test
    public void splashOpensHomeWhenTheStoreHasThisVersion() {
        // With app_version as the other tests leave it, the splash passes to Home, and Home shows
        // its login button.
        phone.launch(null);
        assertEquals(Home.class, phone.screen().getClass());
        assertTrue(phone.find("login_btn").isShown());
    }

    @Test
    public void splashAsksForAnUpdateWhenTheStoreHasAnotherVersion() {
        // Makes the server report another version for the package. The finally block restores the
        // row even if launch throws, so later launches through the splash are not held at the
        // update popup.
        phone.server.sql("UPDATE app_version SET version = '9.9' WHERE package = 'com.velrelia'");
        try {
            phone.launch(null);
        } finally {
            phone.server.sql("UPDATE app_version SET version = '1.0' WHERE package = 'com.velrelia'");
        }
        // The splash stays up with the update popup instead of moving on to Home.
        assertEquals(Splashscreen.class, phone.screen().getClass());
        assertEquals("A new version of this app is available. Please update to continue.", phone.message());
    }

    @Test
    public void eachReplyLiteralShowsItsMessage() {
        // Each row holds a login id, a password and the popup text expected for the server's reply
        // to that pair.
        String[][] cases = {
            {"parent1@EPS", "wrong", "Invalid User Name/Password"},
            {"newphone@EPS", "pass123", "Please get updated your mobile no. in the school"},
            {"otherdevice@EPS", "pass123", "This device is already registered for a user. Please use different device."},
        };
        for (String[] c : cases) {
            // Each account is marked paid before its attempt.
            // anUnpaidAccountLogsInOnlyAfterItIsMarkedPaid shows that an unpaid account gets the
            // free-trial message instead.
            phone.server.sql("UPDATE account SET paid = TRUE WHERE login_id = '" + c[0] + "'");
            attempt(c[0], c[1]);
            // The login id is the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], phone.message());
            phone.tap("Ok");
            assertEquals(Home.class, phone.screen().getClass());
        }
        // None of the three refused replies may leave the login flag saved.
        assertFalse(prefs("Login").getBoolean("login", false));
    }

    @Test
    public void aReplyWithBlankDetailsAsksToUpdateThemInsteadOfLoggingIn() {
        // Adds a school and an account whose id, name and mobile fields hold a single space, so
        // the login reply carries blank details. The finally block deletes both rows, finding the
        // school by that one-space key, even if the attempt throws.
        phone.server.sql("INSERT INTO school VALUES (' ', ' ', 'BLK', 'SUNDAY', 'FRIDAY', 'SATURDAY', 'NA')");
        phone.server.sql("INSERT INTO account (login_id, password, paid, sch_id, first_name, last_name, mobile, category, comm_mem_id)"
                + " VALUES ('blank@EPS', 'pass123', TRUE, ' ', ' ', 'Blank', ' ', 'Parent', 'P0001')");
        try {
            attempt("blank@EPS", "pass123");
        } finally {
            phone.server.sql("DELETE FROM account WHERE login_id = 'blank@EPS'");
            phone.server.sql("DELETE FROM school WHERE sch_id = ' '");
        }
        assertEquals("Please get updated your details in the school", phone.message());
        assertEquals(Home.class, phone.screen().getClass());
        assertFalse(prefs("Login").getBoolean("login", false));
    }

    @Test
    public void anUnpaidAccountLogsInOnlyAfterItIsMarkedPaid() {
        // The same account is refused while it is unpaid and accepted once it is paid. This shows
        // that the paid column alone decides between the free-trial message and the grid.
        phone.server.sql("UPDATE account SET paid = FALSE WHERE login_id = 'student1@EPS'");
        attempt("student1@EPS", "pass123");
        assertEquals("Your free trial period has expired. To continue to use the service please register with the school.", phone.message());
        phone.tap("Ok");
        phone.server.sql("UPDATE account SET paid = TRUE WHERE login_id = 'student1@EPS'");
        attempt("student1@EPS", "pass123");
        assertEquals(IndexPage.class, phone.screen().getClass());
        // The saved user name is the login id with a suffix appended. The device_token and
        // app_exception checks in other tests match this same form.
        assertEquals("student1@EPS@MisDoh", prefs("Login").getString("usrname", null));
    }

    @Test
    public void theLoginReplyFillsTheLoginByPosition() {
        // Joins thirteen Login values in the order the test name gives to the login reply, so a
        // shift by one position changes the whole string. Empty fields such as ClassName and
        // StudentRollno keep their place between two bars, and a missing key would show up as the
        // text null, which String.join writes for a null element.
        phone.login("teacher1@EPS");
        SharedPreferences login = prefs("Login");
        assertEquals("98|Example Public School|MARIA|THOMAS|Faculty||SUNDAY|0||F5001|1|Senior|0",
                String.join("|", login.getString("SchId", null), login.getString("sch", null), login.getString("fName", null),
                        login.getString("lName", null), login.getString("category", null), login.getString("ClassName", null),
                        login.getString("WeekStartDay", null), login.getString("TotalChild", null), login.getString("StudentRollno", null),
                        login.getString("StudentCode", null), login.getString("classteacherStatus", null), login.getString("wing", null),
                        login.getString("Classid", null)));
    }

    @Test
    public void eachCategoryGetsItsOwnGridAndLogsOut() {
        // Each case logs in and checks the grid. It then logs out through imageView2 and OK, so
        // the next case starts again from Home with no saved user.
        String[][] cases = { // user, a cell only its grid has, a cell its grid lacks
            {"parent1@EPS", "[online_feepayment_btn]", "[progress_report_icon]"},
            {"student1@EPS", "[time_table_btn]", "[online_feepayment_btn]"},
            {"teacher1@EPS", "[class_attandance_icon]", "[student_profile_btn]"},
            {"admin1@EPS", "[students_strength]", "[location_map_btn]"},
        };
        for (String[] c : cases) {
            phone.login(c[0]);
            assertEquals(IndexPage.class, phone.screen().getClass());
            String screen = phone.print();
            // latest_news_btn is expected on every category's grid. The screen dump goes into the
            // message so that a failure shows what was drawn.
            assertTrue(c[0] + "\n" + screen, screen.contains(c[1]) && screen.contains("[latest_news_btn]"));
            assertFalse(c[0] + "\n" + screen, screen.contains(c[2]));
            phone.tap("imageView2").tap("OK");
            assertEquals(Home.class, phone.screen().getClass());
            assertNull(prefs("Login").getString("usrname", null));
        }
    }

    @Test
    public void savedLoginOpensTheGridOnTheNextStart() {
        // After the login start and one restart, the counter the app keeps in Login reads 2.
        phone.login("parent1@EPS");
        restart();
        assertEquals(IndexPage.class, phone.screen().getClass());
        assertEquals(2, prefs("Login").getInt("counter", 0));
    }

    @Test
    public void savedLoginIsCheckedAgainAtCounterZeroAndFive() {
        // The account is made unpaid after the login, so only a start that asks the server again
        // can see the change. The counter is forced first to 0 and then to 5. Each time, the start
        // returns to Home with the free-trial message and leaves the counter at 1.
        phone.login("parent1@EPS");
        phone.server.sql("UPDATE account SET paid = FALSE WHERE login_id = 'parent1@EPS'");
        for (int counter : new int[] {0, 5}) {
            prefs("Login").edit().putInt("counter", counter).commit();
            restart();
            assertEquals(Home.class, phone.screen().getClass());
            assertTrue(phone.message().startsWith("Your free trial period has expired."));
            phone.tap("Ok"); // clears the popup's password field, which this start never made
            assertEquals(1, prefs("Login").getInt("counter", 0));
        }
    }

    @Test
    public void gridFlagsAreCachedAndShownOffline() {
        // The login stores the grid's flags in the index preferences, and Fee_bill is "1" for this
        // parent. After back closes the grid, an offline launch must still draw the fee payment
        // cell from that cache.
        phone.login("parent1@EPS");
        assertEquals("1", prefs("index").getString("Fee_bill", null));
        phone.back();
        phone.offline().launch(null);
        assertEquals(IndexPage.class, phone.screen().getClass());
        assertTrue(phone.print(), phone.print().contains("[online_feepayment_btn]"));
    }

    @Test
    public void theNewTokenIsStoredAndSentAfterLogin() {
        // The token arrives before any login and is kept in ah_firebase. The login then registers
        // it on the server under the suffixed user name and the member code.
        phone.token("token-of-student1");
        assertEquals("token-of-student1", prefs("ah_firebase").getString("tokenn", null));
        phone.login("student1@EPS");
        List<Map<String, String>> rows = phone.server.query("SELECT user_id, comm_mem_id FROM device_token WHERE device_token = 'token-of-student1'");
        assertEquals("student1@EPS@MisDoh", rows.get(0).get("user_id"));
        assertEquals("S4001", rows.get(0).get("comm_mem_id"));
    }

    @Test
    public void aParentPicksTheChildForAFeature() {
        // SC1 holds S3002, and the child tapped by label on the picker reaches StudentProfile as
        // STDCode S3002. The picker's label and the stored code must therefore refer to the same
        // child.
        phone.login("parent2@EPS");
        assertEquals("S3002", prefs("ParentChild").getString("SC1", null));
        phone.tap("student_profile_btn");
        assertEquals(ParentChildPage.class, phone.screen().getClass());
        assertTrue(phone.print().contains("Layla Haddad (VI B)"));
        phone.tap("Adam Haddad (IV A)");
        assertEquals(StudentProfile.class, phone.screen().getClass());
        assertEquals("S3002", phone.screen().getIntent().getStringExtra("STDCode"));
        assertTrue(phone.print(), phone.print().contains("Adam Haddad"));
    }

    @Test
    public void aPasswordChangePushIsNotifiedAndAsksForANewLogin() {
        phone.login("parent1@EPS");
        phone.back(); // IndexPage closes: the app has run once
        // A push of the password-change type posts a notification showing its message and type.
        // The next start then drops the saved user and opens Home.
        phone.receive("School", "Your password was changed", "Password Change");
        phone.shows("-- notification: Your password was changed | Password Change");
        restart();
        assertEquals(Home.class, phone.screen().getClass());
        assertNull(prefs("Login").getString("usrname", null));
    }

    /**
     * The extras of a notification tap. Title and message are fixed, and MessageNotShow is a
     * colon-separated string whose first field names the type that picks the screen.
     */
    static Intent push(String messageNotShow) {
        return new Intent().putExtra("title", "School").putExtra("message", "News").putExtra("MessageNotShow", messageNotShow);
    }

    @Test
    public void aNotificationTapOpensTheGridWhenTheAppWasNotRunning() {
        phone.login("teacher1@EPS").back(); // the app closed
        Home.sp1 = null; // the process ended: only Home had set these
        IndexPage.sp = null;
        // The statics are cleared, yet the push start still opens the teacher's grid, so the grid
        // is found from stored state rather than from those fields.
        phone.launch(push("Timetable changed"));
        assertEquals(IndexPage.class, phone.screen().getClass());
        assertTrue(phone.print().contains("[class_attandance_icon]"));
    }

    @Test
    public void aNotificationTapAfterALogoutOpensTheLogin() {
        // With no saved login, the same push ends on Home instead of the grid.
        phone.launch(push("Timetable changed"));
        assertEquals(Home.class, phone.screen().getClass());
    }

    @Test
    public void eachPushTypeOpensItsScreenWithItsExtras() {
        // Both spellings of Communication open the same screen, and KEYid is compared as the
        // Integer 11, so it must arrive as an int extra. An empty MessageNotShow and a Gallery
        // value with too few fields both fall back to the grid.
        Object[][] cases = { // MessageNotShow, screen, extra, value
            {"ShowlatestUpdate_News:5:No:webservice.example/News/101.html", ShowlatestUpdate_News.class, "FCMPageStatus", true},
            {"DohaUrgentInfo:201", ShowNews.class, "FCMPageStatus", true},
            {"Communication:M102:Yes:x:MIS", ShowCommunictionURL.class, "StrMsg", "M102"},
            {"communication:M102:Yes:x:MIS", ShowCommunictionURL.class, "AttachType", "Yes"},
            {"Gallery:FCM:2024-2025:11:Stage:1:Senior", pagermainactivity.class, "KEYid", 11},
            {"Gallery:FCM", IndexPage.class, "FCMPageStatus", true}, // fewer fields than its type reads
            {"Assignment:Homework:VII A:S2001", Assignment.class, "STDCode", "S2001"},
            {"DohaCircularNotice:301", ShowNoticeCirculer_News.class, "FCMPageStatus", true},
            {"NoticeCirculer:301", ShowNoticeCirculer_SubjectNews.class, "Noticefile", "301"},
            {"", IndexPage.class, "FCMPageStatus", true},
        };
        for (Object[] c : cases) {
            // Each case builds the splash activity directly from the push intent, bypassing Phone.
            // It reads the next started activity recorded on the application's shadow.
            Intent tap = push((String) c[0]).setClass(RuntimeEnvironment.getApplication(), Splashscreen.class);
            Robolectric.buildActivity(Splashscreen.class, tap).setup();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The MessageNotShow string is the failure message for both checks.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            assertEquals(c[0].toString(), c[3], opened.getExtras().get((String) c[2]));
        }
    }

    @Test
    public void aNoticePushShowsTheNotice() {
        // The notice push opens the notice named by its second field, 301, and shows its text.
        phone.login("parent1@EPS").back();
        phone.launch(push("NoticeCirculer:301")).shows("Blazers are worn from Sunday.");
    }

    @Test
    public void aFailedLoginCallIsReportedWithoutThePassword() {
        // The server answers this account with HTTP 500. The app shows the connection message and
        // writes an app_exception row under the suffixed user name, tagged android, with an empty
        // password column.
        attempt("broken@EPS", "pass123");
        assertEquals("Unable to connect to server, please try again or contact to the school.", phone.message());
        List<Map<String, String>> rows = phone.server.query("SELECT message, technology, password FROM app_exception WHERE user_id = 'broken@EPS@MisDoh'");
        assertTrue(rows.get(0).get("message").startsWith("Exeption in Home authentication---java.io.IOException: HTTP 500"));
        assertEquals("android", rows.get(0).get("technology"));
        assertEquals("", rows.get(0).get("password"));
    }
}
