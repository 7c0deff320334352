/*
 * Shows the signed-in user's bookings in one RecyclerView, switching between upcoming bookings and
 * past history. Both lists come from the same service call, getBookingHistoryRespCall, which
 * differs only in the isComingUp flag ("1" for upcoming, "0" for history), and each successful
 * response attaches a new adapter to the list. The "history" intent extra picks which list loads
 * first, and the two tab buttons reload on demand and recolor themselves to mark the active tab.
 * Every request runs only after the network check passes. History rows carry a string isVisible
 * flag that onItemClick toggles so that at most one row holds "true".
 */
package com.belrodex.mybooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.BookingHistoryAdaptor;
import com.belrodex.adapter.ComingupAdaptor;
import com.belrodex.servicecall.GetBookingHistoryRequest;
import com.belrodex.servicecall.GetBookingHistoryResp;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.ui.Homescreen;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBooking extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvNoHistory;
    private Button btnUpcoming, btnHistory;
    private RecyclerView mRecyclerView;
    private Cinescapeservices mWebservice;
    private BookingHistoryAdaptor bookingHistoryAdaptor;
    /**
     * Starts empty so the placeholder adapter has a list. It is replaced by the response list on
     * each successful upcoming call.
     */
    private List<ListOfAppBookinghistory> listOfUpcoming = new ArrayList<>();
    /**
     * Shared by the history callback and onItemClick. onItemClick indexes it by the clicked
     * adapter position, so it must be the same list the history adapter shows.
     */
    private List<ListOfAppBookinghistory> listOfAppBookingHistory = new ArrayList<>();
    ComingupAdaptor comingupAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybooking_activity);
        // Views must be bound before either request starts, because the callbacks and the click
        // handler use these fields.
        viewId();
        // Any non-null value of the "history" extra opens the history tab; the extra's content is
        // never read.
        if (getIntent().getStringExtra("history") != null) {
            // Tab colors are set only on this branch; the upcoming path keeps the layout's default
            // colors.
            btnHistory.setBackgroundColor(getResources().getColor(R.color.red));
            btnUpcoming.setBackgroundColor(getResources().getColor(R.color.date_gray));
            // When the network check fails the request is skipped, and the list stays without an
            // adapter.
            if (Utility.isNetworkStatusAvialable(this, "other")) {
                getHistoryServicecall();
            }
        } else {
            upcomingServiceCall();
        }
    }

    /**
     * Wraps the network check so that onCreate and the Upcoming button share one entry point for
     * the upcoming request.
     */
    private void upcomingServiceCall() {
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            getServicecall();
        }
    }

    /**
     * For View assign
     */

    private void viewId() {
        mRecyclerView = findViewById(R.id.rclBooking);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        btnUpcoming = findViewById(R.id.btnUpcoming);
        btnUpcoming.setOnClickListener(this);
        btnHistory = findViewById(R.id.btnHistory);
        tvNoHistory = findViewById(R.id.tvNoHistory1);
        btnHistory.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles the four views registered in viewId. Any other id falls through the switch and
        // does nothing.
        switch (view.getId()) {
            case R.id.btnHistory:
                btnHistory.setBackgroundColor(getResources().getColor(R.color.red));
                btnUpcoming.setBackgroundColor(getResources().getColor(R.color.date_gray));
                if (Utility.isNetworkStatusAvialable(this, "other")) {
                    getHistoryServicecall();
                }
                break;
            case R.id.btnUpcoming:
                btnHistory.setBackgroundColor(getResources().getColor(R.color.date_gray));
                btnUpcoming.setBackgroundColor(getResources().getColor(R.color.red));
                upcomingServiceCall();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivHome:
                // Finishing after starting Homescreen removes this screen from the back stack.
                startActivity(new Intent(this,Homescreen.class));
                finish();
                break;
        }
    }

    /**
     * For Coming Up service Call
     */

    private void getServicecall() {
        // The progress dialog shown here is dismissed first in both onResponse and onFailure.
        Utility.showDialog(this, "");
        mWebservice = BelrodexApplication.getsCineService();
        // "1" as isComingUp requests upcoming bookings. The user id and language are read from
        // LocalStorage at call time.
        mWebservice.getBookingHistoryRespCall(new GetBookingHistoryRequest(LocalStorage.getSavedUserId(this), "1", LocalStorage.getPassingLang(this)))
                .enqueue(new Callback<GetBookingHistoryResp>() {
                    @Override
                    public void onResponse(Call<GetBookingHistoryResp> call, Response<GetBookingHistoryResp> response) {
                        Utility.dismissDialog();
                        GetBookingHistoryResp resp = response.body();
                        // The message is hidden and an adapter over the current list is attached
                        // before the body is checked. If the body is null, this adapter remains
                        // and no message shows.
                        tvNoHistory.setVisibility(View.GONE);
                        comingupAdaptor = new ComingupAdaptor(listOfUpcoming, MyBooking.this);
                        mRecyclerView.setAdapter(comingupAdaptor);
                        if (resp != null) {

                            // A status id of "1", compared case-insensitively, counts as success.
                            // The response list then replaces listOfUpcoming and gets a fresh
                            // adapter.
                            if (resp.getStatus().getId().equalsIgnoreCase("1")) {
                                listOfUpcoming = resp.getListOfAppBookingHistory();
                                comingupAdaptor = new ComingupAdaptor(listOfUpcoming, MyBooking.this);
                                mRecyclerView.setAdapter(comingupAdaptor);
                            } else {
                                // For any other status id, the empty message shows over the
                                // adapter attached above.
                                tvNoHistory.setVisibility(View.VISIBLE);
                                comingupAdaptor.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<GetBookingHistoryResp> call, Throwable t) {
                        Utility.dismissDialog();
                        // On failure only a retry toast appears, and the current list and adapter
                        // are left as they were.
                        Toast.makeText(MyBooking.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * For Booking history service Call
     */

    private void getHistoryServicecall() {
        Utility.showDialog(this, "");
        mWebservice = BelrodexApplication.getsCineService();
        // "0" as isComingUp requests past bookings, with the same user id and language as the
        // upcoming call.
        mWebservice.getBookingHistoryRespCall(new GetBookingHistoryRequest(LocalStorage.getSavedUserId(this), "0", LocalStorage.getPassingLang(this)))
                .enqueue(new Callback<GetBookingHistoryResp>() {
                    @Override
                    public void onResponse(Call<GetBookingHistoryResp> call, Response<GetBookingHistoryResp> response) {
                        Utility.dismissDialog();
                        GetBookingHistoryResp resp = response.body();
                        tvNoHistory.setVisibility(View.GONE);
                        bookingHistoryAdaptor = new BookingHistoryAdaptor(listOfAppBookingHistory, MyBooking.this, MyBooking.this);
                        mRecyclerView.setAdapter(bookingHistoryAdaptor);
                        if (resp != null) {
                            if (resp.getStatus().getId().equalsIgnoreCase("1")) {
                                listOfAppBookingHistory = resp.getListOfAppBookingHistory();
                                // Every row is reset to "false" so that no row starts with its
                                // flag on, whatever the server sent.
                                for (int i = 0; i < listOfAppBookingHistory.size(); i++) {
                                    listOfAppBookingHistory.get(i).setIsVisible("false");
                                }
                                bookingHistoryAdaptor = new BookingHistoryAdaptor(listOfAppBookingHistory, MyBooking.this, MyBooking.this);
                                mRecyclerView.setAdapter(bookingHistoryAdaptor);
                            } else {
                                // On a non-success status the history adapter attached above
                                // stays, and the empty message shows.
                                bookingHistoryAdaptor.notifyDataSetChanged();
                                tvNoHistory.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBookingHistoryResp> call, Throwable t) {
                        Utility.dismissDialog();
                        // Uses the application context for the toast, unlike the upcoming failure
                        // path.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Flips the clicked row between "true" and "false" and forces every other row to "false".
        // For example, flags [false, true, false] become [true, false, false] on a click at
        // position 0, while a click at position 1 gives all false.
        for (int j = 0; j < listOfAppBookingHistory.size(); j++) {
            if (j == position) {
                if (listOfAppBookingHistory.get(j).getIsVisible().equalsIgnoreCase("true")) {
                    listOfAppBookingHistory.get(j).setIsVisible("false");
                } else {
                    listOfAppBookingHistory.get(j).setIsVisible("true");
                }
            } else {
                listOfAppBookingHistory.get(j).setIsVisible("false");
            }
            // Notifies the history adapter so that the changed flags are redrawn.
            bookingHistoryAdaptor.notifyDataSetChanged();
        }
    }
}
