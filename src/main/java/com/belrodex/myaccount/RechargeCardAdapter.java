/*
 * RecyclerView adapter that shows payment entries as rows, each with a label and a radio button,
 * with at most one row checked. The caller supplies the list at construction and moves the check
 * with setSelectedIndex. The label is the entry's upper-cased name and, when a balance is present,
 * the balance on a second line in a regular font.
 */
package com.belrodex.myaccount;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.models.PaymentListModel;
import com.belrodex.utils.common.CustomTypefaceSpan;

import java.util.ArrayList;

public class RechargeCardAdapter extends RecyclerView.Adapter<RechargeCardAdapter.MyHolder> {


    private ArrayList<PaymentListModel> paymentList;
    private Context mcontent;
    /**
     * -1 means no row is checked; any other value is compared with each bound position.
     */
    private int selectedIndex = -1;

    public RechargeCardAdapter(Context mcontent, ArrayList<PaymentListModel> paymentList) {
        this.paymentList = paymentList;
        this.mcontent = mcontent;
    }

    /**
     * Rebinds every row, not just the old and new ones, so the previously checked row is cleared
     * as well.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.rechargecard_adapter, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        try {
            final PaymentListModel item = paymentList.get(position);
            if (!TextUtils.isEmpty(item.getAvailableBalance())) {
                Typeface font = ResourcesCompat.getFont(mcontent, R.font.tahoma_bold);

                Typeface regularFont = ResourcesCompat.getFont(mcontent, R.font.tahoma);


                // name in bold, balance in regular on the next line
                String myText = item.getName().toUpperCase() + "\n" + item.getAvailableBalance();

                Spannable wordToSpan = new SpannableString(myText);
                // Bold covers the upper-cased name only: for name "gift" and balance "5.000" the
                // text is "GIFT\n5.000" and the bold span is 0 to 4.
                wordToSpan.setSpan(new CustomTypefaceSpan("", font), 0,
                        item.getName().toUpperCase().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The regular span starts at the newline and runs to the end: 4 + 5 + 1 = 10, the
                // full length of "GIFT\n5.000".
                wordToSpan.setSpan(new CustomTypefaceSpan("", regularFont), item.getName().toUpperCase().length(),
                        item.getName().toUpperCase().length() + item.getAvailableBalance().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvName.setText(wordToSpan);
            } else {
                holder.tvName.setText(item.getName().toUpperCase());
            }
            // Sets the state both ways because row views are recycled; without the else branch a
            // reused view could keep an old check.
            if (selectedIndex != -1 && position == selectedIndex)
                holder.rdoCheck.setChecked(true);
            else
                holder.rdoCheck.setChecked(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    /**
     * Uses the API 24 overload in legacy mode on newer devices and the single-argument form below
     * that level.
     */
    public static Spanned fromHtml(String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(s);

        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvErnPoint;
        RadioButton rdoCheck;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvPayName);
            rdoCheck = itemView.findViewById(R.id.rdoCheck);

        }
    }
}
