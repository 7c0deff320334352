/*
 * Shows the user's pending loyalty-card reservations and reloads them on pull-to-refresh. Both the
 * first view creation and each refresh call webservicecall_pendingReservation, which sends the
 * saved user id. On a success status it hides the empty label and installs a new adapter over the
 * returned list, and on any other status it clears the list and shows the label. Because each
 * success swaps in a fresh adapter, a refresh fully replaces the rows of the previous load.
 */
package com.belrodex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.PendingReservAdapter;
import com.belrodex.models.PendingModel;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.Profile_req;
import com.belrodex.utils.serviceresponse.PendingReservResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingReservationFragment extends Fragment {

    RecyclerView mRecyclerView;
    PendingReservAdapter reservPendingAdaptor;
    private Cinescapeservices mWebservice;
    /**
     * Reservations from the latest successful load; each refresh replaces this list rather than
     * merging into it.
     */
    ArrayList<PendingModel> listOfPending;
    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pendingreservation_frag, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_pending);
        swipeLayout = view.findViewById(R.id.swipeContainer);

        if (Utility.isNetworkStatusAvialable(getActivity(), "other")) {
            webservicecall_pendingReservation();
        }
        // A refresh repeats the same request as the first load and skips it when the network check
        // fails.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkStatusAvialable(getActivity(), "other")) {
                    webservicecall_pendingReservation();
                }
                // The swipe spinner is stopped straight away without waiting for the reply; the
                // progress dialog opened by the request shows the wait instead.
                swipeLayout.setRefreshing(false);
            }
        });

        return view;
    }

    private void webservicecall_pendingReservation() {
        // Closed again in both callbacks before the isAdded check, so it never outlives the
        // screen.
        Utility.showDialog(getActivity(), "");
        mWebservice = BelrodexApplication.getsCineService();
        Call<PendingReservResp> respCall = mWebservice.getPendingReservation(new Profile_req(LocalStorage.getSavedUserId(getActivity())));

        respCall.enqueue(new Callback<PendingReservResp>() {
            @Override
            public void onResponse(Call<PendingReservResp> call, Response<PendingReservResp> response) {
                Utility.dismissDialog();
                // A reply that lands after the user has left the screen is dropped.
                if (!isAdded()) return;
                PendingReservResp getPendingReservations = response.body();
                // A null body leaves both the earlier rows and the label as they were.
                if (getPendingReservations != null) {
                    if (getPendingReservations.getStatus().getId().equalsIgnoreCase("1")) {
                        // Hiding the label matters on refresh, because an earlier load may have
                        // shown it for a non-success status.
                        TextView tvNopending = (TextView) (getActivity().findViewById(R.id.tvNopending));
                        tvNopending.setVisibility(View.GONE);
                        listOfPending = getPendingReservations.getLoyaltyCardPendingReservationList();
                        //Register and set adapter
                        reservPendingAdaptor = new PendingReservAdapter(getActivity(), listOfPending);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(reservPendingAdaptor);
                    } else {
                        //Nothing to be Shown
                        TextView tvNopending = (TextView) (getActivity().findViewById(R.id.tvNopending));
                        // On a non-success status the rows of an earlier load are cleared, and
                        // only the label shows.
                        mRecyclerView.setAdapter(null);
                        tvNopending.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PendingReservResp> call, Throwable t) {
                Utility.dismissDialog();
                // On failure the rows from the last load stay on screen and only a retry message
                // is toasted.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
