/*
 * Shows the last review step for a blocked seat booking and hands the user off to payment.
 * onCreate applies the stored language and may fetch loyalty card details. view_ID then fills the
 * screen from TinyDB values and from the SeatBlockResp passed in the "BOOKREV" extra, and starts a
 * countdown whose remaining time is kept in the static App_constants.EXTENDTIMER so it carries
 * across restarts. The user picks an active payment option and accepts the rules; the pay button
 * then opens CustomCreditCard for option id "2" or loads the option's URL in an embedded WebView.
 * That page reports back through the "Android" JavaScript bridge, which opens BookingConfirmation;
 * backing out instead asks for confirmation and calls the cancel-order service.
 */
package com.belrodex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.OnNegativeButtonClick;
import com.belrodex.OnPositiveButtonClick;
import com.belrodex.R;
import com.belrodex.adapter.PaymentAdapter;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.CustomTypefaceSpan;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.PCOkCancelDialog;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.CancelOrder_req;
import com.belrodex.utils.servicerequest.Profile_req;
import com.belrodex.utils.serviceresponse.CardDetailsResp;
import com.belrodex.utils.serviceresponse.SeatBlockResp;
import com.belrodex.utils.serviceresponse.Status;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that acts as its own click listener, but only for the back icon and the ticket-details
 * header (see onClick). The payment, rules and food views get their own anonymous listeners inside
 * view_ID.
 */
