/*
 * Shows a review screen for a booking that includes food and drink items, lets the user pick a
 * payment option and accept the booking rules, then hands off to a payment step. onCreate applies
 * the saved language, picks the payment grid's column count, binds every view through view_ID and
 * may fetch loyalty card details in the background. view_ID fills movie, show and seat details
 * from TinyDB and from a SeatBlockResp passed in the intent, lists the food items and payment
 * options, and wires the proceed button. A tap on a payment option fills fields that the proceed
 * handler reads, and back asks whether to cancel the order on the server.
 */
package com.belrodex.mybooking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.PaymentAdapter;
import com.belrodex.ui.CustomCreditCard;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.CustomTypefaceSpan;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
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
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the back icon and the ticket-details header, both routed
 * through onClick by view id.
 */
public class FoodReview extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "BOOKING REVIEW";
    private TextView tvTit, tvDate, tvPayment, tvName;
    private LinearLayout layTicketDtls;
    private WebView webPaymentView;
    TextView ivFoodArrow,tvTickDtls, tvFoodDtls, tvTotalFood;
    private RecyclerView rclPayment;
    /**
     * arrowFlag true means the ticket details are collapsed, so the next tap expands them.
     * arrowFoodFlag starts false, so the first tap on the food header takes the branch that shows
     * the amount and hides the item list.
     */
    boolean arrowFlag = true, arrowFoodFlag = false;
    private ScrollView scroll;
    /**
     * A tap on an active payment option fills these, and a tap on an inactive one resets them to
     * empty. An empty strLoadUrl is how the proceed handler tells that no option is chosen.
     * book_id holds the option's encrypted text, not the booking id.
     */
    private String strLoadUrl = "", pay_mode = "", pay_id = "", book_id = "";
    TinyDB tinyDB;
    protected CheckBox checkRules;
    private TextView tvBookRule;
    /**
     * Column count for the payment grid. view_ID reads it once, when it builds the
     * GridLayoutManager, so a value set after view_ID has run does not change the grid.
     */
    int griditem = 3;
    /**
     * The payment flag is set by taps on payment options and the rules flag by the checkbox.
     * paymentBackcolor reads both, but only the rules flag gates the proceed button.
     */
    private boolean checkBoxPaySelcet=false,checkBoxRulesSelcet=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_review);
        // Runs before view_ID, so the getString calls there come after the locale has been applied
        // to the base context's resources.
        setLanguageForApp(LocalStorage.getLang(FoodReview.this));
        tinyDB = new TinyDB(FoodReview.this);
        // Guests (flag "1") get a two-column payment grid; set here, before view_ID creates the
        // layout manager.
        if (LocalStorage.getUsrGuest(FoodReview.this).equals("1")){
            griditem=2;
        }
        view_ID();
        // The loyalty card is fetched only when the network is available, no card number is stored
        // yet, and the user is not a guest (flag "0").
        if (Utility.isNetworkStatusAvialable(FoodReview.this, "other")) {
            if (TextUtils.isEmpty(LocalStorage.getCardNum(FoodReview.this))){
                if (LocalStorage.getUsrGuest(FoodReview.this).equals("0")){
                    loyaltyCardDetails_callwebservice();
                }else {
                    griditem=2;
                }
            }
        }
    }

    /**
     * Requests the signed-in user's loyalty card and, on a status id of "1", stores the card
     * number and balance in LocalStorage for later screens. A progress dialog is shown until the
     * call completes, and both callbacks dismiss it first.
     */
    private void loyaltyCardDetails_callwebservice() {
        Utility.showDialog(FoodReview.this, "");
        Call<CardDetailsResp> cardDetailsRespCall = BelrodexApplication.getsCineService()
                .getCardDetails(new Profile_req(LocalStorage.getSavedUserId(FoodReview.this)));
        cardDetailsRespCall.enqueue(new Callback<CardDetailsResp>() {
            @Override
            public void onResponse(Call<CardDetailsResp> call, Response<CardDetailsResp> response) {
                Utility.dismissDialog();
                CardDetailsResp cardDetailsResp = response.body();
                // A null body, as with a non-2xx response, only dismisses the dialog: nothing is
                // stored and no alert is shown.
                if (cardDetailsResp != null) {
                    if (cardDetailsResp.getStatus().getId().equalsIgnoreCase("1")) {
                        LocalStorage.setCardDetail(FoodReview.this,
                                cardDetailsResp.getCardNumber(), cardDetailsResp.getCardBalance());
                    } else {
                        Utility.alerts(FoodReview.this, cardDetailsResp.getStatus().getDescription(), "0");
                    }
                }
            }

            @Override
            public void onFailure(Call<CardDetailsResp> call, Throwable t) {
                Utility.dismissDialog();
                // A network or conversion failure shows the generic try-again alert; no retry is
                // made.
                Utility.alerts(FoodReview.this, getResources().getString(R.string.tryagain), "0");
            }
        });
    }

    /**
     * Binds and fills every view on the screen. It reads show data stored in TinyDB by earlier
     * screens and the SeatBlockResp passed under "BOOKREV", then sets up the food list, payment
     * grid, seat labels, rules dialog and proceed button. It must run after tinyDB and griditem
     * are set.
     */
    private void view_ID() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackground(new ColorDrawable(Color.BLACK));
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        TextView tvLabTimer = findViewById(R.id.tvLabTimer);
        tvLabTimer.setText("");

        layTicketDtls = findViewById(R.id.layTicketDtls);
        tvTickDtls = findViewById(R.id.tvTickDtls);
        ivFoodArrow = findViewById(R.id.ivFoodArrow);
        tvFoodDtls = findViewById(R.id.tvFoodDtls);
        tvTotalFood = findViewById(R.id.tvTotalFood);
        tvTickDtls.setOnClickListener(FoodReview.this);
        tvTit = findViewById(R.id.tvTit);
        tvTit.setText(getResources().getString(R.string.re_pay));

        TextView tvLabPay = findViewById(R.id.tvLabPay);
        tvLabPay.setText(getString(R.string.chose_paymet));

        tvDate = findViewById(R.id.tvDate);
        tvBookRule = findViewById(R.id.tvrules);
        tvBookRule.setText(getString(R.string.bookingrule));
        // OR-ing the underline flag keeps the paint flags already set and only adds the underline.
        tvBookRule.setPaintFlags(tvBookRule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkRules = findViewById(R.id.checkk);
        tvName = findViewById(R.id.tvMovName);
        tvPayment = findViewById(R.id.tvPayment);
        tvPayment.setText(getString(R.string.proced));
        rclPayment = findViewById(R.id.recyclPay);
        rclPayment.setLayoutManager(new GridLayoutManager(FoodReview.this, griditem));
        scroll = findViewById(R.id.whole_scroll);
        tvName.setText(tinyDB.getString(App_constants.MOVIE_NAMEDISP));
        // Only records the state; the proceed handler checks checkBoxRulesSelcet at tap time.
        checkRules.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxRulesSelcet=true;
                } else {
                    checkBoxRulesSelcet=false;
                }
            }
        });
        TextView tvGenre = findViewById(R.id.tvGenre);
        tvGenre.setText(tinyDB.getString(App_constants.MOVIE_LANDISP));
        SimpleDateFormat formatterss = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formateddate = new SimpleDateFormat("dd-MM-yyyy");
        Date dattess;
        try {
            // The parse acts as a format check for yyyy-MM-dd. The reformatted result is not used:
            // the raw stored date and the show time are shown, separated by spaces. If the parse
            // throws, neither the date label nor the date text is set.
            dattess = formatterss.parse(tinyDB.getString(App_constants.SEAT_DATEPASS));
            formateddate.format(dattess);
            TextView tvDatLab = findViewById(R.id.tvDatLab);
            tvDatLab.setText(getString(R.string.datetime));
            tvDate.setText(tinyDB.getString(App_constants.SEAT_DATEPASS) + "       " + tinyDB.getString(App_constants.SHOWTIME));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tvseatNo = findViewById(R.id.tvseatNo);
        tvseatNo.setText(getString(R.string.seats));

        TextView tvLabTick = findViewById(R.id.tvLabTick);
        tvLabTick.setText(getString(R.string.ticket));
        TextView tvLabTot = findViewById(R.id.tvLabTot);
        tvLabTot.setText(getString(R.string.total));

        tvTickDtls.setText(getString(R.string.tcktdtls));
        tvFoodDtls.setText(getString(R.string.food));
        tvTotalFood.setText(getString(R.string.total));

        TextView tvSeatLab = findViewById(R.id.tvSeatLab);
        tvSeatLab.setText(getString(R.string.seat_type));
        TextView tvSeatType = findViewById(R.id.tvSeatype);
        tvSeatType.setText(tinyDB.getString(App_constants.SEATTYPE_DISP));

        TextView tvCinemalab = findViewById(R.id.tvCinemalab);
        tvCinemalab.setText(getString(R.string.cinemas));
        TextView tvCinema = findViewById(R.id.tvCinema);
        tvCinema.setText(tinyDB.getString(App_constants.SHOW_CINEMADISP));

        TextView tvScreenlab = findViewById(R.id.tvScreenlab);
        tvScreenlab.setText(getString(R.string.screen));
        TextView tvScreen = findViewById(R.id.tvScreen);
        tvScreen.setText(tinyDB.getString(App_constants.SHOW_SCREEN));

        ImageView ivMovie = findViewById(R.id.ivMovie);
        String strSplitpay = tinyDB.getString(App_constants.PAYTHROUGH);
        // PAYTHROUGH holds two parts joined by "~". For example "Card~123" puts "Card" in
        // tvTickPay and appends "123" after the upper-cased booking-id label. Index 1 is read with
        // no length check.
        String[] split_paybookid = strSplitpay.split("~");

        TextView tvTickPay = findViewById(R.id.tvTickPay);
        tvTickPay.setText(split_paybookid[0]);
        TextView tvBookids = findViewById(R.id.tvBookids);
        tvBookids.setText(getString(R.string.book_id).toUpperCase() + split_paybookid[1]);
        TextView tvRate = findViewById(R.id.ivRate);
        tvRate.setText(tinyDB.getString(App_constants.MOVIE_RATE));
        Utility.rateset(FoodReview.this, tinyDB.getString(App_constants.MOVIE_RATE), tvRate);

        try {
            // If the intent has no extras, getExtras() returns null and the exception is caught at
            // the end of this block. In that case no ticket, food, payment or seat details are
            // filled in, and the payment grid gets no adapter.
            if (getIntent().getExtras().getSerializable("BOOKREV") != null) {
                final SeatBlockResp seatBlockResp = (SeatBlockResp) getIntent().getExtras().getSerializable("BOOKREV");
                // The seat session id is stored as BOOKING_ID; webservice_cancelorder sends it
                // later to cancel the order.
                tinyDB.putString(App_constants.BOOKING_ID, seatBlockResp.getUserSessionID());
                TextView tvTicketNo = findViewById(R.id.tvTicketNo);
                tvTicketNo.setText(seatBlockResp.getStrTicketDesc());
                TextView tvLabTotal = findViewById(R.id.tvLabTotal);
                tvLabTotal.setText(seatBlockResp.getTotalTicketPrice());
                // The food section stays hidden unless the response holds at least one food item.
                if (seatBlockResp.getListofFNBData() != null && seatBlockResp.getListofFNBData().size() > 0) {
                    RelativeLayout layFood = findViewById(R.id.layFood);
                    final FlowLayout flowFood = findViewById(R.id.flowFood);
                    layFood.setVisibility(View.VISIBLE);
                    /*Set Flag*/
                    tvFoodDtls.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles between two views of the food section. The expanded state
                            // hides the one-line amount, shows the item list and puts an up arrow
                            // on the left with tab spacing as text. The collapsed state reverses
                            // this and puts a down arrow on top with the "details" text.
                            if (arrowFoodFlag) {
                                arrowFoodFlag = false;
                                findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.GONE);
                                findViewById(R.id.layFoodDtls).setVisibility(View.VISIBLE);
                                ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(FoodReview.this, R.drawable.new_uparrow), null, null, null);
                                ivFoodArrow.setText("\t\t");
                                tvFoodDtls.setBackgroundResource(R.color.red);
                                tvFoodDtls.setTextColor(Color.WHITE);
                            } else {
                                arrowFoodFlag = true;
                                findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.VISIBLE);
                                findViewById(R.id.layFoodDtls).setVisibility(View.GONE);
                                ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(FoodReview.this, R.drawable.new_downarrow), null, null);
                                ivFoodArrow.setText(getResources().getString(R.string.details));
                                tvFoodDtls.setBackgroundResource(R.color.white);
                                tvFoodDtls.setTextColor(Color.BLACK);
                            }
                        }
                    });
                    LayoutInflater li = LayoutInflater.from(FoodReview.this);
                    //Food Amount
                    try {
                        // The food amount arrives as a string. If it is not a number, the
                        // exception is caught and both amount views keep their layout text. For
                        // example "3.5" shows as "KWD " followed by 3.5 formatted by DECIFORMAT.
                        double calTotalFood = Double.parseDouble(seatBlockResp.getFoodAmount());
                        TextView tvFoodDtlsAmt = findViewById(R.id.tvFoodDtlsAmt);
                        tvFoodDtlsAmt.setText("KWD " + App_constants.DECIFORMAT.format(calTotalFood));
                        TextView tvFoodTotal = findViewById(R.id.tvFoodTotal);
                        tvFoodTotal.setText("KWD " + App_constants.DECIFORMAT.format(calTotalFood));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Inflates one row per food item into flowFood, without attaching it at
                    // inflation, then adds it explicitly at the end of each pass.
                    for (int index = 0; index < seatBlockResp.getListofFNBData().size(); index++) {
                        View vi = li.inflate(R.layout.food_dtls_review, flowFood, false);
                        ImageView ivFoodImage = vi.findViewById(R.id.ivFoodImage);
                        Picasso.with(FoodReview.this).load(seatBlockResp.getListofFNBData().get(index).getFoodImgURL())
                                .into(ivFoodImage);
                        ((TextView) vi.findViewById(R.id.tvFoodQty)).setText(seatBlockResp.getListofFNBData().get(index).getQty());
                        /*set Name*/
                        if (seatBlockResp.getListofFNBData().get(index).getDescription().isEmpty()) {
                            ((TextView) vi.findViewById(R.id.tvFoodName)).setText(seatBlockResp.getListofFNBData().get(index).getTabName());
                            // With an empty description, the tab name is the title and the parent
                            // description is the sub-line. Modifiers take precedence over package
                            // items as the " + " suffix; if both are empty, the parent description
                            // stands alone.
                            if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(index).getModifiers())) {
                                ((TextView) vi.findViewById(R.id.tvSubName)).setText(
                                        seatBlockResp.getListofFNBData().get(index).getParentDescription() + " + " + seatBlockResp.getListofFNBData().get(index).getModifiers());
                            } else {
                                if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(index).getPackageItems())) {
                                    ((TextView) vi.findViewById(R.id.tvSubName)).setText(
                                            seatBlockResp.getListofFNBData().get(index).getParentDescription() + " + " + seatBlockResp.getListofFNBData().get(index).getPackageItems());
                                } else {
                                    ((TextView) vi.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(index).getParentDescription());
                                }
                            }
                        } else {
                            ((TextView) vi.findViewById(R.id.tvFoodName)).setText(seatBlockResp.getListofFNBData().get(index).getParentDescription());
                            // With a description present, the parent description becomes the title
                            // and the description leads the sub-line, with the same precedence:
                            // modifiers first, then package items.
                            if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(index).getModifiers())) {
                                ((TextView) vi.findViewById(R.id.tvSubName)).setText(
                                        seatBlockResp.getListofFNBData().get(index).getDescription() + " + " + seatBlockResp.getListofFNBData().get(index).getModifiers());
                            } else {
                                if (!TextUtils.isEmpty(seatBlockResp.getListofFNBData().get(index).getPackageItems())) {
                                    ((TextView) vi.findViewById(R.id.tvSubName)).setText(
                                            seatBlockResp.getListofFNBData().get(index).getDescription() + " + " + seatBlockResp.getListofFNBData().get(index).getPackageItems());
                                } else {
                                    ((TextView) vi.findViewById(R.id.tvSubName)).setText(seatBlockResp.getListofFNBData().get(index).getDescription());
                                }
                            }
                        }
                        flowFood.addView(vi);
                    }

                    // The pickup line is shown only for a non-null, non-empty timing; both other
                    // cases hide it.
                    if (seatBlockResp.getFoodPickupTiming() != null){
                        if (!seatBlockResp.getFoodPickupTiming().isEmpty()) {
                            findViewById(R.id.tvPickup).setVisibility(View.VISIBLE);
                            // Splits on " : " and keeps the part after the first separator when
                            // there is one. For example "Pickup : 7:30 PM" yields "7:30 PM", while
                            // "7:30 PM" alone is used whole. The left-to-right mark keeps the
                            // time's direction in right-to-left layouts.
                            String pickupPasstime[] = seatBlockResp.getFoodPickupTiming().trim().split(" : ");
                            String completeString;
                            if (pickupPasstime.length > 1) {
                                completeString = getResources().getString(R.string.pickupTime) + " : \u200E" + pickupPasstime[1];
                            } else {
                                completeString = getResources().getString(R.string.pickupTime) + " : \u200E" + pickupPasstime[0];
                            }
                            SpannableString pickupString = new SpannableString(completeString);
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            Typeface font = Typeface.createFromAsset(getResources().getAssets(), "tahoma_bold.ttf");
                            CustomTypefaceSpan custom = new CustomTypefaceSpan("", font);
                            // The label is followed by " : ", which is 3 characters, so the bold
                            // span starts at the left-to-right mark and covers the mark and the
                            // time. For an 11-character label the span runs from index 14 to the
                            // end.
                            int startIndexOfLink = getResources().getString(R.string.pickupTime).length() + 3;
                            pickupString.setSpan(custom, startIndexOfLink, completeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(pickupString);
                            TextView tvPickup=findViewById(R.id.tvPickup);
                            tvPickup.setText(ssb, TextView.BufferType.SPANNABLE);
                        } else {
                            findViewById(R.id.tvPickup).setVisibility(View.GONE);
                        }
                    }else {
                        findViewById(R.id.tvPickup).setVisibility(View.GONE);
                    }
                }
                Picasso.with(FoodReview.this).load(tinyDB.getString(App_constants.MOVIE_URL_LRG)).into(ivMovie);
                // The payment grid and the click handler below share seatBlockResp's list, so the
                // tapped position indexes the same option the adapter shows.
                final PaymentAdapter paymentAdapter = new PaymentAdapter(FoodReview.this, seatBlockResp.getListofPaymentOptions());
                rclPayment.setAdapter(paymentAdapter);
                rclPayment.addOnItemTouchListener(new RecyclerItemClickListener(FoodReview.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Only options whose isActive is "1" can be selected. An inactive one
                        // clears the highlight (index -1) and all stored payment values, then
                        // shows its description as an alert.
                        if (seatBlockResp.getListofPaymentOptions().get(position).getIsActive().equals("1")) {
                            paymentAdapter.setSelectedIndex(position);
                            checkBoxPaySelcet=true;
                            strLoadUrl = seatBlockResp.getListofPaymentOptions().get(position).getUrl();
                            pay_mode = seatBlockResp.getListofPaymentOptions().get(position).getName();
                            pay_id = seatBlockResp.getListofPaymentOptions().get(position).getId();
                            book_id = seatBlockResp.getListofPaymentOptions().get(position).getEncryptedText();
                        } else {
                            paymentAdapter.setSelectedIndex(-1);
                            checkBoxPaySelcet=false;
                            strLoadUrl = "";
                            pay_mode = "";
                            pay_id = "";
                            book_id = "";
                            Utility.alerts(FoodReview.this, seatBlockResp.getListofPaymentOptions().get(position).getDescription(), "2");
                        }
                    }
                }));
                // The pipe is escaped because split takes a regex, where a bare "|" would split
                // between every character. For example "A1|A2" yields two labels, A1 and A2.
                ArrayList<String> seatsno = new ArrayList<String>(Arrays.asList(seatBlockResp.getSeatList().split("\\|")));
                FlowLayout ticketEntry = findViewById(R.id.layTick);
                for (int index = 0; index < seatsno.size(); index++) {
                    TextView tv = buildLabel("" + seatsno.get(index));
                    tv.setSingleLine(true);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("" + seatsno.get(index));
                    // View ids 1 to n are given in seat order, so the first seat gets id 1.
                    tv.setId(index + 1);
                    ticketEntry.addView(tv);
                }
                // Opens a modal dialog showing the rules text from the response. It is not
                // cancelable by back or by an outside touch, so only the close text or OK
                // dismisses it. The dialog does not touch the rules checkbox.
                tvBookRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(FoodReview.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window windowss = dialog.getWindow();
                        dialog.setContentView(R.layout.custom_dialog);
                        windowss.setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        windowss.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        TextView ivClose = dialog.findViewById(R.id.tvclose);
                        TextView tvrules = dialog.findViewById(R.id.tvrule);
                        LinearLayout llButton = dialog.findViewById(R.id.buttonView);
                        llButton.setVisibility(View.VISIBLE);
                        tvrules.setVisibility(View.VISIBLE);
                        tvrules.setText(getResources().getString(R.string.ruless));
                        tvrules.setPadding(0, 25, 0, 25);
                        TextView tvDialog = dialog.findViewById(R.id.tvDialog);
                        tvDialog.setText(seatBlockResp.getRules());
                        tvDialog.setPadding(20, 20, 20, 25);
                        tvDialog.setGravity(Gravity.START);

                        Button btnOk = dialog.findViewById(R.id.btok);
                        btnOk.setVisibility(View.VISIBLE);
                        btnOk.setText(getString(R.string.ok));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checks run in a set order: network first, then a chosen payment option, then the rules
        // checkbox. With no option chosen, the select-payment alert shows even if the rules are
        // unchecked.
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkStatusAvialable(FoodReview.this, "other")) {
                    if (!TextUtils.isEmpty(strLoadUrl)) {
                        if (!checkBoxRulesSelcet) {
                            Utility.alerts(FoodReview.this, getResources().getString(R.string.rules_acpt), "2");
                        } else if (pay_id.equalsIgnoreCase("2")) {
                            tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, book_id);
                            Intent intent = new Intent(getApplicationContext(), CustomCreditCard.class);
                            intent.putExtra("timer", "2");
                            startActivity(intent);
                        } else {
                            // Any other option hides the review content and bottom bar and loads
                            // the option's URL in the WebView. The progress dialog shown here is
                            // dismissed by the WebViewClient once the page finishes or fails.
                            scroll.setVisibility(View.GONE);
                            Utility.showDialog(FoodReview.this, "");
                            loadWebviewUrl(strLoadUrl);
                            RelativeLayout bottom = findViewById(R.id.bottom);
                            bottom.setVisibility(View.GONE);
                        }
                    } else {
                        Utility.alerts(FoodReview.this, getResources().getString(R.string.selpayment), "2");
                    }
                }
            }
        });
    }

    /**
     * Turns the proceed button red only when both a payment option and the rules checkbox are
     * selected, and grey otherwise.
     */
    private void paymentBackcolor() {
        if (checkBoxPaySelcet && checkBoxRulesSelcet){
            tvPayment.setBackgroundColor(ContextCompat.getColor(FoodReview.this,R.color.red));
        }else {
            tvPayment.setBackgroundColor(ContextCompat.getColor(FoodReview.this,R.color.date_gray));
        }
    }

    /**
     * Builds a seat label with white 12sp text, a minimum width taken from the _29sdp dimension,
     * and 5dp by 2dp padding on a bordered background.
     */
    @SuppressLint("ClickableViewAccessibility")
    private TextView buildLabel(String name) {
        TextView rowTextView = new TextView(FoodReview.this);
        rowTextView.setMinWidth(((int) getResources().getDimension(R.dimen._29sdp)));
        rowTextView.setText(name);
        rowTextView.setTextColor(Color.WHITE);
        rowTextView.setSingleLine(true);
        rowTextView.setGravity(Gravity.CENTER);
        rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rowTextView.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        rowTextView.setBackgroundResource(R.drawable.text_border1);
        return rowTextView;
    }

    /**
     * Converts dp to pixels using the screen density. For example, 5dp at density 2.0 gives 10px.
     */
    private float dpToPx(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Shows the payment WebView, loads the option's URL, and enables JavaScript and DOM storage.
     * It registers the JavaScriptInterface under the name "Android", so page script can call
     * Android.paymentResponse(...). The client set afterwards only dismisses the progress dialog
     * on finish or on any error.
     */
    private void loadWebviewUrl(final String url) {
        try {
            Log.w("weburl", url);
            webPaymentView = findViewById(R.id.payWeb);
            webPaymentView.setVisibility(View.VISIBLE);
            // The load starts before the settings and bridge are applied on the following lines.
            webPaymentView.loadUrl(url);

            WebSettings webSettings = webPaymentView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webPaymentView.clearFormData();
            webPaymentView.addJavascriptInterface(new JavaScriptInterface(FoodReview.this), "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        webPaymentView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished dismisses the dialog shown by the proceed handler, so the page
                // becomes visible without a spinner over it.
                Utility.dismissDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Resource, HTTP and SSL errors each dismiss the dialog as well, so a failed load
                // does not leave the spinner on screen.
                Utility.dismissDialog();
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Utility.dismissDialog();
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Utility.dismissDialog();
                // The payment page is never loaded over a connection with an invalid certificate
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the ticket-details header are registered with this listener.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvTickDtls:
                // Expanding shows the ticket layout with an up arrow on the right; collapsing
                // hides it and shows a down arrow.
                if (arrowFlag) {
                    arrowFlag = false;
                    layTicketDtls.setVisibility(View.VISIBLE);
                    tvTickDtls.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(FoodReview.this, R.drawable.new_uparrow), null);
                } else {
                    arrowFlag = true;
                    layTicketDtls.setVisibility(View.GONE);
                    tvTickDtls.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(FoodReview.this, R.drawable.new_downarrow), null);
                }
                break;
        }
    }

    /**
     * Replaces the default back behaviour with a yes/no dialog. Only "yes" cancels the order and
     * may close the screen, while close and "no" just dismiss the dialog. The dialog cannot be
     * dismissed by back or by an outside touch.
     */
    @Override
    public void onBackPressed() {
        try {
            final Dialog dialog = new Dialog(FoodReview.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window windowss = dialog.getWindow();
            dialog.setContentView(R.layout.dialog_yes_no);
            windowss.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            windowss.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            TextView ivClose = dialog.findViewById(R.id.tvclose);
            TextView tvDialog = dialog.findViewById(R.id.tvDialog);
            tvDialog.setText(getResources().getString(R.string.canceltrans));
            Button btnOk = dialog.findViewById(R.id.btok);
            Button btnno = dialog.findViewById(R.id.btno);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the request starts, so only the progress
                    // dialog shows during the call.
                    dialog.cancel();
                    webservice_cancelorder();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to cancel the pending order, identified by the user id and the BOOKING_ID
     * stored from the seat session. The screen finishes on any HTTP success or on failure.
     */
    private void webservice_cancelorder() {
        Utility.showDialog(FoodReview.this, "");
        Call<Status> CancelOrder = BelrodexApplication.getsCineService()
                .getCancelOrder(new CancelOrder_req(LocalStorage.getSavedUserId(FoodReview.this), tinyDB.getString(App_constants.BOOKING_ID)));
        CancelOrder.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                // A response outside 2xx keeps the screen open, with the order still on the
                // server.
                if (response.isSuccessful()) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                // A network failure still closes the screen, without knowing whether the server
                // cancelled the order.
                finish();
            }
        });
    }

    /**
     * Bridge object exposed to the payment page's script. mContext is the activity passed in
     * loadWebviewUrl and is used to start the confirmation screen.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script with the payment result. It stores the response as
         * BOOK_ENCRYPT_ID for FoodConfirmation to read, opens that screen and finishes this one,
         * so back from the confirmation does not return here.
         */
        @JavascriptInterface
        public void paymentResponse(String response, String pagename) {
            Log.e("Tag", "Payment Complete=" + response + "-pagename-" + pagename);
            tinyDB.putString(App_constants.BOOK_ENCRYPT_ID, response);
            Intent intent = new Intent(mContext, FoodConfirmation.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both branches build the same Locale from the stored language string. The locale is set as
     * the JVM default and applied to the base context's resources. The code does not call
     * recreate, so the locale only affects resources resolved after this call.
     */
    private void setLanguageForApp(String language) {
        Locale locale;
        if (language.equals("Eng")) {
            locale = new Locale(language);
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
