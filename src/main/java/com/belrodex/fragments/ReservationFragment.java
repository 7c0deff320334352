/*
 * Lists the user's reservations, reusing the upcoming-bookings layout together with its empty
 * label. When the view is created and the network check passes, one booking-history request of
 * type "2" is sent. A success status fills the list with only the first row expanded. Any other
 * status shows the label with the no-reservations text plus an alert carrying the server's status
 * description. onItemClick then toggles rows in place on the stored list, so at most one row is
 * open.
 */
package com.belrodex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.ReservationAdapter;
import com.belrodex.servicecall.GetBookingHistoryRequest;
import com.belrodex.servicecall.GetBookingHistoryResp;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationFragment extends Fragment implements AdapterView.OnItemClickListener {

    RecyclerView mRecyclerView;
    private ReservationAdapter reservationAdapter;
    private Cinescapeservices mWebservice;
    /**
     * Rows from the last successful load; each row's expanded flag is the string "true" or
     * "false".
     */
    ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the upcoming-bookings layout, so the same recycler_view and tvNoHistory1 ids are
        // used here.
        View view = inflater.inflate(R.layout.commingup_fragment, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        // With no network nothing is requested, and the list and label both stay empty.
        if (Utility.isNetworkStatusAvialable(getActivity(), "other")) {
            webservicecall_reservation();
        }


        return view;
    }

    private void webservicecall_reservation() {
        // The dialog is dismissed in both callbacks before the isAdded check, so it closes even if
        // the screen was left.
        Utility.showDialog(getActivity(), "");
        mWebservice = BelrodexApplication.getsCineService();
        // Type "2" requests the reservations
        Call<GetBookingHistoryResp> respCall = mWebservice.getBookingHistoryRespCall(new GetBookingHistoryRequest(LocalStorage.getSavedUserId(getActivity()), "2", LocalStorage.getPassingLang(getActivity())));

        respCall.enqueue(new Callback<GetBookingHistoryResp>() {
            @Override
            public void onResponse(Call<GetBookingHistoryResp> call, Response<GetBookingHistoryResp> response) {
                Utility.dismissDialog();
                // A reply that lands after the user has left the screen is dropped.
                if (!isAdded()) return;
                GetBookingHistoryResp getBookingHistoryResp = response.body();
                // A null body leaves the screen untouched apart from the closed dialog.
                if (getBookingHistoryResp != null) {
                    if (getBookingHistoryResp.getStatus().getId().equalsIgnoreCase("1")) {
                        listOfAppBookingHistory = getBookingHistoryResp.getListOfAppBookingHistory();
                        // Collapse every entry, keeping only the first one expanded
                        for (int i = 0; i < listOfAppBookingHistory.size(); i++) {
                            listOfAppBookingHistory.get(i).setIsVisible("false");
                            // Setting entry 0 again on each pass keeps it "true" once the loop
                            // ends, so three rows end as true, false, false. The body never runs
                            // on an empty list, so get(0) is only reached when a row exists.
                            listOfAppBookingHistory.get(0).setIsVisible("true");
                        }
                        //Register and set adapter
                        reservationAdapter = new ReservationAdapter(getActivity(), listOfAppBookingHistory);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(reservationAdapter);
                    } else {
                        //Nothing to be Shown
                        TextView noHistory = ((TextView) (getActivity().findViewById(R.id.tvNoHistory1)));
                        noHistory.setVisibility(View.VISIBLE);
                        // The shared label is given the no-reservations text so that it reads
                        // correctly on this screen.
                        noHistory.setText(getActivity().getResources().getString(R.string.noresmovies));
                        Utility.alerts(getActivity(),getBookingHistoryResp.getStatus().getDescription(),"2");
                    }


                }
            }

            @Override
            public void onFailure(Call<GetBookingHistoryResp> call, Throwable t) {
                Utility.dismissDialog();
                // A failure only toasts a retry message and leaves any rows already shown in
                // place.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps at most one row open. For example, with row 0 expanded after loading, tapping row 0
     * collapses every row, while tapping row 3 opens row 3 and closes row 0. This relies on the
     * list and adapter from a successful load.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < listOfAppBookingHistory.size(); i++) {
            if (i == position) {
                if (listOfAppBookingHistory.get(i).getIsVisible().equalsIgnoreCase("true")) {
                    listOfAppBookingHistory.get(i).setIsVisible("false");
                } else {
                    listOfAppBookingHistory.get(i).setIsVisible("true");
                }

            } else {
                listOfAppBookingHistory.get(i).setIsVisible("false");
            }
            // The adapter draws rows from these flags, so the views update only after this
            // notification.
            reservationAdapter.notifyDataSetChanged();
        }
    }


}