public class BookingReview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views for the two collapsible headers: tvTickDtls toggles the ticket breakdown and
     * tvFoodDtls toggles the food breakdown. ivFoodArrow and ivArrow are TextViews that show
     * either the "details" label or an arrow drawable, depending on which state is showing.
     */
    TextView tvTickDtls,tvFoodDtls,ivFoodArrow,tvTotalFood;
    private TextView tvTickDtlsAmt,tvPayment,tvDate,tvName,tvBookRule,ivArrow;
    private RecyclerView rclPayment;
    private RelativeLayout layTicketDtls;
    /**
     * Booking data taken from the intent extra in view_ID. It stays null if the extra is missing,
     * and then most of the setup block is skipped by its catch.
     */
    SeatBlockResp seatBlockResp;
    private WebView webPaymentView;
    private ScrollView scroll;
    /**
     * URL of the chosen payment option. An empty value means no active option is selected, and the
     * pay button treats that as "choose a payment method".
     */
    private String strLoadUrl = "";
    /**
     * The running countdown. It is set to null after the credit-card hand-off so that onResume
     * knows to build a new one.
     */
    private CountDownTimer timer;
    private PCOkCancelDialog dialog;
    /**
     * Numeric grand total parsed from the response text. It is used only as the analytics "value"
     * and "price" and stays 0.0 when the total text is empty.
     */
    double grandTotalVal = 0.0;
    public static final String TAG = "BOOKING REVIEW";
    private RelativeLayout clickView;
    /**
     * Details of the selected payment option: name, id and encrypted text. They are all reset to
     * empty together when an inactive option is tapped.
     */
    private String pay_mode = "",pay_id = "",book_id = "";
    TinyDB tinyDB;
    protected CheckBox checkRules;
    /**
     * Column count for the payment grid. It is read once, when view_ID builds the
     * GridLayoutManager, so it must be set before view_ID runs; guest users get 2 columns instead
     * of 3.
     */
    int griditem = 3;
    /**
     * Flags mirroring the payment selection and the rules checkbox. The pay button itself checks
     * strLoadUrl and checkRules.isChecked() directly rather than these flags.
     */
    private boolean checkBoxPaySelcet = false;
    private boolean checkBoxRulesSelcet = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_review);
        // Runs before view_ID so that every getString call made there resolves against the stored
        // language.
        setLanguageForApp(LocalStorage.getLang(BookingReview.this));
        tinyDB = new TinyDB(BookingReview.this);
        // The guest check must come before view_ID, because the grid's column count is fixed when
        // the layout manager is created.
        if(LocalStorage.getUsrGuest(BookingReview.this).equals("1")) {
            griditem=2;
        }
        view_ID();

        // Loyalty card details are requested only when online, when no card number is stored
        // locally yet, and when the user is not a guest ("0").
        if(Utility.isNetworkStatusAvialable(this,"other") && TextUtils.isEmpty(LocalStorage.getCardNum(BookingReview.this))){
            if(LocalStorage.getUsrGuest(BookingReview.this).equals("0")) {
                loyaltyCardDetails_callwebservice();
            }else {
                griditem=2;
            }
        }

    }

    /**
     * Fetches the user's loyalty card with a progress dialog shown. On status id "1" the card
     * number and balance are saved to LocalStorage. Any other status, or a network failure, stops
     * the countdown and shows an alert with the "0" mode.
     */
    private void loyaltyCardDetails_callwebservice() {
        Utility.showDialog(this, "");
        Call<CardDetailsResp> cardDetailsCall = BelrodexApplication.getsCineService().getCardDetails(new Profile_req(LocalStorage.getSavedUserId(this)));
        cardDetailsCall.enqueue(new Callback<CardDetailsResp>() {
            @Override
            public void onResponse(Call<CardDetailsResp> call, Response<CardDetailsResp> response) {
                Utility.dismissDialog();
                CardDetailsResp respModel = response.body();
                // A null body, such as an HTTP error, is ignored silently: the progress dialog is
                // dismissed and the timer keeps running.
                if (respModel != null) {
                    if (respModel.getStatus().getId().equalsIgnoreCase("1")) {
                        LocalStorage.setCardDetail(BookingReview.this, respModel.getCardNumber(), respModel.getCardBalance());
                    } else {
                        // Relies on view_ID having already created the timer; the request is only
                        // started after view_ID returns.
                        timer.cancel();
                        Utility.alerts(BookingReview.this, respModel.getStatus().getDescription(), "0");
                    }
                }

            }

            @Override
            public void onFailure(Call<CardDetailsResp> call, Throwable t) {
                Utility.dismissDialog();
                timer.cancel();
                Utility.alerts(BookingReview.this, getResources().getString(R.string.tryagain), "0");

            }
        });
    }

    /**
     * Builds the whole review screen. It starts the countdown first, binds and labels the views,
     * then fills seat, food and payment sections from the intent's SeatBlockResp, and finally
     * wires the pay button. Labels are set here from string resources after onCreate applied the
     * locale, so they follow the chosen language.
     */
    private void view_ID() {
        // Started before any view lookups, so the timer exists even if later setup throws.
        countDownTimer();
        Toolbar mActToolbar = findViewById(R.id.toolbar);
        mActToolbar.setBackground(new ColorDrawable(Color.BLACK));
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTickDtlsAmt = findViewById(R.id.tvTickDtlsAmt);
        layTicketDtls = findViewById(R.id.layTicketDtls);

        tvTickDtls = findViewById(R.id.tvTickDtls);
        ivFoodArrow = findViewById(R.id.ivFoodArrow);
        tvFoodDtls = findViewById(R.id.tvFoodDtls);
        tvTotalFood = findViewById(R.id.tvTotalFood);
        tvTickDtls.setOnClickListener(this);

        ivArrow = findViewById(R.id.ivArrow);
        ((TextView)findViewById(R.id.tvTit)).setText(getResources().getString(R.string.re_pay));
        TextView tvLabPay = findViewById(R.id.tvLabPay);
        tvLabPay.setText(getString(R.string.chose_paymet));
        tvDate = findViewById(R.id.tvDate);
        tvBookRule = findViewById(R.id.tvrules);
        clickView = findViewById(R.id.clickView);
        tvBookRule.setText(getString(R.string.bookingrule));
        // Adds the underline flag to the existing paint flags so the rules text looks like a link;
        // the tap itself is handled by clickView.
        tvBookRule.setPaintFlags(tvBookRule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkRules  = findViewById(R.id.checkk);
        tvName = findViewById(R.id.tvMovName);

        tvPayment = findViewById(R.id.tvPayment);
        tvPayment.setText(getString(R.string.proced));
        rclPayment = findViewById(R.id.recyclPay);
        rclPayment.setLayoutManager(new GridLayoutManager(this, griditem));
        scroll  = findViewById(R.id.whole_scroll);
        tvName.setText(tinyDB.getString(App_constants.MOVIE_NAMEDISP));

        // Keeps checkBoxRulesSelcet in step with manual taps. The rules dialog also sets the box
        // checked programmatically, which fires this listener too.
        checkRules.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxRulesSelcet = isChecked;
            }
        });

        ((TextView)findViewById(R.id.tvGenre)).setText(tinyDB.getString(App_constants.MOVIE_LANDISP)+" | "+tinyDB.getString(App_constants.MOVIE_GENDISP));
        // Converts the stored show date from yyyy-MM-dd to dd-MM-yyyy and appends the show time
        // after a run of spaces. If parsing fails, both the date label and the date value stay
        // unset.
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1=new SimpleDateFormat("dd-MM-yyyy");
            String neday = sdf1.format(sdf.parse(tinyDB.getString(App_constants.SEAT_DATEPASS)));
            TextView tvDateLab = findViewById(R.id.tvDatLab);
            tvDateLab.setText(getString(R.string.datetime));
            tvDate.setText(neday+"       "+tinyDB.getString(App_constants.SHOWTIME));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView tvSeatNo = findViewById(R.id.tvseatNo);
        tvSeatNo.setText(getString(R.string.seats));
        TextView tvLabTick = findViewById(R.id.tvLabTick);
        tvLabTick.setText(getString(R.string.ticket));
        TextView tvLabTot = findViewById(R.id.tvLabTot);
        tvLabTot.setText(getString(R.string.total));
        tvTickDtls.setText(getString(R.string.ticket));
        ivFoodArrow.setText(getString(R.string.details));
        ivArrow.setText(getString(R.string.details));
        tvFoodDtls.setText(getString(R.string.food));
        tvTotalFood.setText(getString(R.string.total));

        ((TextView)findViewById(R.id.tvSeatLab)).setText(getString(R.string.seat_type));
        ((TextView)findViewById(R.id.tvSeatype)).setText(tinyDB.getString(App_constants.SEATTYPE_DISP));
        ((TextView)findViewById(R.id.tvCinemalab)).setText(getString(R.string.cinemas));
        ((TextView)findViewById(R.id.tvCinema)).setText(tinyDB.getString(App_constants.SHOW_CINEMADISP));
        ((TextView)findViewById(R.id.tvScreenlab)).setText(getString(R.string.screen));
        ((TextView)findViewById(R.id.tvScreen)).setText(tinyDB.getString(App_constants.SHOW_SCREEN));
        ((TextView)findViewById(R.id.ivRate)).setText(tinyDB.getString(App_constants.MOVIE_RATE));
        // Called after the rating text is set, with the same rating string and view, so the helper
        // styles the view that already shows the rating.
        Utility.rateset(this,tinyDB.getString(App_constants.MOVIE_RATE),findViewById(R.id.ivRate));


        try {
            // Any exception in this block, including a missing extras bundle or an unparsable
            // total, jumps to the catch at the end. That skips the remaining seat, food, payment
            // and rules setup.
            if(getIntent().getExtras().getSerializable("BOOKREV")!=null) {
                seatBlockResp = (SeatBlockResp) getIntent().getExtras().getSerializable("BOOKREV");
                // Saves the session id under BOOKING_ID so that webservice_cancelorder can cancel
                // this booking later.
                tinyDB.putString(App_constants.BOOKING_ID, seatBlockResp.getUserSessionID());
                String strPrice;
                if(!seatBlockResp.getTotalPrice().isEmpty()) {
                // Strips the label parts from the total text before parsing. For example "Total -
                // KWD 5.500" loses " - " to give "TotalKWD 5.500", then loses "Total" to give "KWD
                // 5.500", then loses "KWD " to give "5.500", which parses to 5.5. A fixed
                // localized label is removed the same way.
                grandTotalVal = Double.parseDouble(seatBlockResp.getTotalPrice().replace(" - ", "").
                                replace("Total", "").replace("TOTAL", "").replace("\u0627\u0644\u0645\u062c\u0645\u0648\u0639", "").replace("KWD ","").trim());
                    // Display text keeps the currency but drops the same label parts. The
                    // left-to-right mark (U+200E) keeps the amount in order inside right-to-left
                    // text.
                    strPrice = getResources().getString(R.string.label_grand_total)+" \u200E"+seatBlockResp.getTotalPrice().replace(" - ", "").replace("Total", "").replace("TOTAL", "").replace("\u0627\u0644\u0645\u062c\u0645\u0648\u0639", "");
                } else {
                    // With an empty total, a zero amount is shown and grandTotalVal stays 0.0.
                    strPrice = getResources().getString(R.string.label_grand_total)+" \u200eKWD 0.000";
                }
                ((TextView)findViewById(R.id.tvTotal)).setText(strPrice.toUpperCase());

                ((TextView)findViewById(R.id.tvTicketNo)).setText(seatBlockResp.getStrTicketDesc());
                ((TextView)findViewById(R.id.tvLabTotal)).setText(seatBlockResp.getTotalTicketPrice());
                tvTickDtlsAmt.setText(seatBlockResp.getTotalTicketPrice());

                // The food section is shown only when the FNB list is non-null and non-empty;
                // otherwise layFood keeps its layout visibility.
                if (seatBlockResp.getListofFNBData() != null) {
                    if (seatBlockResp.getListofFNBData().size() > 0) {
                        final RelativeLayout layFood = findViewById(R.id.layFood);
                        FlowLayout layFoodDtls = findViewById(R.id.flowFood);
                        layFood.setVisibility(View.VISIBLE);
                        // Toggles the food breakdown the same way onClick toggles the ticket
                        // breakdown. arrowFoodFlag set to true means collapsed: when expanded, the
                        // summary amount is hidden, the item list is shown, and the header turns
                        // red with white text.
                        tvFoodDtls.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (arrowFoodFlag) {
                                    arrowFoodFlag = false;

                                    findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.GONE);
                                    findViewById(R.id.layFoodDtls).setVisibility(View.VISIBLE);
                                    ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingReview.this, R.drawable.new_uparrow), null, null, null);
                                    // Tabs replace the "details" text so only the up-arrow
                                    // drawable shows.
                                    ivFoodArrow.setText("\t\t");
                                    tvFoodDtls.setBackgroundResource(R.color.red);
                                    tvFoodDtls.setTextColor(Color.WHITE);
                                } else {
                                    arrowFoodFlag = true;
                                    findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layFoodDtls).setVisibility(View.GONE);
                                    ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingReview.this, R.drawable.new_downarrow), null, null);
                                    ivFoodArrow.setText(getResources().getString(R.string.details));
                                    tvFoodDtls.setBackgroundResource(R.color.white);
                                    tvFoodDtls.setTextColor(Color.BLACK);
                                }
                            }
                        });

                        LayoutInflater inflater = LayoutInflater.from(this);
                        try {
                            // The food amount is parsed separately so a bad value only skips the
                            // two amount labels; the item rows below are still built.
                            double dFoodAmnt = Double.parseDouble(seatBlockResp.getFoodAmount());
                            ((TextView) findViewById(R.id.tvFoodDtlsAmt)).setText("KWD "+App_constants.DECIFORMAT.format(dFoodAmnt));
                            ((TextView) findViewById(R.id.tvFoodTotal)).setText("KWD "+App_constants.DECIFORMAT.format(dFoodAmnt));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < seatBlockResp.getListofFNBData().size(); i++ ){
                            // Inflated with the parent but not attached (false), so the explicit
                            // addView below adds each row exactly once.
                            View foodDetailsView = inflater.inflate(R.layout.food_dtls_review, layFoodDtls, false);
                            Picasso.with(this).load(seatBlockResp.getListofFNBData().get(i).getFoodImgURL())
                                    .into((ImageView) foodDetailsView.findViewById(R.id.ivFoodImage));
                            ((TextView) foodDetailsView.findViewById(R.id.tvFoodQty)).setText(seatBlockResp.getListofFNBData().get(i).getQty());


                            // Chooses the row's title and subtitle. With no description, the tab
                            // name is the title and the parent description is the subtitle base;
                            // otherwise the parent description is the title and the description is
                            // the base. Modifiers take precedence over package items when appended
                            // after " + ".
                            if(seatBlockResp.getListofFNBData().get(i).getDescription().isEmpty()) {
                                ((TextView) foodDetailsView.findViewById(R.id.tvFoodName)).setText(seatBlockResp.getListofFNBData().get(i).getTabName());
                                if(!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(i).getModifiers())) {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getParentDescription() + " + " + seatBlockResp.getListofFNBData().get(i).getModifiers());
                                } else if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(i).getPackageItems())) {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getParentDescription()+" + "+seatBlockResp.getListofFNBData().get(i).getPackageItems());
                                } else {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getParentDescription());
                                }
                            } else {
                                ((TextView) foodDetailsView.findViewById(R.id.tvFoodName)).setText(seatBlockResp.getListofFNBData().get(i).getParentDescription());
                                if(!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(i).getModifiers())) {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getDescription() + " + " + seatBlockResp.getListofFNBData().get(i).getModifiers());
                                } else if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(i).getPackageItems())) {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getDescription()+" + "+seatBlockResp.getListofFNBData().get(i).getPackageItems());
                                } else {
                                    ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(i).getDescription());
                                }
                            }

                            layFoodDtls.addView(foodDetailsView);

                        }


                        // The pickup line is shown only for a non-null, non-blank timing; in both
                        // other cases it is hidden.
                        if (seatBlockResp.getFoodPickupTiming() != null) {
                            if (!seatBlockResp.getFoodPickupTiming().isEmpty()) {
                                findViewById(R.id.tvPickup).setVisibility(View.VISIBLE);
                                String strPickupTime = seatBlockResp.getFoodPickupTiming().trim();
                                String strTim = "";
                                // Splits on " : " with spaces around the colon, so a time such as
                                // "10:30" is not split. For "Pickup : 10:30 PM" part[1] is "10:30
                                // PM"; when the separator is absent, the whole trimmed text is
                                // used.
                                String[] part = strPickupTime.split(" : ");
                                if(part.length>1){
                                    strTim = getResources().getString(R.string.pickupTime) + " : " + "\u200E" + part[1];
                                } else {
                                    strTim = getResources().getString(R.string.pickupTime) + " : " + "\u200E" + part[0];
                                }



                                SpannableString acString = new SpannableString(strTim);
                                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                                Typeface fontFamily = Typeface.createFromAsset(getResources().getAssets(), "tahoma_bold.ttf");
                                CustomTypefaceSpan acSpan = new CustomTypefaceSpan("", fontFamily);
                                // The span starts at the label length plus 3, which skips the " :
                                // " separator. The left-to-right mark and the time are therefore
                                // drawn in the bold asset font while the label keeps the default
                                // font.
                                acString.setSpan(acSpan, getResources().getString(R.string.pickupTime).length() + 3, strTim.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssBuilder.append(acString);

                                ((TextView) findViewById(R.id.tvPickup)).setText(ssBuilder, TextView.BufferType.SPANNABLE);
                            } else {
                                findViewById(R.id.tvPickup).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.tvPickup).setVisibility(View.GONE);
                        }

                    }
                }

                ImageView ivMovie = findViewById(R.id.ivMovie);
                Picasso.with(this).load(tinyDB.getString(App_constants.MOVIE_URL_LRG)).into(ivMovie);
                // The adapter gets the payment option list directly, and positions from the touch
                // listener index the same list.
                final PaymentAdapter paymentAdapter = new PaymentAdapter(this, seatBlockResp.getListofPaymentOptions());
                rclPayment.setAdapter(paymentAdapter);
                rclPayment.addOnItemTouchListener(new RecyclerItemClickListener(this,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // The analytics event fires on every tap, before the option's
                                // active state is checked.
                                FirebaseEvent.hitEvent(getApplicationContext(), "add_payment_info", new Bundle());

                                // Only options whose isActive is "1" can be selected. Tapping an
                                // inactive one clears any earlier selection and all its stored
                                // details, then shows the option's own description as the alert
                                // text.
                                if(seatBlockResp.getListofPaymentOptions().get(position).getIsActive().equals("1")) {
                                    paymentAdapter.setSelectedIndex(position);
                                    checkBoxPaySelcet = true;
                                    strLoadUrl = seatBlockResp.getListofPaymentOptions().get(position).getUrl();
                                    pay_mode =seatBlockResp.getListofPaymentOptions().get(position).getName();
                                    pay_id =seatBlockResp.getListofPaymentOptions().get(position).getId();
                                    book_id =seatBlockResp.getListofPaymentOptions().get(position).getEncryptedText();
                                } else {
                                    paymentAdapter.setSelectedIndex(-1);
                                    checkBoxPaySelcet = false;
                                    pay_mode ="";
                                    strLoadUrl = "";
                                    book_id ="";
                                    pay_id ="";
                                    Utility.alerts(BookingReview.this, seatBlockResp.getListofPaymentOptions().get(position).getDescription(),"2");
                                }

                            }
                        }));

                // Seat list is pipe-separated; for example "A1|A2|A3" becomes three labels with
                // view ids 1, 2 and 3 in the flow layout.
                ArrayList<String> seatLabels = new ArrayList<>(Arrays.asList(seatBlockResp.getSeatList().split("\\|")));
                FlowLayout flowLay = findViewById(R.id.layTick);

                for (int i = 0; i < seatLabels.size(); i++) {
                    TextView txtList = buildLabel("" + seatLabels.get(i));
                    txtList.setSingleLine(true);
                    txtList.setGravity(Gravity.CENTER);
                    txtList.setText("" + seatLabels.get(i));
                    txtList.setId(i + 1);
                    flowLay.addView(txtList);
                }

                // Tapping the rules area opens a non-cancelable dialog that renders the rules HTML
                // in a WebView. Both the close icon and OK then tick the rules checkbox, so
                // dismissing the dialog counts as accepting the rules.
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(BookingReview.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = dialog.getWindow();
                        dialog.setContentView(R.layout.custom_dialog);
                        dialog.findViewById(R.id.parentView).setVisibility(View.VISIBLE);
                        ((WebView)dialog.findViewById(R.id.webView)).loadData(seatBlockResp.getRules(), "text/html; charset=utf-8", "UTF-8");
                        window.setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);

                        TextView tvClose = dialog.findViewById(R.id.tvclose);
                        TextView tvRule= dialog.findViewById(R.id.tvrule);
                        dialog.findViewById(R.id.buttonView).setVisibility(View.VISIBLE);
                        tvRule.setVisibility(View.VISIBLE);
                        tvRule.setText(getResources().getString(R.string.ruless));
                        tvRule.setPadding(0,25,0,25);

                        final TextView  tvDialog = dialog.findViewById(R.id.tvDialog);
                        System.out.println("seatBlockResp.getRules()-->"+seatBlockResp.getRules());
                        tvDialog.setMovementMethod(new ScrollingMovementMethod());
                        // The plain-text view is configured but hidden; the rules are shown only
                        // through the WebView above.
                        tvDialog.setVisibility(View.GONE);
                        tvDialog.setPadding(20,20,20,25);
                        tvDialog.setGravity(Gravity.START);

                        Button btok = dialog.findViewById(R.id.btok);
                        btok.setVisibility(View.VISIBLE);
                        btok.setText(getString(R.string.ok));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkRules.setChecked(true);
                                checkBoxRulesSelcet = true;
                                dialog.dismiss();
                            }
                        });

                        btok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkRules.setChecked(true);
                                checkBoxRulesSelcet = true;
                                dialog.dismiss();
                            }
                        });
                    }
                });



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pay button. It requires a network connection, a selected active payment option (a
        // non-empty strLoadUrl), and a ticked rules checkbox, checked in that order with a
        // separate alert for each missing step. Offline, it only stops the countdown.
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.isNetworkStatusAvialable(BookingReview.this,"other")){
            if (!TextUtils.isEmpty(strLoadUrl)) {
                        if (checkRules.isChecked()) {

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("PAYMENT_MODE", pay_mode);
                            bundle1.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                            bundle1.putString("CINEMA_NAME", tinyDB.getString(App_constants.SHOW_CINEMADISP));
                            bundle1.putString("SHOW_DATE", tinyDB.getString(App_constants.SEAT_DATEPASS) + " " + tinyDB.getString(App_constants.SHOWTIME));
                            bundle1.putString("USER_NAME", LocalStorage.getUsrName(getApplicationContext()));
                            // The ticket count is the number of pipe-separated seat entries,
                            // matching the labels built above.
                            bundle1.putInt("NO_OF_TICKET", seatBlockResp.getSeatList().split("\\|").length);
                            if (seatBlockResp.getListofFNBData() != null) {
                                bundle1.putInt("NO_FNB_ITEMS", seatBlockResp.getListofFNBData().size());
                            }
                            bundle1.putString("currency", "KWD");
                            bundle1.putDouble("value", grandTotalVal);
                            bundle1.putDouble("price", grandTotalVal);
                            // The regex removes every character except backslash, dot and digits.
                            // For example "KWD 4.000" becomes "4.000" and is sent as 4.0.
                            bundle1.putDouble("TICKET_AMOUNT", Double.parseDouble(seatBlockResp.getTotalTicketPrice().replaceAll("[^\\\\.0123456789]", "").trim()));
                            if (seatBlockResp.getListofFNBData() != null) {
                                bundle1.putDouble("FNB_AMOUNT", Double.parseDouble(seatBlockResp.getFoodAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            }
                            FirebaseEvent.hitEvent(getApplicationContext(), "PAYMENT_SELECTION", bundle1);

                            // Option id "2" goes to the separate card screen. The encrypted
                            // booking text is saved to TinyDB first for that screen to read.
                            if (pay_id.equalsIgnoreCase("2")) {//CREDIT CARD
                                tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, book_id);
                                Intent intent = new Intent(getApplicationContext(), CustomCreditCard.class);
                                intent.putExtra("timer", "0");
                                startActivity(intent);
                                // Nulling the timer after cancelling makes onResume start a fresh
                                // countdown from the saved EXTENDTIMER when the user returns.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            } else {
                                // Other options stay in this activity: the review content and
                                // bottom bar are hidden and the option URL is loaded in the
                                // WebView. The progress dialog is dismissed by the WebView client
                                // when the page finishes or fails.
                                scroll.setVisibility(View.GONE);
                                Utility.showDialog(BookingReview.this, "");
                                loadWebviewUrl(strLoadUrl);
                                findViewById(R.id.bottom).setVisibility(View.GONE);
                            }
                        } else {
                            Utility.alerts(BookingReview.this, getResources().getString(R.string.rules_acpt),"2");
                        }
            } else {
                        Utility.alerts(BookingReview.this, getResources().getString(R.string.selpayment),"2");
                    }
                } else {
                    timer.cancel();
                }
            }
        });

    }

    /**
     * Paints the pay button red when both the payment and rules flags are set, and gray otherwise.
     */
    private void paymentBackcolor(){
        if(checkBoxPaySelcet && checkBoxRulesSelcet){
            tvPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
        } else {
            tvPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.date_gray));
        }
    }

    /**
     * Builds one seat chip: white 12sp single-line text centered on a bordered background, with a
     * minimum width from resources and 5dp/2dp padding converted to pixels.
     */
    private TextView buildLabel(String label) {
        TextView tagLabel = new TextView(this);
        tagLabel.setMinWidth((int) getResources().getDimension(R.dimen._29sdp));
        tagLabel.setText(label);

        tagLabel.setTextColor(Color.WHITE);
        tagLabel.setSingleLine(true);
        tagLabel.setGravity(Gravity.CENTER);
        tagLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagLabel.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        tagLabel.setBackgroundResource(R.drawable.text_border1);
        return tagLabel;
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Starts a one-second-tick countdown from App_constants.EXTENDTIMER. Each tick writes the
     * remaining milliseconds back to that static field, so any later restart (an extension, or
     * onResume after the card screen) continues from the same point.
     */
    private void countDownTimer() {

        final TextView tvTimes = findViewById(R.id.tvTimer);
        timer = new CountDownTimer(App_constants.EXTENDTIMER, 1000) {
            // This dialog shadows the activity's dialog field, so onFinish dismisses only the
            // extension prompt created by this timer.
            private PCOkCancelDialog dialog;

            public void onTick(long millisUntilFinished) {

                // Formats the remaining time as minutes and leftover seconds. For example 95000 ms
                // gives 1 minute and 95 - 60 = 35 seconds, shown as "01:35".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                tvTimes.setText(hms);
                System.out.println("time-->"+millisUntilFinished+"---"+App_constants.ext_count+""+ (millisUntilFinished<60000 && App_constants.ext_count ==0));
                App_constants.EXTENDTIMER = millisUntilFinished;
                // Once less than a minute remains, the extension prompt is shown at most once.
                // ext_count becomes 1 and is reset to 0 only by the confirmed back action.
                if(millisUntilFinished<60000 && App_constants.ext_count ==0){
                    App_constants.ext_count=1;
                    dialog = new PCOkCancelDialog(BookingReview.this,getResources().getString(R.string.extend_time),new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            // Adds a minute to the last saved remaining time and restarts. For
                            // example 59000 ms left becomes 119000 ms, and the new timer shows
                            // "01:58" after its first tick.
                            App_constants.EXTENDTIMER=App_constants.EXTENDTIMER+60000;
                            timer.cancel();
                            countDownTimer();

                        }
                    },new  OnNegativeButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();
                }

            }

            // On expiry, any open extension prompt is closed before the time-up text and the
            // session alert are shown.
            public void onFinish() {
                if(dialog!= null && dialog.isShowing()){
                    dialog.dismiss();
                }
                    tvTimes.setText(getString(R.string.label_time_up));
                    Utility.alerts(BookingReview.this, getResources().getString(R.string.sessiontime), "0");
            }
        }.start();
    }

    /**
     * Shows the payment page in the WebView with JavaScript, DOM storage and script-opened windows
     * enabled, and exposes JavaScriptInterface to the page as "Android".
     */
    private void loadWebviewUrl(String url) {

        try {
            Log.w("openWeweburl",url);
            webPaymentView = findViewById(R.id.payWeb);
            webPaymentView.setVisibility(View.VISIBLE);
            // This client is replaced by the one set below once loading has been started, so the
            // later client is the one that handles further page events.
            webPaymentView.setWebViewClient(new SSLTolerentWebViewClient());
            WebSettings settings = webPaymentView.getSettings();

            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webPaymentView.setWebChromeClient(new WebChromeClient());
            webPaymentView.clearFormData();
            webPaymentView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
            webPaymentView.getSettings().setDomStorageEnabled(true);
            webPaymentView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ExceptionMesgCheck" + e.getMessage());

        }
        // Every load outcome (finished, request error, HTTP error or SSL error) dismisses the
        // progress dialog shown before loadWebviewUrl was called.
        webPaymentView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {


                Utility.dismissDialog();
                super.onPageFinished(view, url);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Utility.dismissDialog();
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Utility.dismissDialog();
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // On a certificate error the user sees the primary reason. Both buttons cancel the
            // request through handler.cancel(), so the page is not loaded either way.
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                Utility.dismissDialog();
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                AlertDialog dialog = builder.create();
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " The page cannot be loaded.";

                dialog.setTitle("SSL Certificate Error");
                dialog.setMessage(message);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Static WebViewClient with the same certificate-error dialog as the anonymous client. Both of
     * its buttons also call handler.cancel().
     */
    private static class SSLTolerentWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            AlertDialog dialog = builder.create();

            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page cannot be loaded.";

            dialog.setTitle("SSL Certificate Error");
            dialog.setMessage(message);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog.show();

        }
    }

    /**
     * Handles the back icon, which goes through the confirmation in onBackPressed, and the
     * ticket-details header toggle.
     */
    @Override
    public void onClick(View v) {
switch (v.getId()){
    case R.id.ivBack:

        onBackPressed();

        break;
    case R.id.tvTickDtls:

        // arrowFlag set to true means the ticket breakdown is collapsed. Expanding hides the
        // summary amount, shows layTicketDtls, moves an up-arrow drawable to the left of ivArrow
        // and colors the header red; collapsing reverses each step.
        if(arrowFlag){
            arrowFlag = false;

            tvTickDtlsAmt.setVisibility(View.GONE);
            layTicketDtls.setVisibility(View.VISIBLE);
            ivArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingReview.this, R.drawable.new_uparrow), null, null, null);
            ivArrow.setText("\t\t");
            tvTickDtls.setBackgroundResource(R.color.red);
            tvTickDtls.setTextColor(Color.WHITE);
        } else {
            arrowFlag = true;
            tvTickDtlsAmt.setVisibility(View.VISIBLE);
            layTicketDtls.setVisibility(View.GONE);
            ivArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingReview.this, R.drawable.new_downarrow), null, null);
            ivArrow.setText(getResources().getString(R.string.details));
            tvTickDtls.setBackgroundResource(R.color.white);
            tvTickDtls.setTextColor(Color.BLACK);
        }
        break;
}
    }

    /**
     * Bridge object the payment page calls as Android.paymentResponse. It must be an inner class
     * so it can reach the timer, tinyDB and the activity's startActivity and finish.
     */
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void paymentResponse(String pay_response, String pagename){
            timer.cancel();
            Log.e("Tag", "Payment Complete=" + pay_response+"-pagename-"+pagename);
            tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, pay_response);

            Intent intent = new Intent(mContext, BookingConfirmation.class);
            startActivity(intent);
            finish();

        }
    }


    /**
     * Both flags start true, meaning collapsed; they are flipped only by their header toggles.
     */
    boolean arrowFlag = true, arrowFoodFlag = true;

    /**
     * Replaces the default back behavior with a yes/no confirmation. Close and "no" just dismiss
     * the dialog. "Yes" stops the countdown and resets the shared timer state to 420000 ms with no
     * extension used, then cancels the order when online.
     */
    @Override
    public void onBackPressed() {

        try {
            final Dialog dialog = new Dialog(BookingReview.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            dialog.setContentView(R.layout.dialog_yes_no);
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            TextView tvClose = dialog.findViewById(R.id.tvclose);
            TextView tvDialog = dialog.findViewById(R.id.tvDialog);
            tvDialog.setText(getResources().getString(R.string.canceltrans));

            Button btok = dialog.findViewById(R.id.btok);
            Button btno = dialog.findViewById(R.id.btno);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            tvClose.setOnClickListener(new View.OnClickListener() {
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
                    timer.cancel();
                    dialog.cancel();
                    App_constants.EXTENDTIMER = 420000;
                    App_constants.ext_count=0;
                 // When offline, the countdown is already stopped but the activity stays open,
                 // because only the cancel-order callbacks call finish.
                 if(Utility.isNetworkStatusAvialable(BookingReview.this,"other")) {
                     webservice_cancelorder();
                 }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to cancel the blocked booking stored under BOOKING_ID for the saved user.
     * The activity finishes after a successful HTTP response or after a network failure, but stays
     * open on an unsuccessful response.
     */
    private void webservice_cancelorder() {

        Utility.showDialog(BookingReview.this, "");
        //Cancel the order saved
        Call<Status> clientCall= BelrodexApplication.getsCineService().getCancelOrder(new CancelOrder_req(LocalStorage.getSavedUserId(BookingReview.this),tinyDB.getString(App_constants.BOOKING_ID)));
        clientCall.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                if (response.isSuccessful()){
                    finish();
                }
            }
            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                finish();

            }
        });
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration, so later
     * getString calls use that language. Both branches build the locale from the stored code in
     * the same way.
     */
    private void setLanguageForApp(String lang){
        Locale locale;
        if(lang.equals("Eng")){
            locale = new Locale(lang);
        } else {
            locale = new Locale(lang);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown only when none is running, as after the credit-card hand-off. It
        // resumes from the remaining time saved in EXTENDTIMER.
        if(timer==null) {
            countDownTimer();
        }
    }
}
