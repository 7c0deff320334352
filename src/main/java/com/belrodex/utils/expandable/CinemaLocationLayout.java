/*
 * Builds one cinema row by inflating a layout into itself, showing the cinema's display name and a
 * show count, and stacking the given ExperienceLayout views in an inner container.
 * expandThisCinemaDetails and collapseThisCinemaDetails restyle the title bar and switch the inner
 * container's children between visible and gone. Both methods rely on the views that initLayout
 * looks up, and the constructor runs initLayout before returning. The caller decides when to
 * expand or collapse a row.
 */
package com.belrodex.utils.expandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;

import java.util.List;

/**
 * A LinearLayout that holds the inflated row, so the row can be added to a container and can take
 * a click listener.
 */
public class CinemaLocationLayout extends LinearLayout {

    public static final String TAG = "BELRODEX";
    private Context mContext;
    private String mTitleCinemaLocation, strCinemaDisp, mNoOfShows;

    private List<ExperienceLayout> mExperienceLayoutsList;

    private TextView mTvCinemaLocTitle, mTvCinemaShow;
    private LinearLayout cinemaLinearLayoutMaster;
    private Typeface typeFace;
    private RelativeLayout mLayout;

    public CinemaLocationLayout(Context context, String cinemaDisp, String strCinemaLocationTitle,
                                String strNoOfShows, List<ExperienceLayout> experienceLayoutList) {
        super(context);
        mContext = context;
        mTitleCinemaLocation = strCinemaLocationTitle;
        strCinemaDisp = cinemaDisp;
        mNoOfShows = strNoOfShows;
        mExperienceLayoutsList = experienceLayoutList;

        // initLayout reads every field set above, so it has to run after all of the assignments.
        initLayout();


    }

    private void initLayout() {

        //---------------------------------------------------
        App_constants.setLocale(mContext, LocalStorage.getLang(mContext));
        //---------------------------------------------------

        LayoutInflater lf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this row, which
        // lets the findViewById calls below find them. The locale call above runs first, so
        // whatever it changes is already in place for inflation and for the string lookups.
        lf.inflate(R.layout.cinemalocationlayout, this, true);


        //-----------Get references to the child views.---------

        mTvCinemaLocTitle = findViewById(R.id.tvCinemaLocationTitle);
        mTvCinemaShow = findViewById(R.id.tvnoofShows);
        // mLayout is the title bar whose background colour changes when the row expands or
        // collapses.
        mLayout=findViewById(R.id.cinemaLinearLayoutTitle);


        // The title starts in the bold face. CinemaLocationsContainerLayout collapses each row
        // straight after adding it, so the title normally ends up in the regular face.
        typeFace = ResourcesCompat.getFont(mContext,R.font.tahoma_bold) ;

        mTvCinemaLocTitle.setTypeface(typeFace);
        mTvCinemaShow.setTypeface(typeFace);



        mTvCinemaLocTitle.setText(strCinemaDisp);

        // Integer.valueOf throws NumberFormatException unless mNoOfShows is a decimal integer
        // string. For example, "3" gives "3" followed by the plural string and a space, while "1"
        // or "0" use the singular string.
        if(Integer.valueOf(mNoOfShows)>1)
            mTvCinemaShow.setText(mNoOfShows+getResources().getString(R.string.shows)+" ");
        else
            mTvCinemaShow.setText(mNoOfShows+getResources().getString(R.string.show)+" ");



        //------------------------------------------------------------------------------------------


        cinemaLinearLayoutMaster = findViewById(R.id.cinemaLinearLayoutMain);

        //loop for value in list................
        for (int x = 0; x < mExperienceLayoutsList.size(); x++) {

            // addView throws if an experience view already has a parent, so each ExperienceLayout
            // can belong to just one cinema row.
            cinemaLinearLayoutMaster.addView(mExperienceLayoutsList.get(x));

        }


    }


     /**
     * This method is to expand cinema details.
     */

     public void expandThisCinemaDetails(){
         // The count stays valid for the loop below, which changes only visibility and never adds
         // or removes children.
         int childCount = cinemaLinearLayoutMaster.getChildCount();

         typeFace = ResourcesCompat.getFont(mContext,R.font.tahoma_bold) ;

         mLayout.setBackgroundColor(getResources().getColor(R.color.red));//red
         mTvCinemaLocTitle.setTypeface(typeFace);
         mTvCinemaLocTitle.setGravity(Gravity.CENTER);
         mTvCinemaLocTitle.setTextColor(Color.WHITE);
         // The show count is hidden while the row is open, and collapseThisCinemaDetails shows it
         // again.
         mTvCinemaShow.setVisibility(GONE);
         for (int i = 0; i < childCount; i++) {
             View child = cinemaLinearLayoutMaster.getChildAt(i);

             // Any child that collapse set to GONE, or that is INVISIBLE, is made visible again;
             // children that are already visible are only logged.
             if (child.getVisibility() == INVISIBLE || child.getVisibility() == GONE) {
                 child.setVisibility(View.VISIBLE);
             } else {
                 Log.d(TAG, "showAllChildViews: child already visible ");
             }


         }


     }


     /**
      * Implemented to collapse the views so that only the cinema location name
      * remains visible.
      */


     public void collapseThisCinemaDetails(){
         // Reverses the expanded styling: regular face, white bar, left-aligned title in the
         // showtime colour, and the show count visible again.
         typeFace = ResourcesCompat.getFont(mContext,R.font.tahoma) ;
         mLayout.setBackgroundColor(getResources().getColor(R.color.white));
         mTvCinemaLocTitle.setTypeface(typeFace);
         mTvCinemaLocTitle.setGravity(Gravity.LEFT);
         mTvCinemaLocTitle.setTextColor(getResources().getColor(R.color.showtime));
         mTvCinemaShow.setVisibility(VISIBLE);
         int childCount = cinemaLinearLayoutMaster.getChildCount();

         // With zero or one child nothing is hidden. Otherwise the loop starts at index 1, so the
         // child at index 0 always stays visible; with 3 children, only children 1 and 2 become
         // GONE and stop taking space.
         if (childCount < 2) {

             Log.d(TAG, "hideAllChildVies: only one child");
         } else {
             for (int i = 1; i < childCount; i++) {
                 View child = cinemaLinearLayoutMaster.getChildAt(i);
                 child.setVisibility(View.GONE);
             }
         }


    }
}
