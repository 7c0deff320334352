/*
 * Activates a club card in three steps. First the screen loads country dialing codes from the
 * server. It then collects card number, user name, email, phone, country code and password and
 * posts them as JSON to the CardActivation endpoint on a background task. On success it asks for
 * the email and mobile verification codes. cardActivate copies the form into instance strings that
 * Login_Asynctask reads, the task fills the USR_ fields, and callservice_verficode sends and
 * stores those, so activation must finish before verification. The country list sits in a static
 * response model that the picker, its search filter and the row-click handler share.
 */
package com.belrodex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * The activity hands itself to every CountryCodesAdapter it builds, and onItemClick maps the
 * reported position onto filteredList.
 */
public class CardActivate extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mCountyCodeTv;
    private EditText mEmailEt, mPhoneEt, mPasswordEt, mUserNameEt,mcardNumber;
    /**
     * The USR_ values are filled from the activeCard object of a successful activation reply;
     * USR_BAL is never reassigned in this class, so it is stored as "0".
     */
    private String USR_BAL = "0", USR_NAME, USER_ID, USR_EMAIL, USR_MOBILE, USR_CARD, USR_GUEST, USR_CNTRYCODE;
    private ImageView mCountryIv;
    private CountryCodesAdapter mCountryAdapter;
    private Dialog verifydialog;
    private String TAG = "SignUpScreen";
    private ArrayList<MobileCodeList> mCountryCodesList = new ArrayList<>();
    private Cinescapeservices mWebservice;
    /**
     * Snapshot of the form taken by cardActivate; Login_Asynctask reads these on its worker
     * thread, so they must be set before the task is executed.
     */
    String email = "", phone = "", password = "", username = "", countrycode = "", cardnumber="";
    private String strDeviceId, strDeviceToken = "";
    AlertDialog countryDialog;
    /**
     * Rows the country picker currently shows; onItemClick indexes into it, so it must keep the
     * same entries and order as the adapter's list.
     */
    ArrayList<MobileCodeList> filteredList;
    /**
     * Static, so it outlives this activity and is shared by every instance; each successful
     * country-code fetch replaces it whole.
     */
    static MobileCodeResp model = new MobileCodeResp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_activate);
        onStartedMethod();
        mCountyCodeTv = findViewById(R.id.tvCountryCode);
        TextView mSignupBtn = findViewById(R.id.btnAct);
        mEmailEt = findViewById(R.id.etEmail);
        mPhoneEt = findViewById(R.id.etMobile);
        mPasswordEt = findViewById(R.id.etPassword);
        mUserNameEt = findViewById(R.id.etUsername);
        mcardNumber=findViewById(R.id.etCardNumber);
        TextView mSignInTv = findViewById(R.id.tvSignIn);
        mSignInTv.setOnClickListener(this);
        mSignupBtn.setOnClickListener(this);
        mCountryIv = findViewById(R.id.ivCountryCodeFlag);
        mWebservice = BelrodexApplication.getsCineService();
        mCountyCodeTv.setOnClickListener(this);
        mCountryIv.setOnClickListener(this);
        // Password text must pass Utility.filter and is capped at 15 characters.
        mPasswordEt.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(15)});
        // Without a network the codes are not fetched, and the country code view keeps whatever
        // text the layout gives it.
        if (Utility.isNetworkStatusAvialable(this, "other")) {
                fetchCountyCodesAndDisplay();
        }
    }

    /**
     * Shows a progress dialog, requests the code list for the stored language and platform, and on
     * success shows the first entry as the default flag and code; every outcome dismisses the
     * dialog.
     */
    private void fetchCountyCodesAndDisplay() {
        Utility.showDialog(this, "");
        mWebservice.getMobilecodes(new AppLangReq(LocalStorage.getPassingLang(this),
                App_constants.PLATFORM)).enqueue(new Callback<MobileCodeResp>() {
            @Override
            public void onResponse(Call<MobileCodeResp> call, Response<MobileCodeResp> response) {
                // An HTTP error has no body: the shared model keeps its list, and the user is
                // told as in onFailure.
                if (response.body() == null) {
                    Utility.dismissDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Kept in the static model so setAdapter and the search watcher filter the very
                // list that arrived here.
                model = response.body();
                Utility.dismissDialog();
                // This is the model's own list object, so the picker's first adapter and
                // filteredList start from the same entries in the same order.
                mCountryCodesList = model.getMobileCodeList();
                // Status id "1" means the list is usable; any other id shows the server's
                // description in an alert instead.
                if (model.getStatus().getId().equals("1")) {
                    // The first entry in the server list becomes the default country shown.
                    MobileCodeList mobileCodeList = mCountryCodesList.get(0);
                    Picasso.with(CardActivate.this).
                            load(mobileCodeList.getFlag()).into(mCountryIv);
                    mCountyCodeTv.setText(mobileCodeList.getCode());
                } else {
                    Utility.alerts(CardActivate.this, model.getStatus().getDescription(), "2");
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
        // The flag image opens the picker directly, while the code text opens it only when the
        // shared list has entries.
        switch (v.getId()) {
            case R.id.ivCountryCodeFlag:
                popUpCountryCode();
                break;
            case R.id.btnAct:
                cardActivate();
                break;
            case R.id.tvCountryCode:
                if (model.getMobileCodeList().size() > 0) {
                    popUpCountryCode();
                }
                break;
            case R.id.tvSignIn:
                // finish removes this screen, so going back from the login screen does not return
                // here.
                startActivity(new Intent(CardActivate.this, LoginSignup.class));
                finish();
                break;
            default:
                Log.d(TAG, "onClick: defaul case onclick events");
        }
    }

    /**
     * Builds a fresh picker dialog on every open; because it cannot be cancelled, it closes only
     * through the close icon or a row pick.
     */
    private void popUpCountryCode() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.countrycodes_dialog, null);
        countryDialog = new AlertDialog.Builder(this).create();
        countryDialog.setView(dialogView);
        countryDialog.setCancelable(false);
        TextView close_icon = dialogView.findViewById(R.id.close_icon);
        EditText search_edit = dialogView.findViewById(R.id.search_edit);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog.dismiss();
            }
        });
        RecyclerView mRvCountries = dialogView.findViewById(R.id.rvCountryCodes);
        mRvCountries.setLayoutManager(new LinearLayoutManager(this));
        setAdapter(mRvCountries, search_edit, mCountryCodesList);
        countryDialog.show();
    }

    /**
     * With an empty shared list this does nothing, and the dialog shows no rows. Otherwise
     * filteredList starts as a full copy, so a pick made before any typing maps to the same entry
     * the adapter shows.
     */
    public void setAdapter(final RecyclerView mrecycler, EditText mSearchbox, final ArrayList<MobileCodeList> mlist){
        if (model.getMobileCodeList().size() > 0) {
            filteredList = new ArrayList<>();
            filteredList.addAll(model.getMobileCodeList());
            mCountryAdapter = new CountryCodesAdapter(mlist, CardActivate.this, CardActivate.this);
            mrecycler.setAdapter(mCountryAdapter);
            mSearchbox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence searchstr, int start,
                                          int before, int count) {
                    // Each keystroke rebuilds filteredList from the full model list by
                    // case-insensitive substring match on the country name; typing "ind" keeps
                    // "India" and "Indonesia".
                    String mSearchstr = searchstr.toString().toLowerCase();
                    filteredList.clear();
                    if (model.getStatus() != null && model.getMobileCodeList() != null) {
                        for (int i = 0; i < model.getMobileCodeList().size(); i++) {
                            if (model.getMobileCodeList().get(i).getCountry().toLowerCase().contains(mSearchstr)) {
                                filteredList.add(model.getMobileCodeList().get(i));
                            }
                        }
                        // A new adapter is set on every change rather than updating the old one,
                        // so its rows always equal the fresh filteredList.
                        mCountryAdapter = new CountryCodesAdapter(filteredList, CardActivate.this, CardActivate.this);
                        mrecycler.setAdapter(mCountryAdapter);
                        mCountryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
    /**
     * Validates the form in a fixed order and starts the activation request only when all checks
     * pass.
     */
    private void cardActivate() {
        // true only once every field has passed validation
        boolean valid = false;
        // These copies are what the background task sends, not the live views.
        cardnumber=mcardNumber.getText().toString();
        email = mEmailEt.getText().toString();
        phone = mPhoneEt.getText().toString();
        countrycode = mCountyCodeTv.getText().toString();
        username = mUserNameEt.getText().toString();
        password = mPasswordEt.getText().toString();
        View focusView = null;
        // Only the first failing field gets an error. Card, user name and phone are checked on the
        // raw text, so spaces alone count as filled, while email and password are trimmed first.
        if (mcardNumber.getText().toString().equalsIgnoreCase("")) {
            mcardNumber.setError(getResources().getString(R.string.val_cardnumber));
            valid = false;
        }
        else if (mUserNameEt.getText().toString().equalsIgnoreCase("")) {
            mUserNameEt.setError(getResources().getString(R.string.val_username));
            valid = false;
        } else if (!(Utility.isValidEmail(mEmailEt.getText().toString().trim()))) {
            mEmailEt.setError(getResources().getString(R.string.val_emailid));
            valid = false;
        } else if (mPhoneEt.getText().toString().equalsIgnoreCase("")) {
            mPhoneEt.setError(getResources().getString(R.string.val_mobile));
            valid = false;
        } else if (TextUtils.isEmpty(countrycode)) {
            Toast.makeText(getApplicationContext(), "Country code not empty", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
            valid = true;
        } else {
            valid = false;
            // Only a missing password moves focus to its field.
            focusView = mPasswordEt;
            focusView.requestFocus();
            mPasswordEt.setError(getResources().getString(R.string.val_pass));
        }
        if (valid) {
            // Hides the soft keyboard before the progress dialog appears.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (Utility.isNetworkStatusAvialable(CardActivate.this, "other")) {
                    // A new task each time, since an AsyncTask instance runs only once; the new
                    // instance also starts with a null statusID.
                    new Login_Asynctask().execute();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Any exception while applying the pick is printed, and the current selection stays.
        try {
            // The chosen flag and code replace the shown ones, and cardActivate later reads that
            // code text as the country code.
            if (countryDialog.isShowing()) {
                countryDialog.dismiss();
                Picasso.with(CardActivate.this)
                        .load(filteredList.get(pos).getFlag())
                        .into(mCountryIv);
                mCountyCodeTv.setText(filteredList.get(pos).getCode());
            }
            mCountryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-width, untitled dialog with a transparent background that collects the email
     * and mobile verification codes.
     */
    private void VerifyPopup() {
        verifydialog = new Dialog(this);
        verifydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = verifydialog.getWindow();
        verifydialog.setContentView(R.layout.verify_code);
        window.setGravity(Gravity.CENTER);
        verifydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // It cannot be dismissed by back or an outside touch; a successful verification is what
        // closes it.
        verifydialog.setCancelable(false);
        final EditText edtEmail = verifydialog.findViewById(R.id.edemailcode);
        final EditText edtMobile = verifydialog.findViewById(R.id.edmobilecode);
        final TextView confirmButton = verifydialog.findViewById(R.id.btok);
        verifydialog.setCanceledOnTouchOutside(false);
        verifydialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = edtEmail.getText().toString();
                String strMobile = edtMobile.getText().toString();
                // Both codes are required, and the email code is checked first.
                if (strEmail.equalsIgnoreCase("")) {
                    edtEmail.setError(getResources().getString(R.string.val_emailverify));
                } else if (strMobile.equalsIgnoreCase("")) {
                    edtMobile.setError(getResources().getString(R.string.val_mobverify));
                } else {
                    if (Utility.isNetworkStatusAvialable(CardActivate.this, "other")) {
                            callservice_verficode(strEmail, strMobile);
                        }
                }
            }
        });
    }

    /**
     * Sends both codes with the USER_ID from the activation reply; on status id "1" it saves the
     * login and card details, logs an analytics event and closes the screen.
     */
    private void callservice_verficode(String strEmail, String strMobile) {
        Utility.showDialog(CardActivate.this, "");
        mWebservice.getVerifyResp(new Verify_req(USER_ID, strEmail, strMobile,
                App_constants.PLATFORM)).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                Status model = response.body();
                // With no body the dialog stays open, so the user can retry.
                if (model == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (model.getId().equalsIgnoreCase("1")) {
                    // Persists the account fields that Login_Asynctask read from the activeCard
                    // object.
                    LocalStorage.saveLoginPref(CardActivate.this, true, USER_ID, USR_NAME, USR_MOBILE,
                            USR_EMAIL, USR_GUEST, USR_CNTRYCODE, "");
                    LocalStorage.setCardDetail(CardActivate.this, USR_CARD, USR_BAL);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("USERID", USER_ID);
                    mbundle.putString("NAME", USR_NAME);
                    // Code and number are joined with a space, for example "+1 5550100".
                    mbundle.putString("MOBILE_NUMBER", USR_CNTRYCODE + " " + USR_MOBILE);
                    FirebaseEvent.hitEvent(getApplicationContext(), "Club_Card_Active", mbundle);
                    verifydialog.dismiss();
                    Toast.makeText(CardActivate.this, getResources().
                            getString(R.string.successcardactivate), Toast.LENGTH_SHORT).show();
                    // finish closes the activation screen once the card is active.
                    finish();
                } else {
                    // On any other id the server's description is shown and the code dialog stays
                    // open for another attempt.
                    Utility.alerts(CardActivate.this, model.getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With a network available, asks Firebase Messaging for the push token and reads the device's
     * ANDROID_ID; any exception is printed and ignored.
     */
    private void onStartedMethod() {
        if (Utility.isNetworkStatusAvialable(CardActivate.this, "other")) {
            try {

                // The success listener runs later on the main thread, so strDeviceToken is still
                // empty when the log line below runs.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        if (token != null) {
                            strDeviceToken = token;
                        }
                    }
                });
                strDeviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("Firebase", "Firebase Tocken: " + strDeviceToken + "Device ID " + strDeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the activation JSON on a worker thread, records the outcome in statusID and status,
     * and lets onPostExecute choose between the verification dialog, an alert and a retry toast.
     */
    public class Login_Asynctask extends AsyncTask<String, String, String> {
        HttpURLConnection connection;
        /**
         * Built up line by line from the reply body; each task instance starts it empty.
         */
        private String response = "";
        /**
         * statusID stays null unless a reply is parsed, and onPostExecute treats null as a
         * failure.
         */
        String statusID, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showDialog(CardActivate.this, "");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("username", username);
                requestJson.put("cardNumber", cardnumber);
                requestJson.put("emailId", email);
                requestJson.put("password", password);
                requestJson.put("countryCode", countrycode);
                requestJson.put("phoneNo", phone);
                requestJson.put("dataFrom", App_constants.PLATFORM);
                requestJson.put("appLanguage", LocalStorage.getPassingLang(CardActivate.this));

                URL url = new URL(App_constants.BASE_URL+"CardActivation");

                // Wrapped by Firebase Performance so the request is recorded as a network trace.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-type", "application/json");
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                // The JSON text goes out as UTF-8, so names and passwords in any script arrive whole.
                outputStream.write(requestJson.toString().getBytes("UTF-8"));
                Log.e("TAG", "Url=" + url);
                // Sends the request and waits for the status line. For an error status
                // getInputStream throws IOException, which leaves statusID null.
                connection.getResponseCode();
                Scanner inStream = new Scanner(connection.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                JSONObject jsonObject = new JSONObject(response);
                Log.w("response", "response= " + jsonObject.toString());
                // status.id routes the reply: "1" carries the card holder details and "0" a reason
                // to show.
                statusID = jsonObject.getJSONObject("status").getString("id");
                if (statusID.equals("1")) {
                    JSONObject activeCard = jsonObject.getJSONObject("activeCard");
                    // These USR_ fields are read later by callservice_verficode when it stores the
                    // login.
                    USR_NAME = activeCard.getString("username");
                    USER_ID = activeCard.getString("userId");
                    USR_EMAIL = activeCard.getString("emailId");
                    USR_MOBILE = activeCard.getString("phoneNo");
                    USR_CARD = activeCard.getString("cardNumber");
                    USR_GUEST = activeCard.getString("guest");
                    USR_CNTRYCODE = activeCard.getString("CountryCode");
                    status = jsonObject.getJSONObject("status").getString("description");
                } else if (statusID.equals("0")) {
                    status = jsonObject.getJSONObject("status").getString("description");
                } else {
                    // Any other id is shown to the user as the generic retry toast.
                    status = "not ok";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An answer without every expected field is not an activation.
                statusID = null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Utility.dismissDialog();
            try {
                // "1".equals keeps a null statusID from throwing and sends it to the retry toast.
                if ("1".equals(statusID)) {
                    VerifyPopup();
                } else if ("0".equals(statusID)) {
                    Utility.alerts(CardActivate.this, status, "2");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
