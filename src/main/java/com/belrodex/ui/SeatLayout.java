/*
 * Shows the seating chart for one show, lets the user pick seats, and sends the picked seats to a
 * seat-blocking request before opening the next booking step. onCreate binds the views, starts a
 * countdown and calls webservice_seatlayout, which fetches the layout using show details read from
 * TinyDB. LayoutAdapter then walks each area and seatAdapter adds one table row per seat row, each
 * seat with its own click handler. Those handlers add or remove entries in parallel lists that
 * seatsAssign and calculateamount read to refresh the summary. Proceed calls seatdetails, which
 * packs the lists into one ticket string for blockseats; on success the timer is cancelled and
 * BookingReview or FoodBeverage opens.
 */
package com.belrodex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belrodex.BelrodexApplication;
import com.belrodex.OnNegativeButtonClick;
import com.belrodex.OnPositiveButtonClick;
import com.belrodex.R;
import com.belrodex.foodbeverage.FoodBeverage;
import com.belrodex.models.SeatAreaListModel;
import com.belrodex.models.SeatListModel;
import com.belrodex.models.SeatRowListModel;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.PCOkCancelDialog;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.SeatBlockRequest;
import com.belrodex.utils.servicerequest.Seat_req;
import com.belrodex.utils.serviceresponse.SeatBlockResp;
import com.belrodex.utils.serviceresponse.SeatLayoutModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatLayout extends AppCompatActivity {
    private Context mContext;
    private TextView tvNoofSeat, tvAmount, tvProceed, tvScreenway;
    private FlowLayout tvSeats;
    /**
     * Area list from the last successful layout response; it is replaced whole on each response
     * and passed to LayoutAdapter.
     */
    private ArrayList<SeatAreaListModel> seatArr = new ArrayList<>();
    private String strScreen;
    private TableLayout tblSeatTable;
    /**
     * Ids of the selected seats in click order. A nonempty list enables Proceed, its joined form
     * feeds seatsAssign and calculateamount, and FoodBeverage receives it joined with "|".
     */
    private List<String> mStrings = new ArrayList<>();
    /**
     * One entry per selected seat in the form "passingValue~code#price~area". calculateamount
     * reads the price from it and seatdetails counts seats per area with it, so an entry must be
     * added and removed together with its id in mStrings.
     */
    private List<String> mParseStrings = new ArrayList<>();
    /**
     * Area descriptions in response order, at the same index as the matching "code#price" in
     * mTicketcodeStrings. LayoutAdapter appends to both lists and does not clear them.
     */
    private List<String> mExpString = new ArrayList<>();
    private List<String> mSeatExpString = new ArrayList<>();
    private TinyDB tinyDB;
    /**
     * Running total in KWD; calculateamount rebuilds it from zero on each change.
     */
    private double totalamount = 0;
    /**
     * The live countdown; countDownTimer replaces it on each restart, and every exit path cancels
     * it.
     */
    private CountDownTimer timer;
    private String strAltScreen = "";
    /**
     * Passing value of each selected seat; seatdetails joins these without separators to form the
     * ticket part of the block request.
     */
    private List<String> mTicketStrings = new ArrayList<>();
    /**
     * "code#price" for each area, for example "0001#3.500", index-aligned with mExpString.
     */
    private List<String> mTicketcodeStrings = new ArrayList<>();
    /**
     * count is the number of selected seats, set by seatsAssign or reset to 0 when the last seat
     * is deselected. seatcont is the most seats one booking may hold: 6 until a layout response
     * supplies its own value.
     */
    private int count = 0, seatcont = 6;
    private PCOkCancelDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_layout);
        App_constants.setLocale(SeatLayout.this, LocalStorage.getLang(SeatLayout.this));
        mContext = SeatLayout.this;
        // finish() only schedules the activity to close and does not return, so the rest of
        // onCreate still runs for this instance.
        if (!LocalStorage.isAlreadyLoggedIn(SeatLayout.this)) {
            finish();
        }
        // TinyDB must exist before view_id runs, because view_id reads the seat type from it.
        tinyDB = new TinyDB(SeatLayout.this);
        view_id();

        // The layout is requested only when a network is reported; without one the table stays
        // empty.
        if (Utility.isNetworkStatusAvialable(SeatLayout.this, "other")) {
            webservice_seatlayout();
        }
    }

    /**
     * Starts the countdown, binds the summary views and sets the click handlers for Proceed and
     * the back header.
     */
    private void view_id() {
        countDownTimer();
        // For a Premium seat type the three legend swatches switch to the premium drawables that
        // seatAdapter also uses for seats whose style contains "Premium".
        if (tinyDB.getString(App_constants.SEATTYPE).contains("Premium")) {
            findViewById(R.id.view1).setBackground(ContextCompat.getDrawable(SeatLayout.this, R.drawable.prem_seatsold));
            findViewById(R.id.view2).setBackground(ContextCompat.getDrawable(SeatLayout.this, R.drawable.prem_seatavail));
            findViewById(R.id.view3).setBackground(ContextCompat.getDrawable(SeatLayout.this, R.drawable.prem_seatselect));
        }
        TextView tvTit = findViewById(R.id.tvTit);
        tvTit.setText(getResources().getString(R.string.seat));
        tblSeatTable = findViewById(R.id.seat_table);
        tvNoofSeat = findViewById(R.id.tvSelectText);
        tvSeats = findViewById(R.id.tvSeatNo);
        tvAmount = findViewById(R.id.tvAmt);
        tvProceed = findViewById(R.id.next_text);
        tvScreenway = findViewById(R.id.tvScreenway);
        tvProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed goes on only with at least one selected seat; otherwise a toast asks the
                // user to choose seats.
                if (mStrings != null && mStrings.size() > 0) {
                    seatdetails(mStrings.size());
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.selseats), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        // The header tap runs the same reset and exit as the system back action.
        findViewById(R.id.tvHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Counts down from the shared App_constants.EXTENDTIMER in one-second ticks. Each tick writes
     * the remaining time back, so a restarted timer resumes from where the old one stood.
     */
    private void countDownTimer() {
        final TextView tvTimes = findViewById(R.id.tvTimer);
        timer = new CountDownTimer(App_constants.EXTENDTIMER, 1000) {
            // Keeps this timer's extension dialog so that onFinish can close it if it is still
            // open.
            private PCOkCancelDialog dialog;

            public void onTick(long millisUntilFinished) {
                // Formats minutes and the seconds left over. For 125000 ms: toMinutes gives 2,
                // toSeconds gives 125, and 125 - 120 = 5, so the display reads "02:05".
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                tvTimes.setText(hms);
                App_constants.EXTENDTIMER = millisUntilFinished;
                // The extension is offered once, when under a minute remains. ext_count is set to
                // 1 before the dialog shows, so later ticks never open a second one. The flag is
                // static, so it stays set until onBackPressed resets it.
                if (millisUntilFinished < 60000 && App_constants.ext_count == 0) {
                    App_constants.ext_count = 1;
                    dialog = new PCOkCancelDialog(SeatLayout.this, getResources().getString(R.string.extend_time), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            // Accepting adds a minute to the time left and restarts from the sum.
                            // With 45000 ms left the new timer starts at 105000 ms and shows
                            // "01:45". The old timer is cancelled first so that two timers never
                            // tick at once.
                            App_constants.EXTENDTIMER = App_constants.EXTENDTIMER + 60000;
                            timer.cancel();
                            countDownTimer();
                        }
                    }, new OnNegativeButtonClick() {
                        // Declining leaves the current timer running down to onFinish.
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();

                }
            }

            // At zero, any open extension dialog is closed before the session-time alert appears,
            // so the two never stack.
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                tvTimes.setText("00:00");
                Utility.alerts(SeatLayout.this, getResources().getString(R.string.sessiontime), "0");
            }
        }.start();
    }

    /*
     * function used to call service for getting seat layout*/
    private void webservice_seatlayout() {
        try {
            // The progress dialog shown here is dismissed on every path of the callback: no body,
            // success, error status or failure.
            Utility.showDialog(SeatLayout.this, "Loading");
            // The request carries the cinema, session, area and screen stored in TinyDB by earlier
            // screens, plus the platform and language.
            Call<SeatLayoutModel> call = BelrodexApplication.getsCineService().getSeat(new Seat_req(tinyDB.getString(App_constants.CINEMA_ID), tinyDB.getString(App_constants.SHOW_SESSION), tinyDB.getString(App_constants.SHOW_AREA),
                    tinyDB.getString(App_constants.SHOW_SCREEN), App_constants.PLATFORM, LocalStorage.getPassingLang(this)));
            call.enqueue(new Callback<SeatLayoutModel>() {
                @Override
                public void onResponse(Call<SeatLayoutModel> call, Response<SeatLayoutModel> response) {
                    SeatLayoutModel model = response.body();
                    // An HTTP error comes without a body: the same retry alert as a failed call.
                    if (model == null) {
                        Utility.dismissDialog();
                        Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "1");
                        return;
                    }
                    // Only a status id of "1" in any case counts as success; any other id goes to
                    // the else branch, which shows the server's status description.
                    if (model.getStatus() != null && model.getStatus().getId() != null && !model.getStatus().getId().equalsIgnoreCase("")
                            && model.getStatus().getId().equalsIgnoreCase("1")) {
                        seatArr = model.getArealist();
                        strScreen = model.getScreenName();
                        // The response sets the seat limit that the click handler checks against
                        // count.
                        seatcont = model.getSeat_count();
                        String[] screenWords = strScreen.split(" ");
                        // Languages whose code contains "en" show the screen name as it is. Others
                        // show the localized screen label followed by the second word of the name,
                        // so "Screen 4" shows the label plus "4".
                        if (LocalStorage.getPassingLang(SeatLayout.this).contains("en"))
                            tvScreenway.setText(strScreen);
                        else
                            tvScreenway.setText(getResources().getString(R.string.screen) + screenWords[1]);
                        // The alternate screen name is kept for the block request.
                        strAltScreen = model.getScreenNameAlt();
                        LayoutAdapter(seatArr);
                    } else {
                        Utility.alerts(mContext, model.getStatus().getDescription(), "0");
                    }
                    Utility.dismissDialog();
                }

                @Override
                public void onFailure(Call<SeatLayoutModel> call, Throwable t) {
                    Utility.dismissDialog();
                    Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "1");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Tabel layout in dynamic value each elements
    public void LayoutAdapter(ArrayList<SeatAreaListModel> arrsarealist) {
        // For each area, records its description and its "code#price" at the same index, then adds
        // that area's rows. seatdetails later relies on that shared index to count seats per area.
        try {
            // Only the table views are cleared here, not the area lists.
            tblSeatTable.removeAllViews();
            for (int i = 0; i < arrsarealist.size(); i++) {
                /*Ticket Type Code value adding to define the Ticket Type*/
                String tickettype = arrsarealist.get(i).getTicketTypeCode() + "#" + arrsarealist.get(i).getPriceInkwd();
                /*Area description of the current area*/
                String exp_pos = arrsarealist.get(i).getAreaDescription();
                mExpString.add(arrsarealist.get(i).getAreaDescription());
                mTicketcodeStrings.add(tickettype);
                //function calling depend on exp_pos,tickettype and row physical values
                seatAdapter(arrsarealist, tickettype, exp_pos, arrsarealist.get(i).getRowlist(), arrsarealist.get(i).getPriceInkwd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Seat layout adapter in dynamic way
    public void seatAdapter(final ArrayList<SeatAreaListModel> arrsarealist, final String tickettype, final String exp_pos, final ArrayList<SeatRowListModel> rowlist, final String priceInKwd) {
        // Adds one TableRow per row of the area. Each row holds the row's physical name at both
        // ends and one TextView per seat in between, styled by seat style, status and display
        // flag. Every seat view gets a click handler bound to this area's ticket type, area
        // description and price.
        try {
            float space = mContext.getResources().getDimension(R.dimen._7sdp);
            for (int k = 0; k < rowlist.size(); k++) {
                TableRow tableRow = new TableRow(mContext);
                tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
                tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView rowname = new TextView(mContext);
                rowname.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                rowname.setPadding(5, 5, 5, 5);
                rowname.setGravity(Gravity.CENTER_HORIZONTAL);
                rowname.setText(rowlist.get(k).getPhysicalName());
                tableRow.addView(rowname);
                //For loop to set the layout in dynamic manner
                for (int i = 0; i < rowlist.get(k).getSeatlist().size(); i++) {
                    final TextView rownumber = new TextView(mContext);
                    // The tag is the seat's index within its row.
                    rownumber.setTag(i);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rownumber.setTextSize(12);
                    // The minimum width is given in pixels, not dp.
                    rownumber.setMinWidth(70);
                    rownumber.setLayoutParams(lp);
                    rownumber.setGravity(Gravity.CENTER);
                    rownumber.setTextColor(Color.BLACK);
                    final ArrayList<SeatListModel> seatarr = rowlist.get(k).getSeatlist();
                    rownumber.setText(seatarr.get(i).getSeatNumber());
                    //Seat style based on condition and changing status

                    //normal seat details
                    if (seatarr.get(i).getSeatStyle().equalsIgnoreCase("Normal") && seatarr.get(i).getStatus() != null && !seatarr.get(i).getStatus().equalsIgnoreCase("")) {
                        if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("Y")) {
                            rownumber.setBackgroundResource(R.drawable.seat_avail);

                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Sold")) {
                            if (seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                                rownumber.setBackgroundResource(R.drawable.seat_soldy);
                                rownumber.setTextColor(0x2E080808);
                                rownumber.setText("X");
                            } else {
                                rownumber.setBackgroundResource(R.drawable.seat_sold);
                                rownumber.setText("X");
                                rownumber.setTextColor(Color.BLACK);
                            }
                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                            rownumber.setBackgroundResource(R.drawable.seat_soldy);
                            rownumber.setTextColor(0x2E080808);
                            rownumber.setText("X");
                        }

                    }
                    //sofa seat details
                    else if (seatarr.get(i).getSeatStyle().equalsIgnoreCase("Sofa") && seatarr.get(i).getStatus() != null && !seatarr.get(i).getStatus().equalsIgnoreCase("")) {
                        if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("Y")) {
                            rownumber.setBackgroundResource(R.drawable.seat_avail);

                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Sold")) {
                            rownumber.setBackgroundResource(R.drawable.seat_sold);
                            if (seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                                rownumber.setTextColor(Color.WHITE);
                                rownumber.setText("X");
                            } else {
                                rownumber.setText("X");
                                rownumber.setTextColor(Color.BLACK);
                            }
                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                            rownumber.setBackgroundResource(R.drawable.seat_soldy);
                            rownumber.setTextColor(0x2E080808);
                            rownumber.setText("X");
                        }

                    }
                    //vip seat details
                    else if (seatarr.get(i).getSeatStyle().equalsIgnoreCase("vip") && seatarr.get(i).getStatus() != null && !seatarr.get(i).getStatus().equalsIgnoreCase("")) {
                        if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("Y")) {
                            rownumber.setBackgroundResource(R.drawable.seat_avail);

                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Sold")) {
                            rownumber.setBackgroundResource(R.drawable.seat_sold);
                            if (seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                                rownumber.setTextColor(Color.WHITE);
                                rownumber.setText("X");
                            } else {
                                rownumber.setText("X");
                                rownumber.setTextColor(Color.BLACK);
                            }
                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                            rownumber.setBackgroundResource(R.drawable.seat_soldy);
                            rownumber.setTextColor(0x2E080808);
                            rownumber.setText("X");
                        }

                    }
                    //premium seat details
                    else if (seatarr.get(i).getSeatStyle().contains("Premium") && seatarr.get(i).getStatus() != null && !seatarr.get(i).getStatus().equalsIgnoreCase("")) {
                        if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("Y")) {
                            rownumber.setBackgroundResource(R.drawable.prem_seatavail);
                            rownumber.setTextColor(Color.WHITE);
                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Sold")) {

                            if (seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                                rownumber.setBackgroundResource(R.drawable.prem_seatsoldy);
                                rownumber.setTextColor(Color.WHITE);
                                rownumber.setText("X");
                            } else {
                                rownumber.setBackgroundResource(R.drawable.prem_seatsold);
                                rownumber.setText("X");
                                rownumber.setTextColor(Color.WHITE);
                            }

                        } else if (seatarr.get(i).getStatus().equalsIgnoreCase("Empty") && seatarr.get(i).getDisplay().equalsIgnoreCase("N")) {
                            rownumber.setBackgroundResource(R.drawable.prem_seatsoldy);
                            rownumber.setTextColor(Color.WHITE);
                            rownumber.setText("X");
                        }
                    } else if (seatarr.get(i).getStatus() != null && !seatarr.get(i).getStatus().equalsIgnoreCase("") && seatarr.get(i).getStatus().equalsIgnoreCase("Space")) {
                        rownumber.setBackgroundResource(R.drawable.seat_empty);
                    }

                    /* Used to get the amount in double*/
                    final double amt = Double.valueOf(priceInKwd);
                    // The loop indexes are copied into finals so that the listener can tell which
                    // seat it belongs to.
                    final int finalRow = k;
                    final int finalSeatitem = i;
                    rownumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView tv = (TextView) view;
                            //for loop for changing seat position

                            for (int x = 0; x < rowlist.size(); x++) {
                                for (int j = 0; j < seatarr.size(); j++) {
                                    if (x == finalRow && j == finalSeatitem) {
                                        /*if seat selected and it unselected that time*/
                                        if (mStrings != null && mStrings.contains(seatarr.get(j).getId())) {
                                            String strId = seatarr.get(j).getId();
                                            mStrings.remove(strId);
                                            mTicketStrings.remove(seatarr.get(j).getPassingValue());
                                            mParseStrings.remove(seatarr.get(j).getPassingValue() + "~" + tickettype + "~" + exp_pos);
                                            Log.w("TAG:::", "parse Value::" + mParseStrings.toString());
                                            // With seats still selected, the chips and total are
                                            // rebuilt. Otherwise count goes back to 0 and the
                                            // summary is blanked, which also re-enables selection
                                            // below the limit.
                                            if (mStrings.size() > 0) {
                                                String str = mStrings.toString().replaceAll("\\[|\\]", "").replaceAll(", ", ",");
                                                seatsAssign(str);
                                                // The total adds each selected seat's own area
                                                // price, e.g. 2 seats at 3.5 and 1 at 5.0 give "KWD
                                                // 12.000".
                                                calculateamount(str, amt);
                                                tvProceed.setBackgroundColor(ContextCompat.getColor(SeatLayout.this, R.color.red));
                                            } else {
                                                count = 0;
                                                tvProceed.setBackgroundColor(ContextCompat.getColor(SeatLayout.this, R.color.date_gray));
                                                tvAmount.setText("");
                                                tvNoofSeat.setText("");
                                                tvSeats.removeAllViews();
                                            }
                                            // Only seats whose status is Empty get their original
                                            // available look back.
                                            if (seatarr.get(j).getStatus().equalsIgnoreCase("Empty")) {
                                                tv.setTextColor(Color.BLACK);
                                                tv.setText(seatarr.get(j).getSeatNumber());
                                                if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("Normal")) {
                                                    tv.setBackgroundResource(R.drawable.seat_avail);
                                                } else if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("Sofa")) {
                                                    tv.setBackgroundResource(R.drawable.seat_avail);
                                                } else if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("vip")) {
                                                    tv.setBackgroundResource(R.drawable.seat_avail);
                                                } else if (seatarr.get(j).getSeatStyle().contains("Premium")) {
                                                    tv.setBackgroundResource(R.drawable.prem_seatavail);
                                                    tv.setTextColor(Color.WHITE);
                                                }
                                            }
                                            //else assign value
                                        } else {

                                            // When count has reached seatcont, clicking another
                                            // Empty seat only shows the limit alert. The seatcont
                                            // value replaces "10" in the message text, so with a
                                            // limit of 6 and 6 seats chosen the alert names 6.
                                            if (seatarr.get(j).getStatus().equalsIgnoreCase("Empty") && seatcont == count) {
                                                Utility.alerts(mContext, getString(R.string.max_tickets).replace("10", "" + seatcont), "2");
                                            } else if (seatarr.get(j).getStatus().equalsIgnoreCase("Empty") && seatarr.get(j).getDisplay().equalsIgnoreCase("Y")) {

                                                String id = seatarr.get(j).getId();
                                                Log.w("seats", "SEATS ::: " + id);
                                                mStrings.add(id);
                                                mTicketStrings.add(seatarr.get(j).getPassingValue());
                                                // For example, passing value "P1" in area "Standard"
                                                // with ticket type "0001#3.500" is stored as
                                                // "P1~0001#3.500~Standard".
                                                mParseStrings.add(seatarr.get(j).getPassingValue() + "~" + tickettype + "~" + exp_pos);
                                                mSeatExpString.add(exp_pos);
                                                Log.w("TAG:::", "parse Value::" + mParseStrings.toString());
                                                // After the add the list is never empty, so this
                                                // branch always runs on this path.
                                                if (mStrings.size() > 0) {
                                                    tvProceed.setBackgroundColor(ContextCompat.getColor(SeatLayout.this, R.color.red));
                                                    String str = mStrings.toString().replaceAll("\\[|\\]", "").replaceAll(", ", ",");
                                                    seatsAssign(str);
                                                    calculateamount(str, amt);
                                                } else {
                                                    tvAmount.setText("");
                                                    tvNoofSeat.setText("");
                                                    tvSeats.removeAllViews();
                                                    tvProceed.setBackgroundColor(ContextCompat.getColor(SeatLayout.this, R.color.date_gray));
                                                }
                                                // The selected look replaces the available drawable;
                                                // a later deselect restores the available look
                                                // through the branch above.
                                                if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("Normal")) {
                                                    tv.setBackgroundResource(R.drawable.seat_sel1);
                                                    tv.setTextColor(Color.WHITE);
                                                } else if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("Sofa")) {
                                                    tv.setBackgroundResource(R.drawable.seat_sel1);
                                                    tv.setTextColor(Color.WHITE);
                                                } else if (seatarr.get(j).getSeatStyle().equalsIgnoreCase("vip")) {
                                                    tv.setBackgroundResource(R.drawable.seat_sel1);
                                                    tv.setTextColor(Color.WHITE);
                                                } else if (seatarr.get(j).getSeatStyle().contains("Premium")) {
                                                    tv.setBackgroundResource(R.drawable.prem_seatselect);
                                                    tv.setTextColor(Color.WHITE);
                                                }

                                                //else for adding values
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    });
                    tableRow.addView(rownumber);
                }
                // The same row name is repeated at the right end of the row.
                TextView rowname2 = new TextView(mContext);
                rowname2.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                rowname2.setGravity(Gravity.CENTER_HORIZONTAL);
                rowname2.setPadding(5, 5, 5, 5);
                rowname2.setText(rowlist.get(k).getPhysicalName());
                tableRow.addView(rowname2);
                // Rows are appended, so each area's rows follow the rows of the areas before it.
                tblSeatTable.addView(tableRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the seat chips from a comma-joined id string and sets count and the "you have
     * selected" text. For "A1,A2" the count becomes 2 and two chips are shown.
     */
    private void seatsAssign(String values) {
        tvSeats.removeAllViews();
        List<String> seatValueList = new ArrayList<>(Arrays.asList(values.split(",")));
        if (seatValueList.size() > 0) {
            // split always returns at least one element, so count is never 0 here; the click
            // handler sets count to 0 itself when the last seat is deselected.
            count = seatValueList.size();
        } else {
            count = 0;
        }
        tvNoofSeat.setText(getResources().getString(R.string.youhaveselect) + " " + count + " " + getResources().getString(R.string.sets));
        for (int i = 0; i < seatValueList.size(); i++) {
            TextView dynamicTextView = buildLabel("" + seatValueList.get(i));
            dynamicTextView.setSingleLine(true);
            dynamicTextView.setGravity(Gravity.CENTER);
            dynamicTextView.setText("" + seatValueList.get(i));
            // The chips get ids 1 to n in selection order.
            dynamicTextView.setId(i + 1);
            tvSeats.addView(dynamicTextView);
        }
    }

    /**
     * Builds one white, single-line chip with a 12 sp font, a bordered background and a minimum
     * width from dimens.
     */
    private TextView buildLabel(String name) {
        TextView label = new TextView(this);
        label.setMinWidth((int) getResources().getDimension(R.dimen._29sdp));
        label.setText(name);
        label.setTextColor(Color.WHITE);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        label.setBackgroundResource(R.drawable.text_border1);
        return label;
    }

    /**
     * Converts dp to pixels with the screen density; at density 2.0, 5 dp gives 10 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /*method to calculate the seat amount*/
    public void calculateamount(String str, double amount) {
        // Amounts are shown with exactly three decimals, so a total of 7 shows as "KWD 7.000".
        DecimalFormat df = new DecimalFormat("0.000");
        List<String> seatValueList = new ArrayList<>(Arrays.asList(str.split(",")));
        if (seatValueList.size() > 0) {
            // Each selected seat counts at the price in its own ticket type ("code#price"), read
            // from its "passingValue~ticketType~area" entry, so seats of different areas add up.
            totalamount = 0;
            for (String parse : mParseStrings) totalamount += Double.valueOf(parse.split("~")[1].split("#")[1]);
            tvAmount.setText("KWD " + df.format(totalamount));
        } else {
            totalamount = 0;
            tvAmount.setText("");
        }
        Log.w("Amt", "SEat Amount:::" + totalamount);
    }

    /*builds the ticket info from the selected seats
     * and passes it to the seat block service */
    public void seatdetails(int seatcont) {
        // Builds the ticket info "ticketNumbers^areaCodes" from the selection lists and, if a
        // network is reported, sends it to blockseats.
        String strTicketNo = "";
        // join the selected seat values without separators
        if (mTicketStrings.size() > 0) {
            // The passing values are joined with no separator, so ["A1", "A2"] becomes "A1A2".
            strTicketNo = mTicketStrings.toString().replaceAll("\\[|\\]", "").replaceAll(", ", "");
            Log.w("ticketStr", strTicketNo);

        }
        List<String> codeStrings = new ArrayList<>();
        // Walks the areas in response order; mExpString and mTicketcodeStrings are read at the
        // same index.
        for (int j = 0; j < mExpString.size(); j++) {
            String codeString = mTicketcodeStrings.get(j);
            // Each area gets the count of selected seats in that area; areas without one are left out.
            int areaCount = 0;
            // A seat counts for an area when its parse entry ends with that area's
            // "~code#price~description". Two seats stored as "P1~0001#3.500~Standard" and
            // "P2~0001#3.500~Standard" give that area a count of 2.
            for (String parse : mParseStrings) if (parse.endsWith("~" + codeString + "~" + mExpString.get(j))) areaCount++;
            if (areaCount != 0) {
                // For example, "0001#3.500" with 2 seats becomes "0001#3.500#2".
                codeStrings.add(codeString + "#" + areaCount);
            }
            Log.w("TAG", String.valueOf(areaCount));
        }
        // Area entries are joined with "~", for example "0001#3.500#2~0002#5.000#1".
        String strcodeStr = codeStrings.toString().replaceAll("\\[|\\]", "").replaceAll(", ", "~");
        Log.w("TAG", "code values::" + strTicketNo + " Formatted value:::" + strcodeStr);
        // The final form is the ticket numbers, then "^", then the area codes, for example
        // "A1A2B7^0001#3.500#2~0002#5.000#1".
        String sMulTickCode = strTicketNo + "^" + strcodeStr;
        if (Utility.isNetworkStatusAvialable(mContext, "other")) {
            blockseats(sMulTickCode);
        }
    }

    /**
     * Sends a seat-block request combining the ticket info with show and movie details from
     * TinyDB, the screen names from the layout response, and user and guest details from
     * LocalStorage.
     */
    public void blockseats(final String sMulTickCode) {
        try {
            Utility.showDialog(mContext, "Loading...");
            SeatBlockRequest seatBlockMod = new SeatBlockRequest();
            seatBlockMod.setExperience(tinyDB.getString(App_constants.SHOW_EXP));
            seatBlockMod.setPlatform(App_constants.PLATFORM);
            seatBlockMod.setScreenname(strScreen);
            seatBlockMod.setCinemaId(tinyDB.getString(App_constants.CINEMA_ID));
            seatBlockMod.setSessionId(tinyDB.getString(App_constants.SHOW_SESSION));
            seatBlockMod.setShowTime(tinyDB.getString(App_constants.SHOWTIME));
            seatBlockMod.setShowDate(tinyDB.getString(App_constants.SEAT_DATEPASS));
            seatBlockMod.setUserid(LocalStorage.getSavedUserId(mContext));
            seatBlockMod.setCinemaname(tinyDB.getString(App_constants.SHOW_CINEMA));
            seatBlockMod.setTicketinfo(sMulTickCode);
            seatBlockMod.setTitle(tinyDB.getString(App_constants.MOVIE_NAME));
            seatBlockMod.setID(tinyDB.getString(App_constants.MOVIE_ID));
            seatBlockMod.setGenre(tinyDB.getString(App_constants.MOVIE_GENRE));
            seatBlockMod.setLanguage(tinyDB.getString(App_constants.MOVIE_LAN));
            seatBlockMod.setRating(tinyDB.getString(App_constants.MOVIE_RATE));
            seatBlockMod.setAppLanguage(LocalStorage.getPassingLang(SeatLayout.this));
            seatBlockMod.setScreenNumber(tinyDB.getString(App_constants.SHOW_SCREEN));
            seatBlockMod.setTitleAlt(tinyDB.getString(App_constants.TITLEALT));
            seatBlockMod.setScreennameAlt(strAltScreen);
            seatBlockMod.setSeatType(tinyDB.getString(App_constants.SEATTYPE));
            seatBlockMod.setMovieFormat(tinyDB.getString(App_constants.MOV_FORMAT));
            seatBlockMod.setSocialmedia(LocalStorage.getsocialmedia(this));
            seatBlockMod.setGuestbooking(LocalStorage.getUsrGuest(this));
            // The guest mobile is sent as country code and number joined by "-".
            seatBlockMod.setGuestmobileno(LocalStorage.getCntryCode(this) + "-" + LocalStorage.getUsrMob(this));
            Log.w("seatLock", seatBlockMod.toString());
            Call<SeatBlockResp> seatBlockCall = BelrodexApplication.getsCineService().getSeatBlockDetails(seatBlockMod);
            seatBlockCall.enqueue(new Callback<SeatBlockResp>() {
                @Override
                public void onResponse(Call<SeatBlockResp> call, Response<SeatBlockResp> response) {
                    // The progress dialog is closed before the body is examined, so every outcome
                    // below runs without it.
                    Utility.dismissDialog();
                    try {
                        SeatBlockResp blockResp = response.body();
                        // Status id "1" in any case means the seats were blocked.
                        if (blockResp != null && blockResp.getStatus().getId().equalsIgnoreCase("1")) {
                            // The user session id is stored under BOOKING_ID and the booking info
                            // id under BOOK_SESSION for the screens that follow.
                            tinyDB.putString(App_constants.BOOKING_ID, blockResp.getUserSessionID());
                            tinyDB.putString(App_constants.BOOK_SESSION, blockResp.getBookingInfoId());
                            Bundle bundle = new Bundle();
                            bundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                            bundle.putString("CINEMA_NAME", tinyDB.getString(App_constants.SHOW_CINEMADISP));
                            bundle.putString("SHOW_DATE", tinyDB.getString(App_constants.SEAT_DATEPASS) + " " + tinyDB.getString(App_constants.SHOWTIME));
                            bundle.putString("currency", "KWD");
                            // Every character except digits, dots and backslashes is stripped
                            // before parsing, so "KWD 7.000" becomes 7.0. A value that still will
                            // not parse throws into the catch below, and then neither event is
                            // sent and no screen opens.
                            bundle.putDouble("value", Double.parseDouble(blockResp.getTotalPrice().replaceAll("[^\\\\.0123456789]", "")));
                            bundle.putDouble("price", Double.parseDouble(blockResp.getTotalPrice().replaceAll("[^\\\\.0123456789]", "")));
                            // The seat-selection event and the add_to_cart event are both logged
                            // through FirebaseEvent before navigating.
                            FirebaseEvent.hitEvent(getApplicationContext(), "SEAT_SELECTION", bundle);

                            Bundle bundleCart = new Bundle();
                            bundleCart.putString("quantity", "" + blockResp.getStrTicketqty());
                            bundleCart.putString("item_category", "Movie");
                            bundleCart.putString("item_name", tinyDB.getString(App_constants.MOVIE_NAME));
                            bundleCart.putString("item_id", blockResp.getUserSessionID());
                            bundleCart.putString("currency", "KWD");
                            bundleCart.putDouble("value", Double.parseDouble(blockResp.getTotalPrice().replaceAll("[^\\\\.0123456789]", "")));
                            bundleCart.putDouble("price", Double.parseDouble(blockResp.getTotalPrice().replaceAll("[^\\\\.0123456789]", "")));
                            FirebaseEvent.hitEvent(getApplicationContext(), "add_to_cart", bundleCart);
                            // An FNB value of 0 goes straight to BookingReview; any other value
                            // goes to FoodBeverage. Both paths stop the timer and finish this
                            // screen, so back does not return to the chart.
                            if (blockResp.getFNB() == 0) {
                                timer.cancel();
                                Intent intent = new Intent(SeatLayout.this, BookingReview.class);
                                intent.putExtra("BOOKREV", blockResp);
                                startActivity(intent);
                                finish();
                            } else {
                                timer.cancel();
                                Intent intent = new Intent(SeatLayout.this, FoodBeverage.class);
                                // The selected seat ids are joined with "|", for example
                                // "101|102".
                                intent.putExtra("mStrings", mStrings.toString().replaceAll("\\[|\\]", "").replaceAll(", ", "|"));
                                intent.putExtra("BOOKREV", blockResp);
                                startActivity(intent);
                                finish();
                            }
                        } else if (blockResp == null) {
                            // An HTTP error comes without a body: the same retry alert as a failed call.
                            Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "2");
                        } else {
                            // A body whose status is not "1" shows the server's description.
                            Utility.alerts(mContext, blockResp.getStatus().getDescription(), "1");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SeatBlockResp> call, Throwable t) {
                    Utility.dismissDialog();
                    Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "2");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // However the screen ends, its countdown must not go on to show dialogs on it.
        timer.cancel();
        // The timer is cancelled before the activity is torn down.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving resets the shared countdown to 420000 ms, which is seven minutes, and re-enables
        // the one-time extension offer, so the next seat screen starts fresh. finish() is called
        // directly instead of the default back handling.
        App_constants.EXTENDTIMER = 420000;
        App_constants.ext_count = 0;
        timer.cancel();
        finish();
    }
}
