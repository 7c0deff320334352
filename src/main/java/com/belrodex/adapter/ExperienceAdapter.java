/*
 * Shows one image per experience in a list, loading each URL with Glide as a bitmap,
 * centre-cropped into the row's ImageView. Only the image is bound; rows have no text and no click
 * handling.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrodex.R;
import com.belrodex.utils.serviceresponse.ListOfAppExperience;

import java.util.ArrayList;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ExperienceVH> {

    private Context mContext;
    private ArrayList<ListOfAppExperience> mExperienceList;

    public ExperienceAdapter(Context context, ArrayList<ListOfAppExperience> experienceList) {

        this.mContext = context;
        this.mExperienceList = experienceList;
    }

    @NonNull
    @Override
    public ExperienceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root layout params of row_experience are dropped and
        // RecyclerView gives the row its default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_experience, null);
        return new ExperienceVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExperienceVH holder, int position) {

        ListOfAppExperience experience = mExperienceList.get(position);
        // Loads into the holder's ImageView, so a recycled holder's earlier, slower request for
        // another position is cancelled and cannot set its bitmap there.
        Glide.with(mContext).load(experience.getImageUrl())
                .asBitmap().centerCrop().into(holder.ivExperience);

    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list, which is held by reference, so it changes when
        // that list changes.
        return mExperienceList.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter; only the image view is looked up.
     */
    static class ExperienceVH extends RecyclerView.ViewHolder {

        private ImageView ivExperience;
        private TextView tvExperience;

        public ExperienceVH(@NonNull View itemView) {
            super(itemView);
            ivExperience = itemView.findViewById(R.id.ivExperience);
        }
    }
}
