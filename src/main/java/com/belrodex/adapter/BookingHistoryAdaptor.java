/*
 * Binds a list of booking history records to expandable cards in a RecyclerView. Each bind fills
 * the text fields from the record, rebuilds the seat labels inside a FlowLayout, and picks which
 * of two layouts to show from the record's visibility flag. Taps on the collapsed layout or on the
 * arrow are passed back through the AdapterView.OnItemClickListener given to the constructor, and
 * the clicked view's id tells the caller which one was tapped.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.utils.common.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookingHistoryAdaptor extends RecyclerView.Adapter<BookingHistoryAdaptor.MyviewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show once the adapter is
     * notified.
     */
    List<ListOfAppBookinghistory> listOfAppBookingHistory;
    Context mContext;
    /**
     * Loaded in every holder's constructor; a holder is always created before it is bound, so this
     * is set by the time onBindViewHolder starts it.
     */
    Animation animFadeIn;
    AdapterView.OnItemClickListener monItemClickListener;

    public BookingHistoryAdaptor(List<ListOfAppBookinghistory> listOfAppBookingHistory, FragmentActivity activity, AdapterView.OnItemClickListener monItemClickListener) {
        this.listOfAppBookingHistory = listOfAppBookingHistory;
        this.mContext = activity;
        this.monItemClickListener = monItemClickListener;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout parameters without
        // adding the row, which RecyclerView does itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bokinghistory_adaptor, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, int position) {
        // Most fields below are read again through get(position); they are the same object as
        // booking.
        final ListOfAppBookinghistory booking = listOfAppBookingHistory.get(position);
        holder.tvmovie_date.setText(listOfAppBookingHistory.get(position).getShowDateIcon());
        holder.tvshowmonth.setText(listOfAppBookingHistory.get(position).getShowMonthIcon());
        holder.tvmovietittle.setText(listOfAppBookingHistory.get(position).getMovieTitle());
        holder.tvMovName.setText(listOfAppBookingHistory.get(position).getMovieTitle());
        holder.tvlanguageinfo.setText(listOfAppBookingHistory.get(position).getLanguage());
        holder.tvGenre.setText(listOfAppBookingHistory.get(position).getLanguage());
        // Cinema name arrives as "cinema - screen"
        String[] parts = listOfAppBookingHistory.get(position).getCinemaName().split("-");
        // Splitting on "-" means a name with no dash leaves parts with one element, and the
        // screen field is then left empty. A name containing several dashes puts only the text
        // between the first two into the screen field.
        holder.tvCinema.setText(parts[0].trim());
        holder.tvScreen.setText(parts.length > 1 ? parts[1].trim() : "");
        // Date and time are joined by five spaces into one line.
        holder.tvDate.setText(booking.getShowDate() + "     " + booking.getShowTime());
        holder.tvType.setText(listOfAppBookingHistory.get(position).getShowClass());

        // Shows description and amount joined by "=", so a description Gold with amount 10 reads
        // "Gold=10".
        holder.tvTicketNo.setText(listOfAppBookingHistory.get(position).getTicketDesc() + "=" + listOfAppBookingHistory.get(position).getTicketAmount());
        holder.grand_total.setText(listOfAppBookingHistory.get(position).getTotalAmount());
        holder.tvLabPay.setText(listOfAppBookingHistory.get(position).getPaymentMode());
        String seats = listOfAppBookingHistory.get(position).getSeatList();
        // The pipe is escaped because split takes a regex, so "A1|A2|A3" gives three labels and an
        // empty string gives one empty label. This line sits outside the try, so getSeatList must
        // not return null.
        ArrayList<String> seatsList = new ArrayList<>(Arrays.asList(seats.split("\\|")));

        // Recycled holders still carry the previous booking's labels, so these are cleared before
        // the new ones are added.
        holder.tvTick.removeAllViews();
        for (int i = 0; i < seatsList.size(); i++) {
            TextView seatTv = buildLabel("" + seatsList.get(i));
            seatTv.setSingleLine(true);
            seatTv.setGravity(Gravity.CENTER);
            seatTv.setText("" + seatsList.get(i));
            // Ids run from 1 to n in seat order.
            seatTv.setId(i + 1);
            holder.tvTick.addView(seatTv);
        }
        try {
            // Only "true", in any letter case, shows the expanded ticket layout with the fade-in,
            // and any other value shows the collapsed layout. A null flag throws inside the try,
            // is printed, and leaves both layouts as they were.
            if (listOfAppBookingHistory.get(position).getIsVisible().equalsIgnoreCase("true")) {
                holder.laySucc.setVisibility(View.GONE);
                holder.layTick.setVisibility(View.VISIBLE);
                holder.layTick.startAnimation(animFadeIn);
            } else {
                holder.laySucc.setVisibility(View.VISIBLE);
                holder.layTick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class MyviewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvmovietittle, tvmovie_date, tvshowmonth, tvMovName, tvlanguageinfo, tvGenre, tvCinema, tvScreen, tvDate, tvType, tvTicketNo, grand_total, tvLabPay;
        FlowLayout tvTick;
        RelativeLayout laySucc;
        private ImageView ivUparrow;
        private LinearLayout layTick ;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            ivUparrow = itemView.findViewById(R.id.ivUparrow);
            laySucc = itemView.findViewById(R.id.laySucc);
                layTick = itemView.findViewById(R.id.layTick);
            tvmovie_date = itemView.findViewById(R.id.tvmovie_date);
            tvshowmonth = itemView.findViewById(R.id.tvshowmonth);
            tvmovietittle = itemView.findViewById(R.id.tvmovietittle);
            tvMovName = itemView.findViewById(R.id.tvMovName);
            tvlanguageinfo = itemView.findViewById(R.id.tvlanguageinfo);
            tvGenre = itemView.findViewById(R.id.tvGenre);
            tvCinema = itemView.findViewById(R.id.tvCinema);
            tvScreen = itemView.findViewById(R.id.tvScreen);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTick = itemView.findViewById(R.id.tvTick);
            tvType = itemView.findViewById(R.id.tvType);
            tvTicketNo = itemView.findViewById(R.id.tvTicketNo);
            grand_total = itemView.findViewById(R.id.grand_total);
            tvLabPay = itemView.findViewById(R.id.tvLabPay);
            animFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            // Forwards the tap with a null parent, the tapped view, its adapter position and the
            // view id in the id slot; the position can be RecyclerView.NO_POSITION while an update
            // is pending.
            laySucc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());
                }
            });
            // Makes the same call as above; the caller tells the two apart by the view id.
            ivUparrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    monItemClickListener.onItemClick(null,v, getAdapterPosition(),v.getId());
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return listOfAppBookingHistory.size();
    }

    /**
     * Builds one seat label: white 12sp text on the text_border1 background, at least _29sdp wide,
     * padded 5dp left and right and 2dp top and bottom.
     */
    private TextView buildLabel(String label) {
        TextView textView = new TextView(mContext);
        textView.setMinWidth((int) mContext.getResources().getDimension(R.dimen._29sdp));
        textView.setText(label);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding((int) dpToPx(5), (int) dpToPx(2), (int) dpToPx(5), (int) dpToPx(2));
        textView.setBackgroundResource(R.drawable.text_border1);

        return textView;
    }

    /**
     * Converts dp to pixels with the screen density, so 5dp gives 10px at density 2.0; callers
     * cast to int, which drops any fraction.
     */
    private float dpToPx(float dp) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()));
    }
}
