/*
 * Binds LanguageListComing entries into filter_adapter rows, showing each entry's display text.
 * Selected entries are marked with the filter color and a visible check icon. The adapter holds
 * the caller's list itself rather than a copy, so its size sets the row count and flag changes
 * show on the next bind.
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
import com.belrodex.servicecall.LanguageListComing;

import java.util.ArrayList;

public class ComLangFilterAdapter extends RecyclerView.Adapter<ComLangFilterAdapter.ViewHolder> {
    ArrayList<LanguageListComing> arrLngFilter;
    /**
     * Needed only for resolving color resources while binding.
     */
    Context mcontext;

    public ComLangFilterAdapter(Context context, ArrayList<LanguageListComing> filtermodel) {
        this.arrLngFilter = filtermodel;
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
    public ComLangFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.tvLocName.setText(arrLngFilter.get(position).getDisplayText());
            // The flag must equal "true" ignoring case. An empty or other value takes the else
            // branch, which resets the background and icon so a recycled row never keeps a
            // previous selection.
            if (!arrLngFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrLngFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);

            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                // INVISIBLE keeps the icon's space, so the text stays in place whichever branch
                // runs.
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A failure, for instance a null flag, is printed and the row is left partly bound
            // from its last use.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrLngFilter.size();
    }
}
