/*
 * Lists show times as rows and runs the booking flow that starts when a row is tapped. A tap on a
 * bookable row writes that show's details into TinyDB and opens a confirmation dialog. Accepting
 * it requests the show's ticket types from the service, and a successful reply opens a category
 * dialog. Choosing a category and passing the rules check opens the seat layout, or the login
 * screen when the user is not logged in. The click handlers and the network callback share tinyDB,
 * blProced, arrTickt and mTicketTypeAdapter, and later screens read the values written into
 * TinyDB.
 */
package com.belrodex.utils.expandable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.TicketTypeAdapter;
import com.belrodex.models.ShowTimeList;
import com.belrodex.models.TiktTyp;
import com.belrodex.ui.LoginSignup;
import com.belrodex.ui.SeatLayout;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.GridSpacingItemDecoration;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.TicketType_req;
import com.belrodex.utils.serviceresponse.TicketTypeResp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are built from mShowTimeList by position, and all dialogs are built on mContext, so
 * mContext must be able to host dialogs.
 */
public class showTimeRecyclerAdapter extends RecyclerView.Adapter<showTimeRecyclerAdapter.ShowTimeVH> {
    /**
     * Read by position in onBindViewHolder and in the click handlers; its size is the row count,
     * so it must not be null.
     */
    private List<ShowTimeList> mShowTimeList;
    private Context mContext;
    /**
     * The two cinema strings are only copied into TinyDB when a row is tapped. strExpNotes is
     * shown in the confirmation dialog, and only when it is not empty.
     */
    private String strCinemaDisp, strCinemaName, strExpNotes;
    /**
     * Assigned only in onCreateViewHolder, with a new instance for each holder. A row exists to be
     * tapped only after a holder is created, so the click code always finds it set.
     */
    TinyDB tinyDB;
    /**
     * Replaced on each successful ticket-type reply; category taps call setSelectedIndex on it to
     * mark the chosen item.
     */
    TicketTypeAdapter mTicketTypeAdapter;
    /**
     * Holds the ticket types of the most recent response. Category taps index into this list, so
     * it must be the same list that was handed to mTicketTypeAdapter.
     */
    ArrayList<TiktTyp> arrTickt = new ArrayList<>();
    /**
     * Stays false until a category is tapped in the current category dialog, and gates the Proceed
     * button. Each ticket-type request resets it, so a choice made in an earlier dialog cannot let
     * Proceed through.
     */
    private boolean blProced = false;
    /**
     * Overwritten with a fixed HTML block on each successful ticket-type reply.
     */
    String data = "";

    /**
     * Keeps the caller's list and strings as given.
     */
    public showTimeRecyclerAdapter(Context mContext, List<ShowTimeList> mShowTimeList, String strCinemaDisp, String strCinemaName, String strExpNotes) {
        this.mShowTimeList = mShowTimeList;
        this.mContext = mContext;
        this.strCinemaName = strCinemaName;
        this.strCinemaDisp = strCinemaDisp;
        this.strExpNotes = strExpNotes;
        // The locale is set before any row is inflated, so the row layouts and string resources
        // use the language stored in LocalStorage.
        App_constants.setLocale(mContext, LocalStorage.getLang(mContext));

    }

