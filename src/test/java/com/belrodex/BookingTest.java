/*
 * Robolectric tests of the booking path: seat map, food and drinks, booking review, card or web
 * payment, and confirmation with QR code, plus the validation and server-failure branches on each
 * screen. Each flow starts from seatMap, which writes the show keys into TinyDB and opens
 * SeatLayout; the food and review helpers build on it. Tests script the fake backend with
 * CinemaBackend.answerNext and static switches for payment approval and the 3-D Secure challenge,
 * resetting those switches in finally blocks. Whether seats are held or released is checked
 * against the backend's own seat map through sold.
 */
package com.belrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.foodbeverage.FoodBeverage;
import com.belrodex.models.Movies;
import com.belrodex.models.SeatAreaListModel;
import com.belrodex.models.SeatListModel;
import com.belrodex.models.SeatRowListModel;
import com.belrodex.models.ShowDateTime;
import com.belrodex.models.ShowTimeList;
import com.belrodex.models.TiktTyp;
import com.belrodex.servicecall.GetBookingHistoryRequest;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.ui.BookingConfirmation;
import com.belrodex.ui.BookingReview;
import com.belrodex.ui.CustomCreditCard;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.QrCode;
import com.belrodex.ui.SeatLayout;
import com.belrodex.ui.Showtimes;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.servicerequest.Nowshowing_req;
import com.belrodex.utils.servicerequest.Seat_req;
import com.belrodex.utils.servicerequest.ShowTime_req;
import com.belrodex.utils.servicerequest.TicketType_req;
import com.belrodex.utils.serviceresponse.SeatBlockResp;
import com.belrodex.utils.serviceresponse.SeatLayoutModel;
import com.belrodex.utils.serviceresponse.ShowTimeResp;
import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.CinemaBackend;

