/*
 * Shows Cinemaslist entries as filter_adapter rows, choosing the name or the alternate name by the
 * stored language. Selected entries are marked with the filter color and a check icon. The held
 * list is the caller's, so its size is the row count and flag changes appear on rebinding.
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
import com.belrodex.models.Cinemaslist;
import com.belrodex.utils.common.LocalStorage;

import java.util.ArrayList;

public class LocFilterAdapter extends RecyclerView.Adapter<LocFilterAdapter.ViewHolder> {

    ArrayList<Cinemaslist> arrLocFilter;
    /**
     * Used both for reading the stored language and for color lookups.
     */
    Context mcontext;

    public LocFilterAdapter(Context context, ArrayList<Cinemaslist> filtermodel) {
        this.arrLocFilter = filtermodel;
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
    public LocFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // The stored language is checked on every bind. Any value containing "en" shows
            // getName and anything else shows getNameAlt, so a language change appears only after
            // rows are rebound.
            if (LocalStorage.getPassingLang(mcontext).contains("en")) {
                holder.tvLocName.setText(arrLocFilter.get(position).getName());
            } else {
                holder.tvLocName.setText(arrLocFilter.get(position).getNameAlt());
            }

            // Only a flag equal to "true" ignoring case selects. Both branches set the background
            // and icon because holders are recycled.
            if (!arrLocFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrLocFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                holder.imgCheck.setVisibility(View.VISIBLE);

            } else {
                holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                holder.imgCheck.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // An exception, for example from a null language value or flag, is printed and the row
            // keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrLocFilter.size();
    }
}
