/*
 * Shows payment options as rows of a single-choice list. Each row shows the option's name in
 * uppercase and a radio button. When the option has an available balance, the balance goes on a
 * second line in a regular font and the name is bold. The selection is kept in the adapter, not in
 * the views. setSelectedIndex stores the chosen position and rebinds every row, and binding checks
 * only the row whose position matches, so a recycled row never keeps an old check.
 */
package com.belrodex.adapter;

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

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyHolder> {

    private ArrayList<PaymentListModel> paymentList;
    private Context mcontent;
    /**
     * -1 means no row is selected; any other value is compared with the position being bound.
     */
    private int selectedIndex = -1;

    public PaymentAdapter(Context context, ArrayList<PaymentListModel> paymentList) {
        this.paymentList = paymentList;
        this.mcontent = context;
    }

    /**
     * Marks the item at the given position as selected (-1 for none)
     * and refreshes the list.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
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


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment, parent, false);
        return new MyHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // Any exception here, such as from a null name, is caught and printed, and the row keeps
        // whatever was set before it.
        try{

            PaymentListModel payment = paymentList.get(position);

            if (!TextUtils.isEmpty(payment.getAvailableBalance())){

                Typeface fontBold = ResourcesCompat.getFont(mcontent, R.font.tahoma_bold);
                Typeface fontRegular = ResourcesCompat.getFont(mcontent, R.font.tahoma);

                // The spans split the text at the length of the uppercased name. For name "card"
                // and balance "100" the text is "CARD\n100" (8 chars): bold covers 0 to 4, and
                // regular covers 4 to 8, which includes the newline.
                Spannable spannable = new SpannableString(payment.getName().toUpperCase()+"\n" + payment.getAvailableBalance());

                spannable.setSpan(new CustomTypefaceSpan("", fontBold), 0, payment.getName().toUpperCase().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan("", fontRegular), payment.getName().toUpperCase().length() , payment.getName().toUpperCase().length() + payment.getAvailableBalance().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvName.setText(spannable);
            }
            else
                holder.tvName.setText(payment.getName().toUpperCase());

            // The radio button is set both ways because holders are reused for other positions.
            if (selectedIndex != -1 && position == selectedIndex) {
                holder.rdoCheck.setChecked(true);
            } else {
                holder.rdoCheck.setChecked(false);
            }

        }

        catch(Exception e){ e.printStackTrace();}

    }
    /**
     * Parses an HTML string into styled text. It uses the overload that takes a flag on Android N
     * and later, and the single-argument overload below that, whose deprecation warning is
     * suppressed.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // use this line only if android version is N or greater
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);  // or for older api
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

}
