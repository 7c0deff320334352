/*
 * Shows Languagelist entries in filter_adapter rows with their display text. A selected entry gets
 * the filter background and a visible check mark; otherwise the row is white with the mark hidden.
 * The caller's list is held directly, so its size gives the row count and each bind reads the
 * current select flag.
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
import com.belrodex.models.Languagelist;

import java.util.ArrayList;

public class LangFilterAdapter extends RecyclerView.Adapter<LangFilterAdapter.ViewHolder> {
    ArrayList<Languagelist> arrLngFilter;
    Context mcontext;


    public LangFilterAdapter(Context context, ArrayList<Languagelist> filtermodel) {
        this.arrLngFilter = filtermodel;
        this.mcontext = context;
    }

    /**
     * Caches the three row views found once per inflation.
     */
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
    public LangFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.filter_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
                holder.tvLocName.setText(arrLngFilter.get(position).getDisplayText());
                // Selection needs the flag to equal "true" ignoring case, so "TRUE" selects and ""
                // does not. Resetting in the else branch stops a reused holder from showing a past
                // selection.
                if (!arrLngFilter.get(position).getIsSelect().equalsIgnoreCase("") && arrLngFilter.get(position).getIsSelect().equalsIgnoreCase("true")) {
                    holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.filter));
                    holder.imgCheck.setVisibility(View.VISIBLE);

                } else {
                    holder.rlParent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                    // INVISIBLE rather than GONE, so the row's text keeps its place.
                    holder.imgCheck.setVisibility(View.INVISIBLE);
                }
        } catch (Exception e) {
            // Errors such as a null flag are only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrLngFilter.size();
    }
}
