/*
 * Tests the loyalty recharge path: MyAccount opens Rechargecard, an amount leads to
 * RechargePayment, and a card or web payment ends on LoyaltyConfirmation. Results are checked on
 * screen and against the backend's own balance. The approval switches on CinemaBackend and
 * Cardinal are static and default to off. Tests that turn them on reset them in finally, because
 * rechargeErrors depends on payments staying unapproved. signedInAccount and backendBalance are
 * shared with LoyaltyAccountTest.
 */
package com.belrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.myaccount.MyAccount;
import com.belrodex.myaccount.Rechargecard;
import com.belrodex.ui.CustomCreditCard;
import com.belrodex.ui.LoyaltyConfirmation;
import com.belrodex.ui.RechargePayment;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.Profile_req;
import com.cardinalcommerce.cardinalmobilesdk.Cardinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.CinemaBackend;

/** Recharging the loyalty card from MyAccount (Rechargecard -> RechargePayment -> LoyaltyConfirmation). */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyRechargeTest {
    @Test
    public void rechargeByCardCreditsBalance() throws Exception {
        MyAccount account = signedInAccount();
        // kwd strips the prefix, so "KWD 25.000" becomes 25.0.
        double before = kwd(Host.text(account, R.id.tvLoyalAmt));
        // Amount index 1 is the 10.000 plan and index 0 the 5.000 plan, as the expected balances
        // below show.
        Activity pay = rechargePayment(account, 1);
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("Total : KWD 10.000"));
        CinemaBackend.setPaymentsApproved(true);
        Cardinal.setChallengeApproved(true);
        try {
            // Row 1 leads to CustomCreditCard and row 0 to the web payment page.
            Host.tap(pay.findViewById(R.id.recyclPay), 1);
            pay.findViewById(R.id.tvPayment).performClick();
            Activity card = Host.follow();
            assertTrue(card instanceof CustomCreditCard);
            assertEquals("1", card.getIntent().getStringExtra("timer"));
            // Typing before the loading dialog closes could be overwritten or ignored, so the test
            // waits for it to close.
            Host.waitFor(() -> Host.dialogText() == null);
            Host.payByCard(card, "4111111111111111", "1230", "123");
            // For example, a balance of 25.000 must become 35.000 on both screens and in the
            // backend.
            assertConfirmed(account, Host.follow(), before + 10);
        } finally {
            CinemaBackend.setPaymentsApproved(false);
            Cardinal.setChallengeApproved(false);
        }
    }

    @Test
    public void rechargeByWebPaymentCreditsBalance() throws Exception {
        MyAccount account = signedInAccount();
        double before = kwd(Host.text(account, R.id.tvLoyalAmt));
        Activity pay = rechargePayment(account, 0);
        CinemaBackend.setPaymentsApproved(true);
        try {
            Host.tap(pay.findViewById(R.id.recyclPay), 0);
            pay.findViewById(R.id.tvPayment).performClick();
            // This loads the payment page the WebView was sent to, then calls the app's bridge as
            // the page would, naming LoyaltyConfirmation as the next screen.
            Host.payOnWebPage(pay, "LoyaltyConfirmation");
            assertConfirmed(account, Host.follow(), before + 5);
        } finally {
            CinemaBackend.setPaymentsApproved(false);
        }
    }

    /** No amount, no payment option, an unpaid web payment and a declined card. */
    @Test
    public void rechargeErrors() throws Exception {
        MyAccount account = signedInAccount();
        double before = kwd(Host.text(account, R.id.tvLoyalAmt));
        // Proceed tapped before the amounts have come back (the main looper has not run the reply yet)
        account.findViewById(R.id.recharge).performClick();
        // Only create() runs and the looper is not idled, so the amounts reply has not been
        // handled when Pay is tapped. The intent is taken from the start queue here.
        Activity recharge = Robolectric.buildActivity(Rechargecard.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
        recharge.findViewById(R.id.tvPayment).performClick();
        assertEquals(recharge.getString(R.string.sel_quan), ShadowToast.getTextOfLatestToast());
        // The empty-amount guard must stop navigation, so nothing new was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity pay = rechargePayment(account, 0);
        pay.findViewById(R.id.tvPayment).performClick();
        // Tapping Pay with no option picked raises a dialog instead of navigating.
        assertTrue(Host.dialogText().contains(pay.getString(R.string.selpayment)));

        Host.tap(pay.findViewById(R.id.recyclPay), 0);
        pay.findViewById(R.id.tvPayment).performClick();
        // Approval is off, so the web payment comes back unpaid. The failure text is shown and the
        // balance is left as it was.
        Host.payOnWebPage(pay, "LoyaltyConfirmation");
        Activity confirm = Host.follow();
        Host.waitFor(() -> Host.texts(confirm).contains(confirm.getString(R.string.rchfail_tv)));
        // A tolerance of 0.0005 is below the three-decimal precision of KWD amounts.
        assertEquals(before, backendBalance(), 0.0005);

        pay = rechargePayment(account, 0);
        Host.tap(pay.findViewById(R.id.recyclPay), 1);
        pay.findViewById(R.id.tvPayment).performClick();
        Activity card = Host.follow();
        Host.waitFor(() -> Host.dialogText() == null);
        Host.payByCard(card, "4111111111111111", "1230", "123");
        Host.waitDialog("declined");
        assertEquals(before, backendBalance(), 0.0005);
        // Dismissing the decline dialog returns the user to Rechargecard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        assertTrue(Host.follow() instanceof Rechargecard);
    }

    /** An amount picked with no row view given; the confirmation answered with no body, then with a failed status. */
    @Test
    public void rechargeServerFaults() throws Exception {
        MyAccount account = signedInAccount();
        account.findViewById(R.id.recharge).performClick();
        Activity recharge = Host.follow();
        Spinner amounts = recharge.findViewById(R.id.tvRchAmt);
        Host.waitFor(() -> amounts.getAdapter() != null);
        // The listener is called directly with a null row view at position 1. Pay must still reach
        // RechargePayment.
        amounts.getOnItemSelectedListener().onItemSelected(amounts, null, 1, 1);
        recharge.findViewById(R.id.tvPayment).performClick();
        assertTrue(Host.follow() instanceof RechargePayment);

        // A 500 with an empty body must end in the generic try-again dialog.
        CinemaBackend.answerNext("LoyaltyRechargeConfirmation", 500, "");
        Host.start(new Intent(RuntimeEnvironment.getApplication(), LoyaltyConfirmation.class));
        Host.waitDialog(recharge.getString(R.string.tryagain));
        // A 200 reply whose status id is not "1" shows the server's description. The progress
        // dialog must be dismissed afterwards.
        CinemaBackend.answerNext("LoyaltyRechargeConfirmation", 200, "{\"status\":{\"id\":\"0\",\"description\":\"No such recharge\"}}");
        Host.start(new Intent(RuntimeEnvironment.getApplication(), LoyaltyConfirmation.class));
        Host.waitDialog("No such recharge");
        assertFalse(Utility.pgdialog.isShowing());
    }

    static MyAccount signedInAccount() throws Exception {
        Host.signInDemo();
        Host.backend();
        MyAccount account = (MyAccount) Host.start(new Intent(RuntimeEnvironment.getApplication(), MyAccount.class));
        // The test waits for the demo card number, which shows that the card-details reply has
        // been applied.
        Host.waitFor(() -> "6001000000000001".equals(Host.text(account, R.id.tvLoyalCardNumber)));
        return account;
    }

    /** Rechargecard from MyAccount: balance and statement shown, amount chosen, on to RechargePayment with its options. */
    private static Activity rechargePayment(MyAccount account, int amount) throws Exception {
        account.findViewById(R.id.recharge).performClick();
        Activity recharge = Host.follow();
        assertTrue(recharge instanceof Rechargecard);
        Spinner amounts = recharge.findViewById(R.id.tvRchAmt);
        // The statement date is checked together with the adapter, so both replies have arrived
        // before the amount is picked.
        Host.waitFor(() -> amounts.getAdapter() != null && Host.texts(recharge).contains("01/01/2025"));
        assertTrue(Host.texts(recharge).contains(Host.text(account, R.id.tvLoyalAmt)));
        amounts.setSelection(amount);
        // One idle pass delivers the spinner's selection callback before Pay is tapped.
        Host.waitFor(() -> true);
        recharge.findViewById(R.id.tvPayment).performClick();
        Activity pay = Host.follow();
        assertTrue(pay instanceof RechargePayment);
        RecyclerView options = pay.findViewById(R.id.recyclPay);
        Host.waitFor(() -> options.getAdapter() != null && options.getChildCount() == 2);
        assertTrue(Host.texts(pay).contains("CREDIT CARD"));
        return pay;
    }

    private static void assertConfirmed(MyAccount account, Activity confirm, double expected) throws Exception {
        assertTrue(confirm instanceof LoyaltyConfirmation);
        // Locale.US keeps the decimal point, so 35.0 becomes "KWD 35.000" on any host locale.
        String shown = String.format(Locale.US, "KWD %.3f", expected);
        Host.waitFor(() -> Host.texts(confirm).contains(confirm.getString(R.string.rchsucc_tv)));
        assertEquals(shown, Host.text(confirm, R.id.tvBal));
        assertEquals(shown, Host.text(account, R.id.tvLoyalAmt));
        assertEquals(expected, backendBalance(), 0.0005);
    }

    static double backendBalance() throws Exception {
        // The balance is read straight from the backend for the demo user 1001, on the test
        // thread, without going through any screen.
        return Double.parseDouble(BelrodexApplication.getsCineService().getCardDetails(new Profile_req("1001")).execute().body().getCardBalance());
    }

    private static double kwd(CharSequence s) {
        return Double.parseDouble(s.toString().replace("KWD", "").trim());
    }

}
