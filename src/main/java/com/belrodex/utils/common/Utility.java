/*
 * Holds static helpers shared by screens: one shared progress dialog, a connectivity check that
 * redirects to InternetCheck, a message dialog whose close action picks the next screen, input
 * validators, a screenshot-and-share action, HTML parsing, rating colors, logo choice and two
 * filter requests. The filter helpers read selections from static strings on
 * FilterCienamasActivity and ComingSoonFiltersActivity, send them with the passing language from
 * LocalStorage, and write the returned movies into static App_constants lists that other screens
 * read. Several helpers cast the given Context to Activity, so they must be called with an
 * Activity.
 */
package com.belrodex.utils.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.internet.InternetCheck;
import com.belrodex.myaccount.Rechargecard;
import com.belrodex.mybooking.MyBooking;
import com.belrodex.ui.ComingSoonFiltersActivity;
import com.belrodex.ui.FilterCienamasActivity;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.Showtimes;
import com.belrodex.utils.servicerequest.ComingSoon_req;
import com.belrodex.utils.servicerequest.GetNowShowingFilterRequest;
import com.belrodex.utils.serviceresponse.MoviesResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NewApi")
public class Utility {
    /**
     * One progress dialog is shared by the whole app; showDialog replaces it and dismissDialog
     * closes whichever one is current.
     */
    public static ProgressDialog pgdialog;
    public static Context mContext;

