/*
 * Runs a guest sign-in screen: it takes a name, email, mobile number and country code, checks them
 * locally, posts them to the sign-in service, then stores the returned user and opens the seat
 * layout. On start it reads the login type, email and name from the launching intent, prefilling
 * the fields for any type other than "Guest", and fetches the country-code list. That response is
 * kept in model and mCountryCodesList, and the picker dialog, its search filter and onItemClick
 * all read from it and share filteredList and mCountryAdapter. The picker opens only when model's
 * list is non-empty, and back always returns to LoginSignup.
 */
package com.belrodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belrodex.utils.servicerequest.GuestReq;
import com.belrodex.utils.serviceresponse.MobileCodeList;
import com.belrodex.utils.serviceresponse.MobileCodeResp;
import com.belrodex.utils.serviceresponse.SignUpResp;
import com.belrodex.utils.serviceresponse.UserRegistration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLogin extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as the login type and as the Firebase sign-in mode; initView replaces the "Guest"
     * default with the intent's logintype extra, even when that extra is absent.
     */
    private String strLoginVia = "Guest";
    private String strEmail, strName;
    private ArrayList<MobileCodeList> mCountryCodesList = new ArrayList<>();
    /**
     * Holds the last non-null country-codes response; the popup check and the search filter read
     * its list rather than mCountryCodesList.
     */
    private MobileCodeResp model = new MobileCodeResp();

    private MobileCodeList defaultCountry;
    private EditText edGName, edGEmail, edGMobile;
    AlertDialog countryDialog;
    /**
     * Rows the picker currently shows; onItemClick reads it by the clicked position, so it must
     * stay in step with the adapter's list.
     */
    ArrayList<MobileCodeList> filteredList;

    private CountryCodesAdapter mCountryAdapter;
    TextView btnGuest, tvGCountryCode;
    private ImageView ivback;
    private Cinescapeservices mWebservice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guestlogin);
        initView();
    }

    /**
     * Here we can initialize our view objects
     */
    private void initView() {

        ImageView mlogo = findViewById(R.id.ivLogo);
        Utility.logoset(this, LocalStorage.getPassingLang(this),mlogo);

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(this);

        edGName = findViewById(R.id.edGName);
        edGEmail = findViewById(R.id.edGEmail);
        edGMobile = findViewById(R.id.edGMobile);
        btnGuest = findViewById(R.id.btnGuest);
        btnGuest.setOnClickListener(this);

        tvGCountryCode = findViewById(R.id.tvGCountryCode);
        tvGCountryCode.setOnClickListener(this);

        try {
            // A missing logintype extra gives null, so the equals below throws and the catch
            // leaves both fields empty; any value other than "Guest" prefills email and name from
            // the intent.
            strLoginVia = getIntent().getStringExtra("logintype");
            strEmail = getIntent().getStringExtra("emails");
            strName = getIntent().getStringExtra("name");
            if (!strLoginVia.equals("Guest")) {
                edGEmail.setText(strEmail);
                edGName.setText(strName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebservice = BelrodexApplication.getsCineService();

        // No request is made when the network check fails, so model keeps its initial value.
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            fetchCountyCodesAndDisplay();
        }
    }

    /**
     * @param view onclick listener method to handle all actions
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.tvGCountryCode:
                // Taps are ignored until the codes response has given model a non-empty list.
                if (model.getMobileCodeList().size() > 0) {
                    popUpCountryCode(tvGCountryCode);
                }
                break;
            case R.id.btnGuest:
                // Checks run in the order name, email, mobile, and only the first failing field
                // gets an error; with a blank name and a bad email, only the name is marked. The
                // request goes out only after all three pass and the network check succeeds.
                if (TextUtils.isEmpty(edGName.getText().toString())) {
                    edGName.setError(getResources().getString(R.string.name));
                } else if (!Utility.isValidEmail(edGEmail.getText().toString())) {
                    edGEmail.setError(getResources().getString(R.string.val_emailid));
                } else if (TextUtils.isEmpty(edGMobile.getText().toString())) {
                    edGMobile.setError(getResources().getString(R.string.val_mobile));
                } else if (Utility.isNetworkStatusAvialable(this, "other")) {
                    // The country code is read from the label, which holds the default from the
                    // fetch or the last picked code.
                    callGuestLogin(edGName.getText().toString(),
                            tvGCountryCode.getText().toString(),
                            edGMobile.getText().toString(), edGEmail.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack: it starts LoginSignup and finishes this screen.
        Intent logins = new Intent(GuestLogin.this, LoginSignup.class);
        startActivity(logins);
        finish();
    }


    /**
     * Signs in with the entered guest details and opens the seat layout on success.
     */
    private void callGuestLogin(final String mName, final String mCountryCode,
                                final String mMobile,
                                final String mEmail) {


        // Both callbacks dismiss this progress dialog.
        Utility.showDialog(this, "");
        // strLoginVia goes in with the typed details, so the request carries the same login type
        // that decided whether the form was prefilled.
        GuestReq mguestreq = new GuestReq(mName, mCountryCode, mMobile, App_constants.PLATFORM,
                LocalStorage.getPassingLang(this), mEmail, strLoginVia);
        mWebservice.getGuest(mguestreq).enqueue(new Callback<SignUpResp>() {
            @Override
            public void onResponse(Call<SignUpResp> call, Response<SignUpResp> response) {

                Utility.dismissDialog();
                SignUpResp modelsg = response.body();
                // A null body or missing status is told as a failed country-code fetch is.
                if (modelsg == null || modelsg.getStatus() == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A status id of "1" in any letter case counts as success; any other id shows
                    // the server's description.
                    if (modelsg.getStatus().getId().equalsIgnoreCase("1")) {

                        UserRegistration muserregi = modelsg.getUserRegistration();

                        //firebase event
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_NAME", muserregi.getUserName());
                        bundle.putString("SIGNIN_MODE", strLoginVia);
                        FirebaseEvent.hitEvent(getApplicationContext(), "OTHER_SIGN_IN", bundle);

                        // Stores a logged-in flag of true with the fields the server returned, not
                        // the typed ones, then the card number and balance.
                        LocalStorage.saveLoginPref(GuestLogin.this, true, muserregi.getUserId(),
                                muserregi.getUserName(), muserregi.getMobileNo(),
                                muserregi.getEmailId(), muserregi.getGuest(),
                                muserregi.getCountryCode(), strLoginVia);
                        LocalStorage.setCardDetail(GuestLogin.this, muserregi.getCardNumber(), muserregi.getCardBalance());
                        Intent seat = new Intent(GuestLogin.this, SeatLayout.class);
                        startActivity(seat);
                        // finish removes this screen, so back from the seat layout does not return
                        // here.
                        finish();
                    } else {
                        Utility.alerts(GuestLogin.this, modelsg.getStatus().getDescription(), "2");

                    }
                } catch (Exception e) {
                    // Any exception in the success path, such as a null registration, is only
                    // printed, and the user stays on this screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignUpResp> call, Throwable t) {
                // A transport failure only dismisses the dialog; unlike the codes fetch, no
                // message is shown.
                Utility.dismissDialog();
            }
        });
    }

    /**
     * Loads the country codes and shows the first one as default.
     */
    private void fetchCountyCodesAndDisplay() {
        Utility.showDialog(this, "");
        AppLangReq mAppLangReq = new AppLangReq(LocalStorage.getPassingLang(this), App_constants.PLATFORM);
        mWebservice.getMobilecodes(mAppLangReq).enqueue(new Callback<MobileCodeResp>() {
            @Override
            public void onResponse(Call<MobileCodeResp> call, Response<MobileCodeResp> response) {
                // An HTTP error has no body: the model keeps its list, and the user is told as in
                // onFailure.
                if (response.body() == null) {
                    Utility.dismissDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // model is replaced only here, after the null check, so a failed call keeps the
                // earlier list.
                model = response.body();
                Utility.dismissDialog();
                mCountryCodesList = model.getMobileCodeList();

                // The first entry becomes the default code, shown only when the status id is "1".
                if (model.getStatus().getId().equals("1")) {
                    // For example, if the first entry's code is X, the label shows X until the
                    // user picks another row.
                    defaultCountry = mCountryCodesList.get(0);

                    displayCountrycode(defaultCountry.getCode(), tvGCountryCode);

                } else {
                    Utility.alerts(GuestLogin.this, model.getStatus().getDescription(), "2");

                }
            }

            @Override
            public void onFailure(Call<MobileCodeResp> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void displayCountrycode(String code, TextView tvcode) {
        tvcode.setText(code);
    }

    /**
     * Shows a searchable dialog for picking the country code.
     */
    private void popUpCountryCode(final TextView tvCountry) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.countrycodes_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // countryDialog is a field so that onItemClick can check and dismiss whichever dialog is
        // open; each tap on the label builds a new one.
        countryDialog = alertDialogBuilder.create();
        countryDialog.setView(promptView);
        // Not cancelable, so only the close icon or a picked row dismisses it.
        countryDialog.setCancelable(false);
        TextView btncancel = promptView.findViewById(R.id.close_icon);
        EditText mSearchbox = promptView.findViewById(R.id.search_edit);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryDialog.dismiss();
            }
        });
        RecyclerView mrecyclerview = promptView.findViewById(R.id.rvCountryCodes);
        mrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // mCountryCodesList supplies the initial rows.
        setAdapter(mrecyclerview, mSearchbox, mCountryCodesList);
        countryDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        try {

            // Only a showing dialog is closed and its chosen code copied to the label; i is read
            // as a position in filteredList, which matches the adapter rows both before and after
            // a search.
            if (countryDialog.isShowing()) {
                countryDialog.dismiss();

                tvGCountryCode.setText(filteredList.get(i).getCode());
                if (tvGCountryCode != null) {
                    tvGCountryCode.setText(filteredList.get(i).getCode());

                }

            }
            // mCountryAdapter is the last adapter set, either the initial one or the one built on
            // the latest keystroke.
            mCountryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // An index outside filteredList or a null dialog lands here and is only printed.
            e.printStackTrace();

        }

    }

    /**
     * Binds the country codes to the list and filters them by country name as the user types.
     */
    public void setAdapter(final RecyclerView mrecycler, EditText mSearchbox, final ArrayList<MobileCodeList> mlist) {

        // When model's list is empty, nothing is bound and the dialog's list stays blank.
        if (model.getMobileCodeList().size() > 0) {
            filteredList = new ArrayList<>();
            // filteredList starts as a copy of model's full list, in the same order as mlist, so
            // clicks made before any typing map to the right entry.
            filteredList.addAll(model.getMobileCodeList());
            mCountryAdapter = new CountryCodesAdapter(mlist, this, this);
            mrecycler.setAdapter(mCountryAdapter);
            mSearchbox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String mQuery = charSequence.toString();
                    // Each change rebuilds filteredList from model's full list by a
                    // case-insensitive substring match on the country name; typing "IN" keeps
                    // every country whose lowercased name contains "in", and clearing the box
                    // restores all entries.
                    mQuery = mQuery.toLowerCase();
                    filteredList.clear();
                    for (int in = 0; in < model.getMobileCodeList().size(); in++) {

                        if (model.getMobileCodeList().get(in).getCountry().toLowerCase().contains(mQuery)) {
                            filteredList.add(model.getMobileCodeList().get(in));
                        }
                    }

                    // Each keystroke sets a new adapter over the shared filteredList and stores it
                    // in mCountryAdapter, so onItemClick notifies the visible one.
                    mCountryAdapter = new CountryCodesAdapter(filteredList, GuestLogin.this, GuestLogin.this);
                    mrecycler.setAdapter(mCountryAdapter);
                    mCountryAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
}