/** Booking: seats, food, review, payment and confirmation, from the seat map on. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** The seat map without food (Marina Mall): seats held by BlockSeat, on to BookingReview. */
    @Test
    public void blockSeatsGoesToReview() throws Exception {
        // Two days ahead at C2; on this show the step after the seats is review, not food.
        SeatLayout seats = seatMap("M102", "C2", 2);
        List<String> picked = pick(seats, 2);
        // Two seats at 3.500 each give the KWD 7.000 total shown on the map.
        assertTrue(Host.texts(seats).contains("KWD 7.000"));
        seats.findViewById(R.id.next_text).performClick();
        Activity review = Host.follow();
        assertTrue(review instanceof BookingReview);
        // The BlockSeat answer handed to review lists the held seats joined by |, in chip order,
        // and the backend already reports each of them as sold.
        SeatBlockResp held = (SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV");
        assertEquals(String.join("|", picked), held.getSeatList());
        assertEquals(picked, sold(picked));
        assertTrue(Host.texts(review).containsAll(picked));
        assertTrue(Host.texts(review).contains("KWD 7.000"));
    }

    /** Seat map checks: no seat chosen, more than seat_count seats; the countdown, its one extension, expiry. */
    @Test
    public void seatMapChecks() throws Exception {
        // This show allows six seats, so the seventh tap raises the max-tickets dialog; its text
        // names 10, and the test checks it with 6 in its place.
        SeatLayout seats = seatMap("M102", "C2", 3);
        // Proceeding with no seat selected only shows the selseats toast.
        seats.findViewById(R.id.next_text).performClick();
        assertEquals(seats.getString(R.string.selseats), ShadowToast.getTextOfLatestToast());
        assertEquals(6, pick(seats, 7).size());
        assertTrue(Host.dialogText().contains(seats.getString(R.string.max_tickets).replace("10", "6")));
        // By 361 seconds into the countdown, the extension dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
        assertTrue(Host.dialogText().contains(seats.getString(R.string.extend_time)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        // After OK extends the time, 100 seconds later the timer reads 00:19, and 20 more seconds
        // pass zero and open the session-time dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("00:19", Host.text(seats, R.id.tvTimer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(Host.dialogText().contains(seats.getString(R.string.sessiontime)));
    }

    /** Seat map server answers: HTTP 500 on the map or the block gives the retry alert; a limit of one seat lets a deselected seat be picked again; a destroyed map's countdown stops. */
    @Test
    public void seatMapServerAnswersAndDestroyedMap() throws Exception {
        // The first map is only used to store the show keys; going back lets a second map start
        // with a scripted failure.
        SeatLayout seats = seatMap("M102", "C1", 1);
        seats.onBackPressed();
        // A map load answered with HTTP 500 shows the try-again alert; closing it and going back
        // leaves the stored show keys in place for the direct request below.
        CinemaBackend.answerNext("GetSeatLayout", 500, "");
        Activity failed = Host.start(new Intent(seats, SeatLayout.class));
        Host.waitDialog(seats.getString(R.string.tryagain));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvclose).performClick();
        failed.onBackPressed();
        TinyDB db = new TinyDB(seats);
        // Fetches the real layout for the stored show, lowers its seat_count to 1 and serves it as
        // the next GetSeatLayout answer, so this map allows a single seat.
        SeatLayoutModel layout = BelrodexApplication.getsCineService().getSeat(new Seat_req(db.getString(App_constants.CINEMA_ID),
                db.getString(App_constants.SHOW_SESSION), db.getString(App_constants.SHOW_AREA), db.getString(App_constants.SHOW_SCREEN), App_constants.PLATFORM, "en")).execute().body();
        layout.setSeat_count(1);
        CinemaBackend.answerNext("GetSeatLayout", 200, new Gson().toJson(layout));
        // The ActivityController is kept so the map can be destroyed later and its countdown
        // checked afterwards.
        ActivityController<SeatLayout> one = Robolectric.buildActivity(SeatLayout.class).setup();
        Host.waitFor(() -> ((ViewGroup) one.get().findViewById(R.id.seat_table)).getChildCount() > 0);
        List<String> picked = null;
        for (int i = 0; i < 3; i++) picked = pick(one.get(), 1); // the first free seat: on, off, on again
        // One chip after three taps shows that deselecting the seat freed the single allowed place
        // for reselection.
        assertEquals(1, picked.size());
        // BlockSeat failing with HTTP 500 gives the same try-again alert as the map load failing.
        CinemaBackend.answerNext("BlockSeat", 500, "");
        one.get().findViewById(R.id.next_text).performClick();
        Host.waitDialog(seats.getString(R.string.tryagain));
        // After destroy, running past the extension point shows no extend_time dialog;
        // String.valueOf covers dialogText returning null when no dialog is shown.
        one.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
        assertFalse(String.valueOf(Host.dialogText()).contains(seats.getString(R.string.extend_time)));
    }

    /** The seat map with every area on it (no category stored): rows in area order, each seat at its area's price, each area's own count in the ticket info. */
    @Test
    public void seatMapWithAllAreas() throws Exception {
        // A normal map is opened only to store the show keys, then SHOW_AREA is blanked so the
        // next map loads every area.
        SeatLayout first = seatMap("M101", "C1", 1);
        first.onBackPressed();
        new TinyDB(first).putString(App_constants.SHOW_AREA, "");
        SeatLayout seats = (SeatLayout) Host.start(new Intent(first, SeatLayout.class));
        ViewGroup table = seats.findViewById(R.id.seat_table);
        // Waits for six rows; the first child of each row is its label TextView.
        Host.waitFor(() -> table.getChildCount() == 6);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) rows.add(((TextView) ((ViewGroup) table.getChildAt(r)).getChildAt(0)).getText().toString());
        ((ViewGroup) table.getChildAt(0)).getChildAt(1).performClick(); // A1, Standard 3.500
        ((ViewGroup) table.getChildAt(4)).getChildAt(1).performClick(); // E1, Premium 5.000
        // The total is read before Next: 3.500 + 5.000 = KWD 8.500.
        String total = Host.text(seats, R.id.tvAmt);
        // Clears the log so that only this Next tap's lines are searched; the last TAG line
        // holding Formatted value::: gives the text after that marker.
        ShadowLog.clear();
        seats.findViewById(R.id.next_text).performClick();
        String sent = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TAG"))
            if (l.msg.contains("Formatted value:::")) sent = l.msg.substring(l.msg.indexOf(":::") + 3);
        // The ticket info has one entry per area separated by ~, each holding an area id, the
        // price and the seat count split by #, so one seat in each of two areas gives
        // 0001#3.500#1~0002#5.000#1.
        assertEquals(Arrays.asList("[A, B, C, D, E, F]", "KWD 8.500", "0001#3.500#1~0002#5.000#1"), Arrays.asList(rows.toString(), total, sent));
        // Follows the screen the Next tap started.
        Host.follow();
    }

    /** Food with the booking: an item with a modifier, a flavour and a combo, with a pickup slot, go into the booking (AddConcession); back on review cancels. */
    @Test
    public void foodAddedToBooking() throws Exception {
        Activity food = food("M101", "C1", 2);
        // The held seats from the BlockSeat answer, kept to check at the end that cancelling
        // released them.
        List<String> picked = new ArrayList<>(Arrays.asList(((SeatBlockResp) food.getIntent().getSerializableExtra("BOOKREV")).getSeatList().split("\\|")));
        assertTrue(Host.texts(food).containsAll(Arrays.asList("Snacks", "Drinks", "Combos")));
        // Tab 0 item 0 has modifiers: adding it after picking one but before raising the quantity
        // shows the select-quantity prompt, and + then lets it in.
        Dialog popup = item(food, 0, 0);
        assertTrue(Host.dialogText().contains("Popcorn"));
        Host.tap(popup.findViewById(R.id.rclConsFood), 0);
        popup.findViewById(R.id.btAddItem).performClick();
        assertTrue(Host.dialogText().contains(food.getString(R.string.label_select_quantity)));
        popup.findViewById(R.id.tvPlus).performClick();
        popup.findViewById(R.id.btAddItem).performClick();
        // Tab 1 item 0 needs a flavour: adding it without one shows select_flavor, then the first
        // flavour is tapped.
        popup = item(food, 1, 0);
        popup.findViewById(R.id.btAddItem).performClick();
        assertTrue(Host.dialogText().contains(food.getString(R.string.label_select_flavor)));
        Host.tap(popup.findViewById(R.id.rclFoodItem), 0);
        popup.findViewById(R.id.btAddItem).performClick();
        // The combo in tab 2 is added as it is; the three items together total KWD 6.000.
        item(food, 2, 0).findViewById(R.id.btAddItem).performClick();
        assertEquals("KWD 6.000", Host.text(food, R.id.tvTotalAmt));
        // Proceed opens the pickup-slot dialog; proceeding without a slot asks for one, then the
        // first slot is picked and review opens.
        food.findViewById(R.id.tvProceed).performClick();
        Dialog slots = ShadowDialog.getLatestDialog();
        slots.findViewById(R.id.btn_procced).performClick();
        assertTrue(Host.dialogText().contains(food.getString(R.string.pickup_subTitle_slot)));
        Host.tap(slots.findViewById(R.id.rclPickup), 0);
        slots.findViewById(R.id.btn_procced).performClick();
        Activity review = Host.follow();
        assertTrue(review instanceof BookingReview);
        assertEquals("KWD 6.000", Host.text(review, R.id.tvFoodDtlsAmt));
        review.findViewById(R.id.tvFoodDtls).performClick();
        assertTrue(Host.texts(review).toString(), Host.texts(review).containsAll(Arrays.asList("Popcorn", "Topping + Caramel",
                "Soft drink", "Cola", "Movie combo", "Drink + Cola", "Pickup time : \u200eBefore the show", "GRAND TOTAL \u200eKWD 9.500")));
        // Back on review asks to cancel the transaction; OK finishes the screen, and the backend
        // no longer reports the held seats as sold.
        review.onBackPressed();
        assertTrue(Host.dialogText().contains(review.getString(R.string.canceltrans)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        Host.waitFor(review::isFinishing);
        assertEquals(0, sold(picked).size());
    }

    /** Food with the booking: a flavour with two toppings, the same flavour with one, and the combo with each drink stay apart and are priced in full. */
    @Test
    public void foodPicksKeepToppingsAndChoices() throws Exception {
        // Scripts the food answer, then drives the picks and review through MyBookingTest on a
        // food screen opened by this class's helper.
        MyBookingTest.answerFlavourWithToppings();
        MyBookingTest.pickAndReview(food("M101", "C1", 2));
    }

    /** Food with the booking: search; proceeding with no food offers the skip; back cancels the order (CancelOrder). */
    @Test
    public void foodSearchSkipOfferAndBack() throws Exception {
        Activity food = food("M101", "C1", 3);
        List<String> picked = Arrays.asList(((SeatBlockResp) food.getIntent().getSerializableExtra("BOOKREV")).getSeatList().split("\\|"));
        // The search box filters the food, and nach leaves exactly one row in rclSearch.
        food.findViewById(R.id.ivSearch).performClick();
        ((SearchView) food.findViewById(R.id.search)).setQuery("nach", false);
        RecyclerView found = food.findViewById(R.id.rclSearch);
        Host.waitFor(() -> found.getChildCount() == 1);
        assertTrue(Host.texts(food).contains("Nachos"));
        // With nothing added, Proceed offers to skip food; No stays on the screen, and back then
        // offers cancelling, which releases the seats on OK.
        food.findViewById(R.id.tvProceed).performClick();
        assertTrue(Host.dialogText().contains(food.getString(R.string.pleaseaddfood)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        food.onBackPressed();
        assertTrue(Host.dialogText().contains(food.getString(R.string.canceltrans)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        Host.waitFor(food::isFinishing);
        assertEquals(0, sold(picked).size());
    }

    /** Review with the card option, approved 3-D Secure, confirmation and QR (skipping food at Avenues). */
    @Test
    public void cardPaymentConfirmsBooking() throws Exception {
        Activity food = food("M104", "C1", 2);
        // Skip goes straight to review without food.
        food.findViewById(R.id.tvSkip).performClick();
        Activity review = Host.follow();
        String seats = ((SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV")).getSeatList();
        // The switches are static, so the finally block turns them off whatever the outcome; while
        // they are on, the backend approves payment and the challenge passes.
        CinemaBackend.setPaymentsApproved(true);
        Cardinal.setChallengeApproved(true);
        try {
            Activity card = choosePayment(review, 1);
            assertTrue(card instanceof CustomCreditCard);
            // Option 1 opens the card screen, which here receives a timer extra of 0.
            assertEquals("0", card.getIntent().getStringExtra("timer"));
            // Waits until no dialog is shown before the card form is filled.
            Host.waitFor(() -> Host.dialogText() == null);
            Host.payByCard(card, "4111111111111111", "1230", "123");
            Activity confirm = confirmed(Host.follow(), seats);
            ListOfAppBookinghistory booked = null;
            // Looks up the new booking in the history for user 1001 by matching the end of the
            // confirmation's id text.
            for (ListOfAppBookinghistory b : BelrodexApplication.getsCineService().getBookingHistoryRespCall(
                    new GetBookingHistoryRequest("1001", "1", "en")).execute().body().getListOfAppBookingHistory())
                if (Host.text(confirm, R.id.tvBookid).endsWith(b.getBookingId())) booked = b;
            assertEquals(seats, booked.getSeatList());
            // The QR screen receives the booking's QR url as an extra and shows the upper-cased
            // book_id label joined to the id.
            confirm.findViewById(R.id.ivQr).performClick();
            Activity qr = Host.follow();
            assertTrue(qr instanceof QrCode);
            assertEquals(booked.getQrcodeurl(), qr.getIntent().getStringExtra("qrcode"));
            assertTrue(Host.texts(qr).contains(qr.getString(R.string.book_id).toUpperCase() + booked.getBookingId()));
        } finally {
            CinemaBackend.setPaymentsApproved(false);
            Cardinal.setChallengeApproved(false);
        }
    }

    /** Web payment from the review by a user without a loyalty card: the payment page calls the app's JS bridge, the confirmation shows the booking. */
    @Test
    public void webPaymentConfirmsBooking() throws Exception {
        // A user without a loyalty card pays on the web: option 0 stays on review, so
        // choosePayment returns null and payOnWebPage makes the page call BookingConfirmation.
        LoyaltyAccountTest.signInWithoutCard();
        Activity review = review("M104", "C2", 3);
        String seats = ((SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV")).getSeatList();
        CinemaBackend.setPaymentsApproved(true);
        try {
            choosePayment(review, 0);
            Host.payOnWebPage(review, "BookingConfirmation");
            confirmed(Host.follow(), seats);
        } finally {
            CinemaBackend.setPaymentsApproved(false);
        }
    }

    /** Review checks (no option, rules not ticked), then an unpaid web payment: the confirmation's failure screen, try again cancels. */
    @Test
    public void reviewChecksAndUnpaidWebPayment() throws Exception {
        // tvPayment checks first for a chosen option and then for the rules tick, each missing one
        // showing its own dialog.
        Activity review = review("M102", "C2", 4);
        List<String> picked = Arrays.asList(((SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV")).getSeatList().split("\\|"));
        review.findViewById(R.id.tvPayment).performClick();
        assertTrue(Host.dialogText().contains(review.getString(R.string.selpayment)));
        Host.tap(review.findViewById(R.id.recyclPay), 0);
        review.findViewById(R.id.tvPayment).performClick();
        assertTrue(Host.dialogText().contains(review.getString(R.string.rules_acpt)));
        review.findViewById(R.id.checkk).performClick();
        review.findViewById(R.id.tvPayment).performClick();
        // With payments not approved, the web payment leads to a confirmation showing the failure
        // texts and hiding the booking id.
        Host.payOnWebPage(review, "BookingConfirmation");
        Activity confirm = Host.follow();
        Host.waitFor(() -> Host.texts(confirm).contains(confirm.getString(R.string.fail_tv)));
        assertTrue(Host.texts(confirm).contains(confirm.getString(R.string.tick_fail)));
        assertEquals(View.GONE, confirm.findViewById(R.id.tvBookid).getVisibility());
        ((ViewGroup) confirm.findViewById(R.id.bottm)).getChildAt(0).performClick();
        // The first child of the bottom bar is the try-again button; it finishes the confirmation
        // and releases the seats.
        Host.waitFor(confirm::isFinishing);
        assertEquals(0, sold(picked).size());
    }

    /** Review with a total the server leaves empty: payment goes on; a payment page with a bad certificate is not loaded on OK. */
    @Test
    public void reviewEmptyTotalAndBadCertificate() throws Exception {
        // Builds the review by hand: takes the intent the map started, blanks BOOKREV's total and
        // starts review with it.
        SeatLayout seats = seatMap("M102", "C2", 1);
        pick(seats, 1);
        seats.findViewById(R.id.next_text).performClick();
        Intent intent = Host.started();
        SeatBlockResp held = (SeatBlockResp) intent.getSerializableExtra("BOOKREV");
        held.setTotalPrice("");
        Activity review = Host.start(intent.putExtra("BOOKREV", held));
        // Payment still proceeds with an empty total, and the web page becomes visible.
        choosePayment(review, 0);
        WebView web = review.findViewById(R.id.payWeb);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The one-element array lets the anonymous handler record which of its methods the app
        // called.
        String[] answer = {null};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        // Passes the page's WebViewClient an untrusted-certificate error for the loaded url; the
        // alert's positive button must lead to cancel, not proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, shadowOf(web).getLastLoadedUrl()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> answer[0] != null);
        assertEquals("cancel", answer[0]);
    }

    /** Card checks (card, expiry, CVV, past expiry), then a declined payment: the bank's message, OK cancels the order. */
    @Test
    public void cardChecksAndDeclinedPayment() throws Exception {
        Activity review = review("M101", "C2", 4);
        List<String> picked = Arrays.asList(((SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV")).getSeatList().split("\\|"));
        Activity card = choosePayment(review, 1);
        Host.waitFor(() -> Host.dialogText() == null);
        // Each row holds card number, MMYY expiry, CVV and the name of the string the error dialog
        // must show: an empty card, a short expiry, month 13, an empty CVV, an expiry of 01/20, a
        // two-digit number, a number with its last digit changed, and a short CVV.
        String[][] bad = {{"", "1230", "123", "valid_card"}, {"4111111111111111", "12", "123", "valid_expiry"},
                {"4111111111111111", "1330", "123", "valid_expiry"}, {"4111111111111111", "1230", "", "valid_cvv"},
                {"4111111111111111", "0120", "123", "valid_expiry"}, {"42", "1230", "123", "valid_card"},
                {"4111111111111112", "1230", "123", "valid_card"}, {"4111111111111111", "1230", "12", "valid_cvv"}};
        for (String[] b : bad) {
            Host.payByCard(card, b[0], b[1], b[2]);
            // The message is looked up by resource name, so each row's last entry must be an
            // existing string name.
            String msg = card.getString(card.getResources().getIdentifier(b[3], "string", card.getPackageName()));
            assertTrue(b[3], Host.dialogText().contains(msg));
        }
        // Valid card data with payments not approved gets the bank's decline; OK leads to
        // Showtimes and releases the seats.
        Host.payByCard(card, "4111111111111111", "1230", "123");
        Host.waitDialog("declined by the bank");
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        assertTrue(Host.follow() instanceof Showtimes);
        assertEquals(0, sold(picked).size());
    }

    /** Card payment and confirmation when the server answers HTTP 500: the retry alert for the card session, payer authentication, validation and the confirmation. */
    @Test
    public void cardPaymentServerErrors() throws Exception {
        Activity review = review("M101", "C2", 3);
        CinemaBackend.setPaymentsApproved(true);
        Cardinal.setChallengeApproved(true);
        try {
            // Each step fails once in turn: the session request as the card screen opens, then
            // payer authentication, validation and confirmation after each resubmit; every close
            // of try-again starts Homescreen, and the next failure is scripted before the card is
            // submitted again.
            CinemaBackend.answerNext("CyberSourceJWT", 500, "");
            Activity card = choosePayment(review, 1);
            for (String service : new String[]{"CyberSourcePayerAuth", "CyberSourceJWTResponse", "BookingConfirmation"}) {
                Host.waitDialog(card.getString(R.string.tryagain));
                ShadowDialog.getLatestDialog().findViewById(R.id.tvclose).performClick();
                assertEquals(Homescreen.class.getName(), Host.started().getComponent().getClassName());
                CinemaBackend.answerNext(service, 500, "");
                Host.payByCard(card, "4111111111111111", "1230", "123");
            }
            // The last scripted failure, on BookingConfirmation, is raised by the confirmation
            // screen itself.
            Activity confirm = Host.follow();
            assertTrue(confirm instanceof BookingConfirmation);
            Host.waitDialog(confirm.getString(R.string.tryagain));
        } finally {
            CinemaBackend.setPaymentsApproved(false);
            Cardinal.setChallengeApproved(false);
        }
    }

    /** The card screen across a recreation (rotation): the new card screen asks for its own session, and only one countdown runs on. */
    @Test
    public void cardScreenRecreated() throws Exception {
        Activity review = review("M104", "C2", 2);
        // The card screen is opened through an ActivityController so that it can be recreated as
        // on rotation.
        Host.tap(review.findViewById(R.id.recyclPay), 1);
        review.findViewById(R.id.checkk).performClick();
        review.findViewById(R.id.tvPayment).performClick();
        ActivityController<CustomCreditCard> card = Robolectric.buildActivity(CustomCreditCard.class, Host.started()).setup();
        Host.waitFor(() -> Host.dialogText() == null);
        // The recreated screen requests its session again, which this scripted failure shows
        // through its try-again alert.
        CinemaBackend.answerNext("CyberSourceJWT", 500, "");
        card.recreate();
        Host.waitDialog(review.getString(R.string.tryagain));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvclose).performClick();
        // Runs past EXTENDTIMER plus two seconds and counts session-expired dialogs; exactly one
        // means the recreated screen did not leave two countdowns running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(App_constants.EXTENDTIMER + 2000));
        int expired = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (Host.texts(d.getWindow().getDecorView()).contains(review.getString(R.string.sessiontime))) expired++;
        assertEquals(1, expired);
    }

    // ------------------------------------------------------------------ helpers

    static Activity food(String movie, String cinema, int day) throws Exception {
        // One seat on a show with food, then Next; the wait lets the three food tabs load.
        SeatLayout seats = seatMap(movie, cinema, day);
        pick(seats, 1);
        seats.findViewById(R.id.next_text).performClick();
        Activity food = Host.follow();
        assertTrue(food instanceof FoodBeverage);
        Host.waitFor(() -> ((ViewGroup) food.findViewById(R.id.food_table)).getChildCount() == 3);
        return food;
    }

    /** Opens a food tab and taps one of its items; returns the item's dialog. */
    static Dialog item(Activity food, int tab, int item) {
        // The first child of a tab is clicked to select it, the item is tapped in that tab's list,
        // and the dialog it opens is returned.
        ViewGroup tabs = food.findViewById(R.id.food_table);
        ((ViewGroup) tabs.getChildAt(tab)).getChildAt(0).performClick();
        Host.tap(tabs.getChildAt(tab).findViewById(R.id.rclConcession), item);
        return ShadowDialog.getLatestDialog();
    }

    static Activity review(String movie, String cinema, int day) throws Exception {
        // Same path as food, for shows that go from seats straight to review.
        SeatLayout seats = seatMap(movie, cinema, day);
        pick(seats, 1);
        seats.findViewById(R.id.next_text).performClick();
        Activity review = Host.follow();
        assertTrue(review instanceof BookingReview);
        return review;
    }

    /** Picks the payment option, ticks the rules and proceeds; returns the card screen when one opens. */
    static Activity choosePayment(Activity review, int option) throws Exception {
        // The rules are ticked for every option; only option 1 starts a new screen, and the other
        // options return null and continue within review.
        RecyclerView options = review.findViewById(R.id.recyclPay);
        Host.tap(options, option);
        review.findViewById(R.id.checkk).performClick();
        review.findViewById(R.id.tvPayment).performClick();
        return option == 1 ? Host.follow() : null;
    }

    /** BookingConfirmation shows success, the booking id, the seats and the QR. */
    static Activity confirmed(Activity confirm, String seats) {
        assertTrue(confirm instanceof BookingConfirmation);
        // Waits for the success text; the id must be the upper-cased book_id label followed by an
        // id starting with BK, each held seat must be listed, and the QR block must be visible.
        Host.waitFor(() -> Host.texts(confirm).contains(confirm.getString(R.string.success_tv)));
        String id = Host.text(confirm, R.id.tvBookid);
        assertTrue(id, id.startsWith(confirm.getString(R.string.book_id).toUpperCase() + "BK"));
        assertTrue(Host.texts(confirm).containsAll(Arrays.asList(seats.split("\\|"))));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layQr).getVisibility());
        return confirm;
    }

    /** Signed-in user and the show keys the show-time list writes, then the seat map as the seat category dialog opens it. */
    static SeatLayout seatMap(String movie, String cinema, int day) throws Exception {
        // The countdown length of 420000 ms (seven minutes) and the extension count are static, so
        // each map starts from the same values.
        Host.backend();
        App_constants.EXTENDTIMER = 420000;
        App_constants.ext_count = 0;
        // Signs in only when no session exists, so a user signed in earlier, as in
        // webPaymentConfirmsBooking, is kept.
        if (!LocalStorage.isAlreadyLoggedIn(RuntimeEnvironment.getApplication())) Host.signInDemo();
        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        ShowTime_req q = new ShowTime_req();
        q.setMovieid(movie);
        q.setCinemaid(cinema);
        q.setDate(LocalDate.now().plusDays(day).toString());
        // Uses the first show time of the first experience at the first cinema for that movie and
        // cinema, day days from today.
        ShowTimeResp r = BelrodexApplication.getsCineService().getShowTime(q).execute().body();
        ShowDateTime cin = r.getCinematimelist().get(0);
        ShowTimeList st = cin.getExplist().get(0).getShowtimelist().get(0);
        // Stores the movie details when the now-showing list has this id; the show keys below are
        // what the map reads to request its layout.
        for (Movies m : BelrodexApplication.getsCineService().getListOfProducts(new Nowshowing_req()).execute().body().getNowShowingList())
            if (m.getID().equals(movie)) {
                db.putString(App_constants.MOVIE_ID, m.getID());
                db.putString(App_constants.MOVIE_NAME, m.getTitle());
                db.putString(App_constants.MOVIE_NAMEDISP, m.getTitleDisplay());
                db.putString(App_constants.MOVIE_GENRE, m.getGenreId());
                db.putString(App_constants.MOVIE_GENDISP, m.getGenreIdDisplay());
                db.putString(App_constants.MOVIE_LAN, m.getLanguage());
                db.putString(App_constants.MOVIE_LANDISP, m.getLanguageDisplay());
                db.putString(App_constants.MOVIE_RATE, m.getRating());
                db.putString(App_constants.MOVIE_URL_LRG, m.getImgUrl());
                db.putString(App_constants.TITLEALT, m.getTitleAlt());
            }
        db.putString(App_constants.MOV_FORMAT, st.getMovieFormat());
        db.putString(App_constants.CINEMA_ID, st.getCinemaId());
        db.putString(App_constants.SHOWTIME, st.getShowtime());
        db.putString(App_constants.SHOW_SESSION, st.getSessionId());
        db.putString(App_constants.SHOW_SCREEN, st.getScreenNumber());
        db.putString(App_constants.SHOW_EXP, st.getExperienceName());
        db.putString(App_constants.SEAT_DATEPASS, st.getShowdate());
        db.putString(App_constants.SHOW_CINEMA, cin.getCinemaname());
        db.putString(App_constants.SHOW_CINEMADISP, cin.getCinemanameDisplay());
        TicketType_req t = new TicketType_req();
        t.setSessionId(st.getSessionId());
        // The first ticket category's area code restricts the map to that area;
        // seatMapWithAllAreas blanks it to get every area.
        TiktTyp cat = BelrodexApplication.getsCineService().getTicketType(t).execute().body().getStlist().get(0);
        db.putString(App_constants.SHOW_AREA, cat.getAreaCode());
        db.putString(App_constants.SEATTYPE, cat.getClassName());
        db.putString(App_constants.SEATTYPE_DISP, cat.getClassNameDisplay());
        SeatLayout seats = (SeatLayout) Host.start(new Intent(RuntimeEnvironment.getApplication(), SeatLayout.class));
        // Waits until the seat table has rows before returning.
        Host.waitFor(() -> ((ViewGroup) seats.findViewById(R.id.seat_table)).getChildCount() > 0);
        return seats;
    }

    /** Taps the first n free seats of the map; returns their ids as the selection chips show them. */
    static List<String> pick(SeatLayout seats, int n) {
        // A free seat is a TextView with an Integer tag and digits-only text; other cells are
        // skipped.
        List<TextView> free = new ArrayList<>();
        ViewGroup table = seats.findViewById(R.id.seat_table);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView v = (TextView) row.getChildAt(i);
                if (v.getTag() instanceof Integer && v.getText().toString().matches("\\d+")) free.add(v);
            }
        }
        // ArrayList.get throws if fewer than n free seats were found.
        for (int i = 0; i < n; i++) free.get(i).performClick();
        Host.waitFor(() -> true);
        // Reads the selection chips, not the tapped cells, so the list holds what the screen
        // accepted; e.g. 7 taps against a limit of 6 give 6 ids.
        List<String> ids = new ArrayList<>();
        ViewGroup chips = seats.findViewById(R.id.tvSeatNo);
        for (int i = 0; i < chips.getChildCount(); i++) ids.add(((TextView) chips.getChildAt(i)).getText().toString());
        return ids;
    }

    /** The seats among ids that the backend's map now shows as sold. */
    static List<String> sold(List<String> ids) throws Exception {
        // Requests the whole map of the stored show with an empty area, so every area is searched;
        // only ids with status Sold are returned, in map order.
        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        List<String> out = new ArrayList<>();
        for (SeatAreaListModel a : BelrodexApplication.getsCineService().getSeat(new Seat_req(db.getString(App_constants.CINEMA_ID),
                db.getString(App_constants.SHOW_SESSION), "", db.getString(App_constants.SHOW_SCREEN), App_constants.PLATFORM, "en")).execute().body().getArealist())
            for (SeatRowListModel row : a.getRowlist())
                for (SeatListModel s : row.getSeatlist()) if (ids.contains(s.getId()) && s.getStatus().equals("Sold")) out.add(s.getId());
        return out;
    }

}
