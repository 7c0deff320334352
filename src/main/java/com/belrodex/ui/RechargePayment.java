/*
 * Lets the user pay for a recharge. The stored recharge entry supplies the total to show and the
 * item to fetch payment options for, and the server's options fill a list. Tapping an active
 * option fills shared fields with its URL, name, id and encrypted text. The proceed button reads
 * those fields and either hands off to the card screen or loads the URL in the embedded web view.
 * Script in that page reports completion through a bridge object, which saves the result and opens
 * the confirmation screen; back presses ask before leaving.
 */
package com.belrodex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.myaccount.RechargeCardAdapter;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.RechargePayment_req;
import com.belrodex.utils.serviceresponse.SeatBlockResp;

import java.text.DecimalFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargePayment extends AppCompatActivity {

    private WebView webPaymentView;
    /**
     * Payment URL of the selected active option. Empty means nothing usable is selected, and the
     * proceed button refuses to continue until it is set.
     */
    private String strLoadUrl = "";
    /**
     * pay_mode, book_id and pay_id are filled together with strLoadUrl when an active option is
     * tapped, and cleared together when an inactive one is tapped.
     */
    private String pay_mode ="";
    private String book_id ="";
    private String pay_id ="";
    private Context mContext;
    TinyDB tinyDB;
    private TextView tvPayment;
    private RecyclerView rclPayment;
    /**
     * Recharge total, assigned only in view_Id from the stored entry and later sent to analytics
     * and saved for the card screen.
     */
    Double shwoTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_payment);

        // Runs before the labels below are set, so the getString calls resolve in the stored
        // language.
        this.setLanguageForApp(LocalStorage.getLang(this));

        tvPayment = findViewById(R.id.tvPayment);
        tvPayment.setText( getString(R.string.proced));

        TextView tvLabPay = findViewById(R.id.tvLabPay);
        tvLabPay.setText( getString(R.string.chose_paymet));

        tinyDB = new TinyDB(this);
        mContext = this;
        // Must run after tinyDB and mContext are assigned, because view_Id reads the stored entry
        // and builds the adapter with mContext.
        view_Id();
    }

    private void view_Id() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));

        rclPayment= findViewById(R.id.recyclPay);
        rclPayment.setLayoutManager(new LinearLayoutManager(mContext));
        webPaymentView = findViewById(R.id.payWeb);

        if (tinyDB.getString("Recharge") != null) {

            // Stored as amount~quantity~id
            String[] array = tinyDB.getString("Recharge").split("~");

            // Example: an entry "5.5~2~17" gives a total of 5.5, shown as "KWD 5.500", and
            // requests options for quantity "2" and id "17".
            DecimalFormat df = new DecimalFormat("0.000");
            shwoTotal = Double.valueOf(array[0]);

            TextView tvAmount = findViewById(R.id.tvAmount);
            tvAmount.setText(getResources().getString(R.string.total)+" : KWD " + df.format(shwoTotal));

            // Options are requested only when the network check passes. Otherwise the list stays
            // empty, and proceed keeps showing the select-payment alert.
            if (Utility.isNetworkStatusAvialable(this, "other")) {

                // Passes the quantity and id in the order they were stored after the amount.
                webservice_rechargeItem(array[1], array[2]);
            }

        } else {
            Utility.alerts(this, getResources().getString(R.string.tryagain), "0");
        }


        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // strLoadUrl is non-empty only after an active option was tapped, so this check
                // also gates the card-screen branch.
                if (!TextUtils.isEmpty(strLoadUrl)) {

                    Bundle params = new Bundle();

                    params.putString("PAYMENT_MODE", pay_mode);
                    params.putString("RECHARGE_AMOUNT", shwoTotal.toString());
                    params.putString("currency", "KWD");
                    // value and price carry the same total string, with characters outside the
                    // regex's allowed set removed.
                    params.putString("value", shwoTotal.toString().
                            replaceAll("[^\\\\.0123456789]", ""));
                    params.putString("price", shwoTotal.toString().replaceAll("[^\\\\.0123456789]", ""));
                    FirebaseEvent.hitEvent(getApplicationContext(), "RECHARGE_CARD_PAYMENT_SELECT",params);



                    // Option id "2" is handled natively: the encrypted text, mode name and total
                    // are saved for CustomCreditCard instead of loading the option's URL.
                    if (pay_id.equalsIgnoreCase("2")) {

                        tinyDB.putString(App_constants.BOOK_ENCRYPT_ID,book_id);
                        tinyDB.putString(App_constants.PAY_MODE,pay_mode);
                        tinyDB.putString(App_constants.AMMOUNT,shwoTotal.toString());

                        Intent i = new Intent(getApplicationContext(), CustomCreditCard.class);
                        i.putExtra("timer","1");
                        RechargePayment.this.startActivity(i);
                    } else {
                        // Swaps the option list for the web view and hides the button, so the
                        // payment page cannot be started twice from this screen.
                        findViewById(R.id.relListlay).setVisibility(View.GONE);
                        webPaymentView.setVisibility(View.VISIBLE);
                        loadWebviewUrl(strLoadUrl);
                        tvPayment.setVisibility(View.GONE);
                    }

                } else
                    Utility.alerts(RechargePayment.this, getResources().getString(R.string.selpayment), "2");

            }
        });

        ImageView toolbarBack = findViewById(R.id.btnBackWhite);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ImageView ivLogo;
        ivLogo = findViewById(R.id.ivLogo);
        Utility.logoset(this, LocalStorage.getPassingLang(this), ivLogo);
    }

    /**
     * Sends the platform, item id, quantity, language and user id, and fills the option list from
     * the asynchronous reply. The loading dialog opened here is closed in both callbacks.
     */
    public void webservice_rechargeItem(String quan, String ids) {
        try {
            Utility.showDialog(this, "Loading...");

            RechargePayment_req rechargePayment_req = new RechargePayment_req();

            rechargePayment_req.setDataFrom(App_constants.PLATFORM);
            rechargePayment_req.setId(ids);
            rechargePayment_req.setQty(quan);
            rechargePayment_req.setAppLanguage(LocalStorage.getPassingLang(this));
            rechargePayment_req.setUserId(LocalStorage.getSavedUserId(mContext));
            Call<SeatBlockResp> call = BelrodexApplication.getsCineService().getPaymentDetails(rechargePayment_req);

            call.enqueue(new Callback<SeatBlockResp>() {
                @Override
                public void onResponse(Call<SeatBlockResp> call, Response<SeatBlockResp> response) {

                    try {

                        final SeatBlockResp model = response.body();

                        // A null body is treated like a network failure and shows the retry alert.
                        if (model == null) {
                            Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "1");
                        } else if (model.getStatus().getId().equalsIgnoreCase("1")) {

                            final RechargeCardAdapter paymentAdapter = new RechargeCardAdapter(mContext, model.getListofPaymentOptions());
                            rclPayment.setAdapter(paymentAdapter);
                            // The touch listener reads the same model the adapter was built from,
                            // so position maps directly to an entry of getListofPaymentOptions.
                            rclPayment.addOnItemTouchListener(
                                    new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(View view, int position) {

                                            // The highlight moves even when the option turns out
                                            // to be inactive; only the shared fields decide
                                            // whether proceed works.
                                            paymentAdapter.setSelectedIndex(position);

                                            // isActive is compared as the string "1". Any other
                                            // value clears the selection and shows the option's
                                            // own description as the reason.
                                            if (model.getListofPaymentOptions().get(position).getIsActive().equals("1")) {
                                                strLoadUrl = model.getListofPaymentOptions().get(position).getUrl();
                                                pay_mode = model.getListofPaymentOptions().get(position).getName();
                                                pay_id = model.getListofPaymentOptions().get(position).getId();
                                                book_id = model.getListofPaymentOptions().get(position).getEncryptedText();
                                            } else {
                                                strLoadUrl = "";
                                                pay_mode = "";
                                                book_id="";
                                                pay_id="";
                                                Utility.alerts(RechargePayment.this, model.getListofPaymentOptions().get(position).getDescription(), "2");
                                            }

                                        }
                                    }));
                        } else {

                            Utility.alerts(mContext, model.getStatus().getDescription(), "2");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.w("adsfdasf",""+e.getMessage());
                    }

                    // Placed after the try/catch so the dialog closes even when reading the reply
                    // throws.
                    Utility.dismissDialog();
                }

                @Override
                public void onFailure(Call<SeatBlockResp> call, Throwable t) {
                    Utility.dismissDialog();
                    Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "1");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner class so the bridge can reach tinyDB, pay_mode and the activity's startActivity and
     * finish.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }


        /**
         * Called by page script as Android.paymentResponse(id, page), on a WebView bridge thread
         * rather than the UI thread. Saves the returned encrypted id with the current mode name
         * for LoyaltyConfirmation; pagename is only logged.
         */
        @JavascriptInterface
        public void paymentResponse(String ecnrptId, String pagename) {
            Log.e("Tag", "Payment Complete=" + ecnrptId + "-pagename-" + pagename);

            tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, ecnrptId);
            tinyDB.putString(App_constants.PAY_MODE, pay_mode);

            Intent intent = new Intent(mContext, LoyaltyConfirmation.class);
            RechargePayment.this.startActivity(intent);
            // Finishes this screen so that going back from the confirmation does not return to the
            // payment page.
            finish();

        }
    }

    private void loadWebviewUrl(String strUrl) {

        try {


            webPaymentView.loadUrl(strUrl);

            webPaymentView.getSettings().setJavaScriptEnabled(true);
            webPaymentView.clearFormData();
            // Registers the bridge under the name "Android", the name page script must use to
            // reach paymentResponse.
            webPaymentView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client shows the loading dialog for each page load and closes it on finish or on a
        // certificate error.
        webPaymentView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Utility.showDialog(RechargePayment.this, "");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Utility.dismissDialog();
                super.onPageFinished(view, url);

            }


            @Override
            public void onReceivedSslError(WebView v, final SslErrorHandler handler, SslError er) {
                Utility.dismissDialog();
                // The default WebViewClient handling cancels the load. The dialog below only tells
                // the user why, and its OK button just dismisses it.
                super.onReceivedSslError(v, handler, er);

                AlertDialog alertDialog = new AlertDialog.Builder(v.getContext())
                        .create();

                String alert_cont = "";

                // Maps the primary error code to a fixed English message, with a generic message
                // for any other code.
                switch (er.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        alert_cont = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        alert_cont = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        alert_cont = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        alert_cont = "The certificate authority is not trusted.";
                        break;
                    default:
                        alert_cont = "SSL Certificate error.";
                }

                alertDialog.setTitle("SSL Certificate Error");

                alertDialog.setMessage(alert_cont);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

            }
        });
    }

    /**
     * Replaces the default back behaviour: the screen closes only when the user confirms
     * cancelling the recharge, and "no" just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(
                RechargePayment.this);
        builder1.setCancelable(true);
        builder1.setTitle(getString(R.string.app_name));
        builder1.setMessage(getString(R.string.cancelrecharge));
        builder1.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        builder1.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alert11 = builder1.create();
        alert11.show();
        // Buttons exist only after show(), so their text colour is set here rather than on the
        // builder.
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Builds a Locale from the stored language code, makes it the process default and pushes it
     * into the base context's resources, so strings loaded afterwards use that language.
     */
    private void setLanguageForApp(String languageCode) {
        Locale locale ;
        if (languageCode.equals("Eng")){
            locale = new Locale(languageCode);
        }else{
            locale = new Locale(languageCode);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                .getDisplayMetrics());
    }
}
