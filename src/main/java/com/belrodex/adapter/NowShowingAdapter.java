package com.belrodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.Movies;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds the now-showing movie list into rows of R.layout.movies_adapter; the list is held by
 * reference, not copied.
 */
public class NowShowingAdapter extends RecyclerView.Adapter<NowShowingAdapter.MyHolder> {

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvGenre,tvRelease,tvRating;
        ImageView ivImageUrl;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_moviename);
            tvGenre = itemView.findViewById(R.id.tv_moviecast);
            tvRelease = itemView.findViewById(R.id.tv_movierelease);
            ivImageUrl = itemView.findViewById(R.id.iv_nowshow);
            tvRating = itemView.findViewById(R.id.iv_sensor);
        }
    }

    ArrayList<Movies> arrayList;
    private Context mContext;

    public NowShowingAdapter(Context context, ArrayList<Movies> movieList) {
        this.arrayList = movieList;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.movies_adapter, parent, false);
        return new MyHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder,  int position) {

        try {

            // Any exception in binding is caught below and printed, leaving the row partly filled;
            // a null rating binds as an empty one.
            Movies movies = arrayList.get(position);

            holder.tvName.setText(movies.getTitleDisplay());
            // Selecting the single-line title lets a marquee ellipsize setting in the layout
            // scroll long names.
            holder.tvName.setSelected(true);
            holder.tvName.setSingleLine(true);

            holder.tvGenre.setText(movies.getLanguageDisplay()+" | "+movies.getGenreIdDisplay());

            if (!TextUtils.isEmpty(movies.getWebsiteUrl())){
                // Spaces are stripped from the image URL before loading; an empty or null URL
                // clears the image, so a recycled row does not keep another movie's poster.
                String urlText= movies.getWebsiteUrl().replace(" ", "");
                Picasso.with(mContext).load(urlText).into(holder.ivImageUrl);
            } else {
                Picasso.with(mContext).cancelRequest(holder.ivImageUrl);
                holder.ivImageUrl.setImageDrawable(null);
            }

            String rating = movies.getRating() == null ? "" : movies.getRating();
            holder.tvRating.setText(rating);
            // Order matters: "T" and "TBC" are exact matches checked first, then substring checks,
            // so "PG" inside a string that also has "E" gets green. "PG" and a rating matching
            // none get the layout's gray, not whatever background the recycled row had.
            if (rating.equals("T")){
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext,R.color.yellow));
            }
            else if (rating.equals("TBC")){
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext,R.color.black));
            }
            else if (rating.contains("E")){
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext,R.color.green));
            }
            else if (rating.contains("18+")){
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext,R.color.red));
            }
            else {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mContext,R.color.date_gray));
            }

            if (!TextUtils.isEmpty(movies.getStripText())){
                holder.tvRelease.setVisibility(View.VISIBLE);
                holder.tvRelease.setText(movies.getStripText().toUpperCase());
            }
            else {
                // INVISIBLE, not GONE, so the row keeps its layout space when there is no strip
                // text.
                holder.tvRelease.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }
}
