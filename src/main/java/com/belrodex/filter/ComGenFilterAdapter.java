/*
 * Shows a list of GenreListComing entries as filter_adapter rows, each with its display text. A
 * selected entry also gets the highlight color and a check icon. The list is kept by reference, so
 * the row count comes from its size and a changed select flag appears once the row is bound again.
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
import com.belrodex.servicecall.GenreListComing;

import java.util.ArrayList;

public class ComGenFilterAdapter extends RecyclerView.Adapter<ComGenFilterAdapter.ViewHolder> {
    ArrayList<GenreListComing> arrGenFilter;
    Context mcontext;

    public ComGenFilterAdapter(Context context, ArrayList<GenreListComing> filtermodel) {
        this.arrGenFilter = filtermodel;
        this.mcontext = context;
    }

    /**
     * Looks up the row's three views once, so rebinding a recycled row needs no further searches.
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
    public ComGenFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.tvLocName.setText(arrGenFilter.get(position).getDisplayText());
            // A row is selected only when the flag equals "true" ignoring case, so "TRUE"
            // highlights but "" or "yes" do not. Both branches set the background and the icon
            // because a recycled holder would otherwise keep the last row's look.
            if (!arrGenFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrGenFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);

            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // An exception such as a null flag is only printed, and the row keeps the state its
            // holder last had.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrGenFilter.size();
    }
}
