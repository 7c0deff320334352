/*
 * Lists country dialling codes as rows showing the country name, code and flag. A tap on a row is
 * passed to the caller's AdapterView.OnItemClickListener with the row's adapter position, so the
 * caller maps that position back into the same list it passed in.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.utils.serviceresponse.MobileCodeList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CountryCodesAdapter extends RecyclerView.Adapter<CountryCodesAdapter.MyHolder> {

    /**
     * The empty initial list is replaced by the constructor's argument, which is kept by reference
     * rather than copied.
     */
    ArrayList<MobileCodeList> filtererdmodel = new ArrayList<>();
    Context mcontent;
    AdapterView.OnItemClickListener onItemclik;

    public CountryCodesAdapter(ArrayList<MobileCodeList> countryCode, Context context, AdapterView.OnItemClickListener onitemClick) {

        mcontent = context;
        this.filtererdmodel = countryCode;
        onItemclik = onitemClick;


    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView mCountryIcon;
        TextView mcountryname, mCountryCode;

        public MyHolder(View itemView) {
            super(itemView);

            mcountryname = itemView.findViewById(R.id.country_name);
            mCountryCode = itemView.findViewById(R.id.country_code);
            mCountryIcon = itemView.findViewById(R.id.country_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent argument is null and the id is the tapped view's id, so a
                    // listener should only rely on the position. getAdapterPosition returns -1
                    // (NO_POSITION) if the tap lands while the list is being re-laid out.
                    onItemclik.onItemClick(null, v, getAdapterPosition(), v.getId());

                }
            });
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View resView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contrycode, parent, false);

        return new CountryCodesAdapter.MyHolder(resView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        try {

            holder.mcountryname.setText(filtererdmodel.get(position).getCountry());
            holder.mCountryCode.setText(filtererdmodel.get(position).getCode());

            // Picasso is skipped for null or empty flags, and the icon is cleared, so a recycled
            // row does not keep the previous country's flag.
            if (filtererdmodel.get(position).getFlag() != null && !filtererdmodel.get(position).getFlag().equalsIgnoreCase("")) {

                Picasso.with(mcontent)
                        .load(filtererdmodel.get(position).getFlag())
                        .into(holder.mCountryIcon);

            } else {
                Picasso.with(mcontent).cancelRequest(holder.mCountryIcon);
                holder.mCountryIcon.setImageDrawable(null);
            }


        } catch (Exception e) {

            // A binding failure is only printed, leaving the row's texts as they were last bound.
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {

        return filtererdmodel.size();

    }
}
