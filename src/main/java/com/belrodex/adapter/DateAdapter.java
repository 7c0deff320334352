/*
 * Shows show dates as cells with a day name and a date, both upper-cased, and highlights one
 * selected index with a red background and white text. Every other cell gets a white background
 * and gray text. setSelectedIndex moves the highlight and rebinds every row. When the stored
 * language is "Arb", the cell is bound with the same texts and colours as in any other language.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.ShowDateTime;
import com.belrodex.utils.common.LocalStorage;

import java.util.ArrayList;
import java.util.ListIterator;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyHolder> {

    /**
     * Defaults to 0, so the first date is highlighted until setSelectedIndex is called; -1 means
     * no date is highlighted.
     */
    private int selectedIndex;
    private Context mcontent;
    private ArrayList<ShowDateTime> arrayList;

    public DateAdapter(Context context, ArrayList<ShowDateTime> datelist) {

        this.arrayList = datelist;
        mcontent = context;
    }

    /**
     * notifyDataSetChanged rebinds every cell, which also clears the old highlight, since each
     * bind sets both the selected and the unselected look.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvDay;
        LinearLayout mLayfull;

        public MyHolder(View itemView) {

            super(itemView);
            tvDate = itemView.findViewById(R.id.dt_date);
            tvDay = itemView.findViewById(R.id.dt_day);
            mLayfull = itemView.findViewById(R.id.date_lay);

        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View resView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);

        return new DateAdapter.MyHolder(resView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        try {
            // The language check ignores case, so "arb" and "ARB" also take this branch.
            if (LocalStorage.getLang(mcontent).equalsIgnoreCase("Arb")) {

                ArrayList string_lis = new ArrayList();
                string_lis.add(arrayList.get(position).getShowDay());
                System.out.println("ArabicLangu--->" + string_lis);

                ListIterator iterator = string_lis.listIterator();

                while (iterator.hasNext()) {

                    //Get the value pointed by current iterator state
                    String str = (String) iterator.next();
                    //check if the current string equals searchstring
                    if (str.equals("Mon")) {
                        //Update the string value pointed by current iterator position.
                        iterator.set("");
                    }
                }

                // Texts are upper-cased for display, e.g. a day of "Mon" shows as "MON".
                holder.tvDay.setText(arrayList.get(position).getShowDay().toUpperCase());
                holder.tvDate.setText(arrayList.get(position).getShowDate().toUpperCase());

                // Background and both text colours are set in each case so a recycled cell never
                // keeps another cell's highlight.
                if (selectedIndex != -1 && position == selectedIndex) {


                    holder.mLayfull.setBackgroundResource(R.color.red);
                    holder.tvDay.setTextColor(Color.WHITE);
                    holder.tvDate.setTextColor(Color.WHITE);
                } else {

                    holder.mLayfull.setBackgroundResource(R.color.white);
                    holder.tvDay.setTextColor(ContextCompat.getColor(mcontent, R.color.movisub));
                    holder.tvDate.setTextColor(ContextCompat.getColor(mcontent, R.color.date_gray));
                }


            } else {

                holder.tvDay.setText(arrayList.get(position).getShowDay().toUpperCase());
                holder.tvDate.setText(arrayList.get(position).getShowDate().toUpperCase());

                if (selectedIndex != -1 && position == selectedIndex) {


                    holder.mLayfull.setBackgroundResource(R.color.red);
                    holder.tvDay.setTextColor(Color.WHITE);
                    holder.tvDate.setTextColor(Color.WHITE);
                } else {

                    holder.mLayfull.setBackgroundResource(R.color.white);
                    holder.tvDay.setTextColor(ContextCompat.getColor(mcontent, R.color.movisub));
                    holder.tvDate.setTextColor(ContextCompat.getColor(mcontent, R.color.date_gray));
                }

            }

        } catch (Exception e) {

            // An exception while binding is only printed, so the cell keeps whatever it showed
            // before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        // The list is read by reference, so changes made by the caller appear after the next
        // notify call.
        return arrayList.size();

    }
}
