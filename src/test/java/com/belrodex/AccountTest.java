/*
 * Robolectric tests for the account flows: activating a loyalty card from the login screen,
 * opening my account from the home drawer, editing the profile and logging out. Each test drives
 * real activities with clicks and typed text and waits for results with Host.waitFor. Backend
 * answers are scripted with CinemaBackend.answerNext before the call that should receive them.
 * Typing, error and string helpers come from AccountLoginTest. Outcomes are checked on screen and
 * also in LocalStorage once a flow ends.
 */
package com.belrodex;

import static com.belrodex.AccountLoginTest.app;
import static com.belrodex.AccountLoginTest.assertNextScreen;
import static com.belrodex.AccountLoginTest.error;
import static com.belrodex.AccountLoginTest.str;
import static com.belrodex.AccountLoginTest.type;
import static com.belrodex.Host.text;
import static com.belrodex.Host.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belrodex.mybooking.MyBooking;
import com.belrodex.myaccount.MyAccount;
import com.belrodex.myaccount.Rechargecard;
import com.belrodex.myaccount.Refundcredits;
import com.belrodex.ui.CardActivate;
import com.belrodex.ui.MyProfile;
import com.belrodex.utils.common.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.CinemaBackend;

/** Card activation, my account, MyProfile and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Home, as the app starts, with its drawer opened and ITEM picked. */
    static void homeDrawer(int item) throws Exception {
        // In AppStartTest, Host.launch returns the splash screen and Host.follow returns the
        // screen it opens; here that screen is used as home.
        Host.launch();
        Activity home = Host.follow();
        // Opens the drawer through its icon, as a user would, before an item is picked from it.
        home.findViewById(R.id.iv_drawer).performClick();
        Host.drawer(home, item);
    }

    @Test
    public void cardActivation() throws Exception {
        // A fresh user id from newUser; the display name adds a fixed prefix to it, and the same
        // name is later used to fetch the verification codes.
        String user = AccountLoginTest.newUser(), name = "نورة" + user;
        Activity login = AccountLoginTest.loginScreen();
        login.findViewById(R.id.tvAct).performClick();
        Activity card = Host.follow();
        assertTrue(card instanceof CardActivate);
        // Waits until the country code field shows +965, so the code list has loaded before the
        // form is submitted.
        Host.waitFor(() -> "+965".equals(text(card, R.id.tvCountryCode)));
        // Pairs each field with the validation message expected when it is the first empty one, in
        // the order the form checks them; values holds the input for the same index.
        int[][] steps = {{R.id.etCardNumber, R.string.val_cardnumber}, {R.id.etUsername, R.string.val_username},
                {R.id.etEmail, R.string.val_emailid}, {R.id.etMobile, R.string.val_mobile}, {R.id.etPassword, R.string.val_pass}};
        String[] values = {"6001000000000099", name, user + "@example.com", "55512121", "Secret12"};
        // Each pass taps Activate with the fields filled so far, so the error lands on field i,
        // then fills that field; e.g. pass 0 sees all fields empty and etCardNumber shows
        // val_cardnumber, pass 1 has the card set and etUsername shows val_username.
        for (int i = 0; i < steps.length; i++) {
            card.findViewById(R.id.btnAct).performClick();
            assertEquals(str(steps[i][1]), error(card, steps[i][0]));
            type(card, steps[i][0], values[i]);
        }
        // With every field valid, the backend still rejects card 6001000000000099 and its message
        // appears in a dialog; the number is then changed to one that is accepted.
        card.findViewById(R.id.btnAct).performClick();
        waitDialog("Invalid card number");
        type(card, R.id.etCardNumber, "6001000000000002");
        card.findViewById(R.id.btnAct).performClick();
        // A successful activation opens the verification dialog, found by its email-code field;
        // the email and mobile codes issued for this name are read back through
        // AccountLoginTest.codes.
        Dialog verify = AccountLoginTest.dialogWith(R.id.edemailcode);
        String[] codes = AccountLoginTest.codes(name);
        type(verify, R.id.edemailcode, codes[0]);
        type(verify, R.id.edmobilecode, codes[1]);
        verify.findViewById(R.id.btok).performClick();
        // Correct codes finish CardActivate; only then are the toast and the stored session
        // checked, including the card number typed last.
        Host.waitFor(card::isFinishing);
        assertEquals(str(R.string.successcardactivate), ShadowToast.getTextOfLatestToast());
        assertTrue(LocalStorage.isAlreadyLoggedIn(app()));
        assertEquals(name, LocalStorage.getUsrName(app()));
        assertEquals("6001000000000002", LocalStorage.getCardNum(app()));
    }

    /** The server failing: no body, then a failed status without codes, for the country codes; an activation
     *  answer short of a field; no body for the verification. */
    @Test
    public void cardActivationServerFaults() throws Exception {
        // An HTTP 500 with an empty body for the code list gives the try-again toast, the first
        // toast in this test; each scripted answer is set before the screen that makes the call
        // starts.
        CinemaBackend.answerNext("MobileCodeList", 500, "");
        Host.start(new Intent(app(), CardActivate.class));
        waitToast(0);
        // A 200 answer whose status id is 0 counts as a failure, and its description is shown in a
        // dialog.
        CinemaBackend.answerNext("MobileCodeList", 200, "{\"status\":{\"id\":\"0\",\"description\":\"No codes today\"},\"mobileCodeList\":[]}");
        Host.start(new Intent(app(), CardActivate.class));
        waitDialog("No codes today");

        // A third start has no scripted answer, gets the normal code list and lets the form be
        // filled.
        Activity card = Host.start(new Intent(app(), CardActivate.class));
        Host.waitFor(() -> "+965".equals(text(card, R.id.tvCountryCode)));
        int[] ids = {R.id.etCardNumber, R.id.etUsername, R.id.etEmail, R.id.etMobile, R.id.etPassword};
        String[] values = {"6001000000000002", "nora", "nora@example.com", "55512121", "Secret12"};
        for (int i = 0; i < ids.length; i++) type(card, ids[i], values[i]);
        // The activation answer is left without its closing braces so two variants can be built:
        // one ending right after guest, and one that adds CountryCode.
        String active = "{\"status\":{\"id\":\"1\",\"description\":\"Activated\"},\"activeCard\":{\"username\":\"nora\","
                + "\"userId\":\"1999\",\"emailId\":\"nora@example.com\",\"phoneNo\":\"55512121\",\"cardNumber\":\"6001000000000002\",\"guest\":\"0\"";
        // Without CountryCode the app shows a second try-again toast and opens no verification
        // dialog, which the latest dialog lacking the email-code field confirms.
        CinemaBackend.answerNext("CardActivation", 200, active + "}}");
        card.findViewById(R.id.btnAct).performClick();
        waitToast(1);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edemailcode));

        // With CountryCode present the verification dialog opens; the codes typed need not be
        // right, because the verification call is answered with HTTP 500.
        CinemaBackend.answerNext("CardActivation", 200, active + ",\"CountryCode\":\"+965\"}}");
        card.findViewById(R.id.btnAct).performClick();
        Dialog verify = AccountLoginTest.dialogWith(R.id.edemailcode);
        type(verify, R.id.edemailcode, "1111");
        type(verify, R.id.edmobilecode, "2222");
        CinemaBackend.answerNext("SignupVerificationcodes", 500, "");
        verify.findViewById(R.id.btok).performClick();
        // The failure gives a third try-again toast, keeps the dialog open for another attempt and
        // stores no session.
        waitToast(2);
        assertTrue(verify.isShowing());
        assertFalse(LocalStorage.isAlreadyLoggedIn(app()));
    }

    /** Waits for a toast past the first SHOWN ones: the app's try-again message. */
    static void waitToast(int shown) {
        // shownToastCount counts every toast shown so far, so the caller passes how many came
        // before; e.g. waitToast(1) waits for a second toast, which must then read tryagain.
        Host.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(str(R.string.tryagain), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAccountFromDrawer() throws Exception {
        // Signs in the demo account so that the drawer's profile item opens MyAccount with that
        // account's card.
        Host.signInDemo();
        homeDrawer(R.id.nav_profile);
        Activity account = Host.follow();
        assertTrue(account instanceof MyAccount);
        // Once the card number is shown, the balance must match the backend's value formatted with
        // three decimals in US locale, and equal the text LocalStorage holds after the load.
        Host.waitFor(() -> "6001000000000001".equals(text(account, R.id.tvLoyalCardNumber)));
        assertEquals(String.format(Locale.US, "KWD %.3f", LoyaltyRechargeTest.backendBalance()), text(account, R.id.tvLoyalAmt));
        assertEquals(text(account, R.id.tvLoyalAmt), "KWD " + LocalStorage.getCardBal(app()));
        // Each tile opens its own screen, checked by assertNextScreen; history opens MyBooking
        // with the history extra set to yes.
        account.findViewById(R.id.recharge).performClick();
        assertNextScreen(Rechargecard.class);
        account.findViewById(R.id.refunds).performClick();
        assertNextScreen(Refundcredits.class);
        account.findViewById(R.id.history).performClick();
        assertEquals("yes", assertNextScreen(MyBooking.class).getStringExtra("history"));
        account.findViewById(R.id.profile).performClick();
        assertNextScreen(MyProfile.class);
    }

    @Test
    public void myProfileShownAndUpdated() throws Exception {
        Host.signInDemo();
        Activity account = Host.start(new Intent(app(), MyAccount.class));
        account.findViewById(R.id.profile).performClick();
        Activity profile = Host.follow();
        // Waits for the profile to load before reading the email and mobile shown.
        Host.waitFor(() -> "demo".equals(text(profile, R.id.tvUserName)));
        assertEquals("+965", text(profile, R.id.tvCountryCode));
        assertEquals("demo@belrodex.example", text(profile, R.id.etEmail));
        assertEquals("55500001", text(profile, R.id.etMobile));
        // Keeps the loaded first name and surname so the surname can be restored at the end.
        String first = text(profile, R.id.etName), sur = text(profile, R.id.etSurName);
        // An empty first name is refused with val_name, and then an email without a domain is
        // refused with val_emailid.
        type(profile, R.id.etName, "");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals(str(R.string.val_name), error(profile, R.id.etName));
        type(profile, R.id.etName, first);
        type(profile, R.id.etEmail, "demo@");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals(str(R.string.val_emailid), error(profile, R.id.etEmail));
        type(profile, R.id.etEmail, "demo@belrodex.example");
        // Only the surname changes; the success dialog followed by a new MyProfile showing Updated
        // shows the value was stored, not just typed.
        type(profile, R.id.etSurName, "Updated");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitDialog("Your profile has been updated");
        Activity again = Host.start(new Intent(app(), MyProfile.class));
        Host.waitFor(() -> "Updated".equals(text(again, R.id.etSurName)));
        // Restores the original surname and saves it the same way.
        type(again, R.id.etSurName, sur);
        again.findViewById(R.id.btnUpdate).performClick();
        waitDialog("Your profile has been updated");
    }

    @Test
    public void logOutFromDrawer() throws Exception {
        Host.signInDemo();
        // Logging out from the drawer shows the success dialog, clears the login flag and leaves
        // the saved user id as an empty string.
        homeDrawer(R.id.nav_logout);
        waitDialog(str(R.string.succlogout));
        assertFalse(LocalStorage.isAlreadyLoggedIn(app()));
        assertEquals("", LocalStorage.getSavedUserId(app()));
    }
}
