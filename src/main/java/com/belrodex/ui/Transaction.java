/*
 * Fetches the signed-in user's loyalty card once on create and fills in the card number, the
 * balance and the statement list. The request carries only the saved user id. A progress dialog
 * covers the call. The callback dismisses it, then shows a toast when the body is empty or the
 * call fails, or an alert with the server's description when the status id is not "1".
 */
package com.belrodex.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.TransactionAdaptor;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.GetLoyaltyCardRequest;
import com.belrodex.utils.serviceresponse.GetLoyaltyCardResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loyalty card statement: card number, balance and one row per transaction.
 */
public class Transaction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Color.BLACK));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Offline, nothing is requested and the views keep their layout defaults.
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            statement_webservice();
        }
    }

    private void statement_webservice() {
        Utility.showDialog(this, "");
        GetLoyaltyCardRequest req = new GetLoyaltyCardRequest(LocalStorage.getSavedUserId(this));
        BelrodexApplication.getsCineService().getLoyaltyCardRespCall(req).enqueue(new Callback<GetLoyaltyCardResp>() {
            @Override
            public void onResponse(Call<GetLoyaltyCardResp> call, Response<GetLoyaltyCardResp> response) {
                Utility.dismissDialog();
                GetLoyaltyCardResp resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                } else if (resp.getStatus().getId().equals("1")) {
                    ((TextView) findViewById(R.id.tvLoyalId)).setText(resp.getCardNumber());
                    ((TextView) findViewById(R.id.tvBal)).setText("KWD " + resp.getCardBalance());
                    // A null list and an empty list both count as no history. In that case the
                    // RecyclerView never gets a layout manager or adapter, and tvNoHistory is made
                    // visible instead.
                    if (resp.getLoyaltyCardStatementList() != null && resp.getLoyaltyCardStatementList().size() > 0) {
                        RecyclerView rclview = findViewById(R.id.rclview);
                        // The layout manager is attached here, just before the adapter, because
                        // the list is only set up when rows exist.
                        rclview.setLayoutManager(new LinearLayoutManager(Transaction.this));
                        rclview.setAdapter(new TransactionAdaptor(resp.getLoyaltyCardStatementList(), Transaction.this));
                    } else {
                        findViewById(R.id.tvNoHistory).setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.alerts(Transaction.this, resp.getStatus().getDescription(), "2");
                }
            }

            @Override
            public void onFailure(Call<GetLoyaltyCardResp> call, Throwable t) {
                // On failure the card number and balance keep their layout defaults, and no
                // empty-history message is shown.
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
