/*
 * Registers a new account: it loads country dialing codes, validates the sign-up form, posts it as
 * JSON on a background task, then asks for email and mobile verification codes before saving the
 * login locally. At startup, onStartedMethod gathers the push token and device id, and a Retrofit
 * call loads the code list; on success, the first code fills the code label and flag. The picker
 * dialog filters the shared model list as the user types, and onItemClick writes the chosen code
 * into the label that signUpUser later reads. A Signup reply with status id "1" fills the USR_*
 * fields, and the verify step sends or saves them; status ids are strings compared with "1" and
 * "0".
 */
package com.belrodex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.CountryCodesAdapter;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.AppLangReq;
import com.belrodex.utils.servicerequest.Verify_req;
import com.belrodex.utils.serviceresponse.MobileCodeList;
import com.belrodex.utils.serviceresponse.MobileCodeResp;
import com.belrodex.utils.serviceresponse.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;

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

public class SignupScreen extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * signUpUser copies the text of these fields into the plain String fields below, and the
     * background task reads those copies.
     */
    private EditText mNameEt, mEmailEt, mPhoneEt, mPasswordEt, mUserNameEt, mSurNameEt;
    private TextView mCountyCodeTv;
    private ImageView mCountryIv;
    private ArrayList<MobileCodeList> mCountryCodesList = new ArrayList<>();
    /**
     * Snapshot of the form taken by signUpUser; Login_Asynctask reads these from its worker
     * thread, so they are set before execute() is called.
     */
    String name = "", email = "", phone = "", password = "", username = "", countrycode = "", surname = "";
    /**
     * The USER_ID and USR_* fields are filled only when the Signup reply has status id "1". The
     * verify call sends USER_ID and, on success, saves the rest; until then they stay null, and
     * the analytics bundle sends them as null.
     */
    private String USER_ID;
    private String USR_NAME;
    private String USR_EMAIL;
    private String USR_MOBILE;
    private String USR_CARD;
    private String USR_BAL;
    private String USR_GUEST;
    private String USR_CNTRYCODE;
    /**
     * Empty until the Firebase token callback from onStartedMethod runs; a sign-up sent before
     * then carries the empty string.
     */
    private String strDeviceToken = "";
    private String strDeviceId;
    AlertDialog countryDialog;
    /**
     * Rows the picker currently shows after searching; onItemClick indexes it by position.
     */
    ArrayList<MobileCodeList> filteredList;
    private CountryCodesAdapter mCountryAdapter;
    private LinearLayout laycardActivate;
    private Dialog verifydialog;
    private String TAG = "SignUpScreen";
    private Cinescapeservices mWebservice;
    /**
     * Replaced with the fetched response only on status "1"; onClick and setAdapter read its list
     * to decide whether the picker has anything to show.
     */
    MobileCodeResp model = new MobileCodeResp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_screen);
        // The sign-up payload sends both the token and the device id, so they are gathered as the
        // screen starts.
        onStartedMethod();

        mCountyCodeTv = findViewById(R.id.tvCountryCode);
        TextView btnSignUp = findViewById(R.id.btnSignUp);
        mNameEt = findViewById(R.id.etName);
        mEmailEt = findViewById(R.id.etEmail);
        mPhoneEt = findViewById(R.id.etMobile);
        mPasswordEt = findViewById(R.id.etPassword);
        mUserNameEt = findViewById(R.id.etUsername);
        mSurNameEt = findViewById(R.id.etSurName);
        TextView tvSignIn = findViewById(R.id.tvSignIn);
        laycardActivate = findViewById(R.id.laycardActivate);
        TextView tvAct = findViewById(R.id.tvAct);
        tvAct.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvSignIn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSignIn.setOnClickListener(this);
        laycardActivate.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        mCountryIv = findViewById(R.id.ivCountryCodeFlag);
        // Shared Retrofit service used by the code fetch below and by the verify call.
        this.mWebservice = BelrodexApplication.getsCineService();
        mCountyCodeTv.setOnClickListener(this);
        mCountryIv.setOnClickListener(this);
        // Without a network nothing is fetched, and the code label keeps whatever text the layout
        // gives it.
        if (Utility.isNetworkStatusAvialable(SignupScreen.this, "other")) {
            fetchCountyCodesAndDisplay();
        }
    }


    //fetching All Country Codes
    private void fetchCountyCodesAndDisplay() {

        // Both callbacks dismiss this progress dialog before handling the result.
        Utility.showDialog(SignupScreen.this, "");
        Call<MobileCodeResp> longCall = mWebservice.getMobilecodes(new AppLangReq(LocalStorage.getPassingLang(this), App_constants.PLATFORM));
        longCall.enqueue(new Callback<MobileCodeResp>() {
            @Override
            public void onResponse(Call<MobileCodeResp> call, Response<MobileCodeResp> response) {
                MobileCodeResp resp = response.body();
                Utility.dismissDialog();
                // An HTTP error has no body; it is told as in onFailure.
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Taken before the status check, so even a reply that is not "1" replaces the list
                // the picker is built from.
                mCountryCodesList = resp.getMobileCodeList();
                if (resp.getStatus().getId().equals("1")) {
                    // The model's list backs the picker and its search.
                    model = resp;
                    // The first entry becomes the default code and flag until the user picks
                    // another.
                    MobileCodeList myCode = mCountryCodesList.get(0);
                    Picasso.with(SignupScreen.this)
                            .load(myCode.getFlag())
                            .into(mCountryIv);
                    mCountyCodeTv.setText(myCode.getCode());
                } else {
                    Utility.alerts(SignupScreen.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<MobileCodeResp> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCountryCodeFlag:
                popUpCountryCode();
                break;
            case R.id.tvSignIn:
                // Going to sign-in or card activation finishes this screen, so Back does not
                // return to it.
                startActivity(new Intent(this, LoginScreen.class));
                finish();
                break;
            case R.id.tvCountryCode:
                // Only the code label checks the list size first; tapping the flag image opens the
                // picker directly.
                if (model.getMobileCodeList().size() > 0) {
                    popUpCountryCode();
                }
                break;
            case R.id.laycardActivate:
                startActivity(new Intent(SignupScreen.this, CardActivate.class));
                finish();
                break;
            case R.id.btnSignUp:
                signUpUser();
                break;
            default:
                Log.d(TAG, "onClick: defaul case onclick events");
        }
    }


    /**
     * Builds a new non-cancelable dialog on each call, so Back does not close it; only the close
     * icon or a code selection dismisses it.
     */
    private void popUpCountryCode() {
        View dialogView;
        LayoutInflater inflater = LayoutInflater.from(SignupScreen.this);
        dialogView = inflater.inflate(R.layout.countrycodes_dialog, null);
        countryDialog = new AlertDialog.Builder(SignupScreen.this).create();
        countryDialog.setView(dialogView);
        countryDialog.setCancelable(false);
        TextView closeIcon = dialogView.findViewById(R.id.close_icon);
        final EditText searchEdit = dialogView.findViewById(R.id.search_edit);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog.dismiss();
            }
        });
        RecyclerView rvCountryCodes = dialogView.findViewById(R.id.rvCountryCodes);
        rvCountryCodes.setLayoutManager(new LinearLayoutManager(SignupScreen.this));
        // setAdapter attaches the list and the search watcher only when the model holds codes;
        // otherwise the dialog opens with no rows.
        setAdapter(rvCountryCodes, searchEdit, mCountryCodesList);
        countryDialog.show();
    }


    private void signUpUser() {

        // Email and password are checked trimmed further down, but these copies keep the raw text.
        name = mNameEt.getText().toString();
        email = mEmailEt.getText().toString();
        phone = mPhoneEt.getText().toString();
        countrycode = mCountyCodeTv.getText().toString();
        username = mUserNameEt.getText().toString();
        surname = mSurNameEt.getText().toString();
        password = mPasswordEt.getText().toString();

        boolean flag = false;

        // The checks run in screen order (username, first name, surname, email, mobile, code,
        // password) and stop at the first failure, which gets an inline error or a toast. For
        // example, an empty surname with everything else filled sets only the surname error; flag
        // becomes true only when all seven pass.
        if (!mUserNameEt.getText().toString().equalsIgnoreCase("")) {
            if (!mNameEt.getText().toString().equalsIgnoreCase("")) {
                if (!mSurNameEt.getText().toString().equalsIgnoreCase("")) {
                    if (Utility.isValidEmail(mEmailEt.getText().toString().trim())) {
                        if (!mPhoneEt.getText().toString().equalsIgnoreCase("")) {
                            if (!TextUtils.isEmpty(countrycode)) {
                                if (!TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
                                    flag = true;
                                } else
                                    mPasswordEt.setError(getResources().getString(R.string.val_pass));
                            } else
                                Toast.makeText(getApplicationContext(), "Country code not empty", Toast.LENGTH_SHORT).show();
                        } else
                            mPhoneEt.setError(getResources().getString(R.string.val_mobile));
                    } else
                        mEmailEt.setError(getResources().getString(R.string.val_emailid));
                } else
                    mSurNameEt.setError(getResources().getString(R.string.val_lastname));
            } else
                mNameEt.setError(getResources().getString(R.string.val_name));
        } else
            mUserNameEt.setError(getResources().getString(R.string.val_username));

        if (flag) {
            // Hides the keyboard before the progress dialog appears; getCurrentFocus returns null
            // when no view holds focus.
            View focus = getCurrentFocus();
            if (focus != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            if (Utility.isNetworkStatusAvialable(SignupScreen.this, "other")) {
                // A new task is made for each submission because an AsyncTask instance can be
                // executed only once.
                new Login_Asynctask().execute();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The label changes only while the picker is still showing.
            if (countryDialog.isShowing()) {
                countryDialog.dismiss();
                // position indexes filteredList, which starts as a copy of the model's list and is
                // rebuilt by each search.
                mCountyCodeTv.setText(filteredList.get(position).getCode());
            }
            mCountryAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the sign-up JSON with HttpURLConnection. doInBackground sets statusID, status and the
     * USR_* fields on the activity, then onPostExecute, on the main thread, chooses between the
     * verify popup, an alert and a retry toast. The returned string is always null.
     */
    public class Login_Asynctask extends AsyncTask<String, String, String> {
        private String response = "";
        HttpURLConnection connection;
        String status;
        String statusID;

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; onPostExecute dismisses this dialog.
            Utility.showDialog(SignupScreen.this, "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Values come from the snapshot fields set in signUpUser; key names and their case
                // are sent exactly as written.
                JSONObject param = new JSONObject();
                param.put("UserName", username);
                param.put("FirstName", name);
                param.put("SurName", surname);
                param.put("EmailId", email);
                param.put("Password", password);
                param.put("CountryCode", countrycode);
                param.put("MobileNo", phone);
                param.put("DataFrom", App_constants.PLATFORM);
                param.put("deviceId", strDeviceId);
                param.put("deviceToken", strDeviceToken);
                param.put("appLanguage", LocalStorage.getPassingLang(SignupScreen.this));
                URL url = null;
                url = new URL(App_constants.BASE_URL + "Signup");

                // Wrapping the connection lets Firebase Performance record this request.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-type", "application/json");
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                // The body is the JSON text encoded as UTF-8, matching the Content-type header.
                os.write(param.toString().getBytes("UTF-8"));

                Log.e("TAG", "Url=" + url);
                // Sends the request and reads the status first. For an HTTP error status,
                // getInputStream throws IOException, so statusID stays null and the user sees the
                // retry toast.
                connection.getResponseCode();
                Scanner inStream = new Scanner(connection.getInputStream());

                // Lines are joined with no separator, which JSON parsing does not mind.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

                JSONObject object = new JSONObject(response);
                Log.w("response", "response= " + object.toString());
                // A status id of "1" means success with user data, "0" means a failure the server
                // describes, and any other value becomes "not ok".
                statusID = object.getJSONObject("status").getString("id");

                if (statusID.equals("1")) {

                    JSONObject json = object.getJSONObject("userRegistration");
                    USR_NAME = json.getString("UserName");
                    USER_ID = json.getString("UserId");
                    USR_EMAIL = json.getString("EmailId");
                    USR_MOBILE = json.getString("MobileNo");
                    USR_CARD = json.getString("cardNumber");
                    USR_BAL = json.getString("cardBalance");
                    USR_GUEST = json.getString("guest");
                    USR_CNTRYCODE = json.getString("CountryCode");
                    status = object.getJSONObject("status").getString("description");

                } else if (statusID.equals("0"))
                    status = object.getJSONObject("status").getString("description");
                else
                    status = "not ok";

            } catch (JSONException e) {
                // Each failure is only logged; whatever statusID holds by then decides what
                // onPostExecute shows.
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

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            Utility.dismissDialog();

            // analytics
            Bundle bundle = new Bundle();
            // The analytics event is sent after every request, whatever the outcome.
            bundle.putString("USERID", USER_ID);
            bundle.putString("NAME", USR_NAME);
            // Joins code and number with a space, for example "+965" and "12345678" give "+965
            // 12345678".
            bundle.putString("MOBILE_NUMBER", USR_CNTRYCODE + " " + USR_MOBILE);
            FirebaseEvent.hitEvent(getApplicationContext(), "Sign_UP", bundle);
            // end Analytics

            try {
                // Constant-first `equals`: a request that failed leaves `statusID` null.
                if ("1".equals(statusID)) {
                    VerifyPopup();
                } else if ("0".equals(statusID)) {
                    Utility.alerts(SignupScreen.this, status, "2");
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The first adapter shows mlist, while filteredList begins as a full copy of the model's list;
     * each search rebuilds both the filtered list and the adapter from the model's list.
     */
    public void setAdapter(final RecyclerView mrecycler, EditText mSearchbox, final ArrayList<MobileCodeList> mlist) {
        if (model.getMobileCodeList().size() > 0) {
            filteredList = new ArrayList<MobileCodeList>();
            filteredList.addAll(model.getMobileCodeList());
            mCountryAdapter = new CountryCodesAdapter(mlist, this, this);
            mrecycler.setAdapter(mCountryAdapter);

            mSearchbox.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence query, int start, int before, int count) {
                    // Case-insensitive substring match on the country name: "kuw" matches
                    // "Kuwait", and empty text matches every entry.
                    String text = query.toString().toLowerCase();
                    filteredList.clear();
                    for (int i = 0; i < model.getMobileCodeList().size(); i++) {
                        if (model.getMobileCodeList().get(i).getCountry().toLowerCase().contains(text)) {
                            filteredList.add(model.getMobileCodeList().get(i));
                        }
                    }
                    // Each keystroke sets a new adapter, and mCountryAdapter is updated to point
                    // at it.
                    mCountryAdapter = new CountryCodesAdapter(filteredList, SignupScreen.this, SignupScreen.this);
                    mrecycler.setAdapter(mCountryAdapter);
                    mCountryAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }


    /**
     * Non-cancelable popup for the two codes sent to email and mobile; it stays open until
     * verification succeeds.
     */
    private void VerifyPopup() {

        verifydialog = new Dialog(this);
        verifydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = verifydialog.getWindow();
        verifydialog.setContentView(R.layout.verify_code);
        window.setGravity(Gravity.CENTER);
        verifydialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verifydialog.setCancelable(false);

        final EditText edtEmail = verifydialog.findViewById(R.id.edemailcode);
        final EditText edtMobile = verifydialog.findViewById(R.id.edmobilecode);

        TextView btOk = verifydialog.findViewById(R.id.btok);

        verifydialog.setCanceledOnTouchOutside(false);
        verifydialog.show();

        btOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String emailcode = edtEmail.getText().toString();
                String mobilecode = edtMobile.getText().toString();

                // The email code is checked first; if it is empty, its error is shown and the
                // mobile code is not checked.
                if (emailcode.equalsIgnoreCase(""))
                    edtEmail.setError(getResources().getString(R.string.val_emailverify));
                else if (mobilecode.equalsIgnoreCase(""))
                    edtMobile.setError(getResources().getString(R.string.val_mobverify));
                else {
                    if (Utility.isNetworkStatusAvialable(SignupScreen.this, "other")) {
                        callservice_verficode(emailcode, mobilecode);
                    }
                }

            }
        });

    }

    private void callservice_verficode(String strEmail, String strMobile) {
        Utility.showDialog(SignupScreen.this, "");
        // USER_ID from the successful sign-up ties these codes to the new account.
        Verify_req reqVerify = new Verify_req(USER_ID, strEmail, strMobile, App_constants.PLATFORM);
        Call<Status> call = mWebservice.getVerifyResp(reqVerify);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                Status status = response.body();
                if (status == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (status.getId().equalsIgnoreCase("1")) {
                    // Marks the user as logged in, using the values from the Signup reply; the
                    // last argument is an empty string.
                    LocalStorage.saveLoginPref(SignupScreen.this, true, USER_ID, USR_NAME, USR_MOBILE, USR_EMAIL, USR_GUEST, USR_CNTRYCODE, "");
                    LocalStorage.setCardDetail(SignupScreen.this, USR_CARD, USR_BAL);
                    logUser(USER_ID, USR_NAME, USR_EMAIL);
                    verifydialog.dismiss();
                    Toast.makeText(SignupScreen.this, getResources().getString(R.string.successsignup), Toast.LENGTH_SHORT).show();
                    // When BOOL_LOGIN is set, this opens SeatLayout without finishing this screen;
                    // otherwise it only finishes this screen.
                    if (App_constants.BOOL_LOGIN) {
                        startActivity(new Intent(SignupScreen.this, SeatLayout.class));
                    } else {
                        finish();
                    }
                } else {
                    Utility.alerts(SignupScreen.this, status.getDescription(), "2");

                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // On failure only the progress dialog closes; the verify popup stays open for
                // another try.
                Utility.dismissDialog();
            }
        });

    }

    // Intentionally does nothing
    private void logUser(String userId, String username, String mailId) {
    }


    /**
     * The token request completes later, while the device id is read at once.
     */
    private void onStartedMethod() {
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            try {
                // GetDeviceToken generating
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Keeps the empty default if the callback delivers null.
                        if (s != null) {
                            strDeviceToken = s;
                        }
                    }
                });
                strDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Logged before the token callback has had a chance to run, so the token part is
                // usually still the empty string.
                Log.d("Firebase", "Firebase Tocken: " + strDeviceToken + "Device ID " + strDeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
