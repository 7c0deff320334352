/*
 * Collects a card number, expiry and CVV for a booking and pays through a 3-D Secure flow. On
 * creation it configures the Cardinal SDK, then getJWT fetches a token from the server, starts
 * ThreatMetrix device profiling (doProfile keeps the device session id in m_sessionID) and
 * initializes Cardinal, whose setup callback stores the consumer session id in refId. Tapping pay
 * runs validateFields and an expiry check, then postCreditCardDataCardinal sends the card with
 * refId. When the server answers with redirect "0", the SDK runs the bank challenge, and a
 * successful result's JWT goes to validateJWT, which confirms the payment. The timer_start extra
 * decides whether a shared countdown runs and which screen success or failure (via alertBank)
 * leads to.
 */
package com.belrodex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import com.belrodex.BelrodexApplication;
import com.belrodex.OnNegativeButtonClick;
import com.belrodex.OnPositiveButtonClick;
import com.belrodex.R;
import com.belrodex.myaccount.Rechargecard;
import com.belrodex.mybooking.FoodConfirmation;
import com.belrodex.mybooking.MyBooking;
import com.belrodex.utils.CreditCardUtils;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.PCOkCancelDialog;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.CancelOrder_req;
import com.belrodex.utils.servicerequest.CardinalAuthReq;
import com.belrodex.utils.servicerequest.CreditCardRequest;
import com.belrodex.utils.servicerequest.JWTReq;
import com.belrodex.utils.servicerequest.ValidateJWTReq;
import com.belrodex.utils.serviceresponse.CardinalRes;
import com.belrodex.utils.serviceresponse.CreditCardResp;
import com.belrodex.utils.serviceresponse.JWTRes;
import com.belrodex.utils.serviceresponse.Status;
import com.belrodex.utils.serviceresponse.ValidateJWTRes;
import com.santalu.maskedittext.MaskEditText;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomCreditCard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both fields use an input mask, so their text carries separator characters: card digits are
     * grouped with spaces and the expiry reads "MM/YY". Every request strips the spaces from the
     * card number or splits the expiry on "/".
     */
    MaskEditText card_number, validThru;
    EditText cvv;
    ImageView card_type, openPage;
    /**
     * Holds the extend-time dialog so that onFinish can dismiss it if it is still open when the
     * countdown runs out.
     */
    private PCOkCancelDialog dialog;
    /**
     * Created only in countDownTimer, which view_ID calls only when timer_start is "0". Every
     * other path that cancels it either checks timer_start first or checks for null.
     */
    CountDownTimer timer;
    TextView tvPayment;
    private TinyDB tinyDB = null;
    /**
     * Consumer session id from Cardinal's setup callback. It keeps its initial value until
     * onSetupCompleted runs, and a payment tap before then sends that initial value to the
     * payer-auth call.
     */
    String refId = "";
    /**
     * Read from the "timer" intent extra in onCreate. "0" runs the countdown and leads to
     * BookingConfirmation, "1" leads to LoyaltyConfirmation or Rechargecard, and any other value
     * leads to FoodConfirmation or MyBooking.
     */
    String timer_start = "0";
    /**
     * The prefix lists are matched with String.contains against the start of the typed number, not
     * split into entries. For example, the typed prefix "54" plus "," is found inside the
     * Mastercard list, and "37," is found in the Amex list because that list ends with a comma.
     */
    String VISA_PREFIX = "4";
    /**
     * The activity itself, used as the context for drawables and for the intents that open the
     * next screen.
     */
    Activity mContext = this;
    String MASTERCARD_PREFIX = "51,52,53,54,55,2222,22";
    String DISCOVER_PREFIX = "6011,65";
    String AMEX_PREFIX = "34,37,";
    String JCB = "2131,1800";
    String MAESTRO = "5033,5868,6759,5641";
    String UATP = "1354";
    /**
     * Cardinal is a single shared instance: configure in onCreate must reach it before init in
     * getJWT, and cca_continue later uses the same session.
     */
    private Cardinal cardinal = Cardinal.getInstance();
    /**
     * Only the device session id, without the merchant prefix used for profiling. It is sent along
     * in validateJWT.
     */
    String m_sessionID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before the locale is set, so text inflated from the layout keeps the
        // earlier locale. Strings fetched later with getString, such as the title in view_ID, use
        // the new one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        setLanguageForApp(LocalStorage.getLang(this));
        CardinalConfigurationParameters cardinalConfigurationParameters = new CardinalConfigurationParameters();
        // The production environment, an 8000 request timeout and a challenge timeout of 5 are
        // passed to the SDK as they are. Their units follow the SDK's own definitions.
        cardinalConfigurationParameters.setEnvironment(CardinalEnvironment.PRODUCTION);
        cardinalConfigurationParameters.setRequestTimeout(8000);
        cardinalConfigurationParameters.setChallengeTimeout(5);

        // Lists every challenge type this screen accepts from the SDK: one-time code, single and
        // multi select, out-of-band and HTML. UiType BOTH lets the SDK pick between native and
        // HTML rendering.
        final JSONArray renderTypes = new JSONArray();
        renderTypes.put(CardinalRenderType.OTP);
        renderTypes.put(CardinalRenderType.SINGLE_SELECT);
        renderTypes.put(CardinalRenderType.MULTI_SELECT);
        renderTypes.put(CardinalRenderType.OOB);
        renderTypes.put(CardinalRenderType.HTML);
        cardinalConfigurationParameters.setRenderType(renderTypes);
        cardinalConfigurationParameters.setUiType(CardinalUiType.BOTH);

        UiCustomization uiCustomization = new UiCustomization();
        cardinalConfigurationParameters.setUICustomization(uiCustomization);
        // Configuration has to happen before cardinal.init in getJWT. Otherwise the init would run
        // with the SDK's defaults.
        cardinal.configure(this, cardinalConfigurationParameters);

        card_number = findViewById(R.id.card_number);
        cvv = findViewById(R.id.cvv);
        validThru = findViewById(R.id.validthru);
        card_type = findViewById(R.id.card_type);
        openPage = findViewById(R.id.openPage);
        tvPayment = findViewById(R.id.tvPayment);
        // Read before view_ID, because view_ID decides from it whether to start the countdown.
        timer_start = getIntent().getExtras().getString("timer");

        tvPayment.setOnClickListener(this);
        openPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://verify.valuementor.com/index.php/show_certificate?cert_id=CERTMA84100108");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Created before view_ID and getJWT, since getJWT immediately reads the booking id from
        // it.
        tinyDB = new TinyDB(this);
        view_ID();
        // All three callbacks classify the number by prefix and set the brand icon.
        // beforeTextChanged sees the text before the edit, and afterTextChanged runs last, so its
        // choice is the one that stays on screen.
        card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks run in order, so the first match wins: any number starting with "4" shows
                // Visa before the other lists are tried. The icon from this callback is
                // overwritten right after by the two callbacks below.
                try {
                    if (!card_number.getText().toString().isEmpty()) {
                        card_type.setVisibility(View.VISIBLE);
                        if (VISA_PREFIX.contains(card_number.getText().toString().substring(0, 1)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visa_card));
                        else if (MASTERCARD_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mastercard_card));
                        else if (AMEX_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else if (DISCOVER_PREFIX.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else if (JCB.contains(card_number.getText().toString().substring(0, 1)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else if (MAESTRO.contains(card_number.getText().toString().substring(0, 2)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else
                            card_type.setVisibility(View.GONE);
                    } else card_type.setVisibility(View.GONE);
                } catch (Exception E) {
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // If the text is shorter than the prefix length being tested, substring throws and
                // the empty catch ends the check. The icon then stays visible with whatever image
                // it last had. For example, typing "6" fails the one-character Visa test, then
                // substring(0, 2) throws.
                try {
                    if (!card_number.getText().toString().isEmpty()) {
                        card_type.setVisibility(View.VISIBLE);
                        // Discover, JCB, Maestro and UATP compare the first four characters. For
                        // example, "6011..." matches Discover because "6011" occurs in its list,
                        // while "6500..." does not, since "6500" is not in the list.
                        if (VISA_PREFIX.contains(card_number.getText().toString().substring(0, 1)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visa_card));
                        else if (MASTERCARD_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mastercard_card));
                        else if (AMEX_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else if (DISCOVER_PREFIX.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.disover_card));
                        else if (JCB.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.jcb_card));
                        else if (MAESTRO.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maestro_card));
                        else if (UATP.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.uatp));
                        else
                            card_type.setVisibility(View.GONE);
                    } else card_type.setVisibility(View.GONE);
                } catch (Exception E) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same classification as onTextChanged. Because this callback runs last for
                    // every edit, its result decides the final icon, and an empty field hides the
                    // icon.
                    if (!card_number.getText().toString().isEmpty()) {
                        card_type.setVisibility(View.VISIBLE);
                        if (VISA_PREFIX.contains(card_number.getText().toString().substring(0, 1)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visa_card));
                        else if (MASTERCARD_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mastercard_card));
                        else if (AMEX_PREFIX.contains(card_number.getText().toString().substring(0, 2) + ",") && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.amerian_card));
                        else if (DISCOVER_PREFIX.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.disover_card));
                        else if (JCB.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.jcb_card));
                        else if (MAESTRO.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maestro_card));
                        else if (UATP.contains(card_number.getText().toString().substring(0, 4)) && !card_number.getText().toString().isEmpty())
                            card_type.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.uatp));
                        else
                            card_type.setVisibility(View.GONE);
                    } else card_type.setVisibility(View.GONE);
                } catch (Exception E) {
                }
            }
        });
        // The JWT and Cardinal session are fetched on every creation, so a recreated screen
        // (e.g. after rotation) has its own refId for the payer authentication.
        getJWT();
    }

    /**
     * The booking id goes to the server, which returns the JWT, the organisation id, the device
     * session id and the merchant id. Those values start device profiling and then Cardinal setup.
     * The progress dialog stays up until either callback dismisses it.
     */
    private void getJWT() {
        // show Progress dialog
        Utility.showDialog(this, "");
        BelrodexApplication.getsCineService()
                .CyberSourceJWT(new JWTReq(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID)))
                .enqueue(new Callback<JWTRes>() {
                    @Override
                    public void onResponse(Call<JWTRes> call, Response<JWTRes> response) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        JWTRes getCardResp = response.body();
                        System.out.println("getCardResp-->" + response.body());
                        // An HTTP error comes without a body: the same retry alert as a failed call.
                        if (getCardResp == null) {
                            Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                            return;
                        }

                        // Cardinal.getInstance returns the shared instance, the same one onCreate
                        // configured.
                        cardinal = Cardinal.getInstance();
                        String jwt = getCardResp.getJWTTOKEN();
                        // Profiling connections wait up to 20 seconds and retry 3 times. The whole
                        // profile also has a 20-second limit.
                        TMXProfilingConnections pc = new TMXProfilingConnections()
                                .setConnectionTimeout(20, TimeUnit.SECONDS)
                                .setRetryTimes(3);
                        TMXConfig tmxConfig = new TMXConfig().setOrgId(getCardResp.getORGID())
                                .setFPServer("h.online-metrix.net")
                                .setContext(getApplicationContext())
                                .setProfilingConnections(pc)
                                .setProfileTimeout(20, TimeUnit.SECONDS)
                                .setRegisterForLocationServices(true);

                        // The profiling instance is initialised with the org id from the response
                        // before doProfile asks it for a profile.
                        TMXProfiling.getInstance().init(tmxConfig);
                        doProfile(getCardResp.getDEVICESESSIONID(), getCardResp.getMERCHANTID());
                        // Setup with the server's JWT. When it completes, the consumer session id
                        // lands in refId, and the payment call later needs that id.
                        cardinal.init(jwt, new CardinalInitService() {
                            @Override
                            public void onSetupCompleted(String consumerSessionId) {
                                refId = consumerSessionId;
                                System.out.println("consumerSessionId-->" + consumerSessionId);
                            }

                            @Override
                            public void onValidated(ValidateResponse validateResponse, String s) {
                                System.out.println("consumerSessionId-->" + validateResponse.getActionCode() + "----" + s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<JWTRes> call, Throwable tt) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        System.out.println("getCardResp-->" + tt.getMessage() + "---" + tt.getCause());
                        Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                    }
                });
    }

    /**
     * Sends the booking id, the card digits with spaces removed, the CVV, and the expiry month and
     * year together with the Cardinal session id. The expiry text is split on "/", so "07/29"
     * gives month "07" and year "29". validateFields guarantees at least five characters, but not
     * the slash.
     */
    private void postCreditCardDataCardinal(String sessionId) {
        // show Progress dialog
        Utility.showDialog(this, "");
        BelrodexApplication.getsCineService()
                .CyberSourcePayerAuth(new CardinalAuthReq(
                        tinyDB.getString(App_constants.BOOK_ENCRYPT_ID),
                        card_number.getText().toString().replaceAll(" ", ""),
                        cvv.getText().toString().trim(),
                        validThru.getText().toString().split("/")[0],
                        sessionId,
                        validThru.getText().toString().split("/")[1]
                ))
                .enqueue(new Callback<CardinalRes>() {
                    @Override
                    public void onResponse(Call<CardinalRes> call, Response<CardinalRes> response) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        CardinalRes getCardResp = response.body();
                        System.out.println("getCardResp-->" + response.body());
                        // An HTTP error comes without a body: the same retry alert as a failed call.
                        if (getCardResp == null) {
                            Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                            return;
                        }
                        // Redirect "0" means the bank wants authentication. The transaction id and
                        // payload are handed to the SDK, which shows its challenge over this
                        // activity. Any other value is treated as a failure whose description is
                        // shown.
                        if (getCardResp.getRedirect().equalsIgnoreCase("0")) {
                            cardinal.cca_continue(getCardResp.getAUTHTRANID(), getCardResp.getPARES(), CustomCreditCard.this, new CardinalValidateReceiver() {
                                @Override
                                public void onValidated(Context context, ValidateResponse validateResponse, final String s) {
                                    System.out.println("consumerSessionId12-->" + validateResponse.getActionCode() + "----" + s);

                                    // The action code decides the outcome: cancel and error show a
                                    // message, and success is followed up only when the SDK also
                                    // returned a JWT string. Any other code is treated as a
                                    // failure.
                                    if (validateResponse.getActionCode() == CardinalActionCode.CANCEL) {
                                        // Handle canceled 3‑D Secure transaction
                                        alertBank(getString(R.string.cancel_trans));
                                    } else if (validateResponse.getActionCode() == CardinalActionCode.ERROR) {
                                        // Handle error from Cardinal
                                        alertBank(validateResponse.getErrorDescription());
                                    } else if (validateResponse.getActionCode() == CardinalActionCode.SUCCESS) {
                                        // Handle successful transaction,
                                        // send JWT to your server to verify
                                        if (s != null) {
                                            // validate transaction
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            validateJWT(s);
                                                        }
                                                    }
                                            );
                                        } else {
                                            alertBank(getString(R.string.failed_trans));
                                        }
                                    } else {
                                        // Handle unsuccessful, unknown response from Cardinal
                                        alertBank(validateResponse.getErrorDescription());
                                    }
                                }
                            });
                        } else if (timer_start.equalsIgnoreCase("0"))
                            alertBank(getCardResp.getErrorDescription());
                        else if (timer_start.equalsIgnoreCase("1"))
                            alertBank(getCardResp.getErrorDescription());
                        else
                            alertBank(getCardResp.getErrorDescription());
                    }

                    @Override
                    public void onFailure(Call<CardinalRes> call, Throwable tt) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        System.out.println("getCardResp-->" + tt.getMessage() + "---" + tt.getCause());
                        Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                    }
                });
    }

    /**
     * Pays by posting the card details straight to the server, with no challenge step, and handles
     * the response the same way as validateJWT. Success needs reason code "100" and status
     * "Success", compared without regard to case.
     */
    private void postCreditCardData() {
        // show Progress dialog
        Utility.showDialog(this, "");
        Cinescapeservices apiService =
                BelrodexApplication.getsCineService();
        CreditCardRequest creditCardRequest = new CreditCardRequest();
        creditCardRequest.setBookingInfoId(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
        creditCardRequest.setCardNumber(card_number.getText().toString().replaceAll(" ", ""));
        creditCardRequest.setCvNumber(cvv.getText().toString().trim());
        creditCardRequest.setExpirationMonth(validThru.getText().toString().split("/")[0]);
        creditCardRequest.setExpirationYear(validThru.getText().toString().split("/")[1]);
        Call<CreditCardResp> call =
                apiService.postCreditData(creditCardRequest);
        call.enqueue(new Callback<CreditCardResp>() {
            @Override
            public void onResponse(Call<CreditCardResp> call, Response<CreditCardResp> response) {

                // hide Progress dialog
                Utility.dismissDialog();
                CreditCardResp getCardResp = response.body();
                System.out.println("getCardResp-->" + getCardResp);
                // handle response; an HTTP error comes without a body and gets the retry alert
                if (getCardResp == null)
                    Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                else if (getCardResp.getReasonCode().equalsIgnoreCase("100") && getCardResp.getStatus().equalsIgnoreCase("Success")) {
                    // Each tinyDB write stores a key's current value back under the same key, so
                    // the stored values stay as they were. The next screen then depends on
                    // timer_start.
                    if (timer_start.equalsIgnoreCase("0")) {
                        tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                        Intent ob = new Intent(mContext, BookingConfirmation.class);
                        startActivity(ob);
                        finish();
                        // finish only schedules the activity to close, so this cancel still runs
                        // and stops the countdown from alerting after the screen is gone.
                        timer.cancel();
                    } else if (timer_start.equalsIgnoreCase("1")) {
                        tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                        tinyDB.putString(App_constants.PAY_MODE, tinyDB.getString(App_constants.PAY_MODE));
                        tinyDB.putString(App_constants.AMMOUNT, tinyDB.getString(App_constants.AMMOUNT));
                        Intent openDetailPage = new Intent(mContext, LoyaltyConfirmation.class);
                        startActivity(openDetailPage);
                        finish();
                    } else {
                        tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                        Intent openDetailPage = new Intent(mContext, FoodConfirmation.class);
                        startActivity(openDetailPage);
                        finish();
                    }
                } else if (timer_start.equalsIgnoreCase("0"))
                    alertBank(getCardResp.getErrorDescription());
                else if (timer_start.equalsIgnoreCase("1"))
                    alertBank(getCardResp.getErrorDescription());
                else
                    alertBank(getCardResp.getErrorDescription());
            }

            @Override
            public void onFailure(Call<CreditCardResp> call, Throwable tt) {

                // hide Progress dialog
                Utility.dismissDialog();
                System.out.println("getCardResp-->" + tt.getMessage() + "---" + tt.getCause());
                Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
            }
        });
    }

    /**
     * Sends the card fields again with the JWT that the SDK returned after the challenge, the
     * profiling session id from doProfile, and an empty final value. A body with reason code "100"
     * and status "Success" counts as a paid booking.
     */
    private void validateJWT(String auth) {
        // show Progress dialog
        Utility.showDialog(this, "");
        BelrodexApplication.getsCineService()
                .CyberSourceJWTResponse(new ValidateJWTReq(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID), card_number.getText().toString().replaceAll(" ", ""), cvv.getText().toString().trim(), validThru.getText().toString().split("/")[0], validThru.getText().toString().split("/")[1], auth, m_sessionID, ""))
                .enqueue(new Callback<ValidateJWTRes>() {
                    @Override
                    public void onResponse(Call<ValidateJWTRes> call, Response<ValidateJWTRes> response) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        ValidateJWTRes getCardResp = response.body();
                        System.out.println("getCardResp-->" + getCardResp);
                        // An HTTP error comes without a body: the same retry alert as a failed call.
                        if (getCardResp == null)
                            Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                        else if (getCardResp.getReasonCode().equalsIgnoreCase("100") && getCardResp.getStatus().equalsIgnoreCase("Success")) {
                            // The chosen screen matches postCreditCardData: BookingConfirmation
                            // for "0", which also stops the countdown, LoyaltyConfirmation for
                            // "1", and FoodConfirmation otherwise.
                            if (timer_start.equalsIgnoreCase("0")) {
                                tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                                Intent ob = new Intent(mContext, BookingConfirmation.class);
                                startActivity(ob);
                                finish();
                                timer.cancel();
                            } else if (timer_start.equalsIgnoreCase("1")) {
                                tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                                tinyDB.putString(App_constants.PAY_MODE, tinyDB.getString(App_constants.PAY_MODE));
                                tinyDB.putString(App_constants.AMMOUNT, tinyDB.getString(App_constants.AMMOUNT));
                                Intent openDetailPage = new Intent(mContext, LoyaltyConfirmation.class);
                                startActivity(openDetailPage);
                                finish();
                            } else {
                                tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, tinyDB.getString(App_constants.BOOK_ENCRYPT_ID));
                                Intent openDetailPage = new Intent(mContext, FoodConfirmation.class);
                                startActivity(openDetailPage);
                                finish();
                            }
                        } else if (timer_start.equalsIgnoreCase("0"))
                            alertBank(getCardResp.getErrorDescription());
                        else if (timer_start.equalsIgnoreCase("1"))
                            alertBank(getCardResp.getErrorDescription());
                        else
                            alertBank(getCardResp.getErrorDescription());
                    }

                    @Override
                    public void onFailure(Call<ValidateJWTRes> call, Throwable tt) {

                        // hide Progress dialog
                        Utility.dismissDialog();
                        System.out.println("getCardResp-->" + tt.getMessage() + "---" + tt.getCause());
                        Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.tryagain), "0");
                    }
                });
    }

    private void view_ID() {
        // Only mode "0" gets a countdown. The other modes clear the timer label and leave the
        // timer field null, which is why onBackPressed and onDestroy check it for null.
        if (timer_start.equalsIgnoreCase("0"))
            countDownTimer();
        else {
            TextView tvLabTimer = findViewById(R.id.tvLabTimer);
            tvLabTimer.setText("");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        findViewById(R.id.tvBack).setOnClickListener(this);

        final TextView tvTit = findViewById(R.id.tvTit);
        tvTit.setText(getResources().getString(R.string.credit_card));
    }

    /**
     * Builds a white, single-line, centred 12sp label with a bordered background. Its minimum
     * width comes from a dimension resource, and dpToPx converts its padding of 5dp horizontally
     * and 2dp vertically.
     */
    private TextView buildLabel(String labelText) {
        TextView label = new TextView(this);
        label.setMinWidth((int) getResources().getDimension(R.dimen._29sdp));
        label.setText(labelText);
        label.setTextColor(Color.WHITE);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        label.setBackgroundResource(R.drawable.text_border1);
        return label;
    }

    /**
     * Converts density-independent pixels with the screen's metrics. At a density of 2.0, 5dp
     * gives 10.0px, and the int casts in buildLabel drop any fraction.
     */
    private float dpToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    private boolean validateFields() {
        // A card is rejected when the field is empty, its digits (the mask adds spaces) are not
        // 16, or they fail the checksum.
        if (card_number.getText().toString().isEmpty() || card_number.getText().toString().replace(" ", "").length() != 16 || !CreditCardUtils.isValid(card_number.getText().toString().replace(" ", ""))) {
            Utility.alerts(this, getString(R.string.valid_card), "2");
            return false;
        } else if (validThru.getText().toString().isEmpty() || validThru.getText().length() < 5) {
            Utility.alerts(this, getString(R.string.valid_expiry), "2");
            return false;
        } else if (!validThru.getText().toString().isEmpty() && Integer.parseInt(validThru.getText().toString().split("/")[0]) > 12 || validThru.getText().length() < 5) {
            Utility.alerts(this, getString(R.string.valid_expiry), "2");
            return false;
        } else if (cvv.getText().toString().isEmpty() || cvv.length() != 3) {
            Utility.alerts(this, getString(R.string.valid_cvv), "2");
            return false;
        } else
            return true;
    }

    /**
     * The countdown starts from the shared App_constants.EXTENDTIMER and ticks once a second. Each
     * tick writes the remaining time back to that field, so a restarted timer resumes where the
     * last one stopped rather than from the full length.
     */
    private void countDownTimer() {
        final TextView tvTimes = findViewById(R.id.tvTimer);
        timer = new CountDownTimer(App_constants.EXTENDTIMER, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and the leftover seconds. For 125000 ms, minutes is 2 and
                // seconds is 125 - 120 = 5, giving "02:05".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                tvTimes.setText(hms);
                System.out.println("time-->" + millisUntilFinished + "---" + App_constants.ext_count);
                App_constants.EXTENDTIMER = millisUntilFinished;
                // offer one extension when less than a minute is left
                if (millisUntilFinished < 60000L && App_constants.ext_count == 0) {
                    System.out.println("time-->123-" + millisUntilFinished + "---" + App_constants.ext_count + (millisUntilFinished < 60000L && App_constants.ext_count == 0));
                    // ext_count is set before the dialog opens, so later ticks under a minute do
                    // not open it again. Because the field is static, the single offer holds
                    // across screens until webservice_cancelorder resets it.
                    App_constants.ext_count = 1;
                    dialog = new PCOkCancelDialog(CustomCreditCard.this, getResources().getString(R.string.extend_time),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                    // Adds one minute to the last remaining time and replaces this
                                    // timer with a new one. With 45000 ms left, the new countdown
                                    // starts at 105000 ms, shown as "01:45". Declining leaves the
                                    // running timer alone.
                                    App_constants.EXTENDTIMER += 60000L;
                                    timer.cancel();
                                    countDownTimer();
                                }
                            },
                            new OnNegativeButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            });
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                // If time runs out while the extend offer is still on screen, the offer is closed
                // before the time-up label and session alert appear.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                tvTimes.setText(getString(R.string.label_time_up));
                Utility.alerts(CustomCreditCard.this, getResources().getString(R.string.sessiontime), "0");
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // Payment needs the network check, then validateFields, then the expiry date check, before
        // the Cardinal payer-auth request is sent with the current refId.
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvPayment:
                if (Utility.isNetworkStatusAvialable(this, "other")) {
                    if (validateFields()) {
                        // Calendar.MONTH counts from 0, so 1 is added to compare with the typed
                        // month.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        System.out.println("12335566-->" + 20 + validThru.getText().toString() + "---" + year + "--" + month);
                        // 20 + the year text is string concatenation, so "29" becomes "2029"
                        // before parsing. A card expiring in an earlier year, or earlier in the
                        // current year, is rejected. A card expiring in the current month still
                        // passes.
                        if (Integer.parseInt(20 + validThru.getText().toString().split("/")[1]) < year || (Integer.parseInt(20 + validThru.getText().toString().split("/")[1]) == year && Integer.parseInt(validThru.getText().toString().split("/")[0]) < month)) {
                            // card has already expired
                            Utility.alerts(CustomCreditCard.this, getString(R.string.valid_expiry), "2");
                            return;
                        } else {
                            // if expiry date satisfies,request will go the next page.
                            postCreditCardDataCardinal(refId);
                        }
                    }
                } else if (timer_start.equalsIgnoreCase("0"))
                    timer.cancel();
                break;
        }
    }

    /**
     * Shows a modal message with only the OK button. The close view and the second button are
     * hidden, so their cancel listeners cannot be reached. If building the dialog throws, the
     * empty catch means no dialog appears and the form stays as it is.
     */
    private void alertBank(String msg) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            dialog.setContentView(R.layout.dialog_yes_no);
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog cannot be dismissed with back or an outside touch, so OK is the only way
            // out and always runs the mode's follow-up.
            dialog.setCancelable(false);
            TextView tvclose = dialog.findViewById(R.id.tvclose);
            tvclose.setVisibility(View.GONE);

            TextView tvmsg = dialog.findViewById(R.id.tvDialog);
            tvmsg.setText(msg);
            Button btok = dialog.findViewById(R.id.btok);
            Button btno = dialog.findViewById(R.id.btno);
            btok.setText(R.string.ok);
            btno.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tvclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            btno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            btok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode "0", OK stops the countdown, closes the dialog and, if the network
                    // is up, asks the server to cancel the order. Modes "1" and others return to
                    // Rechargecard or MyBooking, with CLEAR_TOP removing the screens above it.
                    if (timer_start.equalsIgnoreCase("0")) {
                        timer.cancel();
                        dialog.cancel();
                        if (Utility.isNetworkStatusAvialable(CustomCreditCard.this, "other"))
                            webservice_cancelorder();
                    } else if (timer_start.equalsIgnoreCase("1")) {
                        Intent ob = new Intent(getApplicationContext(), Rechargecard.class);
                        ob.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ob);
                        finish();
                    } else {
                        Intent ob = new Intent(getApplicationContext(), MyBooking.class);
                        ob.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ob);
                        finish();
                    }
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Cancels the booking by user id and the BOOKING_ID key, which is a different key from the
     * encrypted booking id sent in the payment calls.
     */
    private void webservice_cancelorder() {
        Utility.showDialog(this, "");
        Cinescapeservices cinescapeservices =
                BelrodexApplication.getsCineService();
        CancelOrder_req cancelOrder_req = new CancelOrder_req(LocalStorage.getSavedUserId(this),
                tinyDB.getString(App_constants.BOOKING_ID));
        cinescapeservices.getCancelOrder(cancelOrder_req).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                // Only a successful HTTP response resets the shared countdown to 420000 ms (seven
                // minutes) with no extension used and returns to Showtimes. A failed status
                // dismisses the progress dialog and leaves the user on this screen.
                if (response.isSuccessful()) {
                    timer.cancel();
                    App_constants.EXTENDTIMER = 420000L;
                    App_constants.ext_count = 0;
                    Intent ob = new Intent(getApplicationContext(), Showtimes.class);
                    ob.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ob);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                // On a network failure the screen simply closes, with no change to the shared
                // timer state.
                finish();
            }
        });
    }

    /**
     * Sets the process default locale and updates the base context's resources from the given
     * language code. Both branches build the Locale from the same string.
     */
    private void setLanguageForApp(String languageToLoad) {
        Locale locale;
        if (languageToLoad.equals("Eng"))
            locale = new Locale(languageToLoad);
        else
            locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // super closes the screen first. The timer is then cancelled so it does not keep ticking
        // or show the session alert after the user leaves.
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * However the screen ends (also when it is recreated), its countdown must not go on beside the
     * new screen's one and show dialogs on it.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts a device profile whose session id is the merchant id followed by the device session
     * id, so "m1" and "abc" give "m1abc". Only the device session id is kept in m_sessionID for
     * validateJWT.
     */
    void doProfile(String sessionId, String merchantId) {

        ArrayList<String> customAttributes = new ArrayList<String>();
        // No custom attributes are sent, only the session id.
        TMXProfilingOptions options = new TMXProfilingOptions().setCustomAttributes(customAttributes);
        options.setSessionID(merchantId + sessionId);
        TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, new CompletionNotifier());
        Log.d("TAG", "Session id = " + handle.getSessionID());
        m_sessionID = sessionId;

    }

    /**
     * Called when device profiling finishes. It only logs the stored session id and the result's
     * session id and status, and changes no state.
     */
    private class CompletionNotifier implements TMXEndNotifier {
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            System.out.println("SessionId-->" + m_sessionID);
            Log.d("ProfilingResults-", "SessionID:" + result.getSessionID() + "Status:" + result.getStatus());
        }
    }
}
