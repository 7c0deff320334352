/*
 * Robolectric tests that drive the My bookings screens against the local cinema backend, and also
 * call that backend directly over HTTP to set up and check its state. book() creates each booking
 * the way the app does: it posts BlockSeat and optional AddConcession, opens the payment URL with
 * payments approved, then posts BookingConfirmation, always on the show SID. Each test books its
 * own seat, A1 to A7, because BlockSeat refuses a seat that is already held or sold.
 * CinemaBackend.answerNext replaces only the next reply of one service, and seatStatus and post
 * read the backend back to confirm what the UI did. The static payment-approval switches are
 * always reset in a finally block, so later tests see declines again.
 */
package com.belrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrodex.fragments.BookingHistoryFragment;
import com.belrodex.fragments.ComingUpScreenFragment;
import com.belrodex.fragments.PendingReservationFragment;
import com.belrodex.fragments.ReservationFragment;
import com.belrodex.mybooking.BookingDetails;
import com.belrodex.mybooking.FoodBeverageHistory;
import com.belrodex.mybooking.FoodConfirmation;
import com.belrodex.mybooking.FoodReview;
import com.belrodex.mybooking.MyBooking;
import com.belrodex.myaccount.MyAccount;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.ui.CustomCreditCard;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.QrCode;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.serviceresponse.SeatBlockResp;
import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.time.format.DateTimeFormatter;

import backend.CinemaBackend;

/** My bookings, booking details, food for an existing booking (user demo, id 1001). */
@RunWith(RobolectricTestRunner.class)
public class MyBookingTest {
    /** Night Shift at Avenues, screen 1, 23:30 in four days: a show the other test classes do not book. */
    static final String SID = "M103_C1_1_" + LocalDate.now().plusDays(4).format(DateTimeFormatter.BASIC_ISO_DATE) + "_2330";
    /**
     * Used to read string resources and to build the intents passed to Host.start.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each screen opens as the demo user whose bookings the backend
     * lists under userId 1001.
     */
    @Before
    public void signIn() {
        Host.signInDemo();
    }

    @Test
    public void myBookingsFromDrawerAndAccount() throws Exception {
        // The returned id is the backend's "BK" plus a sequence number; label(id) turns it into
        // the text a booking row shows.
        String id = book("A1");
        Host.launch();
        Homescreen home = (Homescreen) Host.follow();
        Host.drawer(home, R.id.nav_booking);
        MyBooking my = (MyBooking) Host.follow();
        // The row is found by text, not by position, because the upcoming list also holds bookings
        // made by other tests on the same show.
        assertTrue(waitRow(my, label(id)).findViewById(R.id.tvAddFood).isShown());

        my.findViewById(R.id.btnHistory).performClick();
        // "The Last Harbour" is a past booking, so it only appears after switching to the history
        // tab; tapping it expands the row's ticket layout.
        waitRow(my, "The Last Harbour").findViewById(R.id.laySucc).performClick();
        // Polled rather than asserted at once, because the expansion becomes visible only after
        // the main looper runs.
        Host.waitFor(() -> waitRow(my, "The Last Harbour").findViewById(R.id.layTick).isShown());

        my.findViewById(R.id.btnUpcoming).performClick();
        waitRow(my, label(id)).findViewById(R.id.ivInfo).performClick();
        Activity details = Host.follow();
        assertTrue(details instanceof BookingDetails);
        assertTrue(Host.texts(details).contains(label(id)));

        // The drawer is opened on the same Homescreen instance, which is still alive under the
        // activities started since.
        Host.drawer(home, R.id.nav_profile);
        MyAccount account = (MyAccount) Host.follow();
        account.findViewById(R.id.history).performClick();
        Activity history = Host.follow();
        // MyAccount's history entry opens its screen with the extra "history" set to "yes"; the
        // past row must then load there as well.
        assertEquals("yes", history.getIntent().getStringExtra("history"));
        waitRow(history, "The Last Harbour");
    }

