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

/**
 * Banner pager of movies; a fresh view is inflated for every page, nothing is reused.
 */
public class InfiniteViewPagerAdpater extends InfinitePagerAdapter {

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
        view = mInflater.inflate(R.layout.custom_view, container, false);

        holder = new Holder(view);

        tinydb = new TinyDB(mContext);

        try {

            // A position past the list end throws and is caught, returning an empty inflated page.
            final Movies list = mlist.get(position);

            if (!TextUtils.isEmpty(list.getStripText())) {

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(list.getStripText());

            } else {

                holder.title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(list.getTitleDisplay())) {

                holder.tvName.setText(list.getTitleDisplay());

            } else {

                holder.tvName.setText("");
            }

            if (!TextUtils.isEmpty(list.getLanguageDisplay())) {

                // Genre is appended even when null, giving text such as "English | null".
                holder.tvGenre.setText(list.getLanguageDisplay() + " | " + list.getGenreIdDisplay());

            } else {

                holder.tvGenre.setText("");
            }

            holder.tvRating.setText(list.getRating());

            // Same order as elsewhere: exact matches first, then substrings; an unmatched rating
            // leaves the layout default background.
            if (list.getRating().equals("T")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow));
            } else if (list.getRating().equals("TBC")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            } else if (list.getRating().contains("E")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            } else if (list.getRating().contains("18+")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (list.getRating().contains("PG")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext, R.color.date_gray));
            }

            if (!TextUtils.isEmpty(list.getUrl())) {

                Picasso.with(mContext).load(list.getUrl()).into(holder.imageView);

            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only type "1" banners open showtimes; other types ignore taps. A null type
                    // throws on tap, outside the bind try block.
                    if (list.getType().equals("1")) {// type "1" is a movie

                        tinydb.putString(App_constants.MOVIE_ID, list.getID());
                        tinydb.putString(App_constants.MOVIE_NAME, list.getTitle());
                        tinydb.putString(App_constants.MOVIE_GENRE, list.getGenreId());

                        tinydb.putString(App_constants.MOVIE_NAMEDISP, list.getTitleDisplay());
                        tinydb.putString(App_constants.MOVIE_GENDISP, list.getGenreIdDisplay());
                        tinydb.putString(App_constants.MOVIE_LANDISP, list.getLanguageDisplay());
                        tinydb.putString(App_constants.TITLEALT, list.getTitleAlt());
                        tinydb.putString(App_constants.MOVIE_URL, list.getUrl());
                        // The banner URL fills both the normal and large poster keys, as no
                        // separate large image is supplied here.
                        tinydb.putString(App_constants.MOVIE_URL_LRG, list.getUrl());
                        tinydb.putString(App_constants.MOVIE_TRAIL, list.getTrailerUrl());
                        tinydb.putString(App_constants.MOVIE_RATEURL, list.getRatingImgurl());
                        tinydb.putString(App_constants.MOVIE_RATE, list.getRating());
                        tinydb.putString(App_constants.MOVIE_LAN, list.getLanguage());
                        tinydb.putString(App_constants.RATING_TXT, list.getRatingText());
                        tinydb.putString(App_constants.COVID_TXT, list.getCovidRating());

                        tinydb.putString(App_constants.MOVIE_LRGRATE, list.getRatingTextNew());
                        tinydb.putString(App_constants.MOVIE_LRGRATEURL, list.getRatingImgurlLarge());
                        tinydb.putString(App_constants.RATEALRT, list.getRatingTextAlert());


                        // Showtimes reads the movie from the values stored above, so they must be
                        // written before this start.
                        mContext.startActivity(new Intent(mContext, Showtimes.class));

                    }
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }


        return view;


    }

    @Override
    public int getItemCount() {
        try {

            return mlist.size();

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Zero is returned only if the list is null.
        return 0;
    }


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
