/*
 * Shows Ratinglist entries in rate_filter_adapter rows, each with display text, an image loaded
 * through Picasso and the selected styling of filter color and check icon. The caller's list is
 * used as is, so its size is the row count and each bind reads the entry's current values.
 */
package com.belrodex.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.Ratinglist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RateFilterAdapter extends RecyclerView.Adapter<RateFilterAdapter.ViewHolder> {

    ArrayList<Ratinglist> arrRtFilter;
    Context mcontext;

    public RateFilterAdapter(Context context, ArrayList<Ratinglist> filtermodel) {
        this.arrRtFilter = filtermodel;
        this.mcontext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocName;
        /**
         * imgRate receives the entry's image.
         */
        ImageView imgCheck, imgRate;
        RelativeLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLocName = itemView.findViewById(R.id.tvLocName);
            imgCheck = itemView.findViewById(R.id.ivLocCheck);
            imgRate = itemView.findViewById(R.id.ivRate);
            rlParent = itemView.findViewById(R.id.parent_layout);
        }
    }

    @Override
    public RateFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Unlike the other filter lists, this inflates rate_filter_adapter, which must contain
        // ivRate besides the shared ids.
        View itemView = inflater.inflate(R.layout.rate_filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            holder.tvLocName.setText(arrRtFilter.get(position).getDisplayText());
            // Picasso loads the image asynchronously into the recycled view. A new request on the
            // same ImageView replaces any pending one, so a reused row does not end up with the
            // old entry's image.
            Picasso.with(mcontext).load(arrRtFilter.get(position).getDisplayImage()).into(holder.imgRate);
            // A flag equal to "true" ignoring case selects; otherwise the background and icon are
            // reset for the recycled holder.
            if (!arrRtFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrRtFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {

                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);
            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Errors are only printed, and a row that fails after the image request may keep its
            // old selection look.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrRtFilter.size();
    }
}
