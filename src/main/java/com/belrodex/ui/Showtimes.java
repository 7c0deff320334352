/*
 * Shows the show dates and per-cinema showtimes for the movie whose details are held in TinyDB. On
 * create, view_ID fills the header from TinyDB and binds the click targets.
 * webserviceCall_ShowDate then fetches the dates into a horizontal list and selects the first one.
 * Each selected date goes through dateParser to getShowTimeDetails, which rebuilds the cinema
 * container. Both requests share the static filter fields in App_constants and the MOVIE_ID key.
 * The share icon requests the storage permission first and only then calls shareOption.
 */
package com.belrodex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.DateAdapter;
import com.belrodex.models.ShowDateTime;
import com.belrodex.models.ShowTimeList;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.expandable.CinemaLocationLayout;
import com.belrodex.utils.expandable.CinemaLocationsContainerLayout;
import com.belrodex.utils.expandable.ExperienceLayout;
import com.belrodex.utils.servicerequest.Date_req;
import com.belrodex.utils.servicerequest.ShowTime_req;
import com.belrodex.utils.serviceresponse.ExpListModel;
import com.belrodex.utils.serviceresponse.ShowDateResp;
import com.belrodex.utils.serviceresponse.ShowTimeResp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Showtimes extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView rlvDate;
    /**
     * Public and static, so it outlives this activity instance. It is replaced by each successful
     * date response, and the date-click handler indexes into it by adapter position.
     */
    public static ArrayList<ShowDateTime> mDatesList = new ArrayList<>();

    private DateAdapter mDateAdapter;
    private TinyDB tinydb;

    /**
     * Holds the single CinemaLocationsContainerLayout for the selected date. It is emptied at the
     * start of every showtime fetch, so switching dates replaces the cinemas instead of appending
     * to them.
     */
    private LinearLayout mCinemaContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showtimes);
        // Applies the language stored in LocalStorage to this activity. The requests below send
        // LocalStorage.getPassingLang, which is a separate lookup.
        App_constants.setLocale(this, LocalStorage.getLang(this));
        tinydb = new TinyDB(this);
        // Must run before the date request, because both response callbacks use rlvDate and
        // mCinemaContainer, which are only assigned inside view_ID.
        view_ID();
        // With no network, no date request is made and the screen keeps only the header that
        // view_ID filled.
        if (Utility.isNetworkStatusAvialable(this,"other")){
            webserviceCall_ShowDate();
        }
    }

    //--------------------------------------------------Select Show Date Webservice------------------------------------//
    private void webserviceCall_ShowDate() {

        // When the cinema filter is unset, the request carries an empty string rather than null.
        // getShowTimeDetails builds its cinema id the same way.
        String scinemaid = "";
        if (!TextUtils.isEmpty(App_constants.FILTER_CINEMAID)) {
            scinemaid = App_constants.FILTER_CINEMAID;
        }
        // The progress dialog is dismissed in both onResponse and onFailure, so every outcome of
        // the call closes it.
        Utility.showDialog(this, "");
        Date_req date_req = new Date_req();
        date_req.setCinemaid(scinemaid);
        date_req.setMovieid(tinydb.getString(App_constants.MOVIE_ID));
        date_req.setAppLanguage(LocalStorage.getPassingLang(this));
        date_req.setDataFrom(App_constants.PLATFORM);
        // The same experience and timing filters are sent again with each showtime request.
        date_req.setExperience(App_constants.SHOW_FILTEREXP);
        date_req.setTiming(App_constants.SHOW_FILTERTIME);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they may touch views directly.
        BelrodexApplication.getsCineService().getShowDate(date_req).enqueue(new Callback<ShowDateResp>() {
            @Override
            public void onResponse(Call<ShowDateResp> call, Response<ShowDateResp> response) {
                Utility.dismissDialog();
                // Any exception thrown while reading the body or its status is caught and only
                // printed, which leaves the date list as it was.
                try {
                    ShowDateResp result = response.body();
                    if (result.getStatus().getId() != null
                            && result.getStatus().getId().equalsIgnoreCase("1")) {
                        // Replaces the static list wholesale. The adapter below is built on this
                        // same list object.
                        mDatesList = result.getShowdatelist();

                        if (mDatesList != null && mDatesList.size() > 0) {
                            rlvDate.setHasFixedSize(true);
                            rlvDate.setLayoutManager(new LinearLayoutManager(Showtimes.this,
                                    LinearLayoutManager.HORIZONTAL, false));
                            mDateAdapter = new DateAdapter(Showtimes.this, mDatesList);
                            rlvDate.setAdapter(mDateAdapter);
                            // Auto-selects the first date. With dates [d0, d1, d2], the showtimes
                            // for d0 load without any tap.
                            dateParser(mDatesList.get(0).getPassingDate());
                        }

                        // Registered on every response whose status id is "1", including one with
                        // an empty date list.
                        rlvDate.addOnItemTouchListener(new RecyclerItemClickListener(Showtimes.this, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // RecyclerView reports -1 when a touch maps to no item. A tap on
                                // position 2 highlights index 2 and loads mDatesList.get(2)'s
                                // passing date.
                                if (position > -1) {
                                    mDateAdapter.setSelectedIndex(position);
                                    dateParser(mDatesList.get(position).getPassingDate());
                                }
                            }
                        }));

                    } else {
                        // A status other than "1" shows the server's description instead of dates.
                        Utility.alerts(Showtimes.this,
                                result.getStatus().getDescription(), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShowDateResp> call, Throwable t) {
                // A failed call only shows a toast, so no dates are loaded and no alert dialog
                // appears.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain),
                        Toast.LENGTH_SHORT).show();
                Utility.dismissDialog();
            }
        });
    }

    /**
     * Stores the chosen date in TinyDB under MOVIE_DATE before any network check, so the key holds
     * the latest selection even when no fetch follows.
     */
    private void dateParser(String passingDate) {
        tinydb.putString(App_constants.MOVIE_DATE, passingDate);
        if (Utility.isNetworkStatusAvialable(this,"other")){
            getShowTimeDetails(passingDate);
        }
    }

    //-------------------------------------------------ShowTime Webservices---------------------------------//
    private void getShowTimeDetails(final String passingDate) {
        // Clears the previous date's cinemas at once, so the container stays empty while the
        // request is in flight.
        mCinemaContainer.removeAllViews();

        // Created fresh for each call and final so the anonymous callback can fill them.
        final List<ExperienceLayout> experienceLyts = new ArrayList<>();
        final List<CinemaLocationLayout> locationLyts = new ArrayList<>();

        String scinemaid = "";
        if (!TextUtils.isEmpty(App_constants.FILTER_CINEMAID)) {
            scinemaid = App_constants.FILTER_CINEMAID;
        }
        Utility.showDialog(this, "");
        ShowTime_req showTime_req = new ShowTime_req();
        showTime_req.setCinemaid(scinemaid);
        showTime_req.setMovieid(tinydb.getString(App_constants.MOVIE_ID));
        showTime_req.setDate(passingDate);
        showTime_req.setAppLanguage(LocalStorage.getPassingLang(this));
        showTime_req.setDataFrom(App_constants.PLATFORM);
        showTime_req.setExperience(App_constants.SHOW_FILTEREXP);
        showTime_req.setTiming(App_constants.SHOW_FILTERTIME);
        // Asynchronous, like the date request. If the user taps several dates quickly, each
        // response adds its own container when it arrives.
        BelrodexApplication.getsCineService().getShowTime(showTime_req).enqueue(new Callback<ShowTimeResp>() {
            @Override
            public void onResponse(Call<ShowTimeResp> call, Response<ShowTimeResp> response) {
                Utility.dismissDialog();
                try {
                    ShowTimeResp result = response.body();
                    // A status id of "1" marks success. An empty or missing cinema list then falls
                    // through to the book_id alert.
                    if (result.getStatus() != null
                            && result.getStatus().getId().equalsIgnoreCase("1")) {
                        if (result.getCinematimelist() != null && result.getCinematimelist().size() > 0) {
                            ArrayList<ShowDateTime> listCine = result.getCinematimelist();

                            if (locationLyts.size()>0)
                                locationLyts.clear();

                            // Each cinema entry becomes one CinemaLocationLayout. Its experiences
                            // are gathered first, so their showtimes can be counted.
                            for (ShowDateTime cineDetail : listCine) {
                                // Emptied at the start of each cinema before being refilled with
                                // that cinema's experiences.
                                if(experienceLyts.size()>0)
                                    experienceLyts.clear();

                                for (ExpListModel expList : cineDetail.getExplist()) {
                                    // Each experience gets a new list of ShowTimeList copies,
                                    // built field by field from the nine fields read from the
                                    // response.
                                    List<ShowTimeList> showTimes = new ArrayList<>();
                                    for(ShowTimeList showLists : expList.getShowtimelist()){
                                        ShowTimeList time = new ShowTimeList();
                                        time.setCinemaId(showLists.getCinemaId());
                                        time.setShowtime(showLists.getShowtime());
                                        time.setMovieFormat(showLists.getMovieFormat());
                                        time.setSeatFlag(showLists.getSeatFlag());
                                        time.setSessionId(showLists.getSessionId());
                                        time.setExperienceName(showLists.getExperienceName());
                                        time.setScreenNumber(showLists.getScreenNumber());
                                        time.setShowdate(showLists.getShowdate());
                                        time.setMovieFormatAlt(showLists.getMovieFormatAlt());
                                        showTimes.add(time);
                                    }

                                    // One ExperienceLayout per experience. Each one receives the
                                    // cinema's display name and name along with the copied times.
                                    experienceLyts.add(new ExperienceLayout(Showtimes.this, showTimes,
                                            expList.getExperiencename(), expList.getExperiencenameAlt(),
                                            expList.getExperienceNotes(), cineDetail.getCinemanameDisplay(),
                                            cineDetail.getCinemaname()));
                                }

                                // Sums the showtimes across this cinema's experiences. For
                                // example, experiences with 3 and 4 times give "7" as the count
                                // string.
                                int showTimesCount = 0;
                                for (int i = 0, size = experienceLyts.size(); i < size; i++)
                                    showTimesCount += experienceLyts.get(i).showTimesCount();
                                locationLyts.add(new CinemaLocationLayout(Showtimes.this, cineDetail.getCinemanameDisplay(),
                                        cineDetail.getCinemaname(), String.valueOf(showTimesCount), experienceLyts));
                            }

                            // All cinema layouts go into one container view, which is the only
                            // child added to mCinemaContainer.
                            CinemaLocationsContainerLayout cinemaLocationsContainerLayout =
                                    new CinemaLocationsContainerLayout(Showtimes.this, locationLyts);
                            mCinemaContainer.addView(cinemaLocationsContainerLayout);
                        } else {
                            Utility.alerts(Showtimes.this,
                                    getResources().getString(R.string.book_id),
                                    "2");
                        }

                    } else {
                        // A status other than "1" shows the server's description.
                        Utility.alerts(Showtimes.this,
                                result.getStatus().getDescription(), "2");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ShowTimeResp> call, Throwable t) {
                // On failure the dialog is dismissed and a retry message is shown as an alert, not
                // a toast.
                Utility.dismissDialog();
                Utility.alerts(Showtimes.this,
                        getResources().getString(R.string.tryagain), "2");
            }
        });
    }

    /**
     * Everything sits in one try block, so an exception at any step skips every later lookup and
     * listener binding.
     */
    private void view_ID() {
        try {
            ((TextView) findViewById(R.id.movie_tit)).setText(tinydb.getString(App_constants.MOVIE_NAMEDISP));
            ((TextView) findViewById(R.id.movie_gen)).setText(tinydb.getString(App_constants.MOVIE_LANDISP) +
                    " | " + tinydb.getString(App_constants.MOVIE_GENDISP));
            // Loads the large poster URL stored in TinyDB into the header image.
            Picasso.with(Showtimes.this).load(tinydb.getString(App_constants.MOVIE_URL_LRG))
                    .into(((ImageView) findViewById(R.id.ivMovImage)));
            System.out.println("ImageUrl-->"+tinydb.getString(App_constants.MOVIE_URL_LRG));

            TextView txtRating = findViewById(R.id.iv_sensor);
            txtRating.setText(tinydb.getString(App_constants.MOVIE_RATE));
            // The raw rating text is set first, then handed to Utility.rateset together with the
            // view.
            Utility.rateset(this,tinydb.getString(App_constants.MOVIE_RATE),txtRating);

            rlvDate = findViewById(R.id.lvShowDt);


            findViewById(R.id.btn_book_ticket).setOnClickListener(this);
            findViewById(R.id.more_info).setOnClickListener(this);
            findViewById(R.id.iv_video).setOnClickListener(this);
            findViewById(R.id.ivHome).setOnClickListener(this);
            findViewById(R.id.iv_share).setOnClickListener(this);
            mCinemaContainer = findViewById(R.id.cinemasContainer);
//---------------LANGUAGE LOGO----------------
            ImageView logo_con = findViewById(R.id.ivLogo);
            // Picks the header logo from the passing language.
            Utility.logoset(Showtimes.this, LocalStorage.getPassingLang(this), logo_con);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, for the five views bound in view_ID.
        switch (v.getId()) {
            case R.id.ivHome:
                finish();
                break;
            // The book-ticket button simply closes the screen, the same as the home icon.
            case R.id.btn_book_ticket:
                finish();
                break;
            case R.id.more_info:
                // Starts MoreDetails without any extras.
                Intent openMovie = new Intent(this, MoreDetails.class);
                startActivity(openMovie);
                break;
            case R.id.iv_video:
                // An empty trailer id shows the no_trailer alert and launches nothing.
                if (!TextUtils.isEmpty(tinydb.getString(App_constants.MOVIE_TRAIL))) {
                    Bundle enevt = new Bundle();
                    enevt.putString("MOVIE_NAME", tinydb.getString(App_constants.MOVIE_NAME));
                    // Logs a TRAILER_CLICK analytics event with the movie name before opening the
                    // player.
                    FirebaseEvent.hitEvent(Showtimes.this, "TRAILER_CLICK", enevt);
                    Intent video = new Intent(this, YoutubeActivity.class);
                    // The stored trailer value is passed under KEY_VIDEO_ID.
                    video.putExtra("KEY_VIDEO_ID", tinydb.getString(App_constants.MOVIE_TRAIL));
                    startActivity(video);
                } else {
                    Utility.alerts(Showtimes.this, getString(R.string.no_trailer),
                            "2");
                }
                break;
            case R.id.iv_share:
                // Sharing always goes through the storage-permission check first.
                requestPermission1();
                break;

            default:
                break;
        }
    }

    //-------------------------WRITING PERMISSION--------------------//
    private static final int PERMISSION_REQUEST_CODE_1 = 2;

    /**
     * If the permission is missing, the request's result arrives in onRequestPermissionsResult
     * with code 2. Otherwise sharing starts at once.
     */
    private void requestPermission1() {
        if (ContextCompat.checkSelfPermission(Showtimes.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE_1);
        } else {
            shareOption();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the storage request code is handled, and any other code is ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareOption();
                } else {
                    // After a denial, the dialog offers Retry, which asks again and can repeat
                    // until the permission is granted, or close, which finishes the activity.
                    new AlertDialog.Builder(Showtimes.this).setTitle("Permission Alert").setMessage(
                            getResources().getString(R.string.permitmsg))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermission1();
                                }
                            })
                            .setNegativeButton("close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setIcon(R.mipmap.ic_launcher).show();
                }
                break;
            }
        }
    }

    private void shareOption() {
        try {
            // After 200 ms the share icon is hidden, a task to show it again is scheduled 5000 ms
            // later, and the share runs. Handler() binds to the calling thread's looper, which is
            // the main thread here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView shareImage = findViewById(R.id.iv_share);
                    shareImage.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareImage.setVisibility(View.VISIBLE);
                        }
                    }, 5000);
                    // Runs in the same runnable, just after the icon is hidden, using the
                    // share_show text.
                    new Utility().shard(Showtimes.this, getResources().getString(R.string.share_show));
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
