/*
 * Robolectric tests that drive the account screens through their own views against a local backend
 * replacement. They check field errors, popup messages, the next screen started and what
 * LocalStorage holds afterwards. Helpers find views on an Activity or a Dialog, type text, read
 * setError messages and wait for popups. Host starts and follows screens, and
 * CinemaBackend.answerNext makes the next answer to a named call fail. App_constants.BOOL_LOGIN is
 * static: tests that expect SeatLayout after login set it true, tests that expect the login screen
 * to finish set it false, and the value carries into later tests.
 */
package com.belrodex;

import static com.belrodex.Host.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.ui.GuestLogin;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.LoginScreen;
import com.belrodex.ui.LoginSignup;
import com.belrodex.ui.SeatLayout;
import com.belrodex.ui.SignupScreen;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import backend.CinemaBackend;

/** On LoginSignup: sign in (and its verification), sign up, forgot password, guest, Google/Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void type(Object screen, int id, String text) {
        view(screen, id).setText(text);
    }

    static TextView view(Object screen, int id) {
        // Anything that is not a Dialog is treated as an Activity. The generic findViewById infers
        // TextView, so the id must name a TextView or a subclass, such as an EditText or a Button.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }

    static String error(Object screen, int id) {
        CharSequence e = view(screen, id).getError();
        // Null means no error is shown, so assertions can tell an absent error from a message.
        return e == null ? null : e.toString();
    }

    static String str(int id) {
        return app().getString(id);
    }

    /** Waits for the latest dialog to be a showing one that holds the view id. */
    static Dialog dialogWith(int id) {
        // All three conditions must hold for the latest dialog, so an older popup still showing,
        // or a new one without the view, keeps the wait going.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The e-mail and SMS codes the backend replacement issued (it prints them to its log). */
    static String[] codes(String user) throws Exception {
        // Index 0 is typed as the e-mail code and index 1 as the SMS code.
        return Host.backend().lastCodes(user);
    }

    static Activity loginScreen() throws Exception {
        Activity login = Host.start(new Intent(app(), LoginSignup.class));
        // Waits until the country code shows its default, so later steps do not race the screen's
        // start-up.
        Host.waitFor(() -> "+965".equals(view(login, R.id.tvCountryCode).getText().toString()));
        return login;
    }

    /** Fills the sign-up tab and sends it; returns the verification popup. */
    static Dialog signUp(Activity login, String user) {
        view(login, R.id.tvSignUp).performClick();
        type(login, R.id.etUsername, user);
        type(login, R.id.etName, "Nora");
        type(login, R.id.etSurName, "New");
        type(login, R.id.etPassword, "Secret12");
        type(login, R.id.etconPassword, "Secret12");
        type(login, R.id.etEmail, user + "@example.com");
        type(login, R.id.etMobile, "55512345");
        view(login, R.id.btnSignUp).performClick();
        // The verification popup is recognised by its e-mail code field.
        return dialogWith(R.id.edemailcode);
    }

    static String newUser() {
        // The modulo keeps the name short: a nanoTime of 123456789012 gives "u56789012", at most
        // nine characters in all.
        return "u" + System.nanoTime() % 100000000;
    }

    @Test
    public void signInFromHomeDrawer() throws Exception {
        Host.launch();
        Activity home = Host.follow();
        assertTrue(home instanceof Homescreen);
        home.findViewById(R.id.iv_drawer).performClick();
        // The logout drawer entry is the way to the sign-in screen from home.
        Host.drawer(home, R.id.nav_logout);
        Activity login = Host.follow();
        assertTrue(login instanceof LoginSignup);
        Host.waitFor(() -> "+965".equals(view(login, R.id.tvCountryCode).getText().toString()));
        type(login, R.id.setUsername, "demo");
        type(login, R.id.setPassword, "Demo1234");
        view(login, R.id.btnSignIn).performClick();
        // A successful sign-in finishes the login screen; only after that are the stored values
        // checked against the demo account.
        Host.waitFor(login::isFinishing);
        assertTrue(LocalStorage.isAlreadyLoggedIn(app()));
        assertEquals("1001", LocalStorage.getSavedUserId(app()));
        assertEquals("demo", LocalStorage.getUsrName(app()));
        assertEquals("6001000000000001", LocalStorage.getCardNum(app()));
    }

    @Test
    public void signInErrors() throws Exception {
        Activity login = loginScreen();
        view(login, R.id.btnSignIn).performClick();
        // Checks run in order: with both fields empty only the username error appears, then the
        // password error, and only a filled form reaches the server.
        assertEquals(str(R.string.val_username), error(login, R.id.setUsername));
        type(login, R.id.setUsername, "demo");
        view(login, R.id.btnSignIn).performClick();
        assertEquals(str(R.string.val_pass), error(login, R.id.setPassword));
        type(login, R.id.setPassword, "Wrong999");
        view(login, R.id.btnSignIn).performClick();
        // With a wrong password, the server's message appears in a dialog and nothing is stored.
        waitDialog("Invalid username or password");
        assertFalse(LocalStorage.isAlreadyLoggedIn(app()));
    }

    @Test
    public void signInAsksForCodesWhenUnverified() throws Exception {
        App_constants.BOOL_LOGIN = true;
        String user = newUser();
        Activity login = loginScreen();
        // Creates the account but closes its popup without codes, so the later sign-in gets the
        // needs-verification status.
        signUp(login, user).findViewById(R.id.tvclose).performClick();
        view(login, R.id.tvSignIn).performClick();
        type(login, R.id.setUsername, user);
        type(login, R.id.setPassword, "Secret12");
        view(login, R.id.btnSignIn).performClick();
        Dialog verify = dialogWith(R.id.edemailcode);
        // Empty codes fail on the device, e-mail first and then mobile, before any request is
        // sent.
        verify.findViewById(R.id.btok).performClick();
        assertEquals(str(R.string.val_emailverify), error(verify, R.id.edemailcode));
        String[] codes = codes(user);
        type(verify, R.id.edemailcode, codes[0]);
        verify.findViewById(R.id.btok).performClick();
        assertEquals(str(R.string.val_mobverify), error(verify, R.id.edmobilecode));
        // An SMS code with one extra digit gets the server's mismatch dialog and no login; the
        // same popup is then used with the right code.
        type(verify, R.id.edmobilecode, codes[1] + "1");
        verify.findViewById(R.id.btok).performClick();
        waitDialog("The verification codes do not match");
        assertFalse(LocalStorage.isAlreadyLoggedIn(app()));
        type(verify, R.id.edmobilecode, codes[1]);
        verify.findViewById(R.id.btok).performClick();
        assertNextScreen(SeatLayout.class);
        assertEquals(user, LocalStorage.getUsrName(app()));
    }

    @Test
    public void signUpWithCodes() throws Exception {
        // Set false here, so finishing sign-up is expected to close the login screen rather than
        // open SeatLayout.
        App_constants.BOOL_LOGIN = false;
        String user = newUser();
        Activity login = loginScreen();
        view(login, R.id.tvCountryCode).performClick();
        RecyclerView countries = dialogWith(R.id.rvCountryCodes).findViewById(R.id.rvCountryCodes);
        // The picker is expected to list four codes; the second one is chosen, and it must replace
        // the default.
        Host.waitFor(() -> countries.getChildCount() == 4);
        countries.getChildAt(1).performClick();
        assertEquals("+966", view(login, R.id.tvCountryCode).getText().toString());
        Dialog verify = signUp(login, user);
        String[] codes = codes(user);
        type(verify, R.id.edemailcode, codes[0]);
        type(verify, R.id.edmobilecode, codes[1]);
        verify.findViewById(R.id.btok).performClick();
        Host.waitFor(login::isFinishing);
        assertTrue(LocalStorage.isAlreadyLoggedIn(app()));
        assertEquals(user, LocalStorage.getUsrName(app()));
        assertEquals(user + "@example.com", LocalStorage.getUsrEmail(app()));
        // The picked code is saved with the new user.
        assertEquals("+966", LocalStorage.getCntryCode(app()));
    }

    @Test
    public void signUpErrors() throws Exception {
        Activity login = loginScreen();
        view(login, R.id.tvSignUp).performClick();
        // Each pair is a field and the error it gets while it is the first empty one. After each
        // check the field is filled, "demo" for the username and "Secret12" for the rest, so the
        // next click moves on to the next field.
        int[][] steps = {{R.id.etUsername, R.string.val_username}, {R.id.etName, R.string.val_name},
                {R.id.etSurName, R.string.val_lastname}, {R.id.etPassword, R.string.val_pass}};
        for (int[] s : steps) {
            view(login, R.id.btnSignUp).performClick();
            assertEquals(str(s[1]), error(login, s[0]));
            type(login, s[0], s[0] == R.id.etUsername ? "demo" : "Secret12");
        }
        // A mismatched confirmation is caught only once the four required fields are filled.
        type(login, R.id.etconPassword, "Secret13");
        view(login, R.id.btnSignUp).performClick();
        assertEquals(str(R.string.validconfirmpass), error(login, R.id.etconPassword));
        type(login, R.id.etconPassword, "Secret12");
        type(login, R.id.etEmail, "not-an-email");
        view(login, R.id.btnSignUp).performClick();
        assertEquals(str(R.string.val_emailid), error(login, R.id.etEmail));
        type(login, R.id.etEmail, "someone@example.com");
        view(login, R.id.btnSignUp).performClick();
        assertEquals(str(R.string.val_mobile), error(login, R.id.etMobile));
        type(login, R.id.etMobile, "55512345");
        view(login, R.id.btnSignUp).performClick();
        // With every field valid, the request reaches the server, which rejects "demo" as taken.
        waitDialog("This username is already registered");
    }

    @Test
    public void forgotPassword() throws Exception {
        Activity login = loginScreen();
        view(login, R.id.tvForgetLabel).performClick();
        // The forgot-password popup is recognised by its single input.
        Dialog forgot = dialogWith(R.id.edDialog);
        forgot.findViewById(R.id.btok).performClick();
        assertEquals(str(R.string.val_username), error(forgot, R.id.edDialog));
        type(forgot, R.id.edDialog, "demo");
        forgot.findViewById(R.id.btok).performClick();
        waitDialog("A password reset link has been sent");
    }

    @Test
    public void guestLogin() throws Exception {
        App_constants.BOOL_LOGIN = true;
        Activity login = loginScreen();
        // Guest checks run name, then e-mail, then mobile; "gus@" fails the e-mail check.
        view(login, R.id.btnGuest).performClick();
        Activity guest = Host.follow();
        assertTrue(guest instanceof GuestLogin);
        Host.waitFor(() -> "+965".equals(view(guest, R.id.tvGCountryCode).getText().toString()));
        view(guest, R.id.btnGuest).performClick();
        assertEquals(str(R.string.name), error(guest, R.id.edGName));
        type(guest, R.id.edGName, "Gus");
        type(guest, R.id.edGEmail, "gus@");
        view(guest, R.id.btnGuest).performClick();
        assertEquals(str(R.string.val_emailid), error(guest, R.id.edGEmail));
        type(guest, R.id.edGEmail, "gus@example.com");
        view(guest, R.id.btnGuest).performClick();
        assertEquals(str(R.string.val_mobile), error(guest, R.id.edGMobile));
        type(guest, R.id.edGMobile, "55577777");
        view(guest, R.id.btnGuest).performClick();
        assertNextScreen(SeatLayout.class);
        // Guest login stores guest flag "1", source "Guest" and the typed mobile number.
        assertEquals("1", LocalStorage.getUsrGuest(app()));
        assertEquals("Guest", LocalStorage.getsocialmedia(app()));
        assertEquals("55577777", LocalStorage.getUsrMob(app()));
    }

    /** The country codes answered with no body, or with a failed status and no codes, on each screen that fetches them. */
    @Test
    public void countryCodesServerFaults() throws Exception {
        // The fault is queued before the screen starts, because the codes are requested while it
        // starts; a 500 with no body gives a toast.
        CinemaBackend.answerNext("MobileCodeList", 500, "");
        Activity login = Host.start(new Intent(app(), LoginSignup.class));
        AccountTest.waitToast(0);
        // Tapping the code text after a failed load is exercised with no assertion.
        view(login, R.id.tvCountryCode).performClick();
        // A 200 answer with a non-success status and an empty list; the screen shows the
        // description in a dialog.
        String failed = "{\"status\":{\"id\":\"0\",\"description\":\"No codes today\"},\"mobileCodeList\":[]}";
        Class<?>[] screens = {GuestLogin.class, SignupScreen.class};
        for (int i = 0; i < screens.length; i++) {
            CinemaBackend.answerNext("MobileCodeList", 500, "");
            Host.start(new Intent(app(), screens[i]).putExtra("logintype", "Guest"));
            // The toast index grows by one for each failed load in this test: 0 on LoginSignup,
            // then 1 and 2.
            AccountTest.waitToast(i + 1);
            CinemaBackend.answerNext("MobileCodeList", 200, failed);
            Host.start(new Intent(app(), screens[i]).putExtra("logintype", "Guest"));
            waitDialog("No codes today");
        }
    }

    /** Sign-in and its verification answered with no body, on LoginSignup and on LoginScreen; LoginScreen's wrong password. */
    @Test
    public void signInServerFaults() throws Exception {
        // Status id "2" asks for verification, and an empty signInUser is enough to open the
        // popup.
        String unverified = "{\"status\":{\"id\":\"2\",\"description\":\"Please verify\"},\"signInUser\":{}}";
        Activity login = loginScreen();
        type(login, R.id.setUsername, "demo");
        type(login, R.id.setPassword, "Demo1234");
        // LoginScreen is a second sign-in screen with its own field ids; its wrong-password dialog
        // is checked first.
        Activity old = Host.start(new Intent(app(), LoginScreen.class));
        type(old, R.id.etUsername, "demo");
        type(old, R.id.etPassword, "Wrong999");
        view(old, R.id.btnSignIn).performClick();
        waitDialog("Invalid username or password");
        int toasts = 0;
        // The same steps run on both screens: a failed sign-in, a sign-in that asks for codes, and
        // a failed code check; the toast index runs on across both.
        for (Activity screen : new Activity[]{login, old}) {
            CinemaBackend.answerNext("UserLogin", 500, "");
            view(screen, R.id.btnSignIn).performClick();
            AccountTest.waitToast(toasts++);
            CinemaBackend.answerNext("UserLogin", 200, unverified);
            view(screen, R.id.btnSignIn).performClick();
            Dialog verify = dialogWith(R.id.edemailcode);
            type(verify, R.id.edemailcode, "1111");
            type(verify, R.id.edmobilecode, "2222");
            CinemaBackend.answerNext("SignupVerificationcodes", 500, "");
            verify.findViewById(R.id.btok).performClick();
            AccountTest.waitToast(toasts++);
            // After a failed check the popup stays open, so the codes can be sent again.
            assertTrue(verify.isShowing());
        }
        // None of the failing paths logs anyone in.
        assertFalse(LocalStorage.isAlreadyLoggedIn(app()));
    }

    /** SignupScreen: the code text opens the picker; sign-up and its verification answered with no body. */
    @Test
    public void signupScreenCodesAndFaults() throws Exception {
        App_constants.BOOL_LOGIN = false;
        String user = newUser();
        Activity signup = Host.start(new Intent(app(), SignupScreen.class));
        Host.waitFor(() -> "+965".equals(view(signup, R.id.tvCountryCode).getText().toString()));
        view(signup, R.id.tvCountryCode).performClick();
        RecyclerView countries = dialogWith(R.id.rvCountryCodes).findViewById(R.id.rvCountryCodes);
        Host.waitFor(() -> countries.getChildCount() == 4);
        countries.getChildAt(1).performClick();
        assertEquals("+966", view(signup, R.id.tvCountryCode).getText().toString());
        int[] ids = {R.id.etUsername, R.id.etName, R.id.etSurName, R.id.etEmail, R.id.etMobile, R.id.etPassword};
        String[] values = {user, "Nora", "New", user + "@example.com", "55512345", "Secret12"};
        for (int i = 0; i < ids.length; i++) type(signup, ids[i], values[i]);
        // The first send fails with a toast; the unchanged form is sent again and succeeds.
        CinemaBackend.answerNext("Signup", 500, "");
        view(signup, R.id.btnSignUp).performClick();
        AccountTest.waitToast(0);
        view(signup, R.id.btnSignUp).performClick();
        Dialog verify = dialogWith(R.id.edemailcode);
        String[] codes = codes(user);
        type(verify, R.id.edemailcode, codes[0]);
        type(verify, R.id.edmobilecode, codes[1]);
        // The codes go the same way: one failed check, then the same codes are sent again.
        CinemaBackend.answerNext("SignupVerificationcodes", 500, "");
        verify.findViewById(R.id.btok).performClick();
        AccountTest.waitToast(1);
        verify.findViewById(R.id.btok).performClick();
        Host.waitFor(signup::isFinishing);
        // SignupScreen also saves the picked country code.
        assertEquals("+966", LocalStorage.getCntryCode(app()));
    }

    static Intent assertNextScreen(Class<?> cls) {
        // Host.started gives the last intent started; only its component class name is compared.
        Intent next = Host.started();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void googleSignIn() throws Exception {
        App_constants.BOOL_LOGIN = true;
        String email = newUser() + "@gmail.example";
        Activity login = loginScreen();
        // Hands Google's success result straight back to the login screen, as if the sign-in
        // activity had returned.
        shadowOf(login).receiveResult(googleFlow(login), Activity.RESULT_OK, googleResult(email));
        // the server wants a mobile number first: GuestLogin opens prefilled
        Intent toGuest = assertNextScreen(GuestLogin.class);
        assertEquals("Google", toGuest.getStringExtra("logintype"));
        Activity guest = Host.start(toGuest);
        Host.waitFor(() -> "+965".equals(view(guest, R.id.tvGCountryCode).getText().toString()));
        assertEquals("Gina Google", view(guest, R.id.edGName).getText().toString());
        assertEquals(email, view(guest, R.id.edGEmail).getText().toString());
        type(guest, R.id.edGMobile, "55588888");
        view(guest, R.id.btnGuest).performClick();
        assertNextScreen(SeatLayout.class);
        assertEquals("Google", LocalStorage.getsocialmedia(app()));
        // Clearing preferences logs the user out while the server keeps the account, so the second
        // round shows the known-account path.
        LocalStorage.clearAllPreferences(app());
        // next time the account is known: straight on to the seats
        Activity again = loginScreen();
        shadowOf(again).receiveResult(googleFlow(again), Activity.RESULT_OK, googleResult(email));
        assertNextScreen(SeatLayout.class);
        assertEquals(email, LocalStorage.getUsrEmail(app()));
        // A known Google account is stored as a full user with guest flag "0".
        assertEquals("0", LocalStorage.getUsrGuest(app()));
    }

    @Test
    public void facebookSignIn() throws Exception {
        App_constants.BOOL_LOGIN = true;
        String email = newUser() + "@fb.example";
        Activity login = loginScreen();
        view(login, R.id.tvFace).performClick();
        Intent flow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", flow.getComponent().getClassName());
        // Facebook's Graph "me" answer (only graph.facebook.com gives it) handed to the app's own Graph
        // callback, the one its FacebookCallback.onSuccess builds around itself
        Field f = LoginSignup.class.getDeclaredField("callback");
        f.setAccessible(true);
        // The Graph answer normally needs the network, so the test builds the app's own Graph
        // callback: the first anonymous class inside the class of LoginSignup's callback field,
        // with that callback object as its enclosing instance.
        Object onLogin = f.get(login);
        // Takes the first declared constructor; newInstance below passes the enclosing instance as
        // its only argument.
        Constructor<?> c = Class.forName(onLogin.getClass().getName() + "$1").getDeclaredConstructors()[0];
        c.setAccessible(true);
        // The GraphResponse carries the same JSON as the object passed in, with no request or
        // connection behind it.
        JSONObject me = new JSONObject().put("id", "42").put("first_name", "Fay").put("last_name", "Book").put("email", email);
        ((GraphRequest.GraphJSONObjectCallback) c.newInstance(onLogin)).onCompleted(me, new GraphResponse(null, null, me.toString(), me));
        // A new Facebook user goes on to GuestLogin, with the first name and the e-mail passed as
        // extras.
        Intent toGuest = assertNextScreen(GuestLogin.class);
        assertEquals("Facebook", toGuest.getStringExtra("logintype"));
        assertEquals("Fay", toGuest.getStringExtra("name"));
        assertEquals(email, toGuest.getStringExtra("emails"));
    }

    /** Taps Google: Google's sign-in activity is started for a result. */
    static Intent googleFlow(Activity login) {
        view(login, R.id.tvGoogle).performClick();
        Intent flow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The expected activity name is built from the account class's package, so it follows that
        // package.
        assertEquals(GoogleSignInAccount.class.getPackage().getName() + ".internal.SignInHubActivity", flow.getComponent().getClassName());
        return flow;
    }

    /** What Google's sign-in activity hands back: the account and a success status. */
    static Intent googleResult(String email) {
        // Builds the signed-in account through the library's static factory zaa; "Gina Google" is
        // the name GuestLogin is expected to prefill.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-" + email, null, email, "Gina Google", "Gina", "Google",
                null, 0L, "g-" + email, new java.util.HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
