/*
 * Drives sign-in, registration, password reset, two-code verification and social or guest entry in
 * one activity. Each request shows a progress dialog, then calls the web service: sign-in, guest,
 * reset, verify and country-code calls use enqueued callbacks, while registration posts raw JSON
 * from an AsyncTask. A successful sign-in saves the user to LocalStorage and leaves through
 * nextScreens. When the server asks for verification, the user fields are first held in the USR_*
 * members and are saved only after callservice_verficode succeeds. Facebook and Google results
 * both end in callGuestLogin. The static model holds the country codes that the picker and its
 * search filter read.
 */
package com.belrodex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.CountryCodesAdapter;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.AppLangReq;
import com.belrodex.utils.servicerequest.Forget_req;
import com.belrodex.utils.servicerequest.GuestReq;
import com.belrodex.utils.servicerequest.SigninReq;
import com.belrodex.utils.servicerequest.Verify_req;
import com.belrodex.utils.serviceresponse.MobileCodeList;
import com.belrodex.utils.serviceresponse.MobileCodeResp;
import com.belrodex.utils.serviceresponse.SignInResp;
import com.belrodex.utils.serviceresponse.SignUpResp;
import com.belrodex.utils.serviceresponse.Status;
import com.belrodex.utils.serviceresponse.UserRegistration;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.belrodex.utils.common.App_constants.BASE_URL;
import static com.belrodex.utils.common.App_constants.BOOL_LOGIN;
import static com.belrodex.utils.common.App_constants.FACE_GOOGLE_SIGN;
import static com.belrodex.utils.common.App_constants.PLATFORM;

/**
 * Implements the item-click listener because CountryCodesAdapter is handed this activity and
 * reports picked rows to onItemClick. The Google connection callbacks are required by the
 * GoogleApiClient builder in googleLogin and have empty bodies.
 */
