/*
 * Lists Experiencelist entries in filter_adapter rows with their display text and selection
 * styling. It also sets the text alignment of every row from the list's size. The adapter keeps
 * the caller's list, reading its size for the row count and each entry's select flag on bind.
 */
package com.belrodex.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.Experiencelist;

import java.util.ArrayList;

public class ExpFilterAdapter extends RecyclerView.Adapter<ExpFilterAdapter.ViewHolder> {
    ArrayList<Experiencelist> arrexFilter;
    Context mcontext;

    public ExpFilterAdapter(Context context, ArrayList<Experiencelist> arrexFilter) {
        this.arrexFilter = arrexFilter;
        this.mcontext = context;
    }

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
    public ExpFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.tvLocName.setText(arrexFilter.get(position).getDisplayText());

            // Alignment depends on the total count, not the position, so every row gets the same
            // gravity. With 4 entries all rows are left-aligned and vertically centered; with 3
            // all are fully centered. Adding or removing one entry flips every row once rebound.
            if (arrexFilter.size() % 2 == 0) {
                holder.tvLocName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                holder.tvLocName.setGravity(Gravity.CENTER);
            }

            // Only a flag equal to "true" ignoring case selects. The else branch resets the color
            // and icon so recycled rows don't keep an old selection.
            if (!arrexFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrexFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {

                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);
            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // An exception, such as from a null flag, is printed and leaves the row with whatever
            // its holder showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrexFilter.size();
    }
}
