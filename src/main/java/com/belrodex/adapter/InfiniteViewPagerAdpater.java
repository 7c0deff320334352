/*
 * Builds the pages of an endlessly scrolling movie banner. Each page shows a poster, an optional
 * strip label, the display title, a "language | genre" line and a rating badge coloured by the
 * rating text. Tapping the poster of a movie whose type is "1" stores that movie's fields in
 * TinyDB and opens Showtimes. Pages of any other type ignore the tap.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrodex.R;
import com.belrodex.banner.banners.InfinitePagerAdapter;
import com.belrodex.models.Movies;
import com.belrodex.ui.Showtimes;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InfiniteViewPagerAdpater extends InfinitePagerAdapter {

    /**
     * Replaced by the constructor's list, which is held by reference, not copied.
     */
    ArrayList<Movies> mlist = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    TinyDB tinydb;

    public InfiniteViewPagerAdpater(Context context, ArrayList<Movies> mlists) {

        this.mContext = context;
        this.mlist = mlists;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {

        Holder holder;
        // A new view is inflated on every call and the passed-in view is not reused, so each page
        // starts from the layout's defaults.
        view = mInflater.inflate(R.layout.custom_view, container, false);

        holder = new Holder(view);

        // The field is replaced on each call, and the click listeners read it when tapped rather
        // than when the page was built.
        tinydb = new TinyDB(mContext);

        try {

            final Movies movie = mlist.get(position);

            // The strip label is hidden with GONE when empty, so it takes no space on the page.
            if (!TextUtils.isEmpty(movie.getStripText())) {

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(movie.getStripText());

            } else {

                holder.title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(movie.getTitleDisplay())) {

                holder.tvName.setText(movie.getTitleDisplay());

            } else {

                holder.tvName.setText("");
            }

            if (!TextUtils.isEmpty(movie.getLanguageDisplay())) {

                // Shown only when a language is present, e.g. "English" and "Action" give "English
                // | Action".
                holder.tvGenre.setText(movie.getLanguageDisplay() + " | " + movie.getGenreIdDisplay());

            } else {

                holder.tvGenre.setText("");
            }

            holder.tvRating.setText(movie.getRating());

            // Ratings are checked in this order, so "T" and "TBC" match exactly before the
            // substring tests. A rating matching none keeps the freshly inflated layout's
            // background.
            if (movie.getRating().equals("T")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow));
            } else if (movie.getRating().equals("TBC")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            } else if (movie.getRating().contains("E")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            } else if (movie.getRating().contains("18+")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (movie.getRating().contains("PG")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.date_gray));
            }

            // Without a URL no load is made, and the image view keeps whatever the layout sets.
            if (!TextUtils.isEmpty(movie.getUrl())) {

                Picasso.with(mContext).load(movie.getUrl()).into(holder.imageView);

            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (movie.getType().equals("1")) {// type "1" is a movie

                        // The movie's fields are stored before Showtimes starts, so they are
                        // already saved when it opens. The same URL is written under both
                        // MOVIE_URL and MOVIE_URL_LRG.
                        tinydb.putString(App_constants.MOVIE_ID, movie.getID());
                        tinydb.putString(App_constants.MOVIE_NAME, movie.getTitle());
                        tinydb.putString(App_constants.MOVIE_GENRE, movie.getGenreId());

                        tinydb.putString(App_constants.MOVIE_NAMEDISP, movie.getTitleDisplay());
                        tinydb.putString(App_constants.MOVIE_GENDISP, movie.getGenreIdDisplay());
                        tinydb.putString(App_constants.MOVIE_LANDISP, movie.getLanguageDisplay());
                        tinydb.putString(App_constants.TITLEALT, movie.getTitleAlt());
                        tinydb.putString(App_constants.MOVIE_URL, movie.getUrl());
                        tinydb.putString(App_constants.MOVIE_URL_LRG, movie.getUrl());
                        tinydb.putString(App_constants.MOVIE_TRAIL, movie.getTrailerUrl());
                        tinydb.putString(App_constants.MOVIE_RATEURL, movie.getRatingImgurl());
                        tinydb.putString(App_constants.MOVIE_RATE, movie.getRating());
                        tinydb.putString(App_constants.MOVIE_LAN, movie.getLanguage());
                        tinydb.putString(App_constants.RATING_TXT, movie.getRatingText());
                        tinydb.putString(App_constants.COVID_TXT, movie.getCovidRating());

                        tinydb.putString(App_constants.MOVIE_LRGRATE, movie.getRatingTextNew());
                        tinydb.putString(App_constants.MOVIE_LRGRATEURL, movie.getRatingImgurlLarge());
                        tinydb.putString(App_constants.RATEALRT, movie.getRatingTextAlert());


                        mContext.startActivity(new Intent(mContext, Showtimes.class));

                    }
                }
            });


        } catch (Exception e) {

            // A failure while binding is only printed, and the page is still returned with
            // whatever was bound before the failure.
            e.printStackTrace();
        }


        return view;


    }

    @Override
    public int getItemCount() {
        // If the list is null, the exception is printed and the banner reports 0 pages.
        try {

            return mlist.size();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return 0;
    }


    /**
     * A plain view-lookup holder, not a RecyclerView holder, created fresh for every page built in
     * getView.
     */
    public class Holder {

        private TextView title, tvName, tvGenre, tvRating;
        private ImageView imageView;

        public Holder(View view) {
            imageView = view.findViewById(R.id.iv_ban);
            tvRating = view.findViewById(R.id.iv_sensor);
            title = view.findViewById(R.id.tv_movierelease);
            tvName = view.findViewById(R.id.tv_name);
            tvGenre = view.findViewById(R.id.tv_moviecast);
        }

    }


}