    @Override
    public showTimeRecyclerAdapter.ShowTimeVH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.showtimerow, parent, false);
        // Each new holder replaces tinyDB with a fresh instance on the same context, and the field
        // keeps the latest one.
        tinyDB = new TinyDB(mContext);
        return new showTimeRecyclerAdapter.ShowTimeVH(itemView);
    }

    @Override
    public void onBindViewHolder(final showTimeRecyclerAdapter.ShowTimeVH holder, final int position) {
        // Any exception while binding is only printed, so the row keeps whatever was set before
        // the failure.
        try {
            holder.tvShowTime.setText(mShowTimeList.get(position).getShowtime());
            // The label text comes from getMovieFormatAlt, but its visibility depends on
            // getMovieFormat. For example, an empty format with a non-empty alt hides the label.
            holder.tvShowExp.setText(mShowTimeList.get(position).getMovieFormatAlt());
            // INVISIBLE rather than GONE keeps the label's space, so the show times stay aligned
            // across rows.
            if (!TextUtils.isEmpty(mShowTimeList.get(position).getMovieFormat())) {
                holder.tvShowExp.setVisibility(View.VISIBLE);
            } else {
                holder.tvShowExp.setVisibility(View.INVISIBLE);
            }
            // Any non-null, non-empty seat flag makes the row tappable, whatever its value; only a
            // null or empty flag leaves the row inert.
            if (!TextUtils.isEmpty(mShowTimeList.get(position).getSeatFlag())) {
                // The listener is replaced on every bind and reads the list at the position that
                // was captured when it was set.
                holder.layShowSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The show's details are written before any dialog opens, so they stay in
                        // TinyDB even if the user cancels. The ticket-type request and SeatLayout
                        // read them later.
                        tinyDB.putString(App_constants.MOV_FORMAT, mShowTimeList.get(position).getMovieFormat());
                        tinyDB.putString(App_constants.CINEMA_ID, mShowTimeList.get(position).getCinemaId());
                        tinyDB.putString(App_constants.SHOWTIME, mShowTimeList.get(position).getShowtime());
                        tinyDB.putString(App_constants.SHOW_SESSION, mShowTimeList.get(position).getSessionId());
                        tinyDB.putString(App_constants.SHOW_SCREEN, mShowTimeList.get(position).getScreenNumber());
                        tinyDB.putString(App_constants.SHOW_EXP, mShowTimeList.get(position).getExperienceName());
                        tinyDB.putString(App_constants.SEAT_DATEPASS, mShowTimeList.get(position).getShowdate());
                        tinyDB.putString(App_constants.SHOW_CINEMA, strCinemaName);
                        tinyDB.putString(App_constants.SHOW_CINEMADISP, strCinemaDisp);

                        // The rating check comes first. A rating text other than "0" opens the
                        // dialog with the rating image and texts, even for a 4DX show. Only with
                        // the text "0" does a 4DX show get the notes-only dialog, and any other
                        // show gets the dialog with the image alone.
                        if (!tinyDB.getString(App_constants.RATING_TXT).equals("0")) {
                            // requestWindowFeature must run before setContentView, because Android
                            // rejects window features once content is set. The dialog is untitled,
                            // has a transparent background and spans the full width.
                            final Dialog dialogBig = new Dialog(mContext);
                    dialogBig.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window windowBig = dialogBig.getWindow();
                    dialogBig.setContentView(R.layout.largeratingdialog);
                    windowBig.setGravity(Gravity.CENTER);
                    dialogBig.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    windowBig.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogBig.setCancelable(true);
                    // Picasso loads the large rating image into the dialog asynchronously, so the
                    // image may appear after the dialog is shown.
                    dialogBig.show();
                    Picasso.with(mContext).load(tinyDB.getString(App_constants.MOVIE_LRGRATEURL)).into((ImageView) dialogBig.findViewById(R.id.ivRating));
                    ((TextView) dialogBig.findViewById(R.id.tvlargeText)).setText(tinyDB.getString(App_constants.MOVIE_LRGRATE));
                    ((TextView) dialogBig.findViewById(R.id.tvrateTxt)).setText(tinyDB.getString(App_constants.RATEALRT));
                    // Non-empty experience notes show the rules header and fill the rules text;
                    // empty notes leave both as the layout defines them.
                    if (!TextUtils.isEmpty(strExpNotes)) {
                        dialogBig.findViewById(R.id.tvRules).setVisibility(View.VISIBLE);
                        ((TextView) dialogBig.findViewById(R.id.tvRulesTex)).setText(strExpNotes);
                        }
                        // The extra notice stored in TinyDB is parsed as HTML and shown only when
                        // it is not empty.
                        if(!TextUtils.isEmpty(tinyDB.getString(App_constants.COVID_TXT))){
                            dialogBig.findViewById(R.id.covidText).setVisibility(View.VISIBLE);
                            ((TextView) dialogBig.findViewById(R.id.covidText)).setText(Html.fromHtml(tinyDB.getString(App_constants.COVID_TXT)));
                        }
                        // Accept closes the dialog and logs "Agree". It requests ticket types only
                        // when the network check passes; with no network, nothing else happens.
                        dialogBig.findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is cancelled before the request starts, so the
                                // progress dialog shown by the request is not stacked under it.
                                dialogBig.cancel();
                                Bundle mbbBundle = new Bundle();
                                // Failures while filling the analytics bundle are ignored, so the
                                // event is still sent with whatever was added.
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Agree");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                if (Utility.isNetworkStatusAvialable(mContext, "other")) {
                                    webserviceCall_TicketType(mShowTimeList.get(position).getSessionId(),holder);
                                }
                            }
                        });
                        // Cancel logs "Cancel" and resets the row's time colors through showColor
                        // before closing the dialog.
                        dialogBig.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mbbBundle = new Bundle();
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Cancel");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                showColor(holder);
                                dialogBig.cancel();

                            }
                        });
                    } else if (mShowTimeList.get(position).getExperienceName().equals("4DX")) {
                            //4DX condition
                            final Dialog dialogBig = new Dialog(mContext);
                    // The 4DX dialog uses the same layout and window setup as the rating dialog,
                    // but without the rating image.
                    dialogBig.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window windowBig = dialogBig.getWindow();
                    dialogBig.setContentView(R.layout.largeratingdialog);
                    windowBig.setGravity(Gravity.CENTER);
                    dialogBig.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    windowBig.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogBig.setCancelable(true);
                    dialogBig.show();
                    // The rating image is hidden in this branch, so no rating URL is loaded.
                    dialogBig.findViewById(R.id.ivRating).setVisibility(View.GONE);
                    // With notes present, the notes go into the large text field, and the rating
                    // text and rules text are hidden, leaving only the rules header and the notes
                    // visible. With empty notes, the large text keeps its layout default.
                    if (!TextUtils.isEmpty(strExpNotes)) {
                        dialogBig.findViewById(R.id.tvRules).setVisibility(View.VISIBLE);
                        dialogBig.findViewById(R.id.tvrateTxt).setVisibility(View.GONE);
                        dialogBig.findViewById(R.id.tvRulesTex).setVisibility(View.GONE);
                        ((TextView) dialogBig.findViewById(R.id.tvlargeText)).setText(strExpNotes);
                        }
                        // Same HTML notice as in the rating dialog.
                        if(!TextUtils.isEmpty(tinyDB.getString(App_constants.COVID_TXT))){
                            dialogBig.findViewById(R.id.covidText).setVisibility(View.VISIBLE);
                            ((TextView) dialogBig.findViewById(R.id.covidText)).setText(Html.fromHtml(tinyDB.getString(App_constants.COVID_TXT)));
                        }
                        // Accept and Cancel behave as in the rating dialog: the ticket-type
                        // request on accept, the color reset on cancel.
                        dialogBig.findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBig.cancel();
                                Bundle mbbBundle = new Bundle();
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Agree");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                if (Utility.isNetworkStatusAvialable(mContext, "other")) {
                                    webserviceCall_TicketType(mShowTimeList.get(position).getSessionId(),holder);
                                }
                            }
                        });
                        dialogBig.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mbbBundle = new Bundle();
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Cancel");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                showColor(holder);
                                dialogBig.cancel();

                            }
                        });
                    } else {
                            // This dialog is shown when the rating text is "0" and the show is not
                            // 4DX.
                            final Dialog dialogBig = new Dialog(mContext);
                    dialogBig.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window windowBig = dialogBig.getWindow();
                    dialogBig.setContentView(R.layout.largeratingdialog);
                    windowBig.setGravity(Gravity.CENTER);
                    dialogBig.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    windowBig.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogBig.setCancelable(true);
                    dialogBig.show();
                    // The rating image is loaded here, but the large text and the rating alert
                    // keep their layout defaults.
                    Picasso.with(mContext).load(tinyDB.getString(App_constants.MOVIE_LRGRATEURL)).into((ImageView) dialogBig.findViewById(R.id.ivRating));
                    // Notes and the notice are handled as in the rating dialog.
                    if (!TextUtils.isEmpty(strExpNotes)) {
                        dialogBig.findViewById(R.id.tvRules).setVisibility(View.VISIBLE);
                        ((TextView) dialogBig.findViewById(R.id.tvRulesTex)).setText(strExpNotes);
                        }
                        if(!TextUtils.isEmpty(tinyDB.getString(App_constants.COVID_TXT))){
                            dialogBig.findViewById(R.id.covidText).setVisibility(View.VISIBLE);
                            ((TextView) dialogBig.findViewById(R.id.covidText)).setText(Html.fromHtml(tinyDB.getString(App_constants.COVID_TXT)));
                        }
                        // Accept and Cancel behave the same as in the two dialogs above.
                        dialogBig.findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBig.cancel();
                                Bundle mbbBundle = new Bundle();
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Agree");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                if (Utility.isNetworkStatusAvialable(mContext, "other")) {
                                    webserviceCall_TicketType(mShowTimeList.get(position).getSessionId(),holder);
                                }
                            }
                        });
                        dialogBig.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mbbBundle = new Bundle();
                                try {
                                    mbbBundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    mbbBundle.putString("RESULT", "Cancel");
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SHOW_RATING", mbbBundle);
                                showColor(holder);
                                dialogBig.cancel();

                            }
                        });
                    }


                    }
                });

            } else {
                // A show without seats does nothing on tap, also in a row that a bookable show
                // bound before.
                holder.layShowSelect.setOnClickListener(null);
            }
        } catch (Exception e) {
            // The stack trace is only printed; a failed bind shows no message to the user.
            e.printStackTrace();
        }
    }
    /**
     * Clears the show-time background and sets its text to the primary color. It runs on Cancel
     * and as soon as a ticket-type reply arrives.
     */
    private void showColor(ShowTimeVH holder){
        holder.tvShowTime.setBackgroundColor(Color.TRANSPARENT);
        holder.tvShowTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
    }
    /**
     * Builds the ticket-type request from the cinema id saved on tap, the session id, the stored
     * language and the platform constant, then sends it asynchronously. Retrofit on Android
     * delivers the callbacks on the main thread, so the dialogs can be built inside them.
     */
    private void webserviceCall_TicketType(String strShowSession,final ShowTimeVH holder) {


        // Reset before the reply arrives, so Proceed stays locked until a category is tapped in
        // the new dialog.
        blProced = false;
        // The progress dialog is dismissed in both onResponse and onFailure.
        Utility.showDialog(mContext, "");
        TicketType_req ticketTypeReq = new TicketType_req();
        // CINEMA_ID was written in the tap handler just before, so it belongs to the show being
        // booked.
        ticketTypeReq.setCinemaid(tinyDB.getString(App_constants.CINEMA_ID));
        ticketTypeReq.setSessionId(strShowSession);
        ticketTypeReq.setAppLanguage(LocalStorage.getPassingLang(mContext));
        ticketTypeReq.setDataFrom(App_constants.PLATFORM);
        BelrodexApplication.getsCineService().getTicketType(ticketTypeReq).enqueue(new Callback<TicketTypeResp>() {
            @Override
            public void onResponse(Call<TicketTypeResp> call, Response<TicketTypeResp> response) {
                // The progress dialog is dismissed before the body is parsed, so a parse exception
                // cannot leave it on screen.
                Utility.dismissDialog();
                showColor(holder);
                try {


                    // Retrofit returns a null body for an HTTP error status. The next line then
                    // throws, and the catch below only prints the error.
                    TicketTypeResp sResp = response.body();

                    // Only a status id of "1", in any case, opens the category dialog; any other
                    // id shows the status description as an alert.
                    if (sResp.getStatus().getId().equalsIgnoreCase("1")) {
                        // The category dialog fills the whole screen, with the same untitled,
                        // transparent window setup as the confirmation dialogs.
                        final Dialog dialog = new Dialog(mContext);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window windowBig = dialog.getWindow();
                        dialog.setContentView(R.layout.category_select);
                        // The locale is applied again before the dialog's texts are used.
                        App_constants.setLocale(mContext, LocalStorage.getLang(mContext));
                        windowBig.setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        windowBig.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setCancelable(true);

                        RecyclerView rlvCategory = dialog.findViewById(R.id.rlvCategory);
                        TextView catProced = dialog.findViewById(R.id.catProced);
                        TextView tvSeatRules = dialog.findViewById(R.id.tvseatrules);
                        CheckBox checkSeatRules = dialog.findViewById(R.id.chseatrules);
                        // The dialog is shown before its views are filled; the views are found
                        // first, so they stay valid.
                        dialog.show();
                        // The back icon only closes the dialog. The show details already saved in
                        // TinyDB are kept.
                        dialog.findViewById(R.id.ivCatBack).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Replaces the shared list with the reply's list, which may be null or
                        // empty.
                        arrTickt = sResp.getStlist();
                        // A fixed block of two column sections: English terms, then a
                        // right-aligned section of escaped text. It does not depend on the reply.
                        data = "<section class=\"cc-rules-block\"> " +
                                "<div class=\"col-sm-6 col-xs-12\"> " +
                                "<h5> SEATING TERMS & CONDITIONS: </h5>" +

                                "<h5> <p> " +
                                "By selecting these seats, I hereby confirm that the seats selected in each grouping are for members of the same household only, seats cannot be moved around without permission, and must maintain a minimum two meter distancing from all other groups. I accept that violating this rule will result in losing these tickets without a refund. I also confirm that I will abide by all Lumora’s COVID – 19 rules and regulations set forth in this booking process and in cinemas, and that violating them will result in losing these tickets." +
                                "</p> " +
                                "</h5>" +
                                "</div> " +
                                "<div class=\"col-sm-6 col-xs-12\" style=\"text-align:right;padding-right: 40px; font: 14px/18px 'GE SS Two'\"> " +
                                "<h5 style=\"font-weight: bold;\"> " +
                                "\u0634\u0631\u0648\u0637 \u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0645\u0642\u0627\u0639\u062f</h5>" +

                                "<h5> " +
                                "<p style=\"padding:15px 0 font-weight: bold;\">" +
                                "\u0628\u0625\u062e\u062a\u064a\u0627\u0631 \u0647\u0630\u0647 \u0627\u0644\u0645\u0642\u0627\u0639\u062f \u060c \u0623\u0624\u0643\u062f \u0628\u0645\u0648\u062c\u0628 \u0647\u0630\u0627 \u0623\u0646 \u0627\u0644\u0645\u0642\u0627\u0639\u062f \u0627\u0644\u0645\u062e\u062a\u0627\u0631\u0629 \u0641\u064a \u0643\u0644 \u0645\u062c\u0645\u0648\u0639\u0629 \u0645\u062e\u0635\u0635\u0629 \u0644\u0623\u0641\u0631\u0627\u062f \u0627\u0644\u0633\u0627\u0643\u0646\u064a\u0646 \u0641\u064a \u0646\u0641\u0633 \u0627\u0644\u0645\u0646\u0632\u0644 \u0641\u0642\u0637 \u060c \u0648\u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0646\u0642\u0644 \u0628\u064a\u0646 \u0627\u0644\u0645\u0642\u0627\u0639\u062f \u062f\u0648\u0646 \u0625\u0630\u0646 \u060c \u0648\u064a\u062c\u0628 \u0627\u0644\u062d\u0641\u0627\u0638 \u0639\u0644\u0649 \u0645\u0633\u0627\u0641\u0629 \u0645\u062a\u0631\u064a\u0646 \u0639\u0644\u0649 \u0627\u0644\u0623\u0642\u0644 \u0645\u0646 \u062c\u0645\u064a\u0639 \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0627\u062a \u0627\u0644\u0623\u062e\u0631\u0649. \u0623\u0648\u0627\u0641\u0642 \u0639\u0644\u0649 \u0623\u0646 \u0627\u0646\u062a\u0647\u0627\u0643 \u0647\u0630\u0647 \u0627\u0644\u0634\u0631\u0648\u0637 \u0633\u064a\u0624\u062f\u064a \u0625\u0644\u0649 \u0641\u0642\u062f\u0627\u0646 \u0647\u0630\u0647 \u0627\u0644\u062a\u0630\u0627\u0643\u0631 \u062f\u0648\u0646 \u0627\u0633\u062a\u0631\u062f\u0627\u062f. \u0623\u0624\u0643\u062f \u0623\u064a\u0636\u064b\u0627 \u0623\u0646\u0646\u064a \u0633\u0623\u0644\u062a\u0632\u0645 \u0628\u062c\u0645\u064a\u0639 \u0642\u0648\u0627\u0639\u062f \u0648\u0644\u0648\u0627\u0626\u062d \u0643\u0648\u0641\u064a\u062f-19 \u0644\u0633\u064a\u0646\u0645\u0627 \u0644\u0648\u0645\u0648\u0631\u0627 \u0627\u0644\u0645\u0646\u0635\u0648\u0635 \u0639\u0644\u064a\u0647\u0627 \u0641\u064a \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u062d\u062c\u0632 \u0648\u0641\u064a \u0643\u0644 \u0633\u064a\u0646\u0645\u0627\u062a \u0644\u0648\u0645\u0648\u0631\u0627\u060c \u0648\u0623\u0646 \u0627\u0646\u062a\u0647\u0627\u0643\u0647\u0627 \u0633\u064a\u0624\u062f\u064a \u0625\u0644\u0649 \u0641\u0642\u062f\u0627\u0646 \u0647\u0630\u0647 \u0627\u0644\u062a\u0630\u0627\u0643\u0631." +
                                "</p>  " +
                                "</h5>" +
                                "</div>" +
                                "</section>";
                        // With empty notes there are no rules to accept: the rules checkbox is
                        // hidden and ticked. A null notes value throws here and is caught below,
                        // so the dialog stays open but unfilled.
                        if (sResp.getNotes().equals("")) {
                            checkSeatRules.setVisibility(View.GONE);
                            checkSeatRules.setChecked(true);

                        } else {
                            // The raw notes are printed to standard output before they are shown.
                            System.out.println("Note--->" + sResp.getNotes());
                            tvSeatRules.setVisibility(View.VISIBLE);
                            checkSeatRules.setVisibility(View.VISIBLE);
                            // The rules text shows the notes parsed as HTML.
                            tvSeatRules.setText(Html.fromHtml(sResp.getNotes()));
                            // The WebView gets the same notes but stays GONE, so only the TextView
                            // shows them.
                            WebView webView = dialog.findViewById(R.id.webView);
                            webView.setVisibility(View.GONE);
                            webView.getSettings().setJavaScriptEnabled(true);
                            // The MIME type and the encoding both declare UTF-8, so non-ASCII
                            // notes load without garbling.
                            webView.loadData(sResp.getNotes(),"text/html; charset=utf-8", "UTF-8");
                        }

                        // The grid gets an adapter only for a non-empty list. With a null or empty
                        // list, no category can be tapped, so Proceed can never pass its first
                        // check.
                        if (arrTickt != null && arrTickt.size() > 0) {
                            // The decoration's span count of 2 matches the GridLayoutManager's two
                            // columns. Its arguments give 22 of spacing with edges included.
                            rlvCategory.addItemDecoration(new GridSpacingItemDecoration(2, 22, true, 0));
                            rlvCategory.setLayoutManager(new GridLayoutManager(mContext, 2));
                            mTicketTypeAdapter = new TicketTypeAdapter(mContext, arrTickt);
                            rlvCategory.setAdapter(mTicketTypeAdapter);
                        }

                        // The touch listener is added even when no adapter is set. The tapped
                        // position indexes arrTickt, which is the list handed to the adapter.
                        rlvCategory.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Unlocks Proceed for this dialog.
                                blProced = true;
                                // The chosen area and class go into TinyDB for SeatLayout, and a
                                // later tap overwrites the earlier choice.
                                tinyDB.putString(App_constants.SHOW_AREA, arrTickt.get(position).getAreaCode());
                                tinyDB.putString(App_constants.SEATTYPE, arrTickt.get(position).getClassName());
                                tinyDB.putString(App_constants.SEATTYPE_DISP, arrTickt.get(position).getClassNameDisplay());
                                // Marks the tapped item as selected in the grid.
                                mTicketTypeAdapter.setSelectedIndex(position);
                                Bundle bundle = new Bundle();
                                // Failures while filling the analytics bundle are ignored, and the
                                // event is still sent.
                                try {
                                    bundle.putString("SELECTED_CATEGORY", arrTickt.get(position).getClassNameDisplay());
                                    bundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                    bundle.putString("CINEMA_NAME", tinyDB.getString(App_constants.SHOW_CINEMADISP));
                                    bundle.putString("SHOW_DATE", tinyDB.getString(App_constants.SEAT_DATEPASS) + " " + tinyDB.getString(App_constants.SHOWTIME));
                                } catch (Exception e) {
                                }
                                FirebaseEvent.hitEvent(mContext, "SELECT_CATEGORY", bundle);
                            }
                        }));

                        // Proceed checks for a chosen category first, then for accepted rules.
                        // With neither, the user sees only the select-category alert.
                        catProced.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (blProced) {

                                    if (checkSeatRules.isChecked()) {
                                        // The dialog closes before the analytics events and the
                                        // navigation run.
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("SHOW_DATE", tinyDB.getString(App_constants.SEAT_DATEPASS) + " " + tinyDB.getString(App_constants.SHOWTIME));
                                        bundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME));
                                        bundle.putString("CINEMA_NAME", tinyDB.getString(App_constants.SHOW_CINEMADISP));
                                        FirebaseEvent.hitEvent(mContext, "SHOW_SELECTION", bundle);
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("item_id", tinyDB.getString(App_constants.MOVIE_ID));
                                        bundle1.putString("item_location_id", tinyDB.getString(App_constants.MOVIE_NAME));
                                        FirebaseEvent.hitEvent(mContext, "view_item", bundle1);
                                        // A logged-in user goes straight to SeatLayout. Otherwise
                                        // BOOL_LOGIN is set, LoginSignup is opened and the hosting
                                        // activity is finished. mContext must be an Activity for
                                        // that cast to succeed.
                                        if (LocalStorage.isAlreadyLoggedIn(mContext)) {
                                            mContext.startActivity(new Intent(mContext, SeatLayout.class));
                                        } else {
                                            App_constants.BOOL_LOGIN = true;
                                            Intent i = new Intent(mContext, LoginSignup.class);
                                            mContext.startActivity(i);
                                           ((Activity) mContext).finish();
                                        }
                                    } else {
                                        // The category is chosen but the rules box is unticked, so
                                        // the dialog stays open with an alert.
                                        Utility.alerts(mContext,mContext.getString(R.string.rules_acpt), "2");
                                    }
                                } else {
                                    Utility.alerts(mContext, mContext.getString(R.string.select_category), "2");
                                }
                            }
                        });


                    } else {
                        // A non-success status shows the server's description, and no category
                        // dialog opens.
                        Utility.alerts(mContext, sResp.getStatus().getDescription(), "2");
                    }

                } catch (Exception e) {
                    // Errors while building the category dialog are only printed; a dialog already
                    // shown stays open, partly filled.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<TicketTypeResp> call, Throwable t) {
                // Runs on network or conversion failure: the progress dialog is closed and a
                // generic try-again alert is shown.
                Utility.dismissDialog();
                Utility.alerts(mContext, mContext.getResources().getString(R.string.tryagain), "2");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list held by the adapter.
        return mShowTimeList.size();
    }

    /**
     * Caches the row's time, format and tap-area views so binding does not search the layout
     * again.
     */
    public static class ShowTimeVH extends RecyclerView.ViewHolder {
        private TextView tvShowTime, tvShowExp;
        private RelativeLayout layShowSelect;

        public ShowTimeVH(View iteView) {
            super(iteView);
            // The btnShowtime view is held as a TextView; showColor changes its background and
            // text color.
            tvShowTime = iteView.findViewById(R.id.btnShowtime);
            tvShowExp = iteView.findViewById(R.id.tvShowExp);
            layShowSelect = iteView.findViewById(R.id.layShowSelect);
        }
    }

}
