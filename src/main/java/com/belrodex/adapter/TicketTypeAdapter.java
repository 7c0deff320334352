/*
 * Binds a list of seat categories to rows that each show the category's display name. One row can
 * be highlighted. Callers move the highlight with setSelectedIndex, which rebinds every row.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.TiktTyp;

import java.util.ArrayList;

/**
 * Seat categories of a show; the row at selectedIndex is drawn red with white text.
 */
public class TicketTypeAdapter extends RecyclerView.Adapter<TicketTypeAdapter.MyHolder> {

    private ArrayList<TiktTyp> ticketTypes;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    /**
     * The context argument is not kept; rows are inflated from the parent's context. The list is
     * stored by reference, so later changes to it appear only after a notify call.
     */
    public TicketTypeAdapter(Context context, ArrayList<TiktTyp> ticketTypes) {
        this.ticketTypes = ticketTypes;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // A full rebind both clears the previously highlighted row and paints the new one; an
        // index outside 0..size-1 leaves every row unhighlighted.
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvTicketType);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickettype_adapter, parent, false);
        return new MyHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tvName.setText(ticketTypes.get(position).getClassNameDisplay());
        // Both colours are set on every bind because holders are recycled; setting only the
        // selected colours would leave red on a reused row.
        boolean selected = position == selectedIndex;
        holder.tvName.setBackgroundColor(selected ? Color.RED : Color.WHITE);
        holder.tvName.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return ticketTypes.size();
    }
}
