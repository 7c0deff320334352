/*
 * Fills one RecyclerView with either experiences or cinemas, switched through two tab labels. Each
 * switch turns the chosen label yellow, clears the list, shows a progress dialog and starts one
 * request. The request's callback dismisses the dialog and then does one of three things: installs
 * a new adapter, shows a toast when the body is empty or the call fails, or shows an alert with
 * the server's description when the status id is not "1". Every load first checks the network, so
 * nothing is fetched while offline.
 */
package com.belrodex.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.CinemasAdapter;
import com.belrodex.adapter.ExperienceAdapter;
import com.belrodex.models.Cinemaslist;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.AppLangReq;
import com.belrodex.utils.servicerequest.NowShowingFilterListRequest;
import com.belrodex.utils.serviceresponse.ExperienceResponse;
import com.belrodex.utils.serviceresponse.ListOfAppExperience;
import com.belrodex.utils.serviceresponse.LocationResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two tabs, experiences and cinemas, each loaded from the server when selected. The "cine/exp"
 * extra "Experiance" (from the Homescreen drawer) opens the experiences tab, anything else the
 * cinemas tab.
 */
public class CinemaActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvExperience, tvCinemas;
    private RecyclerView rclview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema);
        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Color.BLACK));
        Utility.logoset(this, LocalStorage.getPassingLang(this), findViewById(R.id.ivLogo));
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvExperience = findViewById(R.id.tvExperience);
        tvCinemas = findViewById(R.id.tvCinemas);
        tvExperience.setOnClickListener(this);
        tvCinemas.setOnClickListener(this);
        rclview = findViewById(R.id.rclview);
        rclview.setLayoutManager(new LinearLayoutManager(this));
        // If the check fails here, neither label is highlighted and the list stays empty; tapping
        // a tab runs the check again.
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            // equals is called on the literal, so a missing extra (null) selects the cinemas tab
            // instead of throwing.
            showTab("Experiance".equals(getIntent().getStringExtra("cine/exp")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvExperience:
                if (Utility.isNetworkStatusAvialable(this, "other")) showTab(true);
                break;
            case R.id.tvCinemas:
                if (Utility.isNetworkStatusAvialable(this, "other")) showTab(false);
                break;
        }
    }

    private void showTab(boolean experience) {
        tvExperience.setTextColor(ContextCompat.getColor(this, experience ? R.color.yellow : R.color.white));
        tvCinemas.setTextColor(ContextCompat.getColor(this, experience ? R.color.white : R.color.yellow));
        // Clearing the adapter first keeps the previous tab's rows from showing under the other
        // label while the new request runs.
        rclview.setAdapter(null);
        Utility.showDialog(this, "");
        if (experience) {
            experiences_webservice();
        } else {
            cinemas_webservice();
        }
    }

    private void experiences_webservice() {
        // The experiences request sends the language and platform; the cinemas request sends only
        // the language.
        AppLangReq req = new AppLangReq(LocalStorage.getPassingLang(this), App_constants.PLATFORM);
        BelrodexApplication.getsCineService().getexp_cinema(req).enqueue(new Callback<ExperienceResponse>() {
            @Override
            public void onResponse(Call<ExperienceResponse> call, Response<ExperienceResponse> response) {
                Utility.dismissDialog();
                ExperienceResponse resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                } else if (resp.getStatus().getId().equals("1")) {
                    // A success with a null list leaves the list cleared and shows no message.
                    if (resp.getListOfAppExperience() != null) {
                        rclview.setAdapter(new ExperienceAdapter(CinemaActivity.this, resp.getListOfAppExperience()));
                    }
                } else {
                    Utility.alerts(CinemaActivity.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<ExperienceResponse> call, Throwable t) {
                Utility.dismissDialog();
                // On a network or parsing failure the list stays cleared from showTab, so the user
                // sees only the toast.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cinemas_webservice() {
        BelrodexApplication.getsCineService().getCinemas(new NowShowingFilterListRequest(LocalStorage.getPassingLang(this))).enqueue(new Callback<LocationResp>() {
            @Override
            public void onResponse(Call<LocationResp> call, Response<LocationResp> response) {
                Utility.dismissDialog();
                LocationResp resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                } else if (resp.getStatus().getId().equals("1")) {
                    // CinemasAdapter shows name + image entries; cinemas have a name only.
                    ArrayList<ListOfAppExperience> cinemas = new ArrayList<>();
                    if (resp.getCinemasList() != null) {
                        // Any stored language code containing "en" selects getName; any other code
                        // selects getNameAlt.
                        boolean english = LocalStorage.getPassingLang(CinemaActivity.this).contains("en");
                        for (Cinemaslist cinema : resp.getCinemasList()) {
                            // Entries keep the server's order, and each passes null as its second
                            // constructor argument.
                            cinemas.add(new ListOfAppExperience(english ? cinema.getName() : cinema.getNameAlt(), null));
                        }
                    }
                    // Unlike the experiences branch, an adapter is set even when the server list
                    // is null, which shows an empty list.
                    rclview.setAdapter(new CinemasAdapter(cinemas, CinemaActivity.this));
                } else {
                    Utility.alerts(CinemaActivity.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<LocationResp> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
