/*
 * Stacks the given CinemaLocationLayout rows inside an inflated container and lets the user open
 * one row at a time. Each row is tagged with its list index and shares a single click listener. On
 * a click, the listener walks the whole list, collapsing every other row and expanding or
 * collapsing the clicked one. lastId and lastExpanded carry state between clicks: the index of the
 * row last opened and whether it is still open.
 */
package com.belrodex.utils.expandable;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belrodex.R;

import java.util.List;

/**
 * Container layout holding all cinema location layouts.
 * Clicking a cinema toggles its details and collapses the others.
 */


public class CinemaLocationsContainerLayout extends LinearLayout {

    private List<CinemaLocationLayout> cinemasLayoutList;
    private Context mContext;
    private LinearLayout mLayout;
    public static final String TAG = "Belrodex";
    /**
     * The starting value is far above any realistic list index, so the first click on any row
     * takes the plain expand branch.
     */
    public int lastId = 99999999;
    /**
     * This flag only means something once lastId equals a real index; the else branch below resets
     * it to true whenever a different row is opened.
     */
    public boolean lastExpanded = true;


    public CinemaLocationsContainerLayout(Context context, List<CinemaLocationLayout> cinemas) {
        super(context);
        cinemasLayoutList = cinemas;
        mContext = context;
        initLayout();


    }

    private void initLayout() {


        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.cinemacontainer, this, true);
        mLayout = findViewById(R.id.cinemaLinearContainer);

        //click listener for collapse of view.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "onClick: item clicked with tag : " + view.getTag());

                //if view == last view, collapse. if view != last view, expand....
                int clickedIndex = (int) view.getTag();
                // The int cast unboxes the Integer tag set during initLayout; a tag of any other
                // type would throw ClassCastException.
                int cinemalistsize = cinemasLayoutList.size();
                Log.d(TAG, "onClick: cinemalist size : " + cinemalistsize);
                // Example: clicking row 2 first collapses the other rows, expands row 2 and sets
                // lastId to 2 and lastExpanded to true. Clicking row 2 again collapses it and sets
                // the flag to false, and a third click reopens it. Clicking row 0 after that
                // expands row 0 and collapses row 2.
                for (int x = 0; x < cinemalistsize; x++) {
                    Log.d(TAG, "onClick: cinema collapse loop");
                    // clickedIndex is the clicked view's tag, which is that cinema's list index.
                    if (x != clickedIndex) {
                        cinemasLayoutList.get(x).collapseThisCinemaDetails();
                        Log.d(TAG, "onClick: cinema collapsed for x :" + x);
                    } else {
                        //check if x==lastId
                        if (x == lastId) {
                            // A repeated click on the same row alternates it between closed and
                            // open by flipping lastExpanded each time.
                            if (lastExpanded) {
                                //collapse
                                cinemasLayoutList.get(x).collapseThisCinemaDetails();
                                lastExpanded = !lastExpanded;
                            } else {
                                //expand
                                cinemasLayoutList.get(x).expandThisCinemaDetails();
                                lastId = x;
                                lastExpanded = !lastExpanded;
                            }

                        } else {
                            cinemasLayoutList.get(x).expandThisCinemaDetails();
                            lastId = x;
                            // A newly clicked row always opens, whatever the flag said about the
                            // previous row.
                            lastExpanded = true;
                        }


                    }
                }

            }
        };

        int size = cinemasLayoutList.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            CinemaLocationLayout ch = cinemasLayoutList.get(i);

            mLayout.addView(ch);
            // count always equals i here, so each row's tag is its position in cinemasLayoutList,
            // which the listener uses as the row's identity.
            ch.setTag(count);
            count++;

            // Setting the listener also makes the row clickable.
            ch.setOnClickListener(clickListener);
            // All cinemas begin collapsed, which the lastId and lastExpanded starting values assume.
            ch.collapseThisCinemaDetails();


        }


    }


}
