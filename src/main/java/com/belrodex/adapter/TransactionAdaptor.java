/*
 * Lists loyalty card statement entries, one row per entry, showing the date, id, film and amount.
 * Binding reads the entry at the row's position from the list passed in. The adapter keeps that
 * list reference, so changes to it show up when rows are rebound.
 */
package com.belrodex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.LoyaltyCardStatementList;

import java.util.List;

public class TransactionAdaptor extends RecyclerView.Adapter<TransactionAdaptor.MyviewHolder> {

    List<LoyaltyCardStatementList> statementList;
    Context mContext;


    /**
     * The activity is stored as the adapter's context.
     */
    public TransactionAdaptor(List<LoyaltyCardStatementList> statementList, Activity activity) {

        this.statementList=statementList;
        this.mContext=activity;

    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_adaptor, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        // The date is set as given, with no leading space.
        holder.txt_date.setText(statementList.get(position).getDate());
        // Id, film and amount get a leading space through string concatenation. A null value
        // therefore shows as " null", and a number becomes text instead of being read as a
        // resource id.
        holder.txt_id.setText(" "+statementList.get(position).getId());
        holder.txt_filim.setText(" "+statementList.get(position).getFilm());
        holder.txt_amount.setText(" "+statementList.get(position).getAmount());

    }

    @Override

    public int getItemCount() {
        return statementList.size();
    }
    public class MyviewHolder extends RecyclerView.ViewHolder{
        TextView txt_date,txt_id,txt_filim,txt_amount;
        public MyviewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_filim = itemView.findViewById(R.id.txt_filim);
            txt_amount = itemView.findViewById(R.id.txt_amount);
        }
    }
}
