/*
 * Shows the saved loyalty card number and balance, refreshes them from the server, and lets the
 * user pick a recharge amount before moving on to RechargePayment. onCreate fills the views from
 * LocalStorage first. getCardDetails then overwrites both the cache and the views when its status
 * id is "1". Tapping tvrchrg fetches one concession item with its price list, shows the recharge
 * panel and fills the spinner. Each selection sets strAmt, strQuan and strPassId, which the
 * payment button joins into TinyDB's "Recharge" entry; while strPassId is still "0" the button
 * refuses to go on.
 */
package com.belrodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.LoyaltyReq;
import com.belrodex.utils.servicerequest.Profile_req;
import com.belrodex.utils.serviceresponse.CardDetailsResp;
import com.belrodex.utils.serviceresponse.RoyalDetailResp;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Loayalty extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTrans,tvRchrg;
    private Spinner spinSel;
    private TextView tvMinAmount;
    private LinearLayout layRechrg;
    private RelativeLayout layItem;
    /**
     * Shared between the spinner listener, which writes them, and the payment button, which reads
     * them; strPassId of "0" means no recharge has been chosen yet.
     */
    private String strAmt,strQuan,strPassId="0";
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_loayalty);
        tinyDB = new TinyDB(this);
        view_Id();
        // Card details are only requested when Utility reports a network; otherwise the cached
        // values written by view_Id stay on screen.
        if (Utility.isNetworkStatusAvialable(Loayalty.this, "other"))
            rechargeAmt_callwebservice();


    }


    /**
     * Sends the saved user id to getCardDetails behind a progress dialog, which both callbacks
     * dismiss before doing anything else.
     */
    private void rechargeAmt_callwebservice() {
        Utility.showDialog(this,"");
        Profile_req profile_req=new Profile_req(LocalStorage.getSavedUserId(Loayalty.this) );
        Call<CardDetailsResp>  call= BelrodexApplication.getsCineService().getCardDetails(profile_req);
        call.enqueue(new Callback<CardDetailsResp>() {
            @Override
            public void onResponse(Call<CardDetailsResp> call, Response<CardDetailsResp> response)
            {
                Utility.dismissDialog();
                CardDetailsResp response_data=response.body();

                if (response_data!= null) {
                    // Only status id "1" updates the cache, and the views are then read back from
                    // LocalStorage rather than from the response, so they always match what was
                    // stored.
                    if (response_data.getStatus().getId().equalsIgnoreCase("1"))
                    {
                        LocalStorage.setCardDetail(Loayalty.this,response_data.getCardNumber(),response_data.getCardBalance());
                         ((TextView) findViewById(R.id.tvBal)).setText(LocalStorage.getCardBal(Loayalty.this));
                        ((TextView) findViewById(R.id.tvLoyalId)).setText(LocalStorage.getCardNum(Loayalty.this));
                    }
                    else {
                        // Any other status shows the server's own description in an alert and
                        // leaves the cached values on screen.
                        Utility.alerts(Loayalty.this, response_data.getStatus().getDescription(), "2");
                        return;
                    }
                }
            }
                    @Override
                    public void onFailure(Call<CardDetailsResp> call, Throwable t)
                    {
                        Utility.dismissDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Every lookup is by id in activity_loayalty, so this must run after setContentView; it also
     * shows the cached balance and card number before the network answer arrives.
     */
    private void view_Id() {
        ((TextView) findViewById(R.id.tvBal)).setText(LocalStorage.getCardBal(Loayalty.this));
        ((TextView) findViewById(R.id.tvLoyalId)).setText(LocalStorage.getCardNum(Loayalty.this));

        spinSel = findViewById(R.id.spinSel);
        layRechrg = findViewById(R.id.layRechrg);
        layItem = findViewById(R.id.relItem);
        tvMinAmount = findViewById(R.id.tvamount);
        tvRchrg = findViewById(R.id.tvrchrg);
        tvTrans = findViewById(R.id.tvtrans);
        tvRchrg.setOnClickListener(this);
        tvTrans.setOnClickListener(this);
        TextView tvPayment = findViewById(R.id.tvPayment);
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strPassId only leaves "0" once the spinner has reported a selection, so the user
                // is asked to choose an amount first.
                if (strPassId.equals("0")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sel_quan), Toast.LENGTH_SHORT).show();
                } else {
                    Intent myIntent = new Intent(Loayalty.this, RechargePayment.class);
                    // The selection is passed through TinyDB rather than as Intent extras, joined
                    // with "~"; for example amount "5", quantity "1" and id "12" are stored as
                    // "5~1~12".
                    tinyDB.putString("Recharge", strAmt+"~" +strQuan+"~"+strPassId);
                    startActivity(myIntent);

                }
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        // The right toolbar image closes this screen.
        toolbar.findViewById(R.id.toolimgright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // The recharge label needs a network before it loads the price list; the transactions
        // label opens Transaction directly.
        switch (v.getId()) {
            case R.id.tvrchrg:
                if (Utility.isNetworkStatusAvialable(Loayalty.this, "other"))
                    webservice_recharge();

                break;
            case R.id.tvtrans:
                startActivity(new Intent(Loayalty.this, Transaction.class));
                break;

        }

    }

    /**
     * Requests the loyalty concession details in the saved language and platform, then builds the
     * recharge choices from the returned price list.
     */
    private void webservice_recharge() {
        Utility.showDialog(this,"");
        LoyaltyReq loyalty_req=new LoyaltyReq(LocalStorage.getPassingLang(Loayalty.this),App_constants.PLATFORM);

        Call<RoyalDetailResp> call=BelrodexApplication.getsCineService().getDetails(loyalty_req);
        call.enqueue(new Callback<RoyalDetailResp>() {
            @Override
            public void onResponse(Call<RoyalDetailResp> call, final Response<RoyalDetailResp> response)
            {
                RoyalDetailResp ResponseRecieved=response.body();
                Utility.dismissDialog();
                // An HTTP error has no body; it is told as in onFailure.
                if (ResponseRecieved == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ResponseRecieved.getStatus().getId().equals("1")) {
                    // A successful answer swaps the relItem layout out for the recharge panel with
                    // the spinner and payment button.
                    layRechrg.setVisibility(View.VISIBLE);
                    layItem.setVisibility(View.GONE);

                    // Prices are copied in list order, so spinner position i shows the price at
                    // list index i; an empty list gives a spinner with no entries and leaves
                    // strPassId as it was.
                    final String[] strArrPrices = new String[ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().size()];

                    for (int i = 0; i < ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().size(); i++)
                    {
                        strArrPrices[i] = ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().get(i).getPrice();
                    }

                    ArrayAdapter aa = new ArrayAdapter(Loayalty.this, R.layout.spinner_item, strArrPrices);
                    spinSel.setAdapter(aa);
                    // Android also reports the spinner's initial selection, so the first price is
                    // applied as soon as the adapter is set, without a tap.
                    spinSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {



                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The item description is shown first and is replaced below by the
                            // total whenever the list has entries.
                            tvMinAmount.setText(ResponseRecieved.getLoyaltyCardConcessionItem().getDescription());
                            if (ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().size() > 0)
                            {
                                // The quantity is found by matching the price text rather than by
                                // position; if two entries share a price, the last match wins.
                                for(int j=0;j<ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().size();j++)
                                {
                                    if (ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().get(j).getPrice().equals(strArrPrices[position]))
                                    {
                                        strQuan=ResponseRecieved.getLoyaltyCardConcessionItem().getCboRechargePriceList().get(j).getQuantity();
                                    }
                                }
                                // The pass id comes from the concession item itself, so it is the
                                // same whichever price is chosen.
                                strPassId = ResponseRecieved.getLoyaltyCardConcessionItem().getId();
                                strAmt = strArrPrices[position];


                                // Formats the amount with three decimals after the total label,
                                // e.g. price "5" shows as 5.000 and "2.5" as 2.500; strAmt keeps
                                // the unformatted text for TinyDB.
                                DecimalFormat format = new DecimalFormat("0.000");
                                Double doubleAmt=Double.valueOf(strAmt);
                                tvMinAmount.setText(getResources().getString(R.string.total)+format.format(doubleAmt));

                            } else {
                                strPassId = "0";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
                else {
                    // A non-"1" status shows the server description, and the recharge panel stays
                    // hidden.
                    Utility.alerts(Loayalty.this, ResponseRecieved.getStatus().getDescription(), "2");
                    return;
                }
            }

            @Override
            public void onFailure(Call<RoyalDetailResp> call, Throwable t)
            {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
