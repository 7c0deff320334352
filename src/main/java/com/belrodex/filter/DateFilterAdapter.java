/*
 * Renders FilterDateListComing entries as filter_adapter rows, each showing its display text.
 * Selected entries get the filter background color and a visible check icon, while others are
 * white with the icon hidden. The list passed in is used directly, so its size is the row count
 * and edits to it appear when rows are rebound.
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
import com.belrodex.servicecall.FilterDateListComing;

import java.util.ArrayList;

public class DateFilterAdapter extends RecyclerView.Adapter<DateFilterAdapter.ViewHolder> {
    ArrayList<FilterDateListComing> arrTimFilter;
    Context mcontext;

    public DateFilterAdapter(Context context, ArrayList<FilterDateListComing> filtermodel) {
        this.arrTimFilter = filtermodel;
        this.mcontext = context;
    }

    /**
     * Holder caching the text, check icon and parent layout found in the inflated row.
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
    public DateFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's params are resolved against it.
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            holder.tvLocName.setText(arrTimFilter.get(position).getDisplayText());
            // For example "True" selects the row, while "false" or "" falls to the else branch,
            // which must reset both views for recycled holders.
            if (!arrTimFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrTimFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);

            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Errors are only printed, and the row may then show stale state from its previous
            // binding.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrTimFilter.size();
    }
}
