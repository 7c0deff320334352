/*
 * Screen that fetches the saved user's pending loyalty-card reservations from a Retrofit service
 * and shows them in a list, or shows a no-pending message. onCreate starts the request only when
 * the network check passes. The enqueued callback fills the RecyclerView on success. onDestroy
 * cancels the call kept in serviceCall, and the failure handler shows no toast for a cancelled
 * call.
 */
package com.belrodex.myaccount;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.PendingReservAdapter;
import com.belrodex.models.PendingModel;
import com.belrodex.ui.Homescreen;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.Profile_req;
import com.belrodex.utils.serviceresponse.PendingReservResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Refundcredits extends AppCompatActivity {
    private ArrayList<PendingModel> listOfPending;
    private PendingReservAdapter reservPendingAdaptor;
    private RecyclerView rclRefund;
    private Cinescapeservices mWebservice;
    /**
     * Kept as a field so onDestroy can cancel the request that is still in progress.
     */
    private Call<PendingReservResp> serviceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_refund_activity);
        rclRefund = findViewById(R.id.rclRefund);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        // When offline no request is made, so neither the list nor the no-pending message appears.
        if (Utility.isNetworkStatusAvialable(Refundcredits.this, "other")) {
            webservicecall_pendingReservation();
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ivHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting Homescreen takes this screen off the back stack.
                Intent i=new Intent(Refundcredits.this, Homescreen.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void webservicecall_pendingReservation() {
        // Both onResponse and onFailure dismiss this dialog; each path needs its dismissDialog
        // call, or the dialog stays on screen.
        Utility.showDialog(Refundcredits.this, "");

        mWebservice = BelrodexApplication.getsCineService();
        Profile_req req = new Profile_req(LocalStorage.getSavedUserId(this));
        serviceCall = mWebservice.getPendingReservation(req);
        serviceCall.enqueue(new Callback<PendingReservResp>() {
            @Override
            public void onResponse(Call<PendingReservResp> call, Response<PendingReservResp> response) {
                Utility.dismissDialog();
                PendingReservResp pendingResp = response.body();

                // A null body, as Retrofit returns for a non-2xx HTTP status, leaves the screen
                // unchanged: no list and no message.
                if (pendingResp != null) {
                    // Only a status id of "1", compared without regard to case, counts as success;
                    // any other id shows the no-pending message instead of a list.
                    if (pendingResp.getStatus().getId().equalsIgnoreCase("1")) {
                        TextView tvNopending = findViewById(R.id.tvNopending);
                        tvNopending.setVisibility(View.GONE);
                        listOfPending = pendingResp.getLoyaltyCardPendingReservationList();
                        reservPendingAdaptor = new PendingReservAdapter(Refundcredits.this, listOfPending);
                        // The layout manager and adapter are attached only here, after a
                        // successful reply; until then the RecyclerView has no adapter and shows
                        // nothing.
                        rclRefund.setLayoutManager(new LinearLayoutManager(Refundcredits.this));
                        rclRefund.setAdapter(reservPendingAdaptor);

                    }else {
                        TextView tvNopending = findViewById(R.id.tvNopending);
                        tvNopending.setVisibility(View.VISIBLE);

                    }

                }
            }

            @Override
            public void onFailure(Call<PendingReservResp> call, Throwable t) {
                Utility.dismissDialog();
                // Uses the application context so the toast can still show if the activity is
                // finishing; a call cancelled in onDestroy shows none.
                if (!call.isCanceled()) Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers the offline case, where no call was ever created; cancelling
        // happens before super.onDestroy.
        if (serviceCall != null) serviceCall.cancel();
        super.onDestroy();
    }
}
