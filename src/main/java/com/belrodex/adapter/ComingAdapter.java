/*
 * Binds upcoming movies to cards in a RecyclerView showing the title, opening date, poster, rating
 * and an optional strip banner. Each optional field is set only when its value is non-empty. The
 * whole bind runs inside one try, so a failure is printed instead of thrown.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.Movies;
import com.belrodex.utils.common.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComingAdapter extends RecyclerView.Adapter<ComingAdapter.MyHolder> {
    ArrayList<Movies> arrayList;
    Context mcontent;

    public ComingAdapter(Context context, ArrayList<Movies> movieList) {
        arrayList = movieList;
        this.mcontent = context;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coming_adapter, parent, false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        try {
            Movies movies = arrayList.get(position);
            holder.tvName.setText(movies.getTitleDisplay());
            // Selection is what lets a single-line TextView scroll its text when the layout gives
            // it marquee ellipsizing.
            holder.tvName.setSelected(true);
            holder.tvName.setSingleLine(true);
            // An empty opening date leaves tvGenre untouched, so a recycled holder keeps the text
            // it was last given; the same holds for the poster and the rating.
            if (!TextUtils.isEmpty(movies.getOpeningDateDisplay())) {
                holder.tvGenre.setText(Utility.fromHtml(movies.getOpeningDateDisplay()));
            }
            if (!TextUtils.isEmpty(movies.getImgUrl())) {
                Picasso.with(mcontent).load(movies.getImgUrl()).into(holder.ivImageUrl);
            }
            if (!TextUtils.isEmpty(movies.getRating())) {
                Utility.rateset(mcontent, movies.getRating(), holder.tvRate);
            }

            // INVISIBLE rather than GONE keeps the banner's space, so rows without a strip keep
            // the same layout.
            if (!TextUtils.isEmpty(movies.getStripText())) {
                holder.tvRelease.setVisibility(View.VISIBLE);
                holder.tvRelease.setText(movies.getStripText().toUpperCase());
            } else {
                holder.tvRelease.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any exception ends the bind where it occurred, leaving the later fields of this row
            // unset.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvRelease, tvName, tvGenre, tvRate;
        ImageView ivImageUrl;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvRelease = itemView.findViewById(R.id.tv_movierelease);
            tvName = itemView.findViewById(R.id.tv_moviename);
            tvGenre = itemView.findViewById(R.id.tv_moviecast);
            ivImageUrl = itemView.findViewById(R.id.iv_nowshow);
            tvRate = itemView.findViewById(R.id.iv_sensor);
        }
    }
}
