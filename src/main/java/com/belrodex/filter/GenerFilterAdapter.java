/*
 * Displays Genrelist entries as filter_adapter rows, each with its display text and, when
 * selected, the filter color and a visible check icon. RecyclerView gets the count from the held
 * list's size and paints rows through onBindViewHolder. The list is the caller's own, so select
 * flags changed there show when rows are rebound.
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
import com.belrodex.models.Genrelist;

import java.util.ArrayList;

public class GenerFilterAdapter extends RecyclerView.Adapter<GenerFilterAdapter.ViewHolder>{
    ArrayList<Genrelist> arrGenFilter;
    /**
     * Context used for color lookup when binding rows.
     */
    Context mcontext;

    public GenerFilterAdapter(Context context, ArrayList<Genrelist> filtermodel) {
        this.arrGenFilter = filtermodel;
        this.mcontext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocName;
        ImageView imgCheck;
        RelativeLayout rlParent;
        public ViewHolder(View itemView) {
            super(itemView);
            tvLocName=itemView.findViewById(R.id.tvLocName);
            imgCheck=itemView.findViewById(R.id.ivLocCheck);
            rlParent=itemView.findViewById(R.id.parent_layout);
        }
    }

    @Override
    public GenerFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the row correct layout params while
        // leaving the adding to RecyclerView.
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
                holder.tvLocName.setText(arrGenFilter.get(position).getDisplayText());
                // "true" in any case selects; "", "false" or any other text does not. Both
                // branches set both views because holders are reused across positions.
                if (!arrGenFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrGenFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                    holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                    holder.imgCheck.setVisibility(View.VISIBLE);

                } else {
                    holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                    holder.imgCheck.setVisibility(View.INVISIBLE);
                }
        } catch (Exception e) {
            // Any exception, for instance a null flag, is printed and the row keeps the look from
            // its previous binding.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrGenFilter.size();
    }
}
