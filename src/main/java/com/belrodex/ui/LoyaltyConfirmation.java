/*
 * Shows the result of a loyalty card recharge. On creation it posts a confirmation request built
 * from the booking id saved in TinyDB and the app language. The Retrofit callback either fills the
 * screen through confirmViews or shows an alert. On a status id of "1" it renders the details,
 * then sends two analytics bundles built from the payment mode and amount saved in TinyDB and the
 * returned total. confirmViews also writes the card number and balance to LocalStorage and to the
 * account balance view held in App_constants, while back leads to Rechargecard and the home icon
 * to Homescreen, both finishing this screen.
 */
package com.belrodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.myaccount.Rechargecard;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.Confirm_req;
import com.belrodex.utils.serviceresponse.ConfirtDetailResp;
import com.belrodex.utils.serviceresponse.LoyalConfirResp;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Loyalty Confirmation Class
 * Calls the service to get loyalty confirmation details
 * Displays the loyalty confirmation details
 * Starts HomeScreen Activity
 */
public class LoyaltyConfirmation extends AppCompatActivity {

    /**
     * Key-value store shared with earlier screens; read here for the booking id sent in the
     * request and for the payment mode and amount reported in analytics.
     */
    private TinyDB tinyDB;

    /**
     * onCreate method of class
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_confirmation);
        // Must be created before confirm_webServiceCall runs, because that method reads from it
        // while building the request.
        tinyDB = new TinyDB(LoyaltyConfirmation.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        // The request is sent only when Utility.isNetworkStatusAvialable returns true; otherwise
        // no dialog is shown and the screen keeps the layout's default texts.
        if (Utility.isNetworkStatusAvialable(LoyaltyConfirmation.this, "other")) {
            confirm_webServiceCall();
        }

        ImageView ivBack = findViewById(R.id.ivBack);
        // Goes through the overridden onBackPressed, so the back icon and the system back key both
        // lead to Rechargecard.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoyaltyConfirmation.this.onBackPressed();
            }
        });

        // Starts Homescreen and finishes this activity, which removes this confirmation from the
        // back stack.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoyaltyConfirmation.this, Homescreen.class);
                startActivity(i);
                finish();
            }
        });


    }

    /**
     * Retrofit method to call the service Confirmation details
     */
    private void confirm_webServiceCall() {
        //Service call.
        try {
            // This dialog is dismissed at the end of confirmViews, in onFailure, or before the alert
            // for a status other than "1".
            Utility.showDialog(LoyaltyConfirmation.this, "Loading");
            // The request carries the value stored under App_constants.BOOK_ENCRYPT_ID and the
            // language from LocalStorage. enqueue runs it asynchronously, and Retrofit on Android
            // delivers the callbacks on the main thread, which the view updates below rely on.
            BelrodexApplication.getsCineService().getLoyalConfirResp(new Confirm_req(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID),LocalStorage.getPassingLang(this))).enqueue(new Callback<LoyalConfirResp>() {
                @Override
                public void onResponse(Call<LoyalConfirResp> call, Response<LoyalConfirResp> response) {

                    LoyalConfirResp resp = response.body();
                    // An HTTP error has no body; it is told as in onFailure.
                    if (resp == null) {
                        Utility.dismissDialog();
                        Utility.alerts(LoyaltyConfirmation.this, getResources().getString(R.string.tryagain), "1");
                        return;
                    }

                    // Only the status id "1", compared ignoring case, counts as success; any other
                    // id shows the server's description as an alert of type "2".
                    if (resp.getStatus().getId().equalsIgnoreCase("1")) {
                        {
                            // The views are filled before the analytics values are parsed, so a
                            // total that fails to parse below still leaves the details on screen.
                            confirmViews(resp.getLoyaltyRechargeConfirm());
                            Bundle bundle = new Bundle();
                            // PAY_MODE and AMMOUNT are read back from TinyDB, so they report what
                            // an earlier screen stored, not what the response returned.
                            bundle.putString("PAYMENT_MODE", tinyDB.getString(App_constants.PAY_MODE));
                            bundle.putString("RECHARGE_AMOUNT", tinyDB.getString(App_constants.AMMOUNT));
                            bundle.putString("RESULT", resp.getStatus().getDescription());
                            bundle.putString("currency", "KWD");
                            // The regex removes every character outside its bracket set before
                            // parsing, so a total such as "KWD 5.000" becomes "5.000" and is
                            // logged as 5.0; value and price carry the same number.
                            bundle.putDouble("value", Double.parseDouble(resp.getLoyaltyRechargeConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","")));
                            bundle.putDouble("price", Double.parseDouble(resp.getLoyaltyRechargeConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","")));
                            FirebaseEvent.hitEvent(LoyaltyConfirmation.this.getApplicationContext(), "RECHARGE_CARD_RESULT", bundle);

                            // A second bundle with the same parsed total is sent under the event
                            // name "purchase", naming KWD as both the currency and the virtual
                            // currency.
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("currency", "KWD");
                            bundle1.putString("virtual_currency_name", "KWD");
                            bundle1.putDouble("value", Double.parseDouble(resp.getLoyaltyRechargeConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","").trim()));
                            bundle1.putDouble("price", Double.parseDouble(resp.getLoyaltyRechargeConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","").trim()));
                            FirebaseEvent.hitEvent(LoyaltyConfirmation.this.getApplicationContext(), "purchase", bundle1);
                        }
                    } else {
                        Utility.dismissDialog();
                        Utility.alerts(LoyaltyConfirmation.this, resp.getStatus().getDescription(), "2");
                    }
                }

                @Override
                public void onFailure(Call<LoyalConfirResp> call, Throwable t) {
                    // Network errors and failures to convert the body end here; the alert uses the
                    // same tryagain text and type "1" as an empty body.
                    Utility.dismissDialog();
                    Utility.alerts(LoyaltyConfirmation.this, getResources().getString(R.string.tryagain), "1");

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing the request are caught here; the
            // callbacks run later, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * to view confirmation details
     *
     * @param confirDetails ConfirtDetailResp-instance class
     */
    private void confirmViews(ConfirtDetailResp confirDetails) {
        TextView tvBookid = findViewById(R.id.tvBookid);
        TextView tvLabSuc = findViewById(R.id.tvLabSuc);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        try {
            // Only the exact, case-sensitive string "Success" takes the success branch; any other
            // status, including a different letter case, shows the failure texts. A null status
            // throws and is caught below.
            if (confirDetails.getBookingStatus().equals("Success")) {
                // The card number saved here is what tvLoyalId shows further down; on the failure
                // branch nothing is saved, and tvLoyalId shows whatever number LocalStorage
                // already held.
                LocalStorage.setCardDetail(this, confirDetails.getCardNumber(), confirDetails.getCardBalance());
                tvConfirm.setText(getResources().getString(R.string.loyal_confirm));
                tvLabSuc.setText(getResources().getString(R.string.rchsucc_tv));
                ImageView imageView = findViewById(R.id.imgSucc);
                imageView.setVisibility(View.VISIBLE);
            } else {
                tvConfirm.setText(getResources().getString(R.string.loyal_fail));
                ImageView imageView = findViewById(R.id.imgSucc);
                imageView.setVisibility(View.GONE);
                tvLabSuc.setText(getResources().getString(R.string.rchfail_tv));
                tvLabSuc.setTextColor(Color.RED);
                TextView tvTry = findViewById(R.id.tvLoyalTry);
                tvTry.setVisibility(View.VISIBLE);
                // Try again calls finish() directly rather than onBackPressed, so it returns to
                // the activity beneath this one instead of starting Rechargecard.
                tvTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // Formats the balance to exactly three decimals, so "12.5" becomes "KWD 12.500" and
            // "7" becomes "KWD 7.000". A null or non-numeric balance makes Double.valueOf throw,
            // and the catch then leaves the remaining fields with their layout values.
            DecimalFormat format = new DecimalFormat("0.000");
            Double bal = Double.valueOf(confirDetails.getCardBalance());
            TextView tvBal = findViewById(R.id.tvBal);
            tvBal.setText("KWD " + format.format(bal));
            // This also updates the balance TextView held statically in App_constants, so the
            // account screen, while it exists, reflects the new balance.
            if (App_constants.getTvloyalamtMyaccount() != null)
                App_constants.getTvloyalamtMyaccount().setText("KWD " + format.format(bal));

            TextView tvLoyalId = findViewById(R.id.tvLoyalId);
            tvLoyalId.setText(LocalStorage.getCardNum(this));
            TextView tvPlan = findViewById(R.id.tvLoyal);
            tvPlan.setText(confirDetails.getPlan());
            TextView tvLabPay = findViewById(R.id.tvLabPay);
            tvLabPay.setText(confirDetails.getPaymentMode());
            TextView tvTotal = findViewById(R.id.tvTotal);
            tvTotal.setText(confirDetails.getTotalAmount());
            TextView tvLabTotal = findViewById(R.id.tvLabTotal);
            tvLabTotal.setText(confirDetails.getPlanDesc());

            TextView tvRefNo = findViewById(R.id.tvRefNo);
            TextView tvRefNoTitle = findViewById(R.id.tvRefNoTitle);
            TextView tvTrackNo = findViewById(R.id.tvTrackNo);
            TextView tvTrackNoTitle = findViewById(R.id.tvTrackNoTitle);
            TextView tvTransTime = findViewById(R.id.tvTransTime);
            TextView tvTransTimeTitle = findViewById(R.id.tvTransTimeTitle);

            // Each of these three optional rows hides its title together with its value when the
            // field is null or empty, so no label is left without a value.
            if (confirDetails.getReferenceNo() != null && !confirDetails.getReferenceNo().isEmpty()) {
                tvRefNo.setVisibility(View.VISIBLE);
                tvRefNoTitle.setVisibility(View.VISIBLE);
                tvRefNo.setText(confirDetails.getReferenceNo());
            } else {
                tvRefNo.setVisibility(View.GONE);
                tvRefNoTitle.setVisibility(View.GONE);
            }

            if (confirDetails.getTrackID() != null && !confirDetails.getTrackID().isEmpty()) {
                tvTrackNo.setVisibility(View.VISIBLE);
                tvTrackNoTitle.setVisibility(View.VISIBLE);
                tvTrackNo.setText(confirDetails.getTrackID());
            } else {
                tvTrackNo.setVisibility(View.GONE);
                tvTrackNoTitle.setVisibility(View.GONE);
            }

            if (confirDetails.getKNETResponseTime() != null && !confirDetails.getKNETResponseTime().isEmpty()) {
                tvTransTime.setVisibility(View.VISIBLE);
                tvTransTimeTitle.setVisibility(View.VISIBLE);
                tvTransTime.setText(confirDetails.getKNETResponseTime());
            } else {
                tvTransTime.setVisibility(View.GONE);
                tvTransTimeTitle.setVisibility(View.GONE);
            }

            // The loading dialog is dismissed only after every field above has been set.
            Utility.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onBackPressed method to start myAccount recharge
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(LoyaltyConfirmation.this, Rechargecard.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Rechargecard in the
        // task, so back does not walk through the recharge screens again.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
