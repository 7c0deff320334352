/*
 * Shows the user's booking history as cards and lets each booking be cancelled. Binding fills a
 * card from one booking, rebuilds its seat labels in a flow layout, and wires the cancel button to
 * a confirmation dialog. On Yes, and only if the network check passes, the dialog calls
 * webservice_cancelTickets with the booking's info id and the row position. That call runs
 * asynchronously. On a success reply it removes the booking from the shared list, refreshes all
 * rows and logs an analytics event; otherwise it shows the server's message or a retry toast.
 */
package com.belrodex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.servicecall.ListOfAppBookinghistory;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.CancelReservation;
import com.belrodex.utils.serviceresponse.Status;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.ExperienceVH> {
    Context mContext;
    ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory;

    public ReservationAdapter(Context mContext, ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory) {
        this.mContext = mContext;
        this.listOfAppBookingHistory = listOfAppBookingHistory;
    }

    @Override
    public ExperienceVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemOfData = LayoutInflater.from(mContext).inflate(R.layout.reservation_adapter, null);
        return new ExperienceVH(itemOfData);
    }

    @Override
    public void onBindViewHolder(final ExperienceVH holder,  final int position) {

        // Final so the click listeners below can capture it; position is final for the same reason
        // and holds the index at bind time.
        final ListOfAppBookinghistory booking=listOfAppBookingHistory.get(position);

        try {

            // The booking id is appended directly to the localized prefix string.
            holder.tvBookId.setText(mContext.getResources().getString(R.string.book_id)+booking.getBookingId());
            holder.tvMovName.setText(booking.getMovieTitle());
            Picasso.with(mContext).load(booking.getImageUrl())
                    .into(holder.ivMovie);
            holder.tvGenre.setText(booking.getLanguage());
            holder.tvCinema.setText(booking.getCinemaName());
            holder.tvDate.setText(booking.getShowDate());
            holder.tvTime.setText(booking.getShowTime());
            // Class and payment mode are uppercased, and null shows as empty text; the other
            // fields are set as given.
            holder.tvType.setText(booking.getShowClass() == null ? "" : booking.getShowClass().toUpperCase());
            holder.tvnoof.setText(booking.getNumberOfTicket());
            holder.tvTotal.setText(booking.getTotalAmount());
            holder.tvLabPay.setText(booking.getPaymentMode() == null ? "" : booking.getPaymentMode().toUpperCase());

            // Seats arrive as a '|'-separated list; show each one as a label (none when absent)
            ArrayList<String> seatsList = new ArrayList<String>(booking.getSeatList() == null ? new ArrayList<String>() : Arrays.asList(booking.getSeatList().split("\\|")));

            // A recycled card still holds the previous booking's seat labels, so they are removed
            // before new ones are added.
            holder.tvTick.removeAllViews();
            // The pipe is escaped in the split pattern because split takes a regular expression.
            // For "A1|A2" the loop adds two labels with ids 1 and 2; an empty string yields one
            // empty label.
            for(int i=0;i<seatsList.size();i++)

            {
                TextView view=buildLabel(""+ seatsList.get(i));
                view.setSingleLine(true);
                view.setGravity(Gravity.CENTER);
                view.setText(""+seatsList.get(i));
                // Ids start at 1 and are unique only within this card.
                view.setId(i + 1);

                holder.tvTick.addView(view);

            }

            // The listener is replaced on each bind, so it always refers to the booking currently
            // shown.
            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setCancelable(true);
                    builder.setTitle(mContext.getResources().getString(R.string.app_name));
                    builder.setMessage(mContext.getResources().getString(R.string.canceltick));
                    builder.setPositiveButton(mContext.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    // When the network check fails, the dialog just closes and
                                    // nothing is sent.
                                    if (Utility.isNetworkStatusAvialable(mContext,"other")){
                                        webservice_cancelTickets(booking.getBookingInfoId(),position);

                                    }
                                }
                            });

                    builder.setNegativeButton(mContext.getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // getButton returns null until the dialog is shown, so the button colors are
                    // set after show().
                    AlertDialog alert = builder.create();
                    alert.show();
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                }
            });

        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        return listOfAppBookingHistory.size();
    }

    /**
     * Builds one seat label: white, 12sp, single-line, centered text on the text_border1
     * background, with 5dp horizontal and 2dp vertical padding converted to pixels.
     */
    private TextView buildLabel(String text) {

        TextView view=new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The cast truncates: at density 1.5, 5dp is 7.5 and becomes 7 px, and 2dp becomes 3 px.
        int horizontalPadding = (int) dpToPx(5);
        int verticalPadding = (int) dpToPx(2);

        view.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);

        view.setBackgroundResource(R.drawable.text_border1);

        return view;

    }

    /**
     * Converts dp to pixels using the display density; for example, 5dp at density 2.0 is 10.0.
     */
    private float dpToPx(float f)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, mContext.getResources().getDisplayMetrics());
    }


    public class ExperienceVH extends RecyclerView.ViewHolder
    {
        private ImageView ivMovie;

        private TextView tvBookId,tvMovName,tvGenre,tvCinema,tvDate,tvTime,tvType,tvnoof,tvTotal,tvLabPay,tvCancel;

        private FlowLayout tvTick;

        public ExperienceVH(View itemView)
        {
            super(itemView);
            ivMovie = itemView.findViewById(R.id.ivMovie);
            tvBookId = itemView.findViewById(R.id.tvBookid);
            tvMovName = itemView.findViewById(R.id.tvMovName);
            tvGenre = itemView.findViewById(R.id.tvGenre);
            tvCinema = itemView.findViewById(R.id.tvCinema);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTick = itemView.findViewById(R.id.tvTick);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvType = itemView.findViewById(R.id.tvType);
            tvnoof = itemView.findViewById(R.id.tvnoof);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvLabPay = itemView.findViewById(R.id.tvLabPay);
            tvCancel = itemView.findViewById(R.id.tvCancel);
        }
    }

    /**
     * Shows a progress dialog, then sends the saved user id and the booking info id as a cancel
     * request. enqueue returns at once, and Retrofit delivers the reply on the main thread, where
     * each callback first dismisses the dialog.
     */
    private void webservice_cancelTickets(final String bookingId, final int posi) {

        Utility.showDialog(mContext, "");
        Call<Status> cancel_status_call = BelrodexApplication.getsCineService().getTicketCancel(new CancelReservation(LocalStorage.getSavedUserId(mContext),bookingId));
        cancel_status_call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {

                Utility.dismissDialog();
                // An error response has no body; it is told to try again, as a failed call is.
                Status ticketcancel = response.body();
                if (ticketcancel == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Id "1" marks success; any other id shows the server's description in an alert.
                if (ticketcancel.getId().equals("1")){
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.ticket_cancel), Toast.LENGTH_SHORT).show();
                    // posi is the position captured when the row was bound. notifyDataSetChanged
                    // rebinds every row, so the remaining cards' cancel listeners pick up their
                    // shifted positions.
                    listOfAppBookingHistory.remove(posi);
                    notifyDataSetChanged();

                    // The analytics event records the user id, the booking id and the user name
                    // for the cancellation.
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", LocalStorage.getSavedUserId(mContext));
                    bundle.putString("BOOKING_ID", bookingId);
                    bundle.putString("USER_NAME", LocalStorage.getUsrName(mContext));
                    FirebaseEvent.hitEvent(mContext, "CANCEL_RESERVATIONS", bundle);
                }
                else
                    Utility.alerts(mContext,ticketcancel.getDescription(),"2");
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {

                // A network or conversion failure gets the same retry toast as an empty body.
                Utility.dismissDialog();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