    // Rejects any input containing whitespace
    public static InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    // Returning "" drops the whole inserted chunk, so pasting "ab c" inserts
                    // nothing rather than "abc"; returning null keeps the edit as typed.
                    return "";
                }
            }
            return null;
        }
    };

    public static void setmContext(Context Mcontext) {
        mContext = Mcontext;
    }

    public static void showDialog(Context context, String strMessage) {
        try {
            // The old dialog is closed first because the field is about to point at the new one,
            // after which the old could no longer be dismissed.
            if (pgdialog != null) {
                if (pgdialog.isShowing()) {
                    pgdialog.dismiss();
                }
            }
            pgdialog = ProgressDialog.show(context, "", strMessage, true);
            // Setting content after show replaces the default spinner and message view with the
            // custom_loading layout.
            pgdialog.setContentView(R.layout.custom_loading);
            pgdialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            pgdialog.setCancelable(false);
            pgdialog.show();
        } catch (Exception e) {
            // Any failure is only printed; the caller carries on with no loader.
            e.printStackTrace();
        }
    }


    public static void dismissDialog() {
        try {
            // If no dialog was ever shown the field is null; the exception this raises is caught
            // and printed, so the call then does nothing.
            if (pgdialog.isShowing()) {
                pgdialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check internet connection
    public static boolean isNetworkStatusAvialable(Context context, String strScreen) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            // The caller is finished and replaced by InternetCheck, told through the "Screen"
            // extra which screen sent it, so a false result means the current screen is going
            // away.
            context.startActivity(new Intent(context, InternetCheck.class).putExtra("Screen", strScreen));
            ((Activity) context).finish();
        }
        return false;

    }

    /**
     * The close text routes by strType: "1" restarts the current activity class, "0" resets the
     * extension counter and timer and goes to Homescreen, "5", "6" and "7" go to Showtimes,
     * Rechargecard and MyBooking, and any other value only closes the dialog. The message is
     * returned unchanged.
     */
    public static String alerts(final Context context, String Errormsg, final String strType) {
        try {
            final Dialog dialogAlert = new Dialog(context);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = dialogAlert.getWindow();
            dialogAlert.setContentView(R.layout.custom_dialog);
            window.setGravity(Gravity.CENTER);
            dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogAlert.setCancelable(false);
            dialogAlert.findViewById(R.id.popup).setBackgroundColor(Color.BLACK);
            TextView tvClose = dialogAlert.findViewById(R.id.tvclose);
            TextView tvDialog = dialogAlert.findViewById(R.id.tvDialog);
            LinearLayout buttonView = dialogAlert.findViewById(R.id.buttonView);
            buttonView.setVisibility(View.VISIBLE);
            tvDialog.setText(Errormsg);

            dialogAlert.setCanceledOnTouchOutside(false);
            dialogAlert.show();

            /** close popup **/
            tvClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (strType.equals("1")) {
                        // Starts a new instance of the context's own activity class and finishes
                        // the current one, which reloads the screen.
                        Intent intent = new Intent(context, context.getClass());
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else if (strType.equals("0")) {
                        // Anything reading App_constants.ext_count and EXTENDTIMER afterwards
                        // starts again from 0 and 420000.
                        App_constants.ext_count=0;
                        App_constants.EXTENDTIMER=420000;
                        Intent intent = new Intent(context, Homescreen.class);
                        // CLEAR_TOP removes the activities above an existing Homescreen instead of
                        // stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (strType.equals("5")) {
                        Intent intent = new Intent(context, Showtimes.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (strType.equals("6")) {
                        Intent intent = new Intent(context, Rechargecard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (strType.equals("7")) {
                        Intent intent = new Intent(context, MyBooking.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    dialogAlert.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Errormsg;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the platform email pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // Needs at least 8 characters with a digit, a lowercase and an uppercase letter and no
        // whitespace: "Abcdefg1" passes, "abcdefg1" fails for lack of an uppercase letter, and
        // "Abc defg1" fails on the space. A null password throws from matcher.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    /**
     * Not static, so it needs a Utility instance. Captures the activity's content view, saves it
     * as belrodex_image.png over the previous one, and offers it with strshare as text through the
     * system chooser.
     */
    public void shard(Context context, String strshare) {
        File MyScreenFile = saveBitmap(context, screenShot(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)), "belrodex_image.png");
        Uri fileUri = Uri.fromFile(new File(MyScreenFile.getAbsolutePath()));

        // Create the intent
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, strshare);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        share.setType("image/*");
        // Lets the app picked in the chooser read the attached image.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "share via"));
    }

    private Bitmap screenShot(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static File saveBitmap(Context context, Bitmap bm, String fileName) {
        final String dirPath = context.getExternalFilesDir(null) + "/BelroDexScreenshots";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // On a write failure the error is printed and the File is still returned, so it may
            // not exist or may be partial.
            e.printStackTrace();
        }
        return file;
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // From API 24 the flagged overload is used; FROM_HTML_MODE_LEGACY keeps the same parsing
        // as the single-argument form below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;

    }

    /**
     * Resets every now-showing and coming-soon filter held in App_constants and both filter
     * activities, emptying the cached movie lists too; it returns true on every call.
     */
    public static boolean clearFilters(Context context) {
        App_constants.movieArrNow.clear();
        App_constants.SHOW_FILTERTIME = "";
        App_constants.SHOW_FILTEREXP = "";
        App_constants.FILTER_CINEMAID = "";
        App_constants.movieArrComing.clear();
        FilterCienamasActivity.clearstrings();
        ComingSoonFiltersActivity.clearstrings();
        return true;
    }

    public static String logoset(Context context, String lang, ImageView ivIcon) {
        // Any passing language containing "ar" selects the Arabic logo. The lang argument is
        // returned untouched.
        if (LocalStorage.getPassingLang(context).contains("ar")) {
            ivIcon.setImageResource(R.drawable.logo_ar);
        } else {
            ivIcon.setImageResource(R.drawable.logo);
        }
        return lang;
    }

    public static String rateset(Context context, String rating, TextView tvRate) {
        // Order matters: exact "T" and "TBC" are checked before the substring tests, and any
        // rating containing "E" wins over "18+" and "PG". "PG" and a rating that matches nothing
        // get the layouts' gray, so a recycled row does not keep its previous background.
        if (rating.equals("T")) {
            tvRate.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
        } else if (rating.equals("TBC")) {
            tvRate.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else if (rating.contains("E")) {
            tvRate.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        } else if (rating.contains("18+")) {
            tvRate.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {
            tvRate.setBackgroundColor(ContextCompat.getColor(context, R.color.date_gray));
        }
        return rating;
    }

    public static void nowShowFilter(final Context context) {
        String cinemalist = FilterCienamasActivity.locationsArray_final;
        String ratinglist = FilterCienamasActivity.ratingArray_final;
        String langslist = FilterCienamasActivity.languagesArray_final;
        String timelist = FilterCienamasActivity.timeArray_final;
        String genrelist = FilterCienamasActivity.genresArray_final;
        String explist = FilterCienamasActivity.experiencesArray_final;
        Utility.showDialog(context, "");
        BelrodexApplication.getsCineService().getNowShowingFilterResponseCall(new GetNowShowingFilterRequest(cinemalist, ratinglist, genrelist, langslist, timelist, explist, (LocalStorage.getPassingLang(context)),App_constants.PLATFORM)).enqueue(new Callback<MoviesResp>() {
            @Override
            public void onResponse(Call<MoviesResp> call, Response<MoviesResp> response) {
                Utility.dismissDialog();
                MoviesResp filterResp = response.body();
                // Only status id "1" counts as success; other statuses and an empty body just
                // close the loader and leave the lists unchanged.
                if (filterResp != null && filterResp.getStatus().getId().equalsIgnoreCase("1")) {
                    try {
                        // Replacing the lists and then starting Homescreen makes it read the
                        // filtered results; the calling activity is finished so back does not
                        // return to it.
                        App_constants.movieArrNow = (ArrayList) filterResp.getNowShowingList();
                        App_constants.movieBanner = (ArrayList) filterResp.getNowShowingBannerList();
                        Intent intent = new Intent(context, Homescreen.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MoviesResp> call, Throwable t) {
                // A network failure only closes the loader, with no message shown.
                Utility.dismissDialog();
            }
        });
    }

    /**
     * Unlike nowShowFilter, this shows no loader and does not navigate; it only swaps
     * movieArrComing, so screens see the new list once the callback has run.
     */
    public static void comingSoonFilter(final Context context) {
        String datelist = ComingSoonFiltersActivity.dateArray_final;
        String genrelist = ComingSoonFiltersActivity.genresArray_final;
        String langslist = ComingSoonFiltersActivity.languagesArray_final;
        BelrodexApplication.getsCineService().getComingSoonFilterResp(new ComingSoon_req(datelist, genrelist, langslist, LocalStorage.getPassingLang(context),App_constants.PLATFORM)).enqueue(new Callback<MoviesResp>() {
            @Override
            public void onResponse(Call<MoviesResp> call, Response<MoviesResp> response) {
                MoviesResp moviesResp = response.body();
                // Status is null-checked here before its id is compared; on any other outcome, and
                // on failure, the old list stays.
                if (moviesResp != null && moviesResp.getStatus() != null && moviesResp.getStatus().getId().equalsIgnoreCase("1")) {
                    App_constants.movieArrComing = (ArrayList) moviesResp.getComingSoonList();
                }
            }

            @Override
            public void onFailure(Call<MoviesResp> call, Throwable t) {
            }
        });

    }
}