    @Test
    public void noBookingsShowsEmptyText() throws Exception {
        // Signs in as a user id that has no bookings, so GetBookingHistoryForUserId answers status
        // 0 with an empty list.
        LocalStorage.saveLoginPref(app, true, "999999", "nobody", "55500009", "no@belrodex.example", "0", "+965", "");
        MyBooking my = (MyBooking) Host.start(new Intent(app, MyBooking.class));
        // Requires both conditions: the empty reply must show the no-history text, and no error
        // dialog may be left open.
        Host.waitFor(() -> Host.dialogText() == null && my.findViewById(R.id.tvNoHistory1).isShown());
        my.findViewById(R.id.btnHistory).performClick();
        Host.waitFor(() -> Host.dialogText() == null && my.findViewById(R.id.tvNoHistory1).isShown());
    }

    @Test
    public void bookingDetailsQrResendCancel() throws Exception {
        String id = book("A2");
        // Sold because the confirmed booking's seatList contains A2 and the booking is not
        // cancelled.
        assertEquals("Sold", seatStatus("A2"));
        // The intent is kept so that the same, later stale, details screen can be started again
        // after the cancel.
        Intent open = openDetails(id);
        BookingDetails details = (BookingDetails) Host.start(open);
        details.findViewById(R.id.ivQr).performClick();
        QrCode qr = (QrCode) Host.follow();
        // The QR URL is the backend's host + "/qr/" + bookingId + ".png", set when the booking was
        // confirmed.
        assertTrue(qr.getIntent().getStringExtra("qrcode").endsWith("/qr/" + id + ".png"));
        assertTrue(Host.texts(qr).contains(label(id)));

        // Resend calls ResendSMS; the test expects the app's resendemail text in the dialog that
        // follows.
        details.findViewById(R.id.tvResend).performClick();
        Host.waitDialog(app.getString(R.string.resendemail));

        assertTrue(details.findViewById(R.id.tvCancelBook).isShown());
        details.findViewById(R.id.tvCancelBook).performClick();
        assertTrue(Host.dialogText().contains(app.getString(R.string.canceltick)));
        // btok is the confirm button of the cancel dialog; confirming sends CancelBooking and
        // returns to MyBooking.
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        Activity my = Host.follow();
        assertTrue(my instanceof MyBooking);
        assertEquals(app.getString(R.string.ticket_cancel), ShadowToast.getTextOfLatestToast());
        // The backend leaves cancelled bookings out of its taken seats, so the seat is free again.
        assertEquals("Empty", seatStatus("A2"));
        // The id must be missing from both the upcoming ("1") and the past ("0") lists, because
        // cancelled bookings are filtered out of both.
        assertFalse(post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'1'}").toString().contains(id));
        assertFalse(post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'0'}").toString().contains(id));
        // Waits for the list's loading dialog to close, so that the row check below sees the
        // reloaded list.
        Host.waitFor(() -> Host.dialogText() == null);
        assertNull(row(my.findViewById(R.id.rclBooking), label(id)));

        // the same details opened again (stale): the backend refuses a second cancel
        BookingDetails stale = (BookingDetails) Host.start(open);
        // The stale intent still carries the cancelled booking; the backend finds it no longer
        // upcoming and answers status 0 with the refusal text.
        stale.findViewById(R.id.tvCancelBook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        Host.waitDialog("This booking cannot be cancelled");
    }

    @Test
    public void addFoodFromDetailsPaidByCard() throws Exception {
        // Booked with one I21 food item, so the booking already has a food amount before more food
        // is added.
        String id = book("A3", "I21");
        BookingDetails details = (BookingDetails) Host.start(openDetails(id));
        details.findViewById(R.id.tvAddFood).performClick();
        // Add food stores the booking's rating in TinyDB under MOVIE_RATE before it opens the food
        // screen.
        assertEquals("18+", new TinyDB(app).getString(App_constants.MOVIE_RATE));
        FoodReview review = orderNachos(Host.follow());
        // Position 1 is the second payment option; the backend lists KNET first and Credit Card
        // second.
        Host.tap(review.findViewById(R.id.recyclPay), 1);
        review.findViewById(R.id.tvPayment).performClick();
        CustomCreditCard card = (CustomCreditCard) Host.follow();
        assertEquals("2", card.getIntent().getStringExtra("timer"));
        Host.waitFor(() -> Host.dialogText() == null);
        // Both switches are static; the finally block resets them even when an assertion fails, so
        // later tests see payments declined again.
        CinemaBackend.setPaymentsApproved(true);
        Cardinal.setChallengeApproved(true);
        try {
            Host.payByCard(card, "4111111111111111", "12/35", "123");
            FoodConfirmation done = (FoodConfirmation) Host.follow();
            Host.waitFor(() -> Host.texts(done).contains(app.getString(R.string.food_confirm)));
            assertTrue(Host.texts(done).contains(label(id)));
            // KWD 2.000 is this order alone; the confirmation shows one food line and a QR layout
            // because the payment succeeded.
            assertTrue(Host.texts(done).contains("KWD 2.000"));
            assertEquals(1, ((ViewGroup) done.findViewById(R.id.flowFood)).getChildCount());
            assertTrue(done.findViewById(R.id.layQr).isShown());
        } finally {
            CinemaBackend.setPaymentsApproved(false);
            Cardinal.setChallengeApproved(false);
        }
        // The booking's foodAmount is its old food amount plus this order's: 1.000 for I21 plus
        // 2.000 gives KWD 3.000. The key and value are matched in their serialised JSON form.
        assertTrue(post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'1'}").toString().contains("\"foodAmount\":\"KWD 3.000\""));
    }

    @Test
    public void addFoodFromListDeclined() throws Exception {
        // addFood books A4 and starts from the Add food button on the My bookings row, not from
        // the details screen.
        FoodReview review = orderNachos(addFood("A4"));
        // Payments are not approved here, so the web page pays nothing; BookingConfirmation then
        // reports the order as Failed.
        FoodConfirmation done = payOnTheWeb(review);
        Host.waitFor(() -> Host.texts(done).contains(app.getString(R.string.food_fail)));
        // A failed food order shows no QR code.
        assertFalse(done.findViewById(R.id.layQr).isShown());
    }

    @Test
    public void cinemaNameWithoutDash() throws Exception {
        String id = book("A5");
        // Both lists come from the real backend. The loop below sets every entry's cinemaName to a
        // bare "Avenues", without the " - screen" part that the backend normally joins on.
        JsonObject up = post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'1'}"), past = post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'0'}");
        for (JsonObject list : new JsonObject[]{up, past})
            for (JsonElement b : list.getAsJsonArray("listOfAppBookingHistory")) b.getAsJsonObject().addProperty("cinemaName", "Avenues");
        // The queued answer is used once, by the next GetBookingHistoryForUserId call, which is
        // the list MyBooking loads on start.
        CinemaBackend.answerNext("GetBookingHistoryForUserId", 200, up.toString());
        MyBooking my = (MyBooking) Host.start(new Intent(app, MyBooking.class));
        waitRow(my, label(id)).findViewById(R.id.tvAddFood).performClick();
        // Add food must still start FoodBeverageHistory when the cinema name has no dash.
        assertEquals(FoodBeverageHistory.class.getName(), Host.started().getComponent().getClassName());
        // A second one-shot answer is queued for the history tab's own request.
        CinemaBackend.answerNext("GetBookingHistoryForUserId", 200, past.toString());
        my.findViewById(R.id.btnHistory).performClick();
        waitRow(my, "The Last Harbour");
    }

    /** The list fragments beside MyBooking: replies after the user left are dropped; a reservation cancelled against a failing server; a refresh with nothing pending. */
    @Test
    public void bookingListFragments() throws Exception {
        MyBooking host = (MyBooking) Host.start(new Intent(app, MyBooking.class));
        Host.waitFor(() -> Host.dialogText() == null);
        // Each fragment is added and removed at once, twice: first against the backend's normal
        // reply, then against a reply whose body is a JSON array instead of an object.
        for (Class<? extends Fragment> c : Arrays.asList(BookingHistoryFragment.class, ReservationFragment.class, ComingUpScreenFragment.class, PendingReservationFragment.class))
            for (String failed : new String[]{null, "[]"}) {
                // PendingReservationFragment loads a different service, so the one-shot answer is
                // queued under that service's name.
                if (failed != null) CinemaBackend.answerNext(c == PendingReservationFragment.class ? "GetLoyaltyCardPendingReservationForUserId" : "GetBookingHistoryForUserId", 200, failed);
                // newInstance needs each fragment class to have a public no-argument constructor.
                Fragment f = c.newInstance();
                add(host, f);
                // commitNow removes the fragment synchronously, so its reply arrives after it is
                // gone; the test passes if that reply causes no crash and leaves no dialog open.
                host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                Host.waitFor(() -> Host.dialogText() == null);
            }

        JsonObject list = post("GetBookingHistoryForUserId ", "{userId:'1001',isComingUp:'0'}");
        // The first past booking loses its paymentMode field, so the reservation row must cope
        // with a missing key.
        list.getAsJsonArray("listOfAppBookingHistory").get(0).getAsJsonObject().remove("paymentMode");
        CinemaBackend.answerNext("GetBookingHistoryForUserId", 200, list.toString());
        RecyclerView rv = add(host, new ReservationFragment()).findViewById(R.id.recycler_view);
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCancel).performClick();
        // The 500 is queued before the confirm tap, so the cancel request fails; the toast must
        // then show the tryagain text.
        CinemaBackend.answerNext("CancelBooking", 500, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> app.getString(R.string.tryagain).equals(ShadowToast.getTextOfLatestToast()));

        // The JSON is written with single quotes for readability and turned into strict JSON with
        // double quotes before it is queued.
        CinemaBackend.answerNext("GetLoyaltyCardPendingReservationForUserId", 200, "{'status':{'id':'1'},'loyaltyCardPendingReservationList':[{'ExpiryDate':'01/01/2030','Points':'1.000'}]}".replace('\'', '"'));
        View pending = add(host, new PendingReservationFragment());
        RecyclerView prv = pending.findViewById(R.id.recycler_pending);
        // Waits for an adapter holding exactly the one queued reservation.
        Host.waitFor(() -> prv.getAdapter() != null && prv.getAdapter().getItemCount() == 1);
        CinemaBackend.answerNext("GetLoyaltyCardPendingReservationForUserId", 200, "{'status':{'id':'0','description':'none'}}".replace('\'', '"'));
        // mListener is a private field of androidx SwipeRefreshLayout. Calling the listener
        // directly runs a refresh without a pull gesture, and breaks if the library renames the
        // field.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(pending.findViewById(R.id.swipeContainer))).onRefresh();
        // The status 0 reply on refresh must show the no-pending text and drop the old adapter.
        Host.waitFor(() -> pending.findViewById(R.id.tvNopending).isShown());
        assertNull(prv.getAdapter());
    }

    /** Food for a booking: back on FoodReview releases the food order; FoodConfirmation against a failing server. */
    @Test
    public void foodReviewBackAndConfirmationError() throws Exception {
        FoodReview review = orderNachos(addFood("A6"));
        // The backend gives the same encrypted key to every payment option, so option 0 identifies
        // this food order.
        String enc = ((SeatBlockResp) review.getIntent().getSerializableExtra("BOOKREV")).getListofPaymentOptions().get(0).getEncryptedText();
        review.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        // Back asks for confirmation; after btok, the screen must finish.
        Host.waitFor(review::isFinishing);
        // Status 0 means the backend no longer treats the food order as payable; it answers an
        // unknown key the same way.
        assertEquals("0", post("BookingConfirmation", "{bookingInfoId:'" + enc + "'}").getAsJsonObject("status").get("id").getAsString());

        CinemaBackend.answerNext("BookingConfirmation", 500, "");
        // Started with no extras against a queued 500, FoodConfirmation must show the tryagain
        // dialog.
        Host.start(new Intent(app, FoodConfirmation.class));
        Host.waitDialog(app.getString(R.string.tryagain));
    }

    /** Food for a booking: a flavour with two toppings, the same flavour with one, and the combo with each drink stay apart and are priced in full. */
    @Test
    public void foodPicksKeepToppingsAndChoices() throws Exception {
        // Must run before addFood. book() does not call GetFnBItems, so the queued answer is left
        // for the food screen to load.
        answerFlavourWithToppings();
        Activity food = addFood("A7");
        // The changed menu still has three tabs; picking waits for them to exist.
        Host.waitFor(() -> ((ViewGroup) food.findViewById(R.id.food_table)).getChildCount() == 3);
        pickAndReview(food);
    }

    /** The next GetFnBItems (Avenues) offers the popcorn toppings on the first soft drink flavour too. */
    static void answerFlavourWithToppings() throws Exception {
        Host.backend();
        // Fetches the normal menu so that only one item is changed in the reply that is queued.
        JsonObject fnb = post("GetFnBItems", "{CinemaID:'C1'}");
        JsonArray tabs = fnb.getAsJsonArray("concessionTabs");
        // Copies the modifier groups of tab 0's first item onto the first alternate of tab 1's
        // first item.
        tabs.get(1).getAsJsonObject().getAsJsonArray("concessionItems").get(0).getAsJsonObject().getAsJsonArray("alternateItems").get(0).getAsJsonObject()
                .add("modifierGroups", tabs.get(0).getAsJsonObject().getAsJsonArray("concessionItems").get(0).getAsJsonObject().get("modifierGroups"));
        CinemaBackend.answerNext("GetFnBItems", 200, fnb.toString());
    }

    /** On a food screen: Cola with both toppings, Cola with cheese, the combo with cola and with orange, a pickup slot; the review lists each. */
    static void pickAndReview(Activity food) throws Exception {
        // Runs twice: toppings is 2, then 1.
        for (int toppings = 2; toppings > 0; toppings--) {
            Dialog popup = item(food, 1);
            // Position 0 in the popup's list picks the first flavour.
            Host.tap(popup.findViewById(R.id.rclConsFood), 0);
            RecyclerView mods = ((ViewGroup) popup.findViewById(R.id.tabModifier)).getChildAt(0).findViewById(R.id.rclConsFood);
            // With toppings 2 the loop taps positions 0 and 1; with toppings 1 it taps only
            // position 1, so the second cola carries just the last topping.
            for (int t = 2 - toppings; t < 2; t++) Host.tap(mods, t);
            popup.findViewById(R.id.btAddItem).performClick();
        }
        // The subtotal after the two colas with their toppings, before any combo is added.
        assertEquals("KWD 3.500", Host.text(food, R.id.tvTotalAmt));
        for (int drink = 0; drink < 2; drink++) {
            Dialog popup = item(food, 2);
            RecyclerView drinks = ((ViewGroup) popup.findViewById(R.id.tabModifier)).getChildAt(0).findViewById(R.id.rclConsFood);
            // Waits until the second drink row is bound, because the loop taps position drink,
            // which may be 1.
            Host.waitFor(() -> drinks.findViewHolderForAdapterPosition(1) != null);
            drinks.findViewHolderForAdapterPosition(drink).itemView.findViewById(R.id.tvConFoodAdapterName).performClick();
            popup.findViewById(R.id.btAddItem).performClick();
        }
        food.findViewById(R.id.tvProceed).performClick();
        Dialog pickup = ShadowDialog.getLatestDialog();
        Host.tap(pickup.findViewById(R.id.rclPickup), 0);
        pickup.findViewById(R.id.btn_procced).performClick();
        Activity review = Host.follow();
        // The review total after both combos, which must be priced in full.
        assertEquals("KWD 9.500", Host.text(review, R.id.tvFoodDtlsAmt));
        List<String> lines = Host.texts(review.findViewById(R.id.flowFood));
        // lines.toString() is the failure message, so a failed check shows the lines that were
        // actually listed.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("Cola + Caramel, Cheese", "Cola + Cheese", "Drink + Cola", "Drink + Orange")));
    }

    /** Opens the food tab (unless open) and taps its first item; returns the item's dialog. */
    private static Dialog item(Activity food, int tab) {
        ViewGroup tabs = food.findViewById(R.id.food_table);
        // Clicking the tab's first child toggles it, so it is clicked only when the item list is
        // hidden; clicking an open tab would close it.
        if (!tabs.getChildAt(tab).findViewById(R.id.rclConcession).isShown()) ((ViewGroup) tabs.getChildAt(tab)).getChildAt(0).performClick();
        // Taps the first item; the dialog it opens is then the latest dialog.
        Host.tap(tabs.getChildAt(tab).findViewById(R.id.rclConcession), 0);
        return ShadowDialog.getLatestDialog();
    }

    private static View add(MyBooking host, Fragment f) {
        // commitNow runs the transaction synchronously, so getView is set when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /** FoodBeverageHistory: proceed with nothing, add one Nachos, pickup time, on to FoodReview (no option chosen yet), rules ticked. */
    private FoodReview orderNachos(Activity food) throws Exception {
        assertTrue(food instanceof FoodBeverageHistory);
        ViewGroup table = food.findViewById(R.id.food_table);
        // The food table fills only after the menu reply, hence the wait for three tabs.
        Host.waitFor(() -> table.getChildCount() == 3);
        food.findViewById(R.id.tvProceed).performClick();
        // Proceeding with an empty order must be refused with pleaseaddfood.
        assertTrue(Host.dialogText().contains(app.getString(R.string.pleaseaddfood)));
        table.getChildAt(0).findViewById(0).performClick();
        // Position 1 of the first tab is the item the method's name refers to.
        Host.tap(table.getChildAt(0).findViewById(R.id.rclConcession), 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btAddItem).performClick();
        food.findViewById(R.id.tvProceed).performClick();
        Dialog pickup = ShadowDialog.getLatestDialog();
        // Proceeding before a slot is chosen must be refused; the pickup dialog stays open for the
        // taps that follow.
        pickup.findViewById(R.id.btn_procced).performClick();
        assertTrue(Host.dialogText().contains(app.getString(R.string.label_select_pickup_time)));
        Host.tap(pickup.findViewById(R.id.rclPickup), 0);
        pickup.findViewById(R.id.btn_procced).performClick();
        FoodReview review = (FoodReview) Host.follow();
        review.findViewById(R.id.tvPayment).performClick();
        // Paying before a payment option is chosen must be refused; callers choose the option
        // after this method returns.
        assertTrue(Host.dialogText().contains(app.getString(R.string.selpayment)));
        review.findViewById(R.id.checkk).performClick();
        return review;
    }

    /** Books the seat, and taps Add food on its row in My bookings; returns the food screen. */
    private Activity addFood(String seat) throws Exception {
        String id = book(seat);
        MyBooking my = (MyBooking) Host.start(new Intent(app, MyBooking.class));
        // The row is found by the booking's label, so the Add food button pressed belongs to the
        // booking just made.
        waitRow(my, label(id)).findViewById(R.id.tvAddFood).performClick();
        return Host.follow();
    }

    /** KNET: the WebView loads the backend's payment page; its script calls the app's bridge, as here. */
    private FoodConfirmation payOnTheWeb(FoodReview review) throws Exception {
        // Position 0 is KNET, the option whose page pays through the WebView.
        Host.tap(review.findViewById(R.id.recyclPay), 0);
        review.findViewById(R.id.tvPayment).performClick();
        // The backend's pay page calls Android.paymentResponse with the order's key and
        // "FoodConfirmation", which is the screen the test then expects.
        Host.payOnWebPage(review, "FoodConfirmation");
        return (FoodConfirmation) Host.follow();
    }

    /** The details intent the upcoming row builds, with the booking as the backend lists it. */
    private Intent openDetails(String id) throws Exception {
        MyBooking my = (MyBooking) Host.start(new Intent(app, MyBooking.class));
        waitRow(my, label(id)).findViewById(R.id.ivInfo).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue and does not start the
        // activity; the caller starts it.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The intent's serialised booking must carry the id just booked.
        assertEquals(id, ((ListOfAppBookinghistory) next.getSerializableExtra("mylist")).getBookingId());
        return next;
    }

    private String label(String bookingId) {
        // The upper-cased book_id resource string followed directly by the id, the form a row
        // shows.
        return app.getString(R.string.book_id).toUpperCase() + bookingId;
    }

    private static View waitRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rclBooking);
        Host.waitFor(() -> row(list, text) != null);
        // row is called again because the value checked inside the lambda is not kept.
        return row(list, text);
    }

    /** The row showing the text, scrolled into view (null while the list has no such row). */
    private static View row(RecyclerView list, String text) {
        // getAdapter is checked on every pass because the list may not have an adapter yet, or may
        // get a new one while loading.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper lays out the scrolled position; without it,
            // findViewByPosition gives null for rows that are not yet bound.
            shadowOf(Looper.getMainLooper()).idle();
            View v = list.getLayoutManager().findViewByPosition(i);
            if (v != null && Host.texts(v).contains(text)) return v;
        }
        return null;
    }


    /** An upcoming booking of one seat and one of each FOOD item for demo, made as the app makes it: block, food, web payment (approved), confirmation. */
    static String book(String seat, String... food) throws Exception {
        Host.backend();
        // ticketinfo ends with ";", the separator the backend splits seats on; empty parts are
        // skipped.
        JsonObject block = post("BlockSeat", "{userid:'1001',sessionId:'" + SID + "',ticketinfo:'" + seat + ";'}");
        for (String item : food)
            post("AddConcession", "{UserSessionID:'" + block.get("UserSessionID").getAsString() + "',fnbDetails:[{ItemId:'" + item + "',Quantity:1}]}");
        // The encrypted text is the key that the pay page and BookingConfirmation use to find the
        // block.
        String enc = block.getAsJsonArray("listofPaymentOptions").get(0).getAsJsonObject().get("EncryptedText").getAsString();
        CinemaBackend.setPaymentsApproved(true);
        try {
            // Only the GET of the pay page matters: with approval on, it marks the block paid; the
            // page's body is not read.
            new URL(block.getAsJsonArray("listofPaymentOptions").get(0).getAsJsonObject().get("Url").getAsString()).openStream().close();
        } finally {
            CinemaBackend.setPaymentsApproved(false);
        }
        // With the block paid, BookingConfirmation turns it into a booking and returns the booking
        // id.
        return post("BookingConfirmation", "{bookingInfoId:'" + enc + "'}").getAsJsonObject("ticketBookingConfirm").get("bookingId").getAsString();
    }

    static String seatStatus(String seat) throws Exception {
        // Walks areas, rows and seats of the show's layout; the result is null when no seat has
        // that id.
        for (JsonElement a : post("GetSeatLayout", "{SessionId:'" + SID + "'}").getAsJsonArray("arealist"))
            for (JsonElement r : a.getAsJsonObject().getAsJsonArray("rowlist"))
                for (JsonElement s : r.getAsJsonObject().getAsJsonArray("seatlist"))
                    if (s.getAsJsonObject().get("Id").getAsString().equals(seat)) return s.getAsJsonObject().get("Status").getAsString();
        return null;
    }

    static JsonObject post(String path, String json) throws Exception {
        // Spaces become %20 so the URL is valid; the backend decodes the path and trims the
        // service name, so "GetBookingHistoryForUserId " reaches the same service.
        HttpURLConnection c = (HttpURLConnection) new URL(App_constants.BASE_URL + path.replace(" ", "%20")).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the JSON as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so this helper cannot read
        // replies such as the queued 500s.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
