/*
 * Lists the user's upcoming bookings. Once the view is created and the network check passes, a
 * single booking-history request of type "1" is sent with the saved user id and language. A
 * success status fills the list and installs the adapter, while any other status shows the empty
 * label and an alert carrying the server's status description. Rows are only displayed here, since
 * this fragment takes no item clicks and its adapter is given no listener.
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

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.ComingupAdaptor;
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

public class ComingUpScreenFragment extends Fragment {

    RecyclerView mRecyclerView;
    ComingupAdaptor comingupAdaptor;
    /**
     * Rows from the last successful load, each with its expanded flag reset to "false".
     */
    ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory;

    private Cinescapeservices mWebservice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commingup_fragment, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);


        // Without network no request is made, so the empty label is not shown either and the
        // screen stays blank.
        if (Utility.isNetworkStatusAvialable(getActivity(), "other")) {
            getComingSoonServicecall();
        }


        return view;
    }




    private void getComingSoonServicecall() {
        // The dialog is closed in both callbacks before the isAdded check, so leaving the screen
        // mid-request does not leave it open.
        Utility.showDialog(getActivity(), "");
        mWebservice = BelrodexApplication.getsCineService();
        // Type "1" requests the upcoming bookings
        Call<GetBookingHistoryResp> respCall = mWebservice.getBookingHistoryRespCall(new GetBookingHistoryRequest(LocalStorage.getSavedUserId(getActivity()), "1", LocalStorage.getPassingLang(getActivity())));

        respCall.enqueue(new Callback<GetBookingHistoryResp>() {
            @Override
            public void onResponse(Call<GetBookingHistoryResp> call, Response<GetBookingHistoryResp> response) {
                Utility.dismissDialog();
                // A reply that lands after the user has left the screen is dropped.
                if (!isAdded()) return;
                GetBookingHistoryResp comingSoonListResp = response.body();
                // A null body ends the callback with nothing added to the screen.
                if (comingSoonListResp != null) {
                    if (comingSoonListResp.getStatus().getId().equalsIgnoreCase("1")) {
                        listOfAppBookingHistory = comingSoonListResp.getListOfAppBookingHistory();
                        // All rows begin collapsed before the adapter sees them.
                        for (int i = 0; i < listOfAppBookingHistory.size(); i++) {
                            listOfAppBookingHistory.get(i).setIsVisible("false");
                        }
                        //Register and set adapter
                        comingupAdaptor = new ComingupAdaptor(listOfAppBookingHistory, getActivity());
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(comingupAdaptor);
                    } else {
                        //Nothing to be Shown
                        TextView noHistory = (TextView) (getActivity().findViewById(R.id.tvNoHistory1));
                        noHistory.setVisibility(View.VISIBLE);
                        Utility.alerts(getActivity(), comingSoonListResp.getStatus().getDescription(), "2");
                    }

                }
            }

            @Override
            public void onFailure(Call<GetBookingHistoryResp> call, Throwable t) {
                Utility.dismissDialog();
                // On failure only a retry message is toasted; the empty label stays hidden and the
                // list is left as it was.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
