/*
 * Drives the account screens through Robolectric against the in-process backend. Each test clicks
 * a control, follows the activity the app starts, and runs the main looper until the backend's
 * reply has been shown, then checks the visible texts. Two users are used: the demo account,
 * signed in by LoyaltyRechargeTest's helper, and a new Facebook guest, registered through the
 * app's own service client, who has no card. The no-card case checks each screen's empty state and
 * its "no loyalty card" dialog. A reply queued with answerNext applies only to the next matching
 * call, so its position before a click matters.
 */
package com.belrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.myaccount.MyAccount;
import com.belrodex.myaccount.Refundcredits;
import com.belrodex.ui.Loayalty;
import com.belrodex.ui.RechargePayment;
import com.belrodex.ui.Transaction;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.servicerequest.GuestReq;
import com.belrodex.utils.serviceresponse.UserRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.CinemaBackend;

/** Refund credits, the Transaction statement (from the legacy Loayalty screen), and an account with no card. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyAccountTest {
    @Test
    public void refundCreditsListPendingReservations() throws Exception {
        // The helper returns only once MyAccount shows the card number, so the account's data has
        // loaded before Refunds is tapped.
        MyAccount account = LoyaltyRechargeTest.signedInAccount();
        account.findViewById(R.id.refunds).performClick();
        Activity refunds = Host.follow();
        assertTrue(refunds instanceof Refundcredits);
        RecyclerView list = refunds.findViewById(R.id.rclRefund);
        // The refund list is filled from a reply delivered on the main looper. Asserting before
        // the adapter and a first row exist would see an empty list.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Host.texts holds each TextView's whole text, so contains needs an exact match, not a
        // substring.
        assertTrue(Host.texts(refunds).contains("31/12/2030"));
        assertTrue(Host.texts(refunds).contains("150"));
        // Rows are present, so the "no pending" label must be hidden.
        assertEquals(View.GONE, refunds.findViewById(R.id.tvNopending).getVisibility());
    }

    @Test
    public void transactionFromLoayalty() throws Exception {
        MyAccount account = LoyaltyRechargeTest.signedInAccount();
        // The balance is taken from MyAccount before Loayalty opens. The statement later has to
        // show the same string, so both screens must format it alike.
        String balance = Host.text(account, R.id.tvLoyalAmt);
        Activity loyalty = Host.start(new Intent(RuntimeEnvironment.getApplication(), Loayalty.class));
        // dialogText turns null once the latest dialog is no longer showing, which is taken as the
        // screen having finished loading.
        Host.waitFor(() -> Host.dialogText() == null);
        assertEquals("6001000000000001", Host.text(loyalty, R.id.tvLoyalId));

        loyalty.findViewById(R.id.tvtrans).performClick();
        Activity statement = Host.follow();
        assertTrue(statement instanceof Transaction);
        Host.waitFor(() -> Host.texts(statement).contains("01/01/2025"));
        assertTrue(Host.texts(statement).contains("6001000000000001"));
        assertTrue(Host.texts(statement).contains(balance));
        // The leading space is part of the text the statement sets, and the match is exact.
        assertTrue(Host.texts(statement).contains(" KWD 20.000"));

        // Loayalty's own recharge: plans from GetLoyaltyCardRechargePlanList, handed to RechargePayment
        CinemaBackend.answerNext("GetLoyaltyCardRechargePlanList", 500, "");
        // This first tap gets the queued 500 reply, so no plans load. The second tap gets the
        // normal reply.
        loyalty.findViewById(R.id.tvrchrg).performClick();
        AccountTest.waitToast(0);
        loyalty.findViewById(R.id.tvrchrg).performClick();
        Spinner amounts = loyalty.findViewById(R.id.spinSel);
        // Three plans are expected. Index 2 picks the third, whose amount ends in 20.000, and that
        // amount becomes the Total shown on RechargePayment.
        Host.waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        amounts.setSelection(2);
        Host.waitFor(() -> Host.text(loyalty, R.id.tvamount).endsWith("20.000"));
        loyalty.findViewById(R.id.tvPayment).performClick();
        Activity pay = Host.follow();
        assertTrue(pay instanceof RechargePayment);
        RecyclerView options = pay.findViewById(R.id.recyclPay);
        // Two payment options are expected, the same count as in LoyaltyRechargeTest's flow.
        Host.waitFor(() -> options.getAdapter() != null && options.getChildCount() == 2);
        assertTrue(Host.texts(pay).contains("Total : KWD 20.000"));
    }

    /** A user without a card: balance 0.000; statuses that are not "1": no pending refunds, no card to recharge, no statement. */
    @Test
    public void accountWithoutCard() throws Exception {
        signInWithoutCard();
        MyAccount account = (MyAccount) Host.start(new Intent(RuntimeEnvironment.getApplication(), MyAccount.class));
        // The balance label starts empty or stale, so the test waits for the card-details reply
        // for a user with no card.
        Host.waitFor(() -> Host.text(account, R.id.tvLoyalAmt).equals("KWD 0.000"));

        account.findViewById(R.id.refunds).performClick();
        Activity refunds = Host.follow();
        TextView none = refunds.findViewById(R.id.tvNopending);
        // The label becomes visible only after the refund reply arrives, so the test waits for it.
        Host.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(refunds).contains("No pending refunds"));

        account.findViewById(R.id.recharge).performClick();
        Activity recharge = Host.follow();
        Spinner amounts = recharge.findViewById(R.id.tvRchAmt);
        Host.waitFor(() -> amounts.getAdapter() != null);
        // One more idle pass lets work posted after the adapter was set run before Pay is tapped.
        Host.waitFor(() -> true);
        recharge.findViewById(R.id.tvPayment).performClick();
        // The started screen is not kept. What matters is the dialog it raises.
        Host.follow();
        Host.waitDialog("No loyalty card is linked to this account");

        Activity loyalty = Host.start(new Intent(RuntimeEnvironment.getApplication(), Loayalty.class));
        // Loayalty shows the bare amount without the KWD prefix that MyAccount uses.
        Host.waitFor(() -> Host.text(loyalty, R.id.tvBal).equals("0.000"));
        loyalty.findViewById(R.id.tvtrans).performClick();
        assertTrue(Host.follow() instanceof Transaction);
        Host.waitDialog("No loyalty card is linked to this account");
    }

    /** A Facebook user (GuestUserLogin) without a loyalty card, signed in as LocalStorage keeps it. */
    static void signInWithoutCard() throws Exception {
        // This makes sure something listens on the port before the synchronous call below.
        // execute() runs on the test thread, so no looper wait is needed.
        Host.backend();
        UserRegistration u = BelrodexApplication.getsCineService().getGuest(new GuestReq("Nora", "+965", "55500077",
                App_constants.PLATFORM, "en", "nora@belrodex.example", "Facebook")).execute().body().getUserRegistration();
        // The guest's own fields are stored with "Facebook" as the login type, so the app treats
        // the session as this guest's.
        LocalStorage.saveLoginPref(RuntimeEnvironment.getApplication(), true, u.getUserId(), u.getUserName(), u.getMobileNo(),
                u.getEmailId(), u.getGuest(), u.getCountryCode(), "Facebook");
    }
}
