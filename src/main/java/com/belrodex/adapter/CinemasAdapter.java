/*
 * Shows a list of cinema experiences as rows in a RecyclerView, each with the experience's name
 * and an image that Glide loads from its URL, decoded as a bitmap and centre-cropped.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrodex.R;
import com.belrodex.utils.serviceresponse.ListOfAppExperience;

import java.util.ArrayList;

public class CinemasAdapter extends RecyclerView.Adapter<CinemasAdapter.CinemaVh> {

    private ArrayList<ListOfAppExperience> mCinemasList;
    private Context mContext;

    /**
     * Stores the list and context as given; the context is used for every Glide request.
     */
    public CinemasAdapter(ArrayList<ListOfAppExperience> cinemasList, Context context) {
        mCinemasList = cinemasList;
        mContext = context;
    }

    @NonNull
    @Override
    public CinemaVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with a null root drops the row's layout_ attributes, so RecyclerView gives it
        // the layout manager's default layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cinemas, null);

        return new CinemaVh(v);

    }


    @Override
    public void onBindViewHolder(@NonNull final CinemaVh holder, int position) {
        final ListOfAppExperience listOfAppExperience = mCinemasList.get(position);
        holder.tvCinema.setText(listOfAppExperience.getName());
        // Loading into the holder's ImageView ties the request to it, so a recycled holder's
        // earlier load is cancelled and cannot set its bitmap there.
        Glide.with(mContext)
                .load(listOfAppExperience.getImageUrl())
                .asBitmap()
                .centerCrop()
                .into(holder.ivCinema);
    }

    @Override
    public int getItemCount() {
        // Item count follows the list passed in, which is held by reference.
        return mCinemasList.size();
    }


    /**
     * Holds view lookups made once at creation, so each bind skips findViewById.
     */
    static class CinemaVh extends RecyclerView.ViewHolder{
        private ImageView ivCinema;
        private TextView tvCinema;
        private LinearLayout mOverlayLayout;
        public CinemaVh(@NonNull View v) {
            super(v);
            ivCinema =  v.findViewById(R.id.ivCinema);
            tvCinema = v.findViewById(R.id.tvCinema);
            mOverlayLayout=v.findViewById(R.id.overlay);

        }
    }
}
