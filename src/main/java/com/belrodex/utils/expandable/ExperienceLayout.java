/*
 * Shows one experience group for a cinema: an uppercase title coloured by the experience name,
 * above a five-column grid of show times driven by showTimeRecyclerAdapter. The constructor stores
 * its arguments, then calls initLayout, which inflates the view and finds the RecyclerView, and
 * then initRecyclerViewWithData, which attaches the grid to that RecyclerView. Those two calls
 * must stay in that order.
 */
package com.belrodex.utils.expandable;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.ShowTimeList;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;

import java.util.List;

public class ExperienceLayout extends LinearLayout {
    private Context mContext;
    private RecyclerView mRvShowTimes;
    private TextView mTvExperienceTitle;
    private List<ShowTimeList> mShowTimesList;
    /**
     * mExperienceName picks the title colour, while expTitAlt supplies the text that is shown.
     */
    private String mExperienceName = "", strCinemaDisp, strCinemaName, mExpNotes;
    private showTimeRecyclerAdapter mAdapter;
    private String expTitAlt;


    public static final String TAG = "BELRODEX";

    public ExperienceLayout(Context con, List<ShowTimeList> arrData, String expTitle, String expTitAlt, String expNotes, String strCinemaDisp, String strCinemaName) {
        super(con);
        mContext = con;
        mShowTimesList = arrData;
        mExperienceName = expTitle;
        this.expTitAlt = expTitAlt;
        mExpNotes = expNotes;

        this.strCinemaName = strCinemaName;
        this.strCinemaDisp = strCinemaDisp;
        initLayout();
        initRecyclerViewWithData();
    }

    /**
     * Returns the number of show-time entries handed to the constructor.
     */
    public int showTimesCount() {

        return mShowTimesList.size();
    }

    /**
     * The GridLayoutManager's span count of 5 places five show times on each row, so 12 times fill
     * rows of 5, 5 and 2.
     */
    private void initRecyclerViewWithData() {
        //initialize recycler view
        mRvShowTimes.setLayoutManager(new GridLayoutManager(mContext, 5));
        // Besides the list, the adapter gets the cinema display name, the cinema name and the
        // experience notes.
        mAdapter = new showTimeRecyclerAdapter(mContext, mShowTimesList, strCinemaDisp, strCinemaName, mExpNotes);
        mRvShowTimes.setAdapter(mAdapter);
        Log.d(TAG, "initRecyclerViewWithData: adapter size : " + mAdapter.getItemCount());

    }

    public void initLayout() {
        //---------------------------------------------------
        App_constants.setLocale(mContext, LocalStorage.getLang(mContext));
        //---------------------------------------------------
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.experiencelayout, this, true);

        mTvExperienceTitle = findViewById(R.id.tvExperienceTitle);
       // Setting a listener makes this block clickable, so taps inside it are handled here and do
       // not reach the click listener of the enclosing cinema row.
       findViewById(R.id.layexphole).setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });

        try {
            if (mTvExperienceTitle != null) {
                // A null expTitAlt or mExperienceName throws here; the catch below only prints the
                // stack trace.
                mTvExperienceTitle.setText(expTitAlt.toUpperCase());
                // Because both sides are compared in uppercase, "imax" and "IMAX" both match. A
                // name that is not one of these five keeps the text colour set in the layout.
                if (mExperienceName.toUpperCase().equals("IMAX")) {
                    mTvExperienceTitle.setTextColor(0xff4ba1ff);
                } else if (mExperienceName.toUpperCase().equals("STANDARD")) {
                    mTvExperienceTitle.setTextColor(0xff000000);
                } else if (mExperienceName.toUpperCase().equals("VIP")) {
                    mTvExperienceTitle.setTextColor(0xffff9602);
                } else if (mExperienceName.toUpperCase().equals("4DX")) {
                    mTvExperienceTitle.setTextColor(0xff5d5d60);
                }
                else if (mExperienceName.toUpperCase().equals("PREMIUM")) {
                    mTvExperienceTitle.setTextColor(0xffff2216);
                }
            } else {
                Log.d(TAG, "initLayout: tv null error");
            }
            // The RecyclerView is looked up here so that initRecyclerViewWithData, which runs
            // next, can attach the grid to it.
            mRvShowTimes = findViewById(R.id.rvShowTimes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
