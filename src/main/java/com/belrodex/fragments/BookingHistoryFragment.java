/*
 * Shows the signed-in user's past bookings in a vertical list whose rows expand one at a time.
 * When the view is created and the network check passes, one booking-history request of type "0"
 * is sent with the saved user id and language. Its callback either fills the list and installs the
 * adapter, or reveals the no-history label. The loaded list is kept in a field that onItemClick
 * later edits in place, so taps only take effect after a successful load.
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
import com.belrodex.adapter.BookingHistoryAdaptor;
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

/**
 * Serves as the row-click listener and is handed to the adapter as its third constructor argument
 * when the list is built.
 */
public class BookingHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    RecyclerView mRecyclerView;
    BookingHistoryAdaptor bookingHistoryAdaptor;
    /**
     * Rows from the last successful load; each row's expanded state is held as the string "true"
     * or "false".
     */
    ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory;
    private Cinescapeservices mWebservice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookinghistory, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        // With no network the request is skipped, so no dialog appears and the list stays empty
        // until the view is created again.
        if (Utility.isNetworkStatusAvialable(getActivity(), "other")) {
            getBookingHistoryServicecall();
        }



        return view;
    }

    private void getBookingHistoryServicecall() {
        // This progress dialog is closed first thing in both callbacks, before the isAdded check,
        // so it does not stay up when the screen is left mid-request.
        Utility.showDialog(getActivity(), "");
        mWebservice = BelrodexApplication.getsCineService();
        // Type "0" requests the past booking history
        Call<GetBookingHistoryResp> respCall = mWebservice.getBookingHistoryRespCall(new GetBookingHistoryRequest(LocalStorage.getSavedUserId(getActivity()), "0", LocalStorage.getPassingLang(getActivity())));

        respCall.enqueue(new Callback<GetBookingHistoryResp>() {
            @Override
            public void onResponse(Call<GetBookingHistoryResp> call, Response<GetBookingHistoryResp> response) {
                Utility.dismissDialog();
                // A reply that lands after the user has left the screen is dropped.
                if (!isAdded()) return;
                GetBookingHistoryResp getBookingHistoryResp = response.body();
                // A null body, as from a non-success HTTP reply, leaves the screen unchanged apart
                // from the closed dialog.
                if (getBookingHistoryResp != null) {
                    if (getBookingHistoryResp.getStatus().getId().equalsIgnoreCase("1")) {
                        listOfAppBookingHistory = getBookingHistoryResp.getListOfAppBookingHistory();
                        // Every row starts collapsed, so the first tap on any row expands it.
                        for (int i = 0; i < listOfAppBookingHistory.size(); i++) {
                            listOfAppBookingHistory.get(i).setIsVisible("false");
                        }
                        //Register and set adapter
                        bookingHistoryAdaptor = new BookingHistoryAdaptor(listOfAppBookingHistory, getActivity(),BookingHistoryFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(bookingHistoryAdaptor);
                    } else {
                        // The label is looked up in the activity rather than this fragment's view.
                        TextView noHistory = (TextView) (getActivity().findViewById(R.id.tvNoHistory));
                        noHistory.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void onFailure(Call<GetBookingHistoryResp> call, Throwable t) {
                Utility.dismissDialog();
                // A failure that arrives after the user has left the screen is not shown.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps at most one row expanded: the tapped row flips its flag and every other row is
     * collapsed. For example, with row 1 open, tapping row 1 closes all rows, while tapping row 2
     * opens only row 2. It relies on the list and adapter set by a successful load.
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
            // The adapter draws rows from these flags, so the views change only once it is
            // notified.
            bookingHistoryAdaptor.notifyDataSetChanged();
        }
    }


}
