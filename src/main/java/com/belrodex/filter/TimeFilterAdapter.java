/*
 * Binds Filterlist entries to filter_adapter rows showing their display text. Selected entries are
 * highlighted in the filter color and given a visible check icon. The adapter reads the list
 * passed to its constructor directly, so its size gives the row count and select flag updates
 * appear when rows are bound again.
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
import com.belrodex.models.Filterlist;

import java.util.ArrayList;

public class TimeFilterAdapter extends RecyclerView.Adapter<TimeFilterAdapter.ViewHolder> {
    ArrayList<Filterlist> arrTimFilter;
    Context mcontext;

    public TimeFilterAdapter(Context context, ArrayList<Filterlist> filtermodel) {
        this.arrTimFilter = filtermodel;
        this.mcontext = context;
    }

    /**
     * Holds the row's text, check icon and parent layout, looked up once after inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocName;
        ImageView imgCheck;
        RelativeLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLocName = itemView.findViewById(R.id.tvLocName);
            imgCheck = itemView.findViewById(R.id.ivLocCheck);
            rlParent = itemView.findViewById(R.id.parent_layout);
        }
    }

    @Override
    public TimeFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.tvLocName.setText(arrTimFilter.get(position).getDisplayText());
            // Only "true" in any letter case selects, so "True" highlights and "" or "no" does
            // not. The else branch resets the views of a reused holder.
            if (!arrTimFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrTimFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);

            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // An exception such as a null flag is printed and the row keeps its previous look.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrTimFilter.size();
    }
}
