/*
 * Shows the result of a ticket booking and offers share, retry and home actions. onCreate caches
 * views in view_Id, then, if the network check passes, sends a confirmation request keyed by the
 * stored encrypted booking id. The Retrofit callback hides the progress views and passes the
 * booking details to confirmViews, which fills in the success or failure layout, seat labels, food
 * rows and payment rows and wires the two expandable detail sections; a success status also logs
 * two analytics events. Sharing goes through a storage permission check before shareOption runs,
 * the retry action cancels the order by booking id, and home and back both clear the task and open
 * Homescreen.
 */
package com.belrodex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.CustomTypefaceSpan;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.CancelOrder_req;
import com.belrodex.utils.servicerequest.Confirm_req;
import com.belrodex.utils.serviceresponse.ConfirmResp;
import com.belrodex.utils.serviceresponse.ConfirtDetailResp;
import com.belrodex.utils.serviceresponse.Status;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BookingConfirmation extends AppCompatActivity{
    /**
     * Shared key-value store; it supplies the booking ids and the large movie image URL this
     * screen reads.
     */
    TinyDB tinyDB;
    private ImageView ivQr;
    /**
     * tvTickDtls is the tappable header of the ticket section, tvTickDtlsAmt its collapsed amount
     * line, and ivArrow the indicator whose icon and text flip on each tap.
     */
    private TextView tvTickDtls, tvTickDtlsAmt,ivArrow;
    private RelativeLayout layTicketDtls;
    /**
     * True while the ticket section is collapsed; each tap on tvTickDtls flips it and switches the
     * views to match.
     */
    boolean arrowFlag = true;
    /**
     * The details from the last response, kept so shareOption can read the booking info id and QR
     * URL; it stays null until a response arrives.
     */
    ConfirtDetailResp confirmDetails1=null;
    /**
     * True while the food section is collapsed; it works like arrowFlag for the food header.
     */
    private boolean arrowFoodFlag = true;
    private LinearLayout layProgress;
    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on this value.
     */
    private static final int PERMISSION_REQUEST_CODE_1 = 2;

    /**
     * Set when confirmViews shows any of reference number, track id or transaction time; it
     * decides whether the bookinfo block is shown.
     */
    private boolean showConfirmDetails=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before view_Id, because every findViewById below returns null
        // without it.
        this.setContentView(R.layout.activity_booking_confirmation);
        try {
            tinyDB = new TinyDB(this);
            // view_Id must run before the request is sent, since the callbacks use layProgress,
            // which it assigns.
            view_Id();
            // Without a network connection no request is sent, so the screen keeps its layout
            // defaults.
            if (Utility.isNetworkStatusAvialable(this, "other")) {
                confirm_webServiceCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two static resets happen right after the request is queued, not after its answer,
        // and they run even if the block above threw, since its catch takes every exception.
        App_constants.EXTENDTIMER = 420000;
        App_constants.ext_count = 0;
    }

    /*get the confirmation details*/
    private void confirm_webServiceCall() {
        // Callbacks from enqueue run on the Android main thread, which is why they can touch views
        // directly.
        try {
            Utility.showDialog(BookingConfirmation.this,"Loading");
            // The request carries the encrypted booking id stored in TinyDB and the language from
            // LocalStorage; the answer is a ConfirmResp holding a status and the ticket details.
            BelrodexApplication.getsCineService().getConfirmresp(new Confirm_req(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID), LocalStorage.getPassingLang(this))).enqueue(new Callback<ConfirmResp>() {
                @Override
                public void onResponse(Call<ConfirmResp> call, Response<ConfirmResp> response) {
                    // The loading dialog and the progress layout are both hidden before any
                    // branch, so neither stays on screen whatever the status.
                    Utility.dismissDialog();
                    layProgress.setVisibility(View.GONE);
                    ConfirmResp resp = response.body();
                    // An HTTP error comes without a body: the same retry alert as a failed call.
                    if (resp == null) {
                        Utility.alerts(BookingConfirmation.this, BookingConfirmation.this.getResources().getString(R.string.tryagain), "2");
                        return;
                    }
                    // Only a status id equal to "1", in any letter case, takes the success path;
                    // null, empty or any other id goes to the else branch.
                    if (resp.getStatus().getId() != null && !resp.getStatus().getId().equalsIgnoreCase("") && resp.getStatus().getId().equalsIgnoreCase("1")) {
                        // The same details are rendered in both branches, so a failed booking
                        // still shows its data with the failure texts.
                        confirmViews(resp.getTicketBookingConfirm());

                        // Firebase analytics events
                        try {
                            // Any field that is missing, or a count or amount that does not parse,
                            // throws into the empty catch below; a throw here skips both events,
                            // while a throw after the first hitEvent skips only the purchase
                            // event.
                            Bundle bundle= new Bundle();
                            bundle.putString("BOOKING_STATUS",resp.getTicketBookingConfirm().getBookingStatus());
                            bundle.putString("MOVIE_NAME",resp.getTicketBookingConfirm().getMovieTitle());
                            bundle.putString("CINEMA_NAME",resp.getTicketBookingConfirm().getCinemaName());
                            bundle.putInt("NO_OF_TICKET",Integer.parseInt(resp.getTicketBookingConfirm().getNumberOfTicket()));
                            bundle.putInt("NO_FNB_ITEMS",resp.getTicketBookingConfirm().getListofFNBData().size());
                            bundle.putString("USER_NAME", LocalStorage.getUsrName(getApplicationContext()) );
                            // The replaceAll keeps digits and dots and drops letters, spaces and
                            // most other symbols before parsing; for example "KWD 3.500" becomes
                            // "3.500", which parses to 3.5.
                            bundle.putDouble("TICKET_AMOUNT", Double.parseDouble(resp.getTicketBookingConfirm().getTicketAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            bundle.putDouble("FNB_AMOUNT", Double.parseDouble(resp.getTicketBookingConfirm().getFoodAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            bundle.putString("SHOW_DATE",resp.getTicketBookingConfirm().getShowDate() + " " + resp.getTicketBookingConfirm().getShowTime());
                            bundle.putString("currency","KWD");
                            bundle.putString("virtual_currency_name","KWD");
                            bundle.putDouble("value", Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            bundle.putDouble("price", Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            FirebaseEvent.hitEvent(getApplicationContext(), "TICKET_BOOKED",bundle);

                            // A second event, named purchase, carries the total as value and price
                            // plus the booking id as transaction id; its coupon field holds the
                            // booking status string.
                            Bundle bundle1= new Bundle();
                            bundle1.putString("coupon",resp.getTicketBookingConfirm().getBookingStatus());
                            bundle1.putString("virtual_currency_name","KWD");
                            bundle1.putString("currency","KWD");
                            bundle1.putDouble("value", Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            bundle1.putDouble("price", Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                            bundle1.putString("transaction_id",resp.getTicketBookingConfirm().getBookingId());
                            FirebaseEvent.hitEvent(getApplicationContext(), "purchase",bundle1);
                        }catch (Exception e){}

                    } else {
                        // After rendering, the alert shows the server's status description in
                        // place of the generic retry text.
                        confirmViews(resp.getTicketBookingConfirm());
                        Utility.alerts(BookingConfirmation.this, resp.getStatus().getDescription(), "2");
                    }

                }

                @Override
                public void onFailure(Call<ConfirmResp> call, Throwable t) {
                    // Network or conversion failures show the same retry alert as an empty body in
                    // onResponse.
                    layProgress.setVisibility(View.GONE);
                    Utility.dismissDialog();
                    Utility.alerts(BookingConfirmation.this, BookingConfirmation.this.getResources().getString(R.string.tryagain), "2");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //confirmation details
    private void confirmViews(final ConfirtDetailResp confirmDetails) {
        // Stored in the field for later use by shareOption; the whole method runs inside one try,
        // so an exception stops the rest of the setup and the views after that step keep their
        // layout defaults.
        confirmDetails1= confirmDetails;
        TextView tvBookid = findViewById(R.id.tvBookid);
        TextView tvLabSuc = findViewById(R.id.tvLabSuc);
        TextView tvRefNo = findViewById(R.id.tvRefNo);
        TextView tvRefNoTitle = findViewById(R.id.tvRefNoTitle);
        TextView tvTrackNo = findViewById(R.id.tvTrackNo);
        TextView tvTrackNoTitle = findViewById(R.id.tvTrackNoTitle);
        TextView tvTransTime = findViewById(R.id.tvTransTime);
        TextView tvTransTimeTitle = findViewById(R.id.tvTransTimeTitle);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        final LinearLayout layoutconfirmdetails = findViewById(R.id.bookinfo);

        ImageView movieImage = findViewById(R.id.ivMovie);
        try {
            // The poster comes from the large image URL saved in TinyDB, not from the response.
            Picasso.with(BookingConfirmation.this).load(tinyDB.getString(App_constants.MOVIE_URL_LRG)).into(movieImage);
            // Only the exact, case-sensitive text "Success" selects the success layout; any other
            // status, including "success", shows the failure texts, hides the share button and QR
            // block and shows the bottom bar.
            if (confirmDetails.getBookingStatus().equals("Success")) {
                tvConfirm.setText(getResources().getString(R.string.tick_confirm));
                tvLabSuc.setText(getResources().getString(R.string.success_tv));
                tvBookid.setVisibility(View.VISIBLE);
                tvBookid.setText(this.getResources().getString(R.string.book_id).toUpperCase() + confirmDetails.getBookingId());
                // The QR block is shown only when a URL is present, but the two click listeners
                // below are set either way.
                if (!TextUtils.isEmpty(confirmDetails.getQrcodeurl())) {
                    findViewById(R.id.layQr).setVisibility(View.VISIBLE);
                    Glide.with(BookingConfirmation.this).load(confirmDetails.getQrcodeurl()).into(ivQr);
                }
                // Both the expand icon and the QR image open QrCode with the same two extras, the
                // QR URL and the booking id.
                findViewById(R.id.ivQrExpand).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BookingConfirmation.this, QrCode.class);
                        intent.putExtra("qrcode", confirmDetails.getQrcodeurl());
                        intent.putExtra("bookid", confirmDetails.getBookingId());
                        startActivity(intent);
                    }
                });
                findViewById(R.id.ivQr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BookingConfirmation.this, QrCode.class);
                        intent.putExtra("qrcode", confirmDetails.getQrcodeurl());
                        intent.putExtra("bookid", confirmDetails.getBookingId());
                        startActivity(intent);
                    }
                });
            } else {
                // On failure the booking id line is hidden and the result label turns red.
                tvConfirm.setText(getResources().getString(R.string.tick_fail));
                findViewById(R.id.tvshare).setVisibility(View.GONE);
                tvBookid.setVisibility(View.GONE);
                tvLabSuc.setText(getResources().getString(R.string.fail_tv));
                tvLabSuc.setTextColor(Color.RED);
                findViewById(R.id.layQr).setVisibility(View.GONE);
                findViewById(R.id.bottm).setVisibility(View.VISIBLE);
            }
            // The food section appears only for a non-null, non-empty list; otherwise it keeps its
            // layout visibility.
            if (confirmDetails.getListofFNBData() != null && confirmDetails.getListofFNBData().size() > 0) {
                RelativeLayout layFood = findViewById(R.id.layFood);
                FlowLayout flowFood = findViewById(R.id.flowFood);
                layFood.setVisibility(View.VISIBLE);
                final TextView tvFoodDtls = findViewById(R.id.tvFoodDtls);
                final TextView ivFoodArrow = findViewById(R.id.ivFoodArrow);
                // Expanding hides the collapsed amount, shows the item list and turns the header
                // red with white text; collapsing restores the amount, the down arrow and the
                // details label.
                tvFoodDtls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrowFoodFlag) {
                            arrowFoodFlag = false;
                            findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.GONE);
                            findViewById(R.id.layFoodDtls).setVisibility(View.VISIBLE);
                            ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingConfirmation.this, R.drawable.new_uparrow), null, null, null);
                            ivFoodArrow.setText("\t\t");
                            tvFoodDtls.setBackgroundResource(R.color.red);
                            tvFoodDtls.setTextColor(Color.WHITE);
                        } else {
                            arrowFoodFlag = true;
                            findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.VISIBLE);
                            findViewById(R.id.layFoodDtls).setVisibility(View.GONE);
                            ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingConfirmation.this, R.drawable.new_downarrow), null, null);
                            ivFoodArrow.setText(getResources().getString(R.string.details));
                            tvFoodDtls.setBackgroundResource(R.color.white);
                            tvFoodDtls.setTextColor(Color.BLACK);
                        }
                    }
                });
                LayoutInflater inflater = LayoutInflater.from(BookingConfirmation.this);
                ((TextView) findViewById(R.id.tvFoodDtlsAmt)).setText(confirmDetails.getFoodAmount());
                ((TextView) findViewById(R.id.tvFoodTotal)).setText(confirmDetails.getFoodAmount());
                // One food_dtls_review row is inflated per item and added to flowFood; the rows
                // are built once, not on each toggle.
                for (int i = 0; i < confirmDetails.getListofFNBData().size(); i++) {
                    View foodDetailsView= inflater.inflate(R.layout.food_dtls_review, flowFood, false);
                    Picasso.with(BookingConfirmation.this).load(confirmDetails.getListofFNBData().get(i).getFoodImgURL()).into((ImageView) foodDetailsView.findViewById(R.id.ivFoodImage));
                    ((TextView) foodDetailsView.findViewById(R.id.tvFoodQty)).setText(confirmDetails.getListofFNBData().get(i).getQty());
                    // With an empty description, the title is the tab name and the subtitle starts
                    // from the parent description; otherwise the title is the parent description
                    // and the subtitle starts from the description.
                    if (confirmDetails.getListofFNBData().get(i).getDescription().isEmpty()) {
                        ((TextView) foodDetailsView.findViewById(R.id.tvFoodNme)).setText(confirmDetails.getListofFNBData().get(i).getTabName());

                        // Modifiers win over package items; for example description "Large
                        // Popcorn" with modifiers "Extra Cheese" gives the subtitle "Large Popcorn
                        // + Extra Cheese", and with neither the subtitle is the base text alone.
                        if (!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(i).getModifiers())) {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getParentDescription() + " + " + confirmDetails.getListofFNBData().get(i).getModifiers());
                        } else if (!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(i).getPackageItems())) {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getParentDescription() + " + " + confirmDetails.getListofFNBData().get(i).getPackageItems());
                        } else {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getParentDescription());
                        }

                    } else {
                        ((TextView) foodDetailsView.findViewById(R.id.tvFoodNme)).setText(confirmDetails.getListofFNBData().get(i).getParentDescription());

                        if (!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(i).getModifiers())) {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getDescription() + " + " + confirmDetails.getListofFNBData().get(i).getModifiers());
                        } else if (!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(i).getPackageItems())) {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getDescription() + " + " + confirmDetails.getListofFNBData().get(i).getPackageItems());
                        } else {
                            ((TextView) foodDetailsView.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(i).getDescription());
                        }
                    }
                    // Passing false to inflate above leaves the row unattached, so this addView
                    // attaches it exactly once.
                    flowFood.addView(foodDetailsView);
                }
            }
            final  TextView tvRate = findViewById(R.id.ivRate);
            // The raw rating text is set first, then Utility.rateset is given the same value and
            // the view.
            tvRate.setText(confirmDetails.getRating());
            Utility.rateset(BookingConfirmation.this,confirmDetails.getRating(),tvRate);
            ((TextView) findViewById(R.id.tvDate)).setText(confirmDetails.getNewshowDate() + "       " + confirmDetails.getShowTime());
            ((TextView) findViewById(R.id.tvSeatype)).setText(confirmDetails.getShowClass());
            // The cinema name is expected in the form "Cinema - Screen". For example "Avenues -
            // Screen 5" gives "Avenues" and "Screen 5". If there is no dash, the screen is left
            // empty.
            final String[] dtls= confirmDetails.getCinemaName().split("-");
            ((TextView) findViewById(R.id.tvCinema)).setText(dtls[0].trim());
            ((TextView) findViewById(R.id.tvScreen)).setText(dtls.length > 1 ? dtls[1].trim() : "");
            // Both present gives "MODE   AMOUNT"; only the mode shows the mode; only the amount
            // shows the amount; with neither, tvTotal keeps its layout text.
            if (confirmDetails.getPaymentMode() != null) {
                if (confirmDetails.getTotalAmount() != null) {
                    ((TextView) findViewById(R.id.tvTotal)).setText(confirmDetails.getPaymentMode() + "   " + confirmDetails.getTotalAmount());
                } else {
                    ((TextView) findViewById(R.id.tvTotal)).setText(confirmDetails.getPaymentMode());
                }
            } else {
                if (confirmDetails.getTotalAmount() != null) {
                    ((TextView) findViewById(R.id.tvTotal)).setText(confirmDetails.getTotalAmount());
                }
            }
            ((TextView) findViewById(R.id.tvTicketNo)).setText(confirmDetails.getTicketDesc());
            ((TextView) findViewById(R.id.tvLabTotal)).setText(confirmDetails.getTicketAmount());
            tvTickDtlsAmt.setText(confirmDetails.getTicketAmount());
            // A null and an empty reference both hide the row; only non-empty text shows it and
            // marks the info block for display; track id and transaction time below follow the
            // same rule.
            if(confirmDetails.getReferenceNo()!=null){
                if(!confirmDetails.getReferenceNo().isEmpty()){
                    showConfirmDetails = true;
                    tvRefNo.setVisibility(View.VISIBLE);
                    tvRefNoTitle.setVisibility(View.VISIBLE);
                    tvRefNo.setText(confirmDetails.getReferenceNo());
                }else{
                    tvRefNo.setVisibility(View.GONE);
                    tvRefNoTitle.setVisibility(View.GONE);
                }
            }else{
                tvRefNo.setVisibility(View.GONE);
                tvRefNoTitle.setVisibility(View.GONE);
            }

            if(confirmDetails.getTrackID()!=null){
                if(!confirmDetails.getTrackID().isEmpty()) {
                    showConfirmDetails = true;
                    tvTrackNo.setVisibility(View.VISIBLE);
                    tvTrackNoTitle.setVisibility(View.VISIBLE);
                    tvTrackNo.setText(confirmDetails.getTrackID());
                }else{
                    tvTrackNo.setVisibility(View.GONE);
                    tvTrackNoTitle.setVisibility(View.GONE);
                }
            }else{
                tvTrackNo.setVisibility(View.GONE);
                tvTrackNoTitle.setVisibility(View.GONE);
            }

            if(confirmDetails.getKNETResponseTime()!=null){
                if(!confirmDetails.getKNETResponseTime().isEmpty()){
                    showConfirmDetails = true;
                    tvTransTime.setVisibility(View.VISIBLE);
                    tvTransTimeTitle.setVisibility(View.VISIBLE);
                    tvTransTime.setText(confirmDetails.getKNETResponseTime());
                }else{
                    tvTransTime.setVisibility(View.GONE);
                    tvTransTimeTitle.setVisibility(View.GONE);
                }
            }else{
                tvTransTime.setVisibility(View.GONE);
                tvTransTimeTitle.setVisibility(View.GONE);
            }

            // The info block is shown when at least one of the three rows above is shown.
            if(showConfirmDetails){
                layoutconfirmdetails.setVisibility(View.VISIBLE);
            }else{
                layoutconfirmdetails.setVisibility(View.GONE);
            }

            // Same toggle as the food header, but on the fields cached in view_Id and tracked by
            // arrowFlag.
            tvTickDtls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrowFlag) {
                        arrowFlag = false;
                        tvTickDtlsAmt.setVisibility(View.GONE);
                        layTicketDtls.setVisibility(View.VISIBLE);
                        ivArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingConfirmation.this, R.drawable.new_uparrow), null, null, null);
                        ivArrow.setText("\t\t");
                        tvTickDtls.setBackgroundResource(R.color.red);
                        tvTickDtls.setTextColor(Color.WHITE);
                    } else {
                        arrowFlag = true;
                        tvTickDtlsAmt.setVisibility(View.VISIBLE);
                        layTicketDtls.setVisibility(View.GONE);
                        ivArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingConfirmation.this, R.drawable.new_downarrow), null, null);
                        ivArrow.setText(getResources().getString(R.string.details));
                        tvTickDtls.setBackgroundResource(R.color.white);
                        tvTickDtls.setTextColor(Color.BLACK);
                    }
                }
            });

            // Seats are pipe-separated; for example "A1|A2|A3" gives three labels, and an empty
            // seat list still gives one blank label because split returns one empty string.
            ArrayList labels = new ArrayList<String>(Arrays.asList(confirmDetails.getSeatList().split("\\|")));
            FlowLayout flowLayout = findViewById(R.id.layTick);
            for (int i = 0; i < labels.size(); i++) {
                TextView tv = buildLabel(labels.get(i) + "");
                tv.setSingleLine(true);
                tv.setGravity(Gravity.CENTER);
                tv.setText(labels.get(i) + "");
                // Ids count from 1, so the three seats in the example get ids 1, 2 and 3.
                tv.setId(i + 1);
                flowLayout.addView(tv);
            }
            // A null or empty pickup time hides the pickup line.
            if (confirmDetails.getFoodPickupTiming() != null) {
                if (!confirmDetails.getFoodPickupTiming().isEmpty()) {
                    findViewById(R.id.tvPickup).setVisibility(View.VISIBLE);
                    // The text after the first " : " is shown, so "Counter 2 : 7:30 PM" gives
                    // "7:30 PM"; text without that separator is shown whole.
                    String[] dateTime= confirmDetails.getFoodPickupTiming().trim().split(" : ");
                    String pickupString = "";
                    if(dateTime.length>1){
                        // The left-to-right mark keeps the time in left-to-right order after the
                        // label, whatever the language's text direction.
                        pickupString = getResources().getString(R.string.pickupTime) + " : \u200E" + dateTime[1];
                    }else{
                        pickupString = getResources().getString(R.string.pickupTime) + " : \u200E" + dateTime[0];
                    }
                    SpannableString string = new SpannableString(pickupString);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "tahoma_bold.ttf");
                    // The span starts at the label length plus 3, the width of " : ", so it covers
                    // the left-to-right mark and the time, which are set in the bold Tahoma asset
                    // while the label keeps the normal font.
                    string.setSpan(new CustomTypefaceSpan("", typeface), getResources().getString(R.string.pickupTime).length()+3, pickupString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(string);
                    ((TextView) findViewById(R.id.tvPickup)).setText(builder, TextView.BufferType.SPANNABLE);
                } else {
                    findViewById(R.id.tvPickup).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.tvPickup).setVisibility(View.GONE);
            }
            // The pickup number line is shown only for non-empty text and reads as the foodpickup
            // string followed directly by the number.
            if (confirmDetails.getPickupNumber() != null) {
                if (!confirmDetails.getPickupNumber().isEmpty()) {
                    findViewById(R.id.tvPickupNumber).setVisibility(View.VISIBLE);
                    String pickupString = getResources().getString(R.string.foodpickup) + confirmDetails.getPickupNumber();
                    ((TextView) findViewById(R.id.tvPickupNumber)).setText(pickupString);
                } else {
                    findViewById(R.id.tvPickupNumber).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.tvPickupNumber).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds one seat chip: white 12sp text on the text_border1 background, at least the _29sdp
     * dimension wide, with 5dp side and 2dp top and bottom padding.
     */
    private TextView buildLabel(String text) {
        TextView tv = new TextView(BookingConfirmation.this);
        tv.setMinWidth((int) getResources().getDimension(R.dimen._29sdp));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        tv.setBackgroundResource(R.drawable.text_border1);
        return tv;
    }

    /**
     * Converts dp to pixels with the screen density; at a density of 2.0, 5dp becomes 10 pixels.
     */
    private float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /*initialization*/
    private void view_Id() {
        // These cached views are read by confirmViews and its toggle listener, so this method must
        // run before any response is handled.
        ivQr = findViewById(R.id.ivQr);
        tvTickDtlsAmt = findViewById(R.id.tvTickDtlsAmt);
        layTicketDtls = findViewById(R.id.layTicketDtls);
        ivArrow = findViewById(R.id.ivArrow);
        tvTickDtls = findViewById(R.id.tvTickDtls);
        findViewById(R.id.tool).setBackgroundColor(Color.BLACK);
        layProgress = findViewById(R.id.progress);
        // Home starts Homescreen with CLEAR_TASK and NEW_TASK, so the booking screens are removed
        // from the back stack.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
    /*back pressing*/
    @Override
    public void onBackPressed() {
        // Back does the same as the home button instead of returning to the previous booking step.
        Intent intent = new Intent(BookingConfirmation.this, Homescreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //share option
    public void share_click(View view) {
        // Sharing always goes through the permission check first; shareOption runs right away only
        // if storage access is already granted.
        requestPermission1();
    }
    public void tryAgain(View view) {
        // Its View parameter matches the signature Android uses for layout click handlers; without
        // a network connection nothing happens.
        if (Utility.isNetworkStatusAvialable(BookingConfirmation.this, "other")) {
            webservice_cancelorder();
        }
    }
    //API call  cancel Order
    private void webservice_cancelorder() {
        Utility.showDialog(BookingConfirmation.this,"");
        // The cancel request uses the saved user id and the plain BOOKING_ID from TinyDB, not the
        // encrypted id used to load the confirmation.
        BelrodexApplication.getsCineService().getCancelOrder(new CancelOrder_req(LocalStorage.getSavedUserId(BookingConfirmation.this),tinyDB.getString(App_constants.BOOKING_ID))).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();
                // A successful HTTP response closes the screen; an HTTP error only dismisses the
                // dialog and leaves the screen open.
                if (response.isSuccessful()) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                // A network failure also closes the screen.
                finish();
            }
        });
    }

    private void requestPermission1() {
        // When the permission is missing, the system dialog's answer arrives in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE_1.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_1);
        } else {
            shareOption();
        }
    }

    private void shareOption() {
        try {
            ScrollView mScroll = findViewById(R.id.scroll);
            // The scroll view is moved to the bottom before the delayed share steps below run.
            mScroll.fullScroll(View.FOCUS_DOWN);
            Bundle bundle= new Bundle();
            bundle.putString("USER_ID", LocalStorage.getSavedUserId(getApplicationContext()));
            // If no response has arrived yet, confirmDetails1 is null, this throws into the catch
            // below, and nothing is shared.
            bundle.putString("BOOKING_ID", confirmDetails1.getBookingInfoId());
            bundle.putString("QR_CODE", confirmDetails1.getQrcodeurl());
            FirebaseEvent.hitEvent(getApplicationContext(), "SHARE_TICKET", bundle);
            // After 200 ms the share button is hidden, a second timer shows it again after 5
            // seconds, and the share action starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final ImageView lay = findViewById(R.id.tvshare);
                    lay.setVisibility(View.GONE);

                    // Show the share button again after 5 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay.setVisibility(View.VISIBLE);
                        }
                    }, 5000);


                    // The share action gets this activity and the share_desc text.
                    new Utility().shard(BookingConfirmation.this, BookingConfirmation.this.getResources().getString(R.string.share_desc));
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's request code is handled; a grant in the first result starts sharing
        // at once.
        if (requestCode == PERMISSION_REQUEST_CODE_1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareOption();
            } else {
                // A denial, or an empty result, shows a dialog whose Retry asks for the permission
                // again and whose close button finishes this activity.
                new AlertDialog.Builder(BookingConfirmation.this).setTitle("Permission Alert")
                        .setMessage(BookingConfirmation.this.getResources().getString(R.string.permitmsg))
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                requestPermission1();
                            }})
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                BookingConfirmation.this.finish();
                            }}).setIcon(R.mipmap.ic_launcher).show();
            }
        }
    }


}
