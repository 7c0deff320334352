/*
 * Loads the signed-in user's profile once on create into two labels and four edit fields. On
 * Update, it validates the fields and sends them back. Both requests follow one pattern: a
 * progress dialog is dismissed in the callback, and a toast appears when the body is empty or the
 * call fails. The update sends the country code exactly as the label shows it, which is the value
 * the load put there.
 */
package com.belrodex.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.NewProfile_req;
import com.belrodex.utils.servicerequest.Update_req;
import com.belrodex.utils.serviceresponse.GetProfileResponse;
import com.belrodex.utils.serviceresponse.UpdateProfile_resp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the signed-in user's profile from the server in editable fields and saves changes.
 * The user name and country code are shown but not edited.
 */
public class MyProfile extends AppCompatActivity {
    private EditText etName, etSurName, etEmail, etMobile;
    private TextView tvUserName, tvCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Color.BLACK));
        Utility.logoset(this, LocalStorage.getPassingLang(this), findViewById(R.id.ivLogo));
        tvUserName = findViewById(R.id.tvUserName);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etName = findViewById(R.id.etName);
        etSurName = findViewById(R.id.etSurName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, so field errors are marked even when
                // offline. The && stops the request if either check fails.
                if (isValid() && Utility.isNetworkStatusAvialable(MyProfile.this, "other")) {
                    updateProfile();
                }
            }
        });
        // If offline here, the fields stay empty and nothing in this screen reloads them; Update
        // then validates only what the user typed.
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            getProfile();
        }
    }

    private void getProfile() {
        Utility.showDialog(this, "");
        // The saved user id selects whose profile is fetched; the language is sent along with it.
        NewProfile_req req = new NewProfile_req(LocalStorage.getSavedUserId(this), LocalStorage.getPassingLang(this));
        BelrodexApplication.getsCineService().getProfile(req).enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                Utility.dismissDialog();
                GetProfileResponse resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                } else if (resp.getStatus().getId().equals("1")) {
                    tvUserName.setText(resp.getUserName());
                    tvCountryCode.setText(resp.getCountryCode());
                    etName.setText(resp.getFirstName());
                    etSurName.setText(resp.getSurName());
                    etEmail.setText(resp.getEmailId());
                    etMobile.setText(resp.getMobileNo());
                } else {
                    Utility.alerts(MyProfile.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The same checks and messages as the sign-up form uses for these fields.
     */
    private boolean isValid() {
        // Fields are checked in screen order and only the first failure gets the error and focus.
        // With an empty surname and a bad email, only the surname is flagged. Name, surname and
        // mobile are tested without trimming.
        if (etName.getText().toString().equalsIgnoreCase("")) {
            etName.setError(getResources().getString(R.string.val_name));
            etName.requestFocus();
        } else if (etSurName.getText().toString().equalsIgnoreCase("")) {
            etSurName.setError(getResources().getString(R.string.val_lastname));
            etSurName.requestFocus();
        } else if (!Utility.isValidEmail(etEmail.getText().toString().trim())) {
            etEmail.setError(getResources().getString(R.string.val_emailid));
            etEmail.requestFocus();
        } else if (etMobile.getText().toString().equalsIgnoreCase("")) {
            etMobile.setError(getResources().getString(R.string.val_mobile));
            etMobile.requestFocus();
        } else {
            return true;
        }
        // Every failing branch ends here; true comes only from the final else.
        return false;
    }

    private void updateProfile() {
        Utility.showDialog(this, "");
        // Arguments go in the order user id, first name, surname, email, country code, mobile,
        // language, platform; swapping two strings would still compile.
        Update_req req = new Update_req(LocalStorage.getSavedUserId(this), etName.getText().toString(),
                etSurName.getText().toString(), etEmail.getText().toString().trim(), tvCountryCode.getText().toString(),
                etMobile.getText().toString(), LocalStorage.getPassingLang(this), App_constants.PLATFORM);
        BelrodexApplication.getsCineService().updateProfile(req).enqueue(new Callback<UpdateProfile_resp>() {
            @Override
            public void onResponse(Call<UpdateProfile_resp> call, Response<UpdateProfile_resp> response) {
                Utility.dismissDialog();
                UpdateProfile_resp resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                } else {
                    // Success and refusal both show the server's description.
                    Utility.alerts(MyProfile.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<UpdateProfile_resp> call, Throwable t) {
                // On failure the edited values stay in the fields, so the user can tap Update
                // again.
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
