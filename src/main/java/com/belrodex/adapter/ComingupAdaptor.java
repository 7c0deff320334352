/*
 * Binds a list of upcoming bookings into cards, each showing title, show date and time, cinema,
 * booking id, poster and a rating badge coloured by the rating text. Tapping the info icon or the
 * poster opens BookingDetails with the whole booking as the "mylist" extra. The share icon hands a
 * fixed share text to Utility. When a booking's FnB flag is "1", an add-food link writes booking
 * fields into TinyDB, logs an event and opens FoodBeverageHistory with the booking's ids as
 * extras. A private helper can also show a QR image in a full-screen dialog.
 */
package com.belrodex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.R;
import com.belrodex.mybooking.BookingDetails;
import com.belrodex.mybooking.FoodBeverageHistory;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ComingupAdaptor extends RecyclerView.Adapter<ComingupAdaptor.MyviewHolder> {

    Context mcontext;
    private Cinescapeservices mWebservice;
    Animation animFadeIn;
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly
     * and the caller must notify the adapter after changing it.
     */
    List<ListOfAppBookinghistory> listOfAppBookingHistory;

    public ComingupAdaptor(List<ListOfAppBookinghistory> listOfAppBookinghistories, Context activity) {
        mcontext = activity;
        this.listOfAppBookingHistory = listOfAppBookinghistories;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMovie, ivInfo,ivShare;
        private TextView tvMovName, tvRating, tvBookid, tvCinema, tvDate, tvAddFood;

        public MyviewHolder(View itemView) {
            super(itemView);
            ivMovie = itemView.findViewById(R.id.ivMovie);
            ivInfo = itemView.findViewById(R.id.ivInfo);
            tvMovName = itemView.findViewById(R.id.tvMovie);
            tvRating = itemView.findViewById(R.id.tv_sensor);
            tvBookid = itemView.findViewById(R.id.tvBookid);
            ivShare = itemView.findViewById(R.id.ishare);
            tvCinema = itemView.findViewById(R.id.tvCinema);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAddFood = itemView.findViewById(R.id.tvAddFood);

        }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take the parent's
        // layout params while RecyclerView does the attaching.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_upcoming_adapter, parent, false);
        return new MyviewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        // Any exception while binding is only printed, so a failure part way through leaves the
        // rest of the row's views as they were last bound.
        try {

            // booking is captured by the click listeners, so each tap acts on the booking bound at
            // bind time, not on a later recycled position.
            final ListOfAppBookinghistory booking = listOfAppBookingHistory.get(position);

            holder.tvMovName.setText(listOfAppBookingHistory.get(position).getMovieTitle());
            holder.tvDate.setText(booking.getShowDate() + " | " + booking.getShowTime());
            holder.tvCinema.setText(listOfAppBookingHistory.get(position).getCinemaName());
            // The booking id is appended straight after the upper-cased label, so any separator
            // has to be part of the string resource.
            holder.tvBookid.setText(mcontext.getString(R.string.book_id).toUpperCase() + booking.getBookingId());

            // Picasso targets the holder's ImageView, so a new load replaces the pending request a
            // recycled holder made for an earlier row.
            Picasso.with(mcontext)
                    .load(listOfAppBookingHistory.get(position).getImageUrl())
                    .into(holder.ivMovie);

            // A null rating binds as an empty one.
            String rating = booking.getRating() == null ? "" : booking.getRating();
            holder.tvRating.setText(rating);
            // Order matters: exact "T" and "TBC" are tested before the substring checks, since
            // "TBC" contains no "E" but a rating such as "PG-E" would match "E" before "PG". "PG"
            // and a rating that matches none get the layout's gray, not the previous row's
            // background.
            if (rating.equals("T")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.yellow));
            } else if (rating.equals("TBC")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.black));
            } else if (rating.contains("E")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.green));
            } else if (rating.contains("18+")) {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
            } else {
                holder.tvRating.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.date_gray));
            }


            // The info icon and the poster open the same screen with the same extra, and the
            // booking object is passed whole, so its type must be one an Intent can carry.
            holder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("builder1234-->" + booking.getFoodPickupTiming());
                    Intent intent = new Intent(mcontext, BookingDetails.class);
                    intent.putExtra("mylist", booking);
                    mcontext.startActivity(intent);
                }
            });

            holder.ivMovie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("builder1235-->" + booking.getFoodPickupTiming());
                    Intent intent = new Intent(mcontext, BookingDetails.class);
                    intent.putExtra("mylist", booking);
                    mcontext.startActivity(intent);
                }
            });

            // The share text comes from resources and is the same for every row; nothing from the
            // booking is included.
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility utility = new Utility();
                    utility.shard(mcontext, mcontext.getResources().getString(R.string.share_desc));
                }
            });

            // Only the exact string "1" shows the link, and any other value hides it with GONE so
            // it takes no space. Both branches set visibility so a recycled row never keeps the
            // other booking's state.
            if (listOfAppBookingHistory.get(position).getFnB().equals("1")) {
                holder.tvAddFood.setVisibility(View.VISIBLE);

                holder.tvAddFood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TinyDB tinydb = new TinyDB(mcontext);
                        // Re-reads by the bound position instead of using booking; if the list
                        // changes before the tap, this can pick a different booking or go out of
                        // range.
                        ListOfAppBookinghistory bookinghistory = listOfAppBookingHistory.get(position);

                        // These values are written before startActivity, so they are already
                        // stored when FoodBeverageHistory starts. The intent extras below carry
                        // only the ids.
                        tinydb.putString(App_constants.SEATTYPE_DISP, bookinghistory.getShowClass());
                        tinydb.putString(App_constants.MOVIE_RATE, bookinghistory.getRating());
                        tinydb.putString(App_constants.SHOWTIME, bookinghistory.getShowTime());
                        tinydb.putString(App_constants.SEAT_DATEPASS, bookinghistory.getShowDate());
                        tinydb.putString(App_constants.MOVIE_NAMEDISP, bookinghistory.getMovieTitle());
                        tinydb.putString(App_constants.MOVIE_LANDISP, bookinghistory.getLanguage());
                        tinydb.putString(App_constants.MOVIE_URL_LRG, bookinghistory.getImageUrl());

                        // Cinema name is expected as "cinema - screen", e.g. "Avenues - Screen 3"
                        // gives "Avenues" and "Screen 3". Without a "-" the screen is left empty.
                        String[] cinema = bookinghistory.getCinemaName().split("-");
                        tinydb.putString(App_constants.SHOW_CINEMADISP, cinema[0].trim());
                        tinydb.putString(App_constants.SHOW_SCREEN, cinema.length > 1 ? cinema[1].trim() : "");

                        // Payment mode and booking id are packed into one value joined by "~",
                        // e.g. "CARD" and "12345" give "CARD~12345".
                        tinydb.putString(App_constants.PAYTHROUGH, bookinghistory.getPaymentMode() + "~" + bookinghistory.getBookingId());

                        Intent intent = new Intent(mcontext, FoodBeverageHistory.class);
                        intent.putExtra("cinemaId", bookinghistory.getCinemaId());
                        intent.putExtra("seatList", bookinghistory.getSeatList());
                        intent.putExtra("sessionId", bookinghistory.getSessionId());
                        intent.putExtra("bookingInfoId", bookinghistory.getBookingInfoId());
                        intent.putExtra("bookingId", bookinghistory.getBookingId());

                        Bundle bundle = new Bundle();

                        // The bundle is empty, so the event is logged with its name only and no
                        // parameters.
                        FirebaseEvent.hitEvent(mcontext, "MYACCOUNT_ADD_FOOD", bundle);

                        mcontext.startActivity(intent);
                    }
                });
            } else {
                holder.tvAddFood.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        return listOfAppBookingHistory.size();

    }

    /**
     * Shows the image at mQrcodeImg centred on a full-screen black dialog with no title. Back or a
     * tap outside closes it because the dialog is cancelable.
     */
    private void popupQR(String mQrcodeImg) {
        final Dialog dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.qrcode_popup);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // The layout is set after setContentView so the window fills the screen instead of
        // wrapping its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        ImageView imageView = dialog.findViewById(R.id.qrcode);
        Picasso.with(mcontext)
                .load(mQrcodeImg)
                .into(imageView);
        dialog.show();



    }
}
