/*
 * Lists pending reward entries, one row per model, each showing its expiry date and its points.
 * The adapter keeps the list it was given, so changes to that list show up when rows are rebound.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.PendingModel;

import java.util.ArrayList;

public class PendingReservAdapter extends RecyclerView.Adapter<PendingReservAdapter.ExperienceVH> {
    private Context mContext;
    private ArrayList<PendingModel> listOfPending;

    public PendingReservAdapter(Context mContext, ArrayList<PendingModel> listOfPending) {
        this.mContext = mContext;
        this.listOfPending = listOfPending;
    }

    @Override
    public ExperienceVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the row itself.
        View itemOfData = LayoutInflater.from(mContext).inflate(R.layout.pendingreservation_adapter, viewGroup, false);
        return new PendingReservAdapter.ExperienceVH(itemOfData);
    }

    @Override
    public void onBindViewHolder(final ExperienceVH holder,  int position) {

        // Read outside the try, so an out-of-range position throws instead of being printed.
        PendingModel pending=listOfPending.get(position);

        // A failure while setting text is printed, and the row keeps whatever was set so far.
        try {

            holder.tvnExp.setText(pending.getExpiryDate());
            holder.tvPoint.setText(pending.getPoints());

        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        return listOfPending.size();
    }

    public class ExperienceVH extends RecyclerView.ViewHolder
    {

        private TextView tvTime,tvnExp,tvPoint;


        public ExperienceVH(View itemView)
        {
            super(itemView);

            tvnExp = itemView.findViewById(R.id.txt_exp);
            tvPoint = itemView.findViewById(R.id.txt_point);
            
        }
    }
}
