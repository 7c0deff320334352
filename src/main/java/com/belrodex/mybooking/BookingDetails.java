/*
 * Shows the details of one past booking, handed in as a serialized ListOfAppBookinghistory under
 * the "mylist" intent extra, and offers actions on it. onCreate calls viewId first, which finds
 * the clickable views and attaches listeners, and then fills the ticket, seat, cinema and food
 * sections from that booking object. Taps all go to one onClick switch: collapsible ticket
 * details, QR view, add food, resend, cancel, home and share. Cancellation and resend are Retrofit
 * calls whose callbacks show results and log analytics events. Sharing first asks for
 * WRITE_EXTERNAL_STORAGE and then calls shareOption.
 */
package com.belrodex.mybooking;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.QrCode;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.AutoResizeTextView;
import com.belrodex.utils.common.CustomTypefaceSpan;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.CancelReservation;
import com.belrodex.utils.servicerequest.GetResendSMSRequest;
import com.belrodex.utils.serviceresponse.Status;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so each view registered in viewId sends its taps to
 * onClick, which dispatches on the view id. bookDtls, BookingID, strBookInfoId and strQrcode are
 * set once in onCreate and read later by the click handlers and network callbacks.
 */
public class BookingDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * true while the ticket-details panel is collapsed. The first tap on tvTickDtls expands it and
     * sets this to false.
     */
    boolean arrowFlag = true;
    /**
     * Same collapsed-or-expanded state as arrowFlag, but for the food-details panel. Only its
     * anonymous listener in onCreate reads it.
     */
    boolean arrowFoodFlag = true;
    private TextView tvTickDtls, tvTickDtlsAmt, ivArrow, tvCancelBook;
    private RelativeLayout layTicketDtls;
    /**
     * strBookInfoId, not BookingID, is what cancelBooking and resendWebservice send to the server.
     * BookingID is only passed to the QR screen.
     */
    private String strQrcode, BookingID, strBookInfoId;
    /**
     * Request code that links requestPermission1 to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE_1 = 2;
    private ImageView ivQr, ivShare;
    /**
     * Booking shown on this screen. It is read again in onClick and in the cancel callback, so
     * those handlers depend on onCreate having set it.
     */
    private ListOfAppBookinghistory bookDtls;
    private AutoResizeTextView tvAddFood;
    private TextView tvFoodPayThrough;

    /**
     * Fills the screen in a fixed order: viewId, then the header and ticket section, seats,
     * booking and pickup ids, action visibility, and, when food was ordered, the food section.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookingdetails);
        // This must run before the try block, because it assigns tvCancelBook and tvAddFood, and
        // the block below changes their visibility.
        viewId();
        try {
            // If the extra is missing, the next line throws inside the try. The catch below only
            // prints the stack trace, and the rest of the screen stays as the layout defines it.
            bookDtls = (ListOfAppBookinghistory) getIntent().getSerializableExtra("mylist");
            strQrcode = bookDtls.getQrcodeurl();

            ImageView ivMovie = findViewById(R.id.ivMovie);
            Picasso.with(this).load(bookDtls.getImageUrl()).into(ivMovie);

            Glide.with(this).load(strQrcode).into(ivQr);

            TextView ivRate = findViewById(R.id.ivRate);

            tvTickDtlsAmt = findViewById(R.id.tvTickDtlsAmt);
            tvTickDtls = findViewById(R.id.tvTickDtls);
            tvFoodPayThrough = findViewById(R.id.tvFoodPayThrough);

            ivRate.setText(bookDtls.getRating());

            BookingID = bookDtls.getBookingId();
            strBookInfoId = bookDtls.getBookingInfoId();

            Utility.rateset(this, bookDtls.getRating(), ivRate);

            tvTickDtlsAmt.setText(bookDtls.getTicketAmount());

            TextView tvMovName = findViewById(R.id.tvMovName);
            tvMovName.setText(bookDtls.getMovieTitle());

            TextView tvGenre = findViewById(R.id.tvGenre);
            tvGenre.setText(bookDtls.getLanguage());

            TextView tvTotal = findViewById(R.id.tvTotal);
            tvTotal.setGravity(Gravity.CENTER);
            // The payment mode and the total are joined with three spaces, for example "Card
            // 3.500 KWD", and centred.
            tvTotal.setText(bookDtls.getPaymentMode() + "   " + bookDtls.getTotalAmount());

            TextView tvTicketNo = findViewById(R.id.tvTicketNo);
            tvTicketNo.setText(bookDtls.getTicketDesc());

            TextView tvLabTotal = findViewById(R.id.tvLabTotal);
            tvLabTotal.setText(bookDtls.getTicketAmount());

            ResourcesCompat.getFont(this, R.font.tahoma);
            ResourcesCompat.getFont(this, R.font.tahoma_bold);

            TextView tvDate = findViewById(R.id.tvDate);
            tvDate.setText(bookDtls.getShowDate() + "       " + bookDtls.getShowTime());

            TextView tvSeatype = findViewById(R.id.tvSeatype);
            tvSeatype.setText(bookDtls.getShowClass());

            // The cinema name is expected as "cinema - screen", for example "Avenues - Screen 4"
            // gives "Avenues" and "Screen 4". Without a '-', the screen is left empty.
            String[] belrodex = bookDtls.getCinemaName().split("-");
            TextView tvCinema = findViewById(R.id.tvCinema);
            tvCinema.setText(belrodex[0].trim());

            TextView tvScreen = findViewById(R.id.tvScreen);
            tvScreen.setText(belrodex.length > 1 ? belrodex[1].trim() : "");


            // The seat list comes as one pipe-separated string. For example, "A1|A2|A3" becomes
            // three entries. The pipe is escaped because split takes a regex.
            ArrayList<String> seatList = new ArrayList<String>(Arrays.asList(bookDtls.getSeatList().split("\\|")));


            FlowLayout layTickets = findViewById(R.id.layTick);

            // One bordered label from buildLabel is added to the flow layout for each seat, so the
            // seats wrap onto as many rows as they need.
            for (int i = 0; i < seatList.size(); i++) {

                TextView btn = buildLabel(seatList.get(i) + "");
                btn.setSingleLine(true);
                btn.setGravity(Gravity.CENTER);
                btn.setText(seatList.get(i) + "");
                // Ids start at 1, one per seat in list order, so seat "A2" in the example above
                // gets id 2.
                btn.setId(i + 1);
                layTickets.addView(btn);
            }

            TextView tvBookids = findViewById(R.id.tvBookids);
            TextView tvPickupNumber = findViewById(R.id.tvPickupNumber);
            // The booking-id line appears only when an id is present. It shows the upper-cased
            // label resource with the id appended directly after it.
            if (!TextUtils.isEmpty(bookDtls.getBookingId())) {
                tvBookids.setText(this.getResources().getString(R.string.book_id).toUpperCase() + bookDtls.getBookingId());
                tvBookids.setVisibility(View.VISIBLE);
            } else
                tvBookids.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bookDtls.getPickupNumber())) {
                tvPickupNumber.setVisibility(View.VISIBLE);
                tvPickupNumber.setText(getResources().getString(R.string.foodpickup) + bookDtls.getPickupNumber());
            } else
                tvPickupNumber.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bookDtls.getFnbpaymentMode())) {
                tvFoodPayThrough.setVisibility(View.VISIBLE);
                tvFoodPayThrough.setText(bookDtls.getFnbpaymentMode());
            } else
                tvFoodPayThrough.setVisibility(View.GONE);

            // The cancel action appears only when the flag is exactly the string "1". Otherwise
            // its visibility is left as the layout defines it.
            if (bookDtls.getCancelFlag().equals("1"))
                tvCancelBook.setVisibility(View.VISIBLE);

            // The add-food action is shown only when the FnB flag is "1" and is hidden for any
            // other value.
            if (bookDtls.getFnB().equals("1"))
                tvAddFood.setVisibility(View.VISIBLE);
            else tvAddFood.setVisibility(View.GONE);

            // The food section is built only when the booking has at least one food item. A null
            // or empty list leaves layFood as the layout defines it.
            if (bookDtls.getListofFNBData() != null && bookDtls.getListofFNBData().size() > 0) {

                RelativeLayout layFood = findViewById(R.id.layFood);
                FlowLayout flowFood = findViewById(R.id.flowFood);

                layFood.setVisibility(View.VISIBLE);

                TextView tvFoodDtls = findViewById(R.id.tvFoodDtls);
                TextView ivFoodArrow = findViewById(R.id.ivFoodArrow);

                // The food panel toggles like the ticket panel in onClick. When expanded, it hides
                // the amount, shows the item list, switches to the up arrow and shows white text
                // on red. When collapsed, it restores the amount, the down arrow, the "details"
                // text and black text on white.
                tvFoodDtls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arrowFoodFlag) {
                            arrowFoodFlag = false;
                            findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.GONE);
                            findViewById(R.id.layFoodDtls).setVisibility(View.VISIBLE);
                            ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingDetails.this, R.drawable.new_uparrow), null, null, null);
                            ivFoodArrow.setText("\t\t");
                            tvFoodDtls.setBackgroundResource(R.color.red);
                            tvFoodDtls.setTextColor(Color.WHITE);
                        } else {
                            arrowFoodFlag = true;
                            findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.VISIBLE);
                            findViewById(R.id.layFoodDtls).setVisibility(View.GONE);
                            ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingDetails.this, R.drawable.new_downarrow), null, null);
                            ivFoodArrow.setText(getResources().getString(R.string.details));
                            tvFoodDtls.setBackgroundResource(R.color.white);
                            tvFoodDtls.setTextColor(Color.BLACK);
                        }
                    }
                });
                LayoutInflater inflater = LayoutInflater.from(this);
                TextView tvFoodDtlsAmt = findViewById(R.id.tvFoodDtlsAmt);
                TextView tvFoodTotal = findViewById(R.id.tvFoodTotal);

                // The same food amount fills both the collapsed summary and the total inside the
                // expanded panel.
                tvFoodDtlsAmt.setText(bookDtls.getFoodAmount());
                tvFoodTotal.setText(bookDtls.getFoodAmount());
                // One food_dtls_review row is inflated per food item and added to flowFood.
                // Passing false to inflate leaves the attaching to addView.
                for (int i = 0; i < bookDtls.getListofFNBData().size(); i++) {

                    View view = inflater.inflate(R.layout.food_dtls_review, flowFood, false);

                    ImageView ivFoodImage = view.findViewById(R.id.ivFoodImage);
                    Picasso.with(BookingDetails.this).load(bookDtls.getListofFNBData().get(i).getFoodImgURL()).into(ivFoodImage);

                    TextView tvFoodQty = view.findViewById(R.id.tvFoodQty);
                    tvFoodQty.setText(bookDtls.getListofFNBData().get(i).getQty());

                    // When the item has no description, the tab name is the title and the parent
                    // description is the subtitle. Otherwise the parent description is the title
                    // and the description is the subtitle. In both cases modifiers are preferred
                    // over package items as the " + " suffix, and the suffix is dropped when both
                    // are empty.
                    if (bookDtls.getListofFNBData().get(i).getDescription().isEmpty()) {
                        TextView tvFoodNamate = view.findViewById(R.id.tvFoodName);
                        tvFoodNamate.setText(bookDtls.getListofFNBData().get(i).getTabName());
                        if (!TextUtils.isEmpty(bookDtls.getListofFNBData().get(i).getModifiers())) {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getParentDescription() + " + " + bookDtls.getListofFNBData().get(i).getModifiers());
                        } else if (!TextUtils.isEmpty(bookDtls.getListofFNBData().get(i).getPackageItems())) {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getParentDescription() + " + " + bookDtls.getListofFNBData().get(i).getPackageItems());
                        } else {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getParentDescription());
                        }
                    } else {
                        TextView tvFoodNamate = view.findViewById(R.id.tvFoodName);
                        tvFoodNamate.setText(bookDtls.getListofFNBData().get(i).getParentDescription());
                        if (!TextUtils.isEmpty(bookDtls.getListofFNBData().get(i).getModifiers())) {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getDescription() + " + " + bookDtls.getListofFNBData().get(i).getModifiers());
                        } else if (!TextUtils.isEmpty(bookDtls.getListofFNBData().get(i).getPackageItems())) {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getDescription() + " + " + bookDtls.getListofFNBData().get(i).getPackageItems());
                        } else {
                            TextView tvSubName = view.findViewById(R.id.tvSubName);
                            tvSubName.setText(bookDtls.getListofFNBData().get(i).getDescription());
                        }

                    }
                    flowFood.addView(view);
                }
                // The pickup line is shown only for a non-null, non-empty timing. Both other cases
                // hide it.
                if (null != bookDtls.getFoodPickupTiming()) {
                    if (!bookDtls.getFoodPickupTiming().isEmpty()) {
                        findViewById(R.id.tvPickup).setVisibility(View.VISIBLE);

                        // Only the part after " : " is kept. For example, "Today : 7:30 PM" splits
                        // into two parts and gives "7:30 PM". A timing without " : " is used
                        // whole, after trimming.
                        String[] convertDate = bookDtls.getFoodPickupTiming().trim().split(" : ");
                        String pickupTime;
                        if (convertDate.length > 1) {
                            pickupTime = getResources().getString(R.string.pickupTime) + " : \u200E" + convertDate[1];
                        } else {
                            pickupTime = getResources().getString(R.string.pickupTime) + " : \u200E" + convertDate[0];

                        }
                        System.out.println("builder123-->" + pickupTime);
                        Spannable spannable = new SpannableString(pickupTime);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        Typeface tftahoma_regularBold = Typeface.createFromAsset(getResources().getAssets(), "tahoma_bold.ttf");
                        // The bold span starts at the label length plus 3, which skips the " : "
                        // separator. It begins at the left-to-right mark and runs to the end. With
                        // a 6-character label, bold starts at index 9 and covers only the time.
                        spannable.setSpan(new CustomTypefaceSpan("", tftahoma_regularBold), getResources().getString(R.string.pickupTime).length() + 3, pickupTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(spannable);
                        TextView tvPickup = findViewById(R.id.tvPickup);
                        tvPickup.setText(builder, TextView.BufferType.SPANNABLE);
                        System.out.println("builder-->" + builder.toString());
                    } else {
                        findViewById(R.id.tvPickup).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.tvPickup).setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views that must exist before onCreate fills the screen. It makes this activity the
     * click listener for each of them, so every id set here needs a case in onClick.
     */
    private void viewId() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar background is set to black in code, whatever the layout defines.
        toolbar.setBackground(new ColorDrawable(Color.BLACK));

        ivQr = findViewById(R.id.ivQr);
        ivQr.setOnClickListener(this);

        findViewById(R.id.ivBack).setOnClickListener(this);

        findViewById(R.id.ivQrExpand).setOnClickListener(this);

        findViewById(R.id.tvResend).setOnClickListener(this);

        tvCancelBook = findViewById(R.id.tvCancelBook);
        tvCancelBook.setOnClickListener(this);

        tvAddFood = findViewById(R.id.tvAddFood);
        tvAddFood.setOnClickListener(this);

        layTicketDtls = findViewById(R.id.layTicketDtls);

        ivArrow = findViewById(R.id.ivArrow);

        // This finds the same R.id.tvTickDtls view that onCreate later stores in tvTickDtls. Its
        // taps reach onClick, which toggles the ticket panel through that field.
        TextView ivTickDtls = findViewById(R.id.tvTickDtls);
        ivTickDtls.setOnClickListener(this);

        findViewById(R.id.ivHome).setOnClickListener(this);

        ivShare = findViewById(R.id.ivshare);
        // The share icon starts visible here. shareOption hides it and shows it again later.
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in viewId. Taps from any other view fall through the
        // switch and are ignored.
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            case R.id.ivshare:
                requestPermission1();
                break;

            // Both the QR thumbnail and the expand icon open the same full-screen QrCode view,
            // passing the QR URL and the booking id as extras.
            case R.id.ivQr:
            case R.id.ivQrExpand:
                Intent intent = new Intent(this, QrCode.class);
                intent.putExtra("qrcode", strQrcode);
                intent.putExtra("bookid", BookingID);
                startActivity(intent);
                break;

            // Saves the show details to TinyDB under App_constants keys, then opens
            // FoodBeverageHistory with the ids it needs as intent extras.
            case R.id.tvAddFood:
                TinyDB tinyDB = new TinyDB(BookingDetails.this);
                tinyDB.putString(App_constants.SEATTYPE_DISP, bookDtls.getShowClass());
                tinyDB.putString(App_constants.MOVIE_RATE, bookDtls.getRating());
                tinyDB.putString(App_constants.SHOWTIME, bookDtls.getShowTime());
                tinyDB.putString(App_constants.SEAT_DATEPASS, bookDtls.getShowDate());
                tinyDB.putString(App_constants.MOVIE_NAMEDISP, bookDtls.getMovieTitle());
                tinyDB.putString(App_constants.MOVIE_LANDISP, bookDtls.getLanguage());
                tinyDB.putString(App_constants.MOVIE_URL_LRG, bookDtls.getImageUrl());
                // The same "cinema - screen" split is used as in onCreate. With no '-' the screen
                // is left empty.
                String[] belrodex = bookDtls.getCinemaName().split("-");
                tinyDB.putString(App_constants.SHOW_CINEMADISP, belrodex[0].trim());
                tinyDB.putString(App_constants.SHOW_SCREEN, belrodex.length > 1 ? belrodex[1].trim() : "");
                // Payment mode and booking id are stored as one value joined by "~". For example,
                // "Card" and "12345" are saved as "Card~12345".
                tinyDB.putString(App_constants.PAYTHROUGH, bookDtls.getPaymentMode() + "~" + bookDtls.getBookingId());
                Intent intent1 = new Intent(this, FoodBeverageHistory.class);
                intent1.putExtra("cinemaId", bookDtls.getCinemaId());
                intent1.putExtra("seatList", bookDtls.getSeatList());
                intent1.putExtra("sessionId", bookDtls.getSessionId());
                intent1.putExtra("bookingInfoId", bookDtls.getBookingInfoId());
                intent1.putExtra("bookingId", bookDtls.getBookingId());
                Bundle bundle1 = new Bundle();
                FirebaseEvent.hitEvent(getApplicationContext(), "MYACCOUNT_ADD_FOOD", bundle1);
                startActivity(intent1);
                break;
            // Logs the click, then shows a yes/no dialog. The dialog can only be closed through
            // its own buttons, because back-press and outside touches are both turned off.
            case R.id.tvCancelBook:
                Bundle bundle = new Bundle();
                FirebaseEvent.hitEvent(getApplicationContext(), "CANCEL_RESERVATIONS_CLICK", bundle);
                try {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    final Window window = dialog.getWindow();
                    dialog.setContentView(R.layout.dialog_yes_no);
                    window.setGravity(Gravity.CENTER);
                    // A transparent window background lets the dialog layout draw its own shape.
                    // The width fills the screen and the height wraps the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    final TextView tvclose = dialog.findViewById(R.id.tvclose);
                    final TextView tvDialog = dialog.findViewById(R.id.tvDialog);
                    tvDialog.setText(getResources().getString(R.string.canceltick));

                    Button btok = dialog.findViewById(R.id.btok);
                    Button btno = dialog.findViewById(R.id.btno);
                    dialog.setCanceledOnTouchOutside(false);

                    // The dialog is shown before the listeners are attached. This works because
                    // nothing can be tapped until this click handler returns.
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

                    // The dialog closes before the network check. cancelBooking runs only when
                    // Utility reports a connection, so offline the tap just closes the dialog.
                    btok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            if (Utility.isNetworkStatusAvialable(BookingDetails.this, "other"))
                                cancelBooking(strBookInfoId);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The resend request goes out only when Utility reports a connection.
            case R.id.tvResend:
                if (Utility.isNetworkStatusAvialable(this, "other"))
                    resendWebservice(strBookInfoId);
                break;

            // Toggles the ticket-details panel between collapsed (amount shown, down arrow, black
            // on white) and expanded (item layout shown, up arrow, white on red), and flips
            // arrowFlag each time.
            case R.id.tvTickDtls:

                if (arrowFlag) {
                    arrowFlag = false;
                    tvTickDtlsAmt.setVisibility(View.GONE);
                    layTicketDtls.setVisibility(View.VISIBLE);
                    ivArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BookingDetails.this, R.drawable.new_uparrow), null, null, null);
                    ivArrow.setText("\t\t");
                    tvTickDtls.setBackgroundResource(R.color.red);
                    tvTickDtls.setTextColor(Color.WHITE);

                } else {
                    arrowFlag = true;
                    tvTickDtlsAmt.setVisibility(View.VISIBLE);
                    layTicketDtls.setVisibility(View.GONE);
                    ivArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BookingDetails.this, R.drawable.new_downarrow), null, null);
                    ivArrow.setText(getResources().getString(R.string.details));
                    tvTickDtls.setBackgroundResource(R.color.white);
                    tvTickDtls.setTextColor(Color.BLACK);

                }
                break;

            // Opens the home screen and finishes this one, so the back button does not return
            // here.
            case R.id.ivHome:
                startActivity(new Intent(this, Homescreen.class));
                finish();
                break;
        }
    }


    /**
     * Sends the cancellation for the given booking-info id and the saved user id. A progress
     * dialog is shown from the request until either callback dismisses it.
     */
    private void cancelBooking(final String strBookinfoid) {
        Utility.showDialog(BookingDetails.this, "");
        CancelReservation cancelReservation = new CancelReservation(LocalStorage.getSavedUserId(this), strBookinfoid);
        BelrodexApplication.getsCineService().getTicketCancel(cancelReservation).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Utility.dismissDialog();

                // A null body, such as from a non-success HTTP status, only dismisses the dialog.
                // No message is shown and the screen stays open.
                Status refresponse = response.body();
                if (refresponse != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", refresponse.getDescription());
                    bundle.putString("currency", "KWD");
                    // The regex deletes every character outside the class, so a total such as "KWD
                    // 3.500" becomes "3.500" and parses to 3.5. Both analytics events send this
                    // number as value and price.
                    bundle.putDouble("value", Double.parseDouble(bookDtls.getTotalAmount().replaceAll("[^\\\\.0123456789]", "")));
                    bundle.putDouble("price", Double.parseDouble(bookDtls.getTotalAmount().replaceAll("[^\\\\.0123456789]", "")));
                    FirebaseEvent.hitEvent(getApplicationContext(), "CANCEL_RESERVATIONS_RESULT", bundle);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("currency", "KWD");
                    bundle1.putString("virtual_currency_name", "KWD");
                    bundle1.putDouble("value", Double.parseDouble(bookDtls.getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                    bundle1.putDouble("price", Double.parseDouble(bookDtls.getTotalAmount().replaceAll("[^\\\\.0123456789]", "").trim()));
                    FirebaseEvent.hitEvent(getApplicationContext(), "refund", bundle1);
                    // An id of "1" means the cancellation worked. Any other id shows the server's
                    // description in an alert and keeps this screen open.
                    if (refresponse.getId().equals("1")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.ticket_cancel), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(BookingDetails.this, MyBooking.class);
                        // CLEAR_TOP brings an existing MyBooking back to the top of the stack, so
                        // the list is shown again after this screen finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else
                        Utility.alerts(BookingDetails.this, refresponse.getDescription(), "2");
                }


            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one seat chip: white 12sp single-line text, centred, with a minimum width of the
     * _29sdp dimension and a bordered background. onCreate sets several of the same properties
     * again on the result.
     */
    private TextView buildLabel(String string) {
        TextView view = new TextView(this);
        view.setMinWidth((int) getResources().getDimension(R.dimen._29sdp));
        view.setText(string);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Padding is 5dp left and right and 2dp top and bottom. It is converted to pixels so it
        // looks the same at every screen density.
        view.setPadding((int) dpToPx(5f), (int) dpToPx(2f), (int) dpToPx(5f), (int) dpToPx(2f));
        view.setBackgroundResource(R.drawable.text_border1);
        return view;
    }

    /**
     * Convert Dp to Pixel
     */
    private float dpToPx(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the display density. For example, 5dp at density 2.0 gives 10.0 px. The
        // callers cast the result to int, which drops any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

    }

    /**
     * Asks the server to resend the booking confirmation for the given booking-info id, with a
     * progress dialog shown until either callback dismisses it.
     */
    private void resendWebservice(String strBookinfoid) {
        Utility.showDialog(BookingDetails.this, "");
        GetResendSMSRequest getResendSMSRequest = new GetResendSMSRequest(strBookinfoid);
        BelrodexApplication.getsCineService().getResendSmsRespCall(getResendSMSRequest).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Status resendResponse = response.body();
                Utility.dismissDialog();
                // A null body only dismisses the dialog. Otherwise the result is logged, and the
                // id chooses the message.
                if (resendResponse != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", resendResponse.getDescription());
                    FirebaseEvent.hitEvent(getApplicationContext(), "RESEND_EMAIL", bundle);
                    // "1" shows the fixed resend-success string, "0" shows the server's own
                    // description, and any other id shows the try-again toast. All three
                    // comparisons ignore case.
                    if (resendResponse.getId().equalsIgnoreCase("1")) {
                        Utility.alerts(BookingDetails.this, getString(R.string.resendemail), "2");
                    } else if (resendResponse.getId().equalsIgnoreCase("0")) {
                        Utility.alerts(BookingDetails.this, resendResponse.getDescription(), "2");
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // On failure the progress dialog is dismissed without any message.
                Utility.dismissDialog();
            }
        });
    }


    /**
     * Shares at once if storage write permission is already granted. Otherwise it asks for it, and
     * onRequestPermissionsResult continues the flow.
     */
    private void requestPermission1() {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE_1);
        } else {
            shareOption();
        }
    }

    /**
     * Continues the share flow after the permission prompt. Only PERMISSION_REQUEST_CODE_1 is
     * handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE_1:
                // An empty result array, which comes from an interrupted request, counts as
                // denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareOption();
                } else {
                    // On denial, Retry asks again through requestPermission1, which can reopen
                    // this alert if the user denies again. Close finishes the whole activity, not
                    // just the alert.
                    new AlertDialog.Builder(this)
                            .setTitle("Permission Alert")
                            .setMessage(getResources().getString(R.string.permitmsg))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermission1();
                                }
                            })
                            .setNegativeButton("close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setIcon(R.mipmap.ic_launcher)

                            .show();

                }

                break;

        }

    }

    /**
     * After 200 ms, hides the share icon, schedules it to reappear after 5000 ms, and starts
     * Utility.shard with the share text. Taps on the hidden icon cannot start another share during
     * those 5 seconds.
     */
    private void shareOption() {
        try {
            // A Handler built with no arguments posts to the calling thread's looper, which is the
            // main thread here, so the view changes run on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivShare.setVisibility(View.GONE);
                    // The 5000 ms delay is counted from when this runnable runs, so the icon comes
                    // back about 5.2 s after the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivShare.setVisibility(View.VISIBLE);

                        }
                    }, 5000);
                    Utility utility = new Utility();
                    utility.shard(BookingDetails.this, getResources().getString(R.string.share_desc));
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
