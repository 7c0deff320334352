/*
 * Decides at launch whether to continue into the app by sending one version request with the saved
 * user id, the app version constant and the platform. Unlike the other screens, it shows no
 * progress dialog while waiting. Leaving for Homescreen happens only when the status id is "1".
 */
package com.belrodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.Verisonreq;
import com.belrodex.utils.serviceresponse.VersionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Offline starts InternetCheck ("splash", so Retry comes back here). Online, the app
 * version is checked: a current version opens Homescreen; otherwise the server's message is shown
 * and the app stays here. A failed check offers a retry (the alert restarts this screen).
 */
public class Splashscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Utility.logoset(this, LocalStorage.getPassingLang(this), (ImageView) findViewById(R.id.ivLogo));
        // If the network check fails, versionCheck never runs and this screen shows only its logo.
        if (Utility.isNetworkStatusAvialable(this, "splash")) {
            versionCheck();
        }
    }

    private void versionCheck() {
        Verisonreq req = new Verisonreq(LocalStorage.getSavedUserId(this), App_constants.APPVERSION, App_constants.PLATFORM);
        BelrodexApplication.getsCineService().checkversion(req).enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                VersionResponse resp = response.body();
                // A missing status is treated like a missing body, so getStatus() is never
                // dereferenced when null; both cases get the "1" alert with the retry text.
                if (resp == null || resp.getStatus() == null) {
                    Utility.alerts(Splashscreen.this, getResources().getString(R.string.tryagain), "1");
                } else if (resp.getStatus().getId().equals("1")) {
                    startActivity(new Intent(Splashscreen.this, Homescreen.class));
                    // finish removes the launcher from the back stack, so Back from Homescreen
                    // does not return here.
                    finish();
                } else {
                    Utility.alerts(Splashscreen.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                // A transport or parsing failure gets the same "1" alert as an empty body.
                Utility.alerts(Splashscreen.this, getResources().getString(R.string.tryagain), "1");
            }
        });
    }
}
