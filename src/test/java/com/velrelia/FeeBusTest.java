/*
 * Robolectric tests that run from the login through the fee bill, the online payment and the bus
 * screens. They compare each list's rendered row texts with expected lines and check the payment
 * row the server recorded. Each test gets its own phone field. rows renders every adapter position
 * to text, bold reads the typeface of a bill row's amount, and toOnlinePayment walks from login
 * through the undertaking to the payment form.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fee bill, online payment, and bus details, from the login on, against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeeBusTest {
    /**
     * JUnit makes a new instance for every test method, so each test starts with a fresh Phone.
     */
    final Phone phone = new Phone();
    /**
     * The Term 1 bill of parent1's child. It is reused to show that the bill is unchanged after an
     * unpaid payment attempt and when it is read from the offline copy.
     */
    static final List<String> OMAR_BILL = Arrays.asList("Tuition Fee 1500.00", "Late Fee 50.00", "Total 1550.00");
    static final List<String> OMAR_BUS = Arrays.asList("Route ID R1", "Route Name Route 1 West Bay", "Area West Bay",
            "Driver Name Ali Hassan", "Driver's Mobile Number 97455502001");

    @Test
    public void feeBillShowsTheHeadsWithABoldTotalAndTheUndertakingLeadsToPayment() {
        phone.login("parent1@EPS").tap("online_feepayment_btn").pick("term_spinner", "Term 1");
        assertEquals(OMAR_BILL, rows("mylist"));
        // Only row 2, the total, is bold; the fee heads above it are plain.
        assertFalse(bold(1));
        assertTrue(bold(2));

        phone.tap("onlinepayment");
        // getLastLoadData returns the HTML the screen passed to loadData for the undertaking text.
        String undertaking = shadowOf((WebView) phone.find("webview_under")).getLastLoadData().data;
        assertTrue(undertaking, undertaking.contains("<html><body><p>I agree that fees paid online are not refunded"));
        // Without ticking the checkbox the user stays on the bill screen with a toast.
        phone.tap("btnpayment_go");
        assertEquals("Please accept the undertakings before proceed.", ShadowToast.getTextOfLatestToast());
        assertEquals(Show_Feebill.class, phone.screen().getClass());
        phone.tap("checkBox1").tap("btnpayment_go");
        assertEquals(Show_online_feebill.class, phone.screen().getClass());
    }

    @Test
    public void onlinePaymentSendsTheCardAndOpensTheGatewayWhichAnswersUnpaid() throws Exception {
        toOnlinePayment();
        // The total is the fee plus the service charge: 1550.00 + 31.00 = 1581.00.
        assertEquals(Arrays.asList("Omar Rahman", "2025-2026", "Term 1", "1550.00", "31.00", "1581.00"),
                Arrays.asList(phone.text("text_stuname"), phone.text("text_session"), phone.text("text_term"), phone.text("text_feeamount"),
                        phone.text("text_servicecharge"), phone.text("text_totalpay")));
        phone.type("entercoardnumber", "4321").tap("onlinepayment");

        assertEquals(Show_payment_page.class, phone.screen().getClass());
        WebView page = (WebView) phone.find("paymentwebview");
        String url = shadowOf(page).getLastLoadedUrl();
        // The address must carry a TXN reference made of digits and the total with a decimal
        // point.
        assertTrue(url, url.matches("http://webservice\\.example/OnlinePayment/PaymentReceieve\\.aspx\\?MerchantTxnRef=TXN\\d+&Amount=1581\\.00"));
        // Keeps only the word characters between "MerchantTxnRef=" and the next "&", for example
        // TXN42.
        String ref = url.replaceAll(".*MerchantTxnRef=(\\w+)&.*", "$1");
        // CONCAT('TXN', id) rebuilds the reference from the row id, and the quoted aliases keep
        // the lower-case keys used in the expected string.
        Map<String, String> payment = phone.server.query("SELECT fin_id AS \"fin\", roll_no AS \"roll\", total AS \"total\", late_fee AS \"late\", "
                + "card_num AS \"card\", paid AS \"paid\" FROM fee_payment WHERE CONCAT('TXN', id) = '" + ref + "'").get(0);
        assertEquals("{fin=FIN2001, roll=12, total=1581.00, late=50.00, card=4321, paid=FALSE}", payment.toString());
        // The gateway page is fetched directly, because the WebView does not load it under
        // Robolectric.
        String gateway = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(gateway, gateway.contains("Payment status: Unpaid"));
        assertEquals("Loading...", phone.text("message"));
        // onPageFinished is called by hand to end loading; an unpaid answer must not raise an
        // alert.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertNull(phone.settle().alert());

        // Back from the gateway returns to the index page rather than to the bill.
        phone.back();
        assertEquals(IndexPage.class, phone.screen().getClass());
        // After an unpaid attempt the same bill is still due.
        phone.tap("online_feepayment_btn").pick("term_spinner", "Term 1");
        assertEquals(OMAR_BILL, rows("mylist"));
    }

    @Test
    public void onAPhoneWithADecimalCommaTheAmountIsStillSentWithAPoint() {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma. The old default is restored in finally
        // so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            toOnlinePayment();
            phone.type("entercoardnumber", "4321").tap("onlinepayment");
        } finally {
            Locale.setDefault(locale);
        }
        String url = shadowOf((WebView) phone.find("paymentwebview")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&Amount=1581.00"));
        String ref = url.replaceAll(".*MerchantTxnRef=(\\w+)&.*", "$1");
        assertEquals("1581.00", phone.server.query("SELECT total AS \"total\" FROM fee_payment WHERE CONCAT('TXN', id) = '" + ref + "'")
                .get(0).get("total"));
    }

    @Test
    public void aCardNumberOfOtherThanFourDigitsIsRefused() {
        toOnlinePayment();
        // Three and five digits are both refused, the form stays open, and no payment row is
        // created for either.
        for (String card : new String[] {"123", "12345"}) {
            phone.type("entercoardnumber", card).tap("onlinepayment");
            assertEquals("Please enter last four digit of your debit or credit card number.", ShadowToast.getTextOfLatestToast());
            assertEquals(Show_online_feebill.class, phone.screen().getClass());
            assertTrue(phone.server.query("SELECT id FROM fee_payment WHERE card_num = '" + card + "'").isEmpty());
        }
    }

    @Test
    public void aBillWithNothingDueSaysTheFeeIsPaid() {
        phone.login("parent1@EPS").tap("online_feepayment_btn").pick("term_spinner", "Term 2");
        assertEquals("Fee Paid. Please login to school website for payment details.", phone.text("message"));
        // When nothing is due, the list gets no adapter at all, so getAdapter returns null.
        assertNull(((ListView) phone.tap("Ok").find("mylist")).getAdapter());
    }

    @Test
    public void offlineTheFeeBillShowsTheCachedBill() {
        // The online visit stores the bill, which the offline visit then shows along with its last
        // update date.
        phone.login("parent1@EPS").tap("online_feepayment_btn").pick("term_spinner", "Term 1").back();
        phone.offline().tap("online_feepayment_btn");
        assertEquals("Please check your internet connection.", phone.text("message"));
        phone.tap("Ok").pick("term_spinner", "Term 1");
        assertEquals(OMAR_BILL, rows("mylist"));
        assertTrue(phone.text("head_time").matches("Last Update \\d+/\\d+/\\d{4}"));
        // Offline the payment button is hidden, so no payment can start from the cached bill.
        assertFalse(phone.screen().findViewById(R.id.onlinepayment).isShown());
    }

    @Test
    public void busDetailsShowTheChildsRouteAndDriver() {
        phone.login("parent1@EPS").tap("transport_details_btn");
        assertEquals(ShowbusDetails.class, phone.screen().getClass());
        assertEquals(OMAR_BUS, rows("mylist"));
    }

    @Test
    public void aStudentWithoutARouteIsNotUsingTheTransport() {
        phone.login("student1@EPS").tap("transport_details_btn");
        assertEquals("You are not using the transport facility.", phone.text("message"));
        // After the dialog is closed, the same message remains in the detail text.
        assertEquals("You are not using the transport facility.", phone.tap("Ok").screen().<TextView>findViewById(R.id.deatil).getText().toString());
        assertTrue(rows("mylist").isEmpty());
    }

    @Test
    public void theSecondChildGetsItsOwnBusAndFeeBill() {
        // parent2 has two children, so a chooser appears and the second child is tapped.
        phone.login("parent2@EPS").tap("transport_details_btn").tap("Adam Haddad (IV A)");
        assertEquals(Arrays.asList("Route ID R1", "Route Name Route 1 West Bay", "Area Dafna", "Driver Name Ravi Kumar",
                "Driver's Mobile Number 97455502002"), rows("mylist"));
        phone.back().back().tap("online_feepayment_btn").tap("Adam Haddad (IV A)").pick("term_spinner", "Term 1");
        assertEquals(Arrays.asList("Tuition Fee 1200.00", "Transport Fee 400.00", "Total 1600.00"), rows("mylist"));
    }

    @Test
    public void allBusRoutesShowTheBusesOfTheChosenRoute() {
        phone.login("parent1@EPS").tap("transport_details_btn").tap("route");
        assertEquals(AdminBusDetail.class, phone.screen().getClass());
        // The first route is shown before any pick; each line lists route, area, driver and mobile
        // number.
        assertEquals(Arrays.asList("R1 West Bay Ali Hassan 97455502001", "R1 Dafna Ravi Kumar 97455502002"), rows("mylist"));
        phone.pick("spinner1", "Route 2 Al Waab");
        assertEquals(Arrays.asList("R2 Aspire Zone Faisal Noor 97455502004", "R2 Al Waab John Mathew 97455502003"), rows("mylist"));
    }

    @Test
    public void aRouteWithoutBusesSaysSo() {
        phone.login("parent1@EPS").tap("transport_details_btn").tap("route").pick("spinner1", "Route 3 Lusail");
        assertEquals("Bus Details are not define for this route.", phone.text("message"));
    }

    @Test
    public void offlineTheBusDetailsAndRoutesShowWhatWasCached() {
        phone.login("parent1@EPS").offline().tap("transport_details_btn");
        assertEquals("Please check your internet connection.", phone.text("message"));
        // Nothing has been cached yet, so the first offline visit shows only the no-transport
        // text.
        assertEquals("You are not using the transport facility.", phone.tap("Ok").screen().<TextView>findViewById(R.id.deatil).getText().toString());
        // Visiting the bus details and routes online stores both for the later offline visit.
        phone.back().online().tap("transport_details_btn").tap("route").back().back();

        phone.offline().tap("transport_details_btn");
        assertEquals(OMAR_BUS, rows("mylist"));
        assertTrue(phone.text("head_time").matches("Last Update \\d+/\\d+/\\d{4}"));
        phone.tap("route");
        assertEquals(Arrays.asList("R1 West Bay Ali Hassan 97455502001", "R1 Dafna Ravi Kumar 97455502002"), rows("mylist"));
    }

    void toOnlinePayment() {
        phone.login("parent1@EPS").tap("online_feepayment_btn").pick("term_spinner", "Term 1")
                .tap("onlinepayment").tap("checkBox1").tap("btnpayment_go");
    }

    List<String> rows(String listId) {
        ListView list = (ListView) phone.find(listId);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every round, so a list without an adapter gives an empty
        // result. Each position is rendered through getView, so off-screen rows are included.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(phone.text(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    /** Whether the fee bill's row shows its balance in bold. */
    boolean bold(int row) {
        ListView list = (ListView) phone.find("mylist");
        Typeface face = list.getAdapter().getView(row, null, list).<TextView>findViewById(R.id.marks).getTypeface();
        // A null typeface counts as not bold; otherwise the BOLD bit of the style decides.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }
}