public class LoginSignup extends AppCompatActivity implements
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, AdapterView.OnItemClickListener {

    private TextView mSignInBtn;
    private TextView mSignUpBtn, mForgetpassword, mSignUp, mSignIn;
    private Cinescapeservices mWebservice; //API service object
    private LinearLayout layguest;
    private LinearLayout llGuestLay;
    private RelativeLayout laySignin;
    private EditText msUsernameEt, msPasswordEt;
    View vSignup;
    private ImageView mCountryIv;
    private TextView mCountyCodeTv;
    private CountryCodesAdapter mCountryAdapter;
    /**
     * Holds a user between the response that asks for verification and a successful
     * callservice_verficode. A sign-in with status "2" or a registration with status "1" fills
     * them. USR_BAL starts at "0" until one of those responses overwrites it.
     */
    private String USR_NAME, USER_ID, USR_EMAIL, USR_MOBILE, USR_CARD, USR_BAL = "0", USR_GUEST, USR_CNTRYCODE;
    /**
     * Kept as a field so the verify callback can dismiss the dialog after the server accepts the
     * codes.
     */
    private Dialog verifydialog;
    private EditText mNameEt, mEmailEt, mPhoneEt, mPasswordEt, mConPassEt, mUserNameEt, mSurNameEt;
    /**
     * onStartedMethod sets both values. The token arrives later through a Firebase listener, so it
     * stays "" until then, and any sign-in or registration sent before that carries the empty
     * token.
     */
    private String strDeviceId, strDeviceToken = "";
    /**
     * Becomes the same list object as model's list once the country-code fetch succeeds, and is
     * the list the picker first shows.
     */
    private ArrayList<MobileCodeList> mCountryCodesList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private SwitchCompat swtchPromo;
    /**
     * signUpUser copies the form into these fields so that Login_Asynctask can build its JSON body
     * from them on a background thread.
     */
    private String name = "", email = "", phone = "", password = "", username = "", countrycode = "", surname = "";
    private Drawable drawable, drawable1;
    private TextView tvGCountryCode, tvGoogle, tvFace, tvAct;
    private Boolean checkBoxRulesSelcet = false;

    //facebook
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    LoginButton loginButton;
    /**
     * Records which path started a guest request. Taps on the social buttons set it to "Google" or
     * "Facebook". It is sent to the guest service, stored with the login, and passed on to
     * GuestLogin. In callGuestLogin it decides whether a rejected request shows an alert (Guest)
     * or falls back to the guest form.
     */
    private String strLoginVia = "Guest";

    //google Plus
    private static final int RC_SIGN_IN = 7;
    private GoogleApiClient mGoogleApiClient;
    boolean mSignInClicked = false;
    boolean mIntentInProgress = false;
    private TextView btnGuest;
    private static final String TAG = "Login/SignupScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before the layout holding its LoginButton is inflated.
        // facebookLogin and googleLogin then need views from that layout. googleLogin must also
        // run here because onStart connects the client it builds.
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_login_signup);
        //Facebook Login
        facebookLogin();
        //GooglePlusLogin
        googleLogin();

        initview();

    }


    private void initview() {

        ImageView ivLogo = findViewById(R.id.ivLogo);
        Utility.logoset(LoginSignup.this, LocalStorage.getPassingLang(this), ivLogo);

        // Runs first so the device id is set and the push-token request is already in flight
        // before the user can submit anything.
        onStartedMethod();
        layguest = findViewById(R.id.layguest);
        laySignin = findViewById(R.id.laySignin);
        mSignInBtn = findViewById(R.id.btnSignIn);
        mSignInBtn.setOnClickListener(this);
        mSignUp = findViewById(R.id.tvSignUp);
        mSignIn = findViewById(R.id.tvSignIn);
        mSignIn.setOnClickListener(this);
        tvAct = findViewById(R.id.tvAct);
        tvAct.setOnClickListener(this);
        mSignUp.setOnClickListener(this);
        mForgetpassword = findViewById(R.id.tvForgetLabel);
        mForgetpassword.setOnClickListener(this);
        msUsernameEt = findViewById(R.id.setUsername);
        msPasswordEt = findViewById(R.id.setPassword);
        mWebservice = BelrodexApplication.getsCineService();
        vSignup = findViewById(R.id.laySignup);
        mCountyCodeTv = findViewById(R.id.tvCountryCode);
        mSignUpBtn = findViewById(R.id.btnSignUp);
        swtchPromo = findViewById(R.id.switchpromo1);
        swtchPromo.setTrackDrawable(getResources().getDrawable(R.drawable.custom_track));
        swtchPromo.setThumbDrawable(getResources().getDrawable(R.drawable.customswitch));
        mNameEt = findViewById(R.id.etName);
        mEmailEt = findViewById(R.id.etEmail);
        mPhoneEt = findViewById(R.id.etMobile);
        mPasswordEt = findViewById(R.id.etPassword);
        mConPassEt = findViewById(R.id.etconPassword);
        mUserNameEt = findViewById(R.id.etUsername);
        mSurNameEt = findViewById(R.id.etSurName);
        btnGuest = findViewById(R.id.btnGuest);
        tvFace = findViewById(R.id.tvFace);
        tvFace.setOnClickListener(this);
        tvGoogle = findViewById(R.id.tvGoogle);
        tvGoogle.setOnClickListener(this);

        mSignUpBtn.setOnClickListener(this);
        mCountryIv = findViewById(R.id.ivCountryCodeFlag);
        mWebservice = BelrodexApplication.getsCineService();
        mCountyCodeTv.setOnClickListener(this);
        mCountryIv.setOnClickListener(this);

        // Caps the sign-in username and both password fields at 20 characters, on top of
        // Utility.filter. The signup username field gets no filter here.
        msUsernameEt.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(20)});
        mPasswordEt.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(20)});
        msPasswordEt.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(20)});
        mConPassEt.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(20)});

        // When BOOL_LOGIN is on, the guest area is shown. FACE_GOOGLE_SIGN holds two flags split
        // on "-": the first controls Facebook and the second controls Google. For example, "1-0"
        // shows only the Facebook button. The value must contain a "-", or reading signInFlags[1]
        // throws.
        if (BOOL_LOGIN) {
            layguest.setVisibility(View.VISIBLE);
            btnGuest.setOnClickListener(this);
            String signInFlags[] = FACE_GOOGLE_SIGN.split("-");
            if (signInFlags[0].equals("1")) {
                tvFace.setVisibility(View.VISIBLE);
            }
            if (signInFlags[1].equals("1")) {
                tvGoogle.setVisibility(View.VISIBLE);
            }

        }

        // Offline, no fetch happens, so the code text stays empty. The picker then only shows what
        // the static model already holds from an earlier instance.
        if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
            fetchCountyCodesAndDisplay();
        }

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivHome).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGuest:
                guestScreen("", "");
                break;

            case R.id.btnSignIn:
                signinUserWithCredentials();
                break;
            case R.id.btnSignUp:
                signUpUser();
                break;

            case R.id.ivBack:
                finish();
                break;

            case R.id.ivHome:
                // Logs HOME_BUTTON_CLICK with an empty bundle, then simply closes, just as the
                // back button does.
                final Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(getApplicationContext(), "Home_Button_click".toUpperCase(), bundle);
                finish();
                break;

            // The flag always opens the picker, but the code text opens it only when the static
            // model already has entries. With an empty list, setAdapter attaches nothing and the
            // dialog comes up empty.
            case R.id.ivCountryCodeFlag:
                popUpCountryCode(mCountyCodeTv);

                break;

            case R.id.tvCountryCode:
                if (model.getMobileCodeList().size() > 0) {
                    popUpCountryCode(mCountyCodeTv);
                }
                break;

            case R.id.tvGoogle:
                strLoginVia = "Google";
                signIn();
                break;

            case R.id.tvFace:
                strLoginVia = "Facebook";
                // With a live token, this tap only logs out, so the user must tap again to start a
                // new login through the LoginButton. Its result reaches callback through
                // onActivityResult.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                } else {
                    loginButton.performClick();
                }
                break;
            case R.id.tvAct:
                startActivity(new Intent(LoginSignup.this, CardActivate.class));
                finish();
                break;


            // Switches to the sign-in tab. The left tab background is tinted red and the right one
            // date_gray, and the signup form and its button are hidden. The tvSignUp case below
            // mirrors this with the colours swapped.
            case R.id.tvSignIn:

                drawable = ContextCompat.getDrawable(this, R.drawable.loginright);
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.date_gray), PorterDuff.Mode.SRC_ATOP);

                drawable1 = ContextCompat.getDrawable(this, R.drawable.loginleft);
                drawable1.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                mSignUp.setBackground(drawable);
                mSignIn.setBackground(drawable1);

                mSignIn.setTextColor(ContextCompat.getColor(this, R.color.white));
                mSignUp.setTextColor(ContextCompat.getColor(this, R.color.white));

                vSignup.setVisibility(View.GONE);
                laySignin.setVisibility(View.VISIBLE);
                mSignUpBtn.setVisibility(View.GONE);
                break;

            case R.id.tvSignUp:

                drawable = ContextCompat.getDrawable(this, R.drawable.loginright);
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                drawable1 = ContextCompat.getDrawable(this, R.drawable.loginleft);
                drawable1.setColorFilter(ContextCompat.getColor(this, R.color.date_gray), PorterDuff.Mode.SRC_ATOP);

                mSignUp.setBackground(drawable);
                mSignIn.setBackground(drawable1);

                mSignIn.setTextColor(ContextCompat.getColor(this, R.color.white));
                mSignUp.setTextColor(ContextCompat.getColor(this, R.color.white));

                laySignin.setVisibility(View.GONE);
                vSignup.setVisibility(View.VISIBLE);
                mSignUpBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.tvForgetLabel:
                forgetPasswordPopup();
                FirebaseEvent.hitEvent(getApplicationContext(), "FORGOT_PASSWORD_CLICK".toUpperCase(), null);
                break;
            default:
                Log.d(TAG, "onClick: this is default case onclick");
                break;

        }
    }

    /**
     * Hands off to the guest form with the current login type and any name and email from a social
     * account, then closes this screen. The guest button passes empty strings.
     */
    private void guestScreen(String strNamed, String emails) {
        Intent myintent = new Intent(LoginSignup.this, GuestLogin.class);
        myintent.putExtra("logintype", strLoginVia);
        myintent.putExtra("emails", emails);
        myintent.putExtra("name", strNamed);
        startActivity(myintent);
        finish();
    }

    private void popupGuest(String strName, String strEmail) {
        final Dialog gusetdialog = new Dialog(this);
        gusetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = gusetdialog.getWindow();
        gusetdialog.setContentView(R.layout.guestlogin);
        window.setGravity(Gravity.CENTER);
        gusetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gusetdialog.setCancelable(false);
        gusetdialog.setCanceledOnTouchOutside(false);
        gusetdialog.show();

        ImageView ivLogo = gusetdialog.findViewById(R.id.ivLogo);
        Utility.logoset(LoginSignup.this, LocalStorage.getPassingLang(LoginSignup.this), ivLogo);


        gusetdialog.findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gusetdialog.dismiss();

            }
        });
        EditText edGName = gusetdialog.findViewById(R.id.edGName);
        EditText edGEmail = gusetdialog.findViewById(R.id.edGEmail);
        EditText edGMobile = gusetdialog.findViewById(R.id.edGMobile);
        TextView btnGuestSubmit = gusetdialog.findViewById(R.id.btnGuest);
        tvGCountryCode = gusetdialog.findViewById(R.id.tvGCountryCode);
        edGName.setText(strName);
        edGEmail.setText(strEmail);
        displayCountrycode(defaultCountry.getCode(), tvGCountryCode);
        tvGCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpCountryCode(tvGCountryCode);
            }
        });
        btnGuestSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edGName.getText().toString())) {
                    edGName.setError(getResources().getString(R.string.name));

                } else if (!Utility.isValidEmail(edGEmail.getText().toString())) {
                    edGEmail.setError(getResources().getString(R.string.val_emailid));

                } else if (TextUtils.isEmpty(edGMobile.getText().toString())) {
                    edGMobile.setError(getResources().getString(R.string.val_mobile));

                } else {
                    callGuestLogin(edGName.getText().toString(), tvGCountryCode.getText().toString(),
                            edGMobile.getText().toString(), edGEmail.getText().toString());

                }

            }
        });
    }

    /**
     * Shared by the Facebook and Google paths, which pass an empty country code and mobile number.
     * With status "1", the returned user, card and login type are saved, and the flow moves on
     * through nextScreens. Any other status shows the server message for a plain guest request.
     * For a social request it opens the guest form pre-filled with the name and email instead. A
     * missing body or status only shows a retry toast, while a network failure just closes the
     * progress dialog.
     */
    private void callGuestLogin(final String strName, final String strCountry, final String strMobile, final String strEmail) {
        Utility.showDialog(LoginSignup.this, "");
        mWebservice.getGuest(new GuestReq(strName, strCountry, strMobile, PLATFORM,
                LocalStorage.getPassingLang(this), strEmail, strLoginVia)).enqueue(new Callback<SignUpResp>() {
            @Override
            public void onResponse(Call<SignUpResp> call, Response<SignUpResp> response) {
                Utility.dismissDialog();
                SignUpResp resp = response.body();
                if (resp == null || resp.getStatus() == null) {
                    Toast.makeText(LoginSignup.this.getApplicationContext(),
                            getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Catches failures such as a missing status id or user object. They are only
                // printed, and the progress dialog is already gone by then.
                try {
                    if (resp.getStatus().getId().equalsIgnoreCase("1")) {

                        UserRegistration user = resp.getUserRegistration();
                        LocalStorage.saveLoginPref(LoginSignup.this, true, user.getUserId(),
                                user.getUserName(), user.getMobileNo(), user.getEmailId(), user.getGuest(),
                                user.getCountryCode(), strLoginVia);
                        LocalStorage.setCardDetail(LoginSignup.this, user.getCardNumber(), user.getCardBalance());
                        // finish does not end this callback, so the sign-in event below is still
                        // logged after navigation starts.
                        nextScreens();

                        final Bundle bundle = new Bundle();
                        bundle.putString("USER_NAME", user.getUserName());
                        bundle.putString("SIGNIN_MODE", strLoginVia);
                        FirebaseEvent.hitEvent(getApplicationContext(), "OTHER_SIGN_IN", bundle);

                    } else {
                        if (strLoginVia.equals("Guest")) {
                            Utility.alerts(LoginSignup.this, resp.getStatus().getDescription(), "2");
                        } else {
                            guestScreen(strName, strEmail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignUpResp> call, Throwable t) {
                Utility.dismissDialog();
            }
        });
    }

    /**
     * Reuses the generic custom_dialog layout, hiding its message text and showing the input field
     * and OK button. The dialog can only be closed with the close label or by submitting.
     */
    private void forgetPasswordPopup() {
        final Dialog dialog = new Dialog(LoginSignup.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.custom_dialog);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);


        TextView tvClose = dialog.findViewById(R.id.tvclose);
        TextView tvDilague = dialog.findViewById(R.id.tvDialog);
        tvDilague.setVisibility(View.GONE);
        final EditText edtUser = dialog.findViewById(R.id.edDialog);
        LinearLayout layButton = dialog.findViewById(R.id.buttonView);
        layButton.setVisibility(View.VISIBLE);
        Button button = dialog.findViewById(R.id.btok);
        button.setVisibility(View.VISIBLE);
        edtUser.setVisibility(View.VISIBLE);
        button.setText(getString(R.string.ok));


        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String youEditTextValue = edtUser.getText().toString();
                // Only a truly empty value is rejected, so input made of spaces is still sent to
                // the reset service.
                if (youEditTextValue.equalsIgnoreCase("")) {
                    edtUser.setError(getResources().getString(R.string.val_username));

                } else {
                    dialog.dismiss();
                    resetPasswordForEmailid(youEditTextValue);


                }


            }
        });


    }


    //Forgot Password
    private void resetPasswordForEmailid(String youEditTextValue) {
        // Sends the entered value with the app language and shows whatever description the server
        // returns, whatever its status id. A null body makes getDescription throw inside the try,
        // so nothing is shown.
        Utility.showDialog(LoginSignup.this, "");
        mWebservice.getForgetResp(new Forget_req(youEditTextValue, LocalStorage.getPassingLang(this))).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {

                Utility.dismissDialog();
                try {
                    Status forget_resp = response.body();

                    final Bundle bundle = new Bundle();
                    bundle.putString("RESULT", forget_resp.getDescription());
                    FirebaseEvent.hitEvent(getApplicationContext(), "FORGOT_PASSWORD_SUBMIT".toUpperCase(), bundle);

                    Utility.alerts(LoginSignup.this, forget_resp.getDescription(), "2");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(LoginSignup.this.getApplicationContext(),
                        getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();

            }
        });
    }

    //Login
    private void signinUserWithCredentials() {
        // valid turns 1 only when the username is non-empty and the password is non-empty with no
        // space in it. Only the first failing field gets an error. For example, username "abc"
        // with password "p w" shows the passspace error and sends no request.
        int valid = 0;
        String userName = "", userPassword = "";
        if (msUsernameEt.getText().toString().equalsIgnoreCase("")) {
            msUsernameEt.setError(getResources().getString(R.string.val_username));
        } else {
            userName = msUsernameEt.getText().toString();
            if (msPasswordEt.getText().toString().equalsIgnoreCase("")) {
                msPasswordEt.setError(getResources().getString(R.string.val_pass));

            } else {
                if (!msPasswordEt.getText().toString().contains(" ")) {
                    userPassword = msPasswordEt.getText().toString();
                    valid = 1;

                } else {
                    msPasswordEt.setError(getResources().getString(R.string.passspace));
                }
            }
        }
        if (valid != 0) {

            // Hides the soft keyboard before the progress dialog appears, if any view has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            Utility.showDialog(LoginSignup.this, "");
            SigninReq signinReq = new SigninReq();
            signinReq.setUserName(userName);
            signinReq.setPassword(userPassword);
            signinReq.setDataFrom(PLATFORM);
            // Both values come from onStartedMethod. The id is null if the network check there
            // failed, and the token is "" until Firebase delivers it.
            signinReq.setDeviceId(strDeviceId);
            signinReq.setDeviceToken(strDeviceToken);
            signinReq.setAppLanguage(LocalStorage.getPassingLang(this));
            mWebservice.checkUserLogin(signinReq).enqueue(new Callback<SignInResp>() {
                @Override
                public void onResponse(Call<SignInResp> call, Response<SignInResp> response) {

                    Utility.dismissDialog();
                    SignInResp resp = response.body();
                    if (resp == null || resp.getStatus() == null) {
                        Toast.makeText(LoginSignup.this.getApplicationContext(),
                                getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Status "1" is a full sign-in, and "2" means the account must be verified
                    // first. In the "2" case the user data is only kept in the USR_* fields, and
                    // VerifyPopup asks for the codes. Any other id shows the server's description.
                    if (resp.getStatus().getId().equalsIgnoreCase("1")) {
                        // Unlike callGuestLogin, the login type saved here is an empty string.
                        LocalStorage.saveLoginPref(LoginSignup.this, true, resp.getSignInUser().getUserId(),
                                resp.getSignInUser().getUserName(), resp.getSignInUser().getMobileNumber(),
                                resp.getSignInUser().getEmailId(), resp.getSignInUser().getGuest(), resp.getSignInUser().getCountryCode(), "");
                        LocalStorage.setCardDetail(LoginSignup.this, resp.getSignInUser().getCardNumber(), resp.getSignInUser().getCardBalance());
                        logUser(resp.getSignInUser().getUserId(), resp.getSignInUser().getUserName(), resp.getSignInUser().getEmailId());

                        final Bundle bundle = new Bundle();
                        bundle.putString("USER_NAME", resp.getSignInUser().getUserName());
                        bundle.putString("RESULT", resp.getStatus().getDescription());
                        FirebaseEvent.hitEvent(getApplicationContext(), "SIGN_IN".toUpperCase(), bundle);

                        // Ties later Firebase Analytics events to the server's user id.
                        FirebaseAnalytics.getInstance(getApplicationContext()).setUserId(resp.getSignInUser().getUserId());

                        nextScreens();
                    } else if (resp.getStatus().getId().equalsIgnoreCase("2")) {
                        USR_NAME = resp.getSignInUser().getUserName();
                        USER_ID = resp.getSignInUser().getUserId();
                        USR_MOBILE = resp.getSignInUser().getMobileNumber();
                        USR_EMAIL = resp.getSignInUser().getEmailId();
                        USR_CARD = resp.getSignInUser().getCardNumber();
                        USR_BAL = resp.getSignInUser().getCardBalance();
                        USR_GUEST = resp.getSignInUser().getGuest();
                        USR_CNTRYCODE = resp.getSignInUser().getCountryCode();
                        VerifyPopup();
                    } else {
                        Utility.alerts(LoginSignup.this, resp.getStatus().getDescription(), "2");
                    }
                }

                @Override
                public void onFailure(Call<SignInResp> call, Throwable t) {

                    Utility.dismissDialog();
                    Toast.makeText(LoginSignup.this.getApplicationContext(),
                            getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * With BOOL_LOGIN on, the flow continues to SeatLayout. Otherwise this screen just closes and
     * returns to the one below it.
     */
    private void nextScreens() {
        if (BOOL_LOGIN) {
            startActivity(new Intent(LoginSignup.this, SeatLayout.class));
            finish();
        } else {
            finish();
        }
    }

    //Verification
    private void VerifyPopup() {
        // Stored in the verifydialog field so the verify callback can dismiss it. It is opened
        // both after a sign-in that returns status "2" and after a successful registration. It
        // relies on the USR_* fields set just before.
        verifydialog = new Dialog(this);
        verifydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = verifydialog.getWindow();
        verifydialog.setContentView(R.layout.verify_code);
        window.setGravity(Gravity.CENTER);
        verifydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verifydialog.setCancelable(false);
        final EditText edtEmail = verifydialog.findViewById(R.id.edemailcode);
        final EditText edtMobile = verifydialog.findViewById(R.id.edmobilecode);
        TextView btnOk = verifydialog.findViewById(R.id.btok);

        verifydialog.setCanceledOnTouchOutside(false);
        // The dialog opens from network callbacks that may arrive after the activity is finishing.
        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if (!isFinishing()) verifydialog.show();
        verifydialog.findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifydialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = edtEmail.getText().toString();
                String strMobile = edtMobile.getText().toString();
                // Both codes are required, and the email code is checked first. When the device is
                // offline, nothing is sent and no message appears.
                if (strEmail.equalsIgnoreCase("")) {
                    edtEmail.setError(getResources().getString(R.string.val_emailverify));
                } else if (strMobile.equalsIgnoreCase("")) {
                    edtMobile.setError(getResources().getString(R.string.val_mobverify));
                } else {

                    if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
                        callservice_verficode(strEmail, strMobile);

                    }
                }


            }
        });


    }

    /**
     * Sends the USER_ID held from the preceding sign-in or registration with both codes. On status
     * "1", the user held in the USR_* fields is saved exactly as a normal sign-in would save it,
     * and the flow moves on. Other ids show the server message and keep the dialog open for
     * another try.
     */
    private void callservice_verficode(String strEmail, String strMobile) {
        Utility.showDialog(LoginSignup.this, "");
        mWebservice.getVerifyResp(new Verify_req(USER_ID, strEmail, strMobile, PLATFORM)).enqueue(new Callback<com.belrodex.utils.serviceresponse.Status>() {
            @Override
            public void onResponse(Call<com.belrodex.utils.serviceresponse.Status> call, Response<com.belrodex.utils.serviceresponse.Status> response) {
                Utility.dismissDialog();
                Status status = response.body();
                if (status == null) {
                    Toast.makeText(LoginSignup.this.getApplicationContext(),
                            getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (status.getId().equalsIgnoreCase("1")) {
                    LocalStorage.saveLoginPref(LoginSignup.this, true, USER_ID, USR_NAME, USR_MOBILE, USR_EMAIL,
                            USR_GUEST, USR_CNTRYCODE, "");
                    LocalStorage.setCardDetail(LoginSignup.this, USR_CARD, USR_BAL);
                    verifydialog.dismiss();

                    final Bundle bundle = new Bundle();
                    bundle.putString("RESULT", status.getDescription());
                    FirebaseEvent.hitEvent(getApplicationContext(), "SIGN_IN".toUpperCase(), bundle);

                    nextScreens();

                } else {
                    Utility.alerts(LoginSignup.this, status.getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<com.belrodex.utils.serviceresponse.Status> call, Throwable t) {
                Utility.dismissDialog();

            }
        });
    }


    /**
     * The token listener runs later, so strDeviceToken may still be "" when it is logged here.
     * Both values stay unset when the network check fails.
     */
    private void onStartedMethod() {

        if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {

            try {

                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String token) {
                                if (token != null) {
                                    strDeviceToken = token;
                                }
                            }
                        });
                strDeviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                Log.d("Firebase", "Firebase Tocken: " + strDeviceToken + "Device ID " + strDeviceId);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * First entry of the fetched list. It is set only when that list is non-empty and is used as
     * the initial code.
     */
    private MobileCodeList defaultCountry;
    /**
     * Static, so the country list outlives this activity instance. A new instance can still open
     * the picker from it even when its own fetch fails.
     */
    static MobileCodeResp model = new MobileCodeResp();

    /**
     * The list and model are stored before the status is checked, so the picker gets the entries
     * even when the status id is not "1". In that case the server message is shown instead of the
     * default code. An empty list shows neither a code nor a message.
     */
    private void fetchCountyCodesAndDisplay() {
        Utility.showDialog(LoginSignup.this, "");
        mWebservice.getMobilecodes(new AppLangReq(LocalStorage.getPassingLang(this), PLATFORM)).enqueue(new Callback<MobileCodeResp>() {
            @Override
            public void onResponse(Call<MobileCodeResp> call, Response<MobileCodeResp> response) {

                // An HTTP error has no body: the shared model keeps its list, and the user is
                // told as in onFailure.
                if (response.body() == null) {
                    Utility.dismissDialog();
                    Toast.makeText(LoginSignup.this.getApplicationContext(),
                            getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                model = response.body();
                Utility.dismissDialog();
                mCountryCodesList = model.getMobileCodeList();
                if (mCountryCodesList.size() > 0) {
                    defaultCountry = mCountryCodesList.get(0);
                    if (model.getStatus().getId().equals("1")) {
                        displayCountrycode(defaultCountry.getCode(), mCountyCodeTv);

                    } else {
                        Utility.alerts(LoginSignup.this, model.getStatus().getDescription(), "2");
                    }
                }
            }

            @Override
            public void onFailure(Call<MobileCodeResp> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(LoginSignup.this.getApplicationContext(),
                        getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void displayCountrycode(String code, TextView tvcode) {

        tvcode.setText(code);


    }

    /**
     * Kept as a field so onItemClick can close the picker that is currently open.
     */
    AlertDialog countryDialog;

    /**
     * Builds a new non-cancelable picker each time it opens, so only the close icon or picking a
     * row dismisses it.
     */
    private void popUpCountryCode(final TextView tvCountry) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.countrycodes_dialog, null);
        countryDialog = new AlertDialog.Builder(this).create();

        countryDialog.setView(dialogView);
        countryDialog.setCancelable(false);
        TextView mCloseIv = dialogView.findViewById(R.id.close_icon);
        EditText search_edit = dialogView.findViewById(R.id.search_edit);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countryDialog.dismiss();
            }
        });


        final RecyclerView rvCountryCodes = dialogView.findViewById(R.id.rvCountryCodes);
        rvCountryCodes.setLayoutManager(new LinearLayoutManager(this));


        setAdapter(rvCountryCodes, search_edit, mCountryCodesList);
        countryDialog.show();


    }

    /**
     * Mirrors the rows the adapter currently shows, so the position from onItemClick indexes the
     * right country.
     */
    ArrayList<MobileCodeList> filteredList;

    /**
     * Sets the main code text and, if the guest dialog has set tvGCountryCode, that one as well.
     * For example, after typing "ind", tapping row 0 takes filteredList.get(0), the first country
     * whose name contains "ind". Any exception, such as a null dialog, is only printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (countryDialog.isShowing()) {
                countryDialog.dismiss();
                mCountyCodeTv.setText(filteredList.get(position).getCode());
                if (tvGCountryCode != null) {
                    tvGCountryCode.setText(filteredList.get(position).getCode());
                }

            }

            mCountryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The first adapter shows mlist, while filteredList starts as a copy of the model's list.
     * After a successful fetch these two hold the same entries, so positions line up. Nothing is
     * attached when the model's list is empty.
     */
    public void setAdapter(final RecyclerView mrecycler, EditText mSearchbox, final ArrayList<MobileCodeList> mlist) {
        if (model.getMobileCodeList().size() > 0) {
            filteredList = new ArrayList<>();
            filteredList.addAll(model.getMobileCodeList());
            mCountryAdapter = new CountryCodesAdapter(mlist, this, this);
            mrecycler.setAdapter(mCountryAdapter);
            mSearchbox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Matching is a case-insensitive substring test on the country name. Empty
                    // text matches every entry, which restores the full list.
                    String text = s.toString().toLowerCase();

                    filteredList.clear();
                    for (int i = 0; i < model.getMobileCodeList().size(); i++) {
                        if (model.getMobileCodeList().get(i).getCountry().toLowerCase().contains(text)) {
                            filteredList.add(model.getMobileCodeList().get(i));
                        }

                    }
                    // A new adapter over the refilled filteredList replaces the old one on each
                    // keystroke, so the rows and onItemClick positions stay in step.
                    mCountryAdapter = new CountryCodesAdapter(filteredList, LoginSignup.this, LoginSignup.this);
                    mrecycler.setAdapter(mCountryAdapter);
                    mCountryAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    //signup
    private void signUpUser() {
        // Copies the form into fields that Login_Asynctask reads later. The checks then run in
        // this order: username, first name, surname, password, no spaces, confirmation match,
        // email, phone, country code. Only the first failing field gets the error and focus. For
        // example, a password of two spaces trims to empty and shows val_pass.
        name = mNameEt.getText().toString();
        email = mEmailEt.getText().toString();
        phone = mPhoneEt.getText().toString();
        countrycode = mCountyCodeTv.getText().toString();
        username = mUserNameEt.getText().toString();
        surname = mSurNameEt.getText().toString();
        password = mPasswordEt.getText().toString();
        int valid = 0;

        if (mUserNameEt.getText().toString().equalsIgnoreCase("")) {
            mUserNameEt.setError(getResources().getString(R.string.val_username));
            mUserNameEt.requestFocus();
        } else if (mNameEt.getText().toString().equalsIgnoreCase("")) {
            mNameEt.setError(getResources().getString(R.string.val_name));
            mNameEt.requestFocus();

        } else if (mSurNameEt.getText().toString().equalsIgnoreCase("")) {
            mSurNameEt.setError(getResources().getString(R.string.val_lastname));
            mSurNameEt.requestFocus();
        } else if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {

            mPasswordEt.setError(getResources().getString(R.string.val_pass));
            mPasswordEt.requestFocus();
        } else if (mPasswordEt.getText().toString().contains(" ")) {
            mPasswordEt.setError(getResources().getString(R.string.passspace));
            mPasswordEt.requestFocus();
        } else if (!mPasswordEt.getText().toString().equals(mConPassEt.getText().toString())) {
            mConPassEt.setError(getResources().getString(R.string.validconfirmpass));
            mConPassEt.requestFocus();
        } else if (!Utility.isValidEmail(mEmailEt.getText().toString().trim())) {
            mEmailEt.setError(getResources().getString(R.string.val_emailid));
            mEmailEt.requestFocus();

        } else if (mPhoneEt.getText().toString().equalsIgnoreCase("")) {
            mPhoneEt.setError(getResources().getString(R.string.val_mobile));
            mPhoneEt.requestFocus();
        } else if (TextUtils.isEmpty(countrycode)) {
            // The country code text is filled only by a successful country fetch or a picker
            // selection, so it can be empty here.
            Toast.makeText(getApplicationContext(), "Country code not empty", Toast.LENGTH_SHORT).show();

        } else {
            valid = 1;
        }
        if (valid != 0) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The registration task starts only when online; otherwise the tap does nothing
            // visible.
            if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
                new Login_Asynctask().execute();
            }
        }

    }


    //Facebook Login

    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        // Registered on the LoginButton in facebookLogin and reached through callbackManager in
        // onActivityResult. A successful login asks the Graph "me" endpoint for profile fields.
        // The completion then passes the first name and email to callGuestLogin.
        @Override
        public void onSuccess(LoginResult loginResult) {

            try {
                AccessToken accessToken = loginResult.getAccessToken();

                Profile profile = Profile.getCurrentProfile();
                displayMessage(profile);
                System.out.println("onSuccess");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.i("LoginActivity", response.toString());

                                // getFacebookData returns null on a JSON error. The null bundle
                                // then throws inside the try below, and the exception is
                                // swallowed, so no request is made. For a key missing from the
                                // bundle, String.valueOf yields the text "null".
                                Bundle bFacbook = getFacebookData(object);
                                try {
                                    String idFacebook = String.valueOf(bFacbook.get("idFacebook"));
                                    String email = String.valueOf(bFacbook.get("email"));
                                    String picture = String.valueOf(bFacbook.get("profile_pic"));
                                    String strFirstName = String.valueOf(bFacbook.get("first_name"));
                                    String strLastName = String.valueOf(bFacbook.get("last_name"));
                                    String gender = String.valueOf(bFacbook.get("gender"));
                                    Log.w("facebook", "onCompleted: " + email);

                                    if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
                                        callGuestLogin(strFirstName, "", "", email);
                                    }

                                } catch (Exception e) {
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // The field list sent to the Graph request; getFacebookData only copies the ones
                // present in the reply.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ErrorF1-->" + e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel: ");
        }

        // After an authorization error, any current token is logged out so the next tap starts a
        // fresh login.
        @Override
        public void onError(FacebookException e) {
            System.out.println("ErrorF-->" + e.getMessage());
            if (e instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();

                }
            }
        }
    };

    /**
     * Wires the LoginButton from the layout to callback through callbackManager, requesting email,
     * public_profile and user_friends. The tvFace click drives this button with performClick.
     */
    private void facebookLogin() {

        loginButton = findViewById(R.id.login_button);
        callbackManager = CallbackManager.Factory.create();

        loginButton.setReadPermissions("email", "public_profile", "user_friends");
        loginButton.registerCallback(callbackManager, callback);


        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                displayMessage(newProfile);
            }
        };

        // The trackers start here and are stopped in onStop.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

    }

    private void displayMessage(Profile profile) {
        if (profile != null) {
            Log.d("Facebook", "Name : " + profile.getName());
        }
    }

    /**
     * Builds a bundle with a profile-picture URL from the Graph id, plus each optional field
     * present in the reply. A missing "id" or "email" makes getString throw a JSONException. The
     * outer catch turns that into a null return.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            try {
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());
                String email = object.getString("email");
                Log.d("facebook email", "getFacebookData: " + email);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);

            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
            if (object.has("birthday"))
                bundle.putString("birthday", object.getString("birthday"));
            // The location value is an object, and only its "name" is kept.
            if (object.has("location"))
                bundle.putString("location", object.getJSONObject("location").getString("name"));
            return bundle;
        } catch (JSONException e) {
            Log.d("facebook", "Error parsing JSON");
            return null;
        }
    }


    //Signup API
    public class Login_Asynctask extends AsyncTask<String, String, String> {

        /**
         * Registration task: it posts the signup JSON to BASE_URL + "Signup" and records the
         * result in statusID and status. For status "1" it also fills the outer USR_* fields.
         * doInBackground returns null, so onPostExecute reads these fields on the UI thread.
         */
        HttpURLConnection connection;
        private String response = "";

        String status, statusID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Utility.showDialog(LoginSignup.this, "");
        }


        @Override
        protected String doInBackground(String... params) {

            try {

                // Key names are the server's signup fields. IsPromo is sent as a JSON boolean from
                // the promo switch.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", username);
                jsonObject.put("FirstName", name);
                jsonObject.put("SurName", surname);
                jsonObject.put("EmailId", email);
                jsonObject.put("Password", password);
                jsonObject.put("CountryCode", countrycode);
                jsonObject.put("MobileNo", phone);
                jsonObject.put("IsPromo", swtchPromo.isChecked());
                jsonObject.put("DataFrom", PLATFORM);
                jsonObject.put("deviceId", strDeviceId);
                jsonObject.put("deviceToken", strDeviceToken);
                jsonObject.put("appLanguage", LocalStorage.getPassingLang(LoginSignup.this));

                URL url = new URL(BASE_URL + "Signup");

                // Firebase Performance wraps the connection so this request is measured like the
                // other network calls.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-type", "application/json");

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(jsonObject.toString().getBytes("UTF-8"));

                //DisplayLog
                Log.e("TAG", "Url=" + url);
                // getResponseCode sends the request. For an error status, getInputStream throws an
                // IOException, so no status is parsed.
                int responsenew = connection.getResponseCode();
                Scanner sc = new Scanner(connection.getInputStream());
                while (sc.hasNextLine())
                    response += (sc.nextLine());

                JSONObject objects = new JSONObject(response);
                Log.w("response", "response= " + objects.toString());

                // Throws a JSONException, caught below, when the reply has no status object or id,
                // which leaves statusID null.
                statusID = objects.getJSONObject("status").getString("id");
                // Status "1" copies the new user from userRegistration into the USR_* fields. "0"
                // keeps only the server description, and any other id stores "not ok".
                switch (statusID) {
                    case "1": {
                        JSONObject mUsrObj = objects.getJSONObject("userRegistration");
                        USR_NAME = mUsrObj.getString("UserName");
                        USER_ID = mUsrObj.getString("UserId");
                        USR_EMAIL = mUsrObj.getString("EmailId");
                        USR_MOBILE = mUsrObj.getString("MobileNo");
                        USR_CARD = mUsrObj.getString("cardNumber");
                        USR_BAL = mUsrObj.getString("cardBalance");
                        USR_GUEST = mUsrObj.getString("guest");
                        USR_CNTRYCODE = mUsrObj.getString("CountryCode");
                        status = objects.getJSONObject("status").getString("description");
                    }
                    break;
                    case "0": {
                        status = objects.getJSONObject("status").getString("description");
                    }
                    break;
                    default:
                        status = "not ok";
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Utility.dismissDialog();
            try {

                // A null statusID, left by any exception in doInBackground, makes the String
                // switch throw a NullPointerException. It is caught, so only the progress dialog
                // closes.
                switch (statusID) {
                    case "1":
                        // A new account goes through the same code-verification dialog as a
                        // sign-in that returned status "2".
                        VerifyPopup();
                        break;
                    case "0":
                        Utility.alerts(LoginSignup.this, status, "2");
                        break;
                    default:
                        Toast.makeText(LoginSignup.this.getApplicationContext(),
                                getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stops the Facebook trackers started in facebookLogin.
     */
    @Override
    public void onStop() {
        super.onStop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    /**
     * Logs the current Facebook profile name, if any, each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        Profile profile = Profile.getCurrentProfile();
        displayMessage(profile);
    }

    //Google Plus Login
    private void googleLogin() {


        // Requests email, profile and extra scopes for Google sign-in. The client is built only
        // once, guarded by the null check, and registers this activity for connection events.
        // onStart connects it, and signIn uses it.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestScopes(new Scope(Scopes.PROFILE))
                .build();


        try {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .addOnConnectionFailedListener(this)
                        .addConnectionCallbacks(this)
                        .build();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every result is first passed to the Facebook callbackManager, which routes LoginButton
     * results to callback. Google results are matched by RC_SIGN_IN. A cancelled result reconnects
     * the client, and an OK result is passed to handleSignInResultTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {

            Log.i("RAE", "Result is  " + requestCode + "---" + data.getDataString());
            if (resultCode == RESULT_CANCELED) {

                mGoogleApiClient.disconnect();
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == RESULT_OK) {
                handleSignInResultTask(GoogleSignIn.getSignedInAccountFromIntent(data));
            } else {
                mSignInClicked = false;
            }
            mIntentInProgress = false;
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Connects the client that googleLogin built in onCreate, which must have run first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();


    }

    /**
     * getResult throws when the task failed, and the catch below only prints the error. An account
     * with a display name goes on to callGuestLogin with its name and email, with an empty country
     * code and mobile number. An account without one is signed out and shown a toast.
     */
    private void handleSignInResultTask(Task<GoogleSignInAccount> completedTask) {
        Log.d(TAG, "handleSignInResultTask: " + completedTask.getResult().toString());
        try {

            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String person_name = null;
            if (account.getDisplayName() != null) {
                person_name = account.getDisplayName();

                String person_photo = null;
                String person_email = account.getEmail();

                String id = account.getId();
                Uri person_photoUrl = account.getPhotoUrl();
                if (account.getGivenName() != null) {
                    String givenName = account.getGivenName();
                }
                if (account.getFamilyName() != null) {
                    String familyName = account.getFamilyName();
                }
                if (account.getPhotoUrl() != null) {
                    person_photo = person_photoUrl.toString();
                }

                if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
                    callGuestLogin(person_name, "", "", person_email);
                }

            } else {

                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<com.google.android.gms.common.api.Status>() {
                            @Override
                            public void onResult(com.google.android.gms.common.api.Status arg0) {
                                Log.w("TAG", "Logout Done.../.");
                            }
                        });
                Toast.makeText(getApplicationContext(), "This account is not connected with Google+. Please try a different mode of Sign up.", Toast.LENGTH_SHORT).show();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("google", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            String person_name = "";
            if (acct.getDisplayName() != null) {
                person_name = acct.getDisplayName();
            }
            if (person_name != null) {
                String person_photo = "";
                if (acct.getPhotoUrl() != null) {
                    person_photo = String.valueOf(acct.getPhotoUrl());
                }
                String person_email;
                if (acct.getEmail() != null) {
                    person_email = acct.getEmail();
                } else {
                    person_email = "";
                }
                String id = null;
                if (acct.getId() != null) {
                    id = acct.getId();
                }
                Log.e("google", "Name: " + person_name + ", email: " + person_email
                        + ", Image: " + person_photo);

                if (Utility.isNetworkStatusAvialable(LoginSignup.this, "other")) {
                    callGuestLogin(person_name, "", "", person_email);
                }

            } else {
                signOut();
                Toast.makeText(getApplicationContext(), "This account is not connected with Google+. Please try a different mode of Sign up.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * When the client is connected, the cached account is signed out first. The sign-in intent
     * then asks for an account again instead of reusing the last one. The result returns through
     * onActivityResult with RC_SIGN_IN.
     */
    private void signIn() {

        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Status status) {

                    }
                });
    }

    private void logUser(String userId, String userName, String emailId) {
    }

}
