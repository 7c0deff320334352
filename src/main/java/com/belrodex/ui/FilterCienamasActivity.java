/*
 * Lets the user pick now-showing movie filters in six collapsible groups: location, experience,
 * time, rating, genre and language. onCreate requests the option lists, and getConstantModel wraps
 * them in six Data rows for RecyclerViewAdaptor. Each row holder fills a two-column grid, restores
 * the picks saved in TinyDB and toggles taps into the matching static str* list. The tick button
 * joins each list into a comma-separated string. With nothing picked it returns home; otherwise
 * getNowshowingFilter sends the filter and, on status "1", saves the lists, sets the App_constants
 * filter fields and movie lists, and opens Homescreen. Reset asks for confirmation, clears the
 * lists and rebuilds the rows.
 */
package com.belrodex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.filter.ExpFilterAdapter;
import com.belrodex.filter.GenerFilterAdapter;
import com.belrodex.filter.LangFilterAdapter;
import com.belrodex.filter.LocFilterAdapter;
import com.belrodex.filter.RateFilterAdapter;
import com.belrodex.filter.TimeFilterAdapter;
import com.belrodex.models.CollectionsFilterList;
import com.belrodex.models.Data;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.GetNowShowingFilterRequest;
import com.belrodex.utils.servicerequest.NowShowingFilterListRequest;
import com.belrodex.utils.serviceresponse.MoviesResp;
import com.belrodex.utils.serviceresponse.NowShowingFilterListResponse;
import com.dgreenhalgh.android.simpleitemdecoration.grid.GridDividerItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterCienamasActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so they outlive this activity. The first bindData of each row replaces them with the
     * list stored in TinyDB, and item taps change them directly.
     */
    static ArrayList<String> strCin = new ArrayList<>();
    /**
     * Unlike strCin, which holds option IDs, this list and the four below hold each option's
     * display value. The same string is sent to the server and matched in bindData to mark options
     * as picked again.
     */
    static ArrayList<String> strExp = new ArrayList<>();
    static ArrayList<String> strTime = new ArrayList<>();
    static ArrayList<String> strRate = new ArrayList<>();
    static ArrayList<String> strGener = new ArrayList<>();
    static ArrayList<String> strLang = new ArrayList<>();
    /**
     * Starts as six nulls and is replaced in getConstantModel by the six filled rows before any
     * adapter reads it.
     */
    private Data[] myData = new Data[6];
    /**
     * Kept for the reset dialog's yes listener and the filter callback, where "this" would refer
     * to the anonymous listener.
     */
    Context mcontext;
    ImageView ivReset;
    private RecyclerView recycler_filter_options;
    private ImageView ivTick;
    /**
     * Each row's bindData reads its saved picks through this instance. getNowshowingFilter writes
     * them under the same keys through its own TinyDB.
     */
    TinyDB tinyDB;
    /**
     * Fetched again from BelrodexApplication before each request rather than once in onCreate.
     */
    private Cinescapeservices mWebservice;
    /**
     * Cached from the last option-list response so a reset can rebuild the rows without a second
     * request. It stays null until the first response with a body arrives.
     */
    private NowShowingFilterListResponse nowShowingFilterListResponse;

    private RateFilterAdapter rateAdapter;
    private ExpFilterAdapter expAdapter;
    private LocFilterAdapter locAdapter;
    private TimeFilterAdapter timeAdapter;
    private GenerFilterAdapter generAdapter;
    private LangFilterAdapter langAdapter;

    private ImageView ivBack;
    private RecyclerViewAdaptor adapter;
    /**
     * Comma-joined picks set when the tick is pressed, for example "PG,18+", or "" when a group
     * has nothing picked. getNowshowingFilter reads experiencesArray_final and timeArray_final
     * directly from these static fields.
     */
    public static String ratingArray_final, locationsArray_final,
            experiencesArray_final, timeArray_final, genresArray_final, languagesArray_final;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_cienamas_activity);
        mcontext = this;
        // The row holders of the inner adapter read saved picks through this instance, so it must
        // exist before getConstantModel runs.
        tinyDB = new TinyDB(this);
        recycler_filter_options = findViewById(R.id.recycler_filter_options);
        ivTick = findViewById(R.id.ivTick);
        ivBack = findViewById(R.id.ivBack);
        ivReset = findViewById(R.id.ivReset);
        // Without a network no request is made, and the option list stays empty until the activity
        // is opened again.
        if (Utility.isNetworkStatusAvialable(this, "other")) { //api hit when network available
            webservice_filterlist();
        }
        ivBack.setOnClickListener(this);
        ivTick.setOnClickListener(this);
        ivReset.setOnClickListener(this);

        ImageView ivLogo = findViewById(R.id.ivLogo);
        // The logo follows the language stored in LocalStorage, the same value sent with both web
        // requests.
        Utility.logoset(FilterCienamasActivity.this, LocalStorage.getPassingLang(FilterCienamasActivity.this), ivLogo);
    }

    // Loads the available filter options
    private void webservice_filterlist() {

        // The progress dialog is dismissed in both onResponse and onFailure, so every path through
        // the call closes it.
        Utility.showDialog(this, "");
        mWebservice = BelrodexApplication.getsCineService();
        // The request carries only the current language, so the option titles come back in that
        // language.
        Call<NowShowingFilterListResponse> call = mWebservice.getNowShowingFilterListResponseCall(new NowShowingFilterListRequest(LocalStorage.getPassingLang(FilterCienamasActivity.this)));
        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // which allows getConstantModel to touch views directly.
        call.enqueue(new Callback<NowShowingFilterListResponse>() {
            @Override
            public void onResponse(Call<NowShowingFilterListResponse> call, Response<NowShowingFilterListResponse> response) {
                Utility.dismissDialog();

                // The body is null for a non-2xx response or an unparsable body; in that case the
                // dialog closes and nothing else happens.
                nowShowingFilterListResponse = response.body();
                if (nowShowingFilterListResponse != null) {
                    // The status id is compared as text and ignoring case; only "1" builds the
                    // rows.
                    if (nowShowingFilterListResponse.getStatus().getId().equalsIgnoreCase("1")) {
                        getConstantModel(nowShowingFilterListResponse.getFilterList());
                    } else {
                        // Any other status shows the server's description through Utility.alerts
                        // with mode "0", and no rows are built.
                        Utility.alerts(FilterCienamasActivity.this, nowShowingFilterListResponse.getStatus().getDescription(), "0");
                    }
                }
            }

            @Override
            public void onFailure(Call<NowShowingFilterListResponse> call, Throwable t) {
                Utility.dismissDialog();
                // A network or parsing failure only shows a short toast; the screen stays empty.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds one Data row per filter group and sets the type constant that getItemViewType maps to
     * a holder. Each Data gets its title from a string resource and its option list from the
     * matching getter of the filter list.
     */
    private void getConstantModel(CollectionsFilterList filterList) {

        Data locationData = new Data();
        locationData.setLocation_tittle(getResources().getString(R.string.location));

        // Location options are cinemas; their holder matches picks by getID, while the other five
        // groups match by display value.
        locationData.setLocation_child_text(filterList.getCinemasList());
        locationData.setType(RecyclerViewAdaptor.TYPE_LOCATION);


        Data experienceData = new Data();
        experienceData.setExp_tittle(getResources().getString(R.string.experience));
        experienceData.setExp_child_text(filterList.getExperienceList());
        experienceData.setType(RecyclerViewAdaptor.TYPE_EXPERIENCE);

        Data timeData = new Data();
        timeData.setTime_tittle(getResources().getString(R.string.time));
        timeData.setTime_child_text(filterList.getFilterTimeList());
        timeData.setType(RecyclerViewAdaptor.TYPE_TIME);

        Data ratingData = new Data();
        ratingData.setRating_tittle(getResources().getString(R.string.rat));
        ratingData.setRating_URL(filterList.getRatingList());
        ratingData.setType(RecyclerViewAdaptor.TYPE_RATING);

        Data genresData = new Data();
        genresData.setGenres_tittle(getResources().getString(R.string.generes));
        genresData.setGenres_URL(filterList.getGenreList());
        genresData.setType(RecyclerViewAdaptor.TYPE_GENRES);

        Data languagesData = new Data();
        languagesData.setLanguage_tittle(getResources().getString(R.string.lang));
        languagesData.setLanguage_URL(filterList.getLanguageList());
        languagesData.setType(RecyclerViewAdaptor.TYPE_LANGUAGES);

        // The array order must match the type numbers 0 to 5, because each header's
        // scrollToPositionWithOffset uses a fixed position: location 0, experience 1, time 2,
        // rating 3, genres 4, languages 5.
        myData = new Data[]{locationData, experienceData, timeData, ratingData, genresData, languagesData};

        // A new adapter is built on every call, including the reset path. The RecyclerView then
        // drops its old row holders, so each row binds from scratch and re-reads TinyDB.
        adapter = new RecyclerViewAdaptor(myData, this);
        // The outer list must use a LinearLayoutManager, because every header click casts the
        // layout manager to that class to scroll its row to the top.
        recycler_filter_options.setLayoutManager(new LinearLayoutManager(this));
        recycler_filter_options.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Goes through onBackPressed so the back arrow and the system back key share the
                // badge check.
                onBackPressed();
                break;
            case R.id.ivTick:
                // ArrayList.toString gives "[PG, 18+]"; stripping brackets and spaces turns it
                // into "PG,18+". Spaces inside a value are removed as well, so "a b" becomes "ab",
                // and an empty list becomes "".
                ratingArray_final = strRate.toString().replace("[", "").
                        replace("]", "").replace(" ", "");

                locationsArray_final = strCin.toString().replace("[", "").
                        replace("]", "").replace(" ", "");

                experiencesArray_final = strExp.toString().replace("[", "").
                        replace("]", "").replace(" ", "");
                timeArray_final = strTime.toString().replace("[", "").
                        replace("]", "").replace(" ", "");
                genresArray_final = strGener.toString().replace("[", "").
                        replace("]", "").replace(" ", "");

                languagesArray_final = strLang.toString().replace("[", "").
                        replace("]", "").replace(" ", "");

                // Writes the joined strings at warning level.
                Log.w("All Btn", "locationsArray_final :" + ratingArray_final + " experiencesArray_final : "
                        + experiencesArray_final + " timeArray_final : " + timeArray_final + " genresArray_final : " + genresArray_final
                        + " languagesArray_final : " + languagesArray_final);

                // True only when all six groups are empty, meaning no filter is chosen at all.
                if (TextUtils.isEmpty(ratingArray_final) && TextUtils.isEmpty(locationsArray_final) &&
                        TextUtils.isEmpty(experiencesArray_final)
                        && TextUtils.isEmpty(timeArray_final) && TextUtils.isEmpty(genresArray_final) && TextUtils.isEmpty(languagesArray_final)) {
                    // With nothing picked the badge is cleared, and homepageActivity resets the
                    // shared movie and filter state before returning home.
                    App_constants.CLEARFILTERBADGE = false;
                    homepageActivity();

                } else {
                    // Without a network nothing happens; the badge and the shared filter state
                    // are set only once the filter request succeeds.
                    if (Utility.isNetworkStatusAvialable(this, "other")) {
                        // The arguments follow getNowshowingFilter's parameter order: locations,
                        // rating, genres, languages, time, experience. This differs from the order
                        // the strings are built in above.
                        getNowshowingFilter(locationsArray_final, ratingArray_final, genresArray_final, languagesArray_final, timeArray_final, experiencesArray_final);
                    }

                }

                break;
            case R.id.ivReset:
                try {
                    // Builds the confirmation dialog by hand from the dialog_yes_no layout, with
                    // the clear-filter message.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    // The content view must be set before the findViewById calls below, or they
                    // would return null.
                    dialog.setContentView(R.layout.dialog_yes_no);

                    window.setGravity(Gravity.CENTER);
                    // The transparent background lets the dialog layout's own background show, and
                    // the width is stretched to the screen.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Together with setCanceledOnTouchOutside below, this means the dialog closes
                    // only through the close, no or yes buttons.
                    dialog.setCancelable(false);
                    TextView dialogCloseBtn = dialog.findViewById(R.id.tvclose);
                    TextView dialogInfo = dialog.findViewById(R.id.tvDialog);
                    dialogInfo.setText(getResources().getString(R.string.clearfilter));
                    Button no, yes;
                    yes = dialog.findViewById(R.id.btok);
                    no = dialog.findViewById(R.id.btno);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Close and "no" only dismiss the dialog; the picks and stored filters are
                    // left as they were.
                    dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "Yes" drops the applied filter. The badge is cleared here as well as
                            // in clearstrings, so back then goes home through homepageActivity.
                            App_constants.CLEARFILTERBADGE = false;
                            // The lists and TinyDB are cleared before the rows are rebuilt, so
                            // every bindData finds no saved picks and marks all options
                            // unselected.
                            clearstrings();
                            // Reuses the cached option list when one exists. Otherwise, with a
                            // network, it refetches, and that response rebuilds the rows.
                            if (nowShowingFilterListResponse != null) {
                                if (nowShowingFilterListResponse.getStatus().getId().equalsIgnoreCase("1")) {
                                    getConstantModel(nowShowingFilterListResponse.getFilterList());
                                } else {
                                    Utility.alerts(FilterCienamasActivity.this, nowShowingFilterListResponse.getStatus().getDescription(), "0");
                                }
                            } else if (Utility.isNetworkStatusAvialable(mcontext, "other")) {
                                webservice_filterlist();
                            }
                            dialog.cancel();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The badge is false when no filter is applied or after a reset. Back then starts
        // Homescreen with cleared state; with an applied filter it only finishes, which keeps the
        // filtered home screen.
        if (!App_constants.CLEARFILTERBADGE) {
            homepageActivity();
        } else {
            finish();
        }
    }

    /**
     * Empties the now-showing list, the three shown filter values and the stored data that
     * App_constants.clearTinyDb handles, then opens Homescreen and closes this screen. The static
     * str* lists are not touched here.
     */
    private void homepageActivity() {
        App_constants.movieArrNow.clear();
        App_constants.SHOW_FILTEREXP = "";
        App_constants.SHOW_FILTERTIME = "";
        App_constants.FILTER_CINEMAID = "";
        App_constants.clearTinyDb();
        Intent intent = new Intent(this, Homescreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Three parameters share names with the static fields and hide them inside this method. The
     * time and experience values are passed under other names, so the success callback reads those
     * two from the static fields.
     */
    private void getNowshowingFilter(final String locationsArray_final, final String ratingArray_final, final String genresArray_final,
                                     final String LanguageArrayFinal, final String timesArrayFinal, final String exprienceArrayFinal) {
        Utility.showDialog(this, "");
        mWebservice = BelrodexApplication.getsCineService();
        // Besides the six joined strings, the request sends the current language and
        // App_constants.PLATFORM.
        Call<MoviesResp> call = mWebservice.getNowShowingFilterResponseCall(new GetNowShowingFilterRequest(locationsArray_final, ratingArray_final, genresArray_final, LanguageArrayFinal, timesArrayFinal, exprienceArrayFinal, LocalStorage.getPassingLang(this),App_constants.PLATFORM));

        call.enqueue(new Callback<MoviesResp>() {
            @Override
            public void onResponse(Call<MoviesResp> call, Response<MoviesResp> response) {
                Utility.dismissDialog();

                MoviesResp resp = response.body();
                if (resp != null) {
                    // Only status "1" applies the filter; any other status shows the server's
                    // description with mode "2", and the picks stay unsaved.
                    if (resp.getStatus().getId().equalsIgnoreCase("1")) {

                        try {


                            // The six lists are saved under the keys each row's bindData reads, so
                            // reopening this screen shows the applied picks ticked and their
                            // groups expanded.
                            TinyDB db = new TinyDB(mcontext);
                            db.putListString("cineFil", strCin);
                            db.putListString("expFil", strExp);
                            db.putListString("timeFil", strTime);
                            db.putListString("rateFil", strRate);
                            db.putListString("genFil", strGener);
                            db.putListString("lngFil", strLang);
                            // Setting the badge makes a later back press on this screen finish
                            // without clearing the applied filter.
                            App_constants.CLEARFILTERBADGE = true;
                            // experiencesArray_final and timeArray_final here are the static
                            // fields set by the tick; locationsArray_final is the parameter with
                            // the same value.
                            App_constants.SHOW_FILTEREXP = experiencesArray_final;
                            App_constants.SHOW_FILTERTIME = timeArray_final;
                            App_constants.FILTER_CINEMAID = locationsArray_final;

                            // The home screen reads its movie and banner lists from these shared
                            // fields. Any exception in this block is printed, and the screen stays
                            // open without navigating.
                            App_constants.movieArrNow = (ArrayList) resp.getNowShowingList();
                            App_constants.movieBanner = (ArrayList) resp.getNowShowingBannerList();


                            // Reports the applied filter and the number of matching movies as an
                            // APPLY_MOVIE_FILTER event through FirebaseEvent.
                            Bundle params = new Bundle();
                            params.putString("LOCATION_FILTER_DATA", locationsArray_final);
                            params.putString("RATING_FILTER_DATA", ratingArray_final);
                            params.putString("GENRE_FILTER_DATA", genresArray_final);
                            params.putString("TIME_FILTER_DATA", timeArray_final);
                            params.putString("EXPERIENCE_FILTER_DATA", experiencesArray_final);
                            // Counted after movieArrNow is replaced, so this is the size of the
                            // filtered result.
                            params.putInt("RESULT_COUNT", App_constants.movieArrNow.size());
                            FirebaseEvent.hitEvent(getApplicationContext(), "APPLY_MOVIE_FILTER", params);


                            Intent intent = new Intent(FilterCienamasActivity.this, Homescreen.class);
                            startActivity(intent);
                            // finish follows startActivity so this screen leaves the back stack
                            // once the filter is applied.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Mode "2" is used for both this status alert and the failure alert below.
                        Utility.alerts(FilterCienamasActivity.this, resp.getStatus().getDescription(), "2");
                    }
                }
            }

            @Override
            public void onFailure(Call<MoviesResp> call, Throwable t) {
                Utility.dismissDialog();
                // A failed filter request leaves the picks and the shared state unchanged, so the
                // user can press the tick again.
                Utility.alerts(FilterCienamasActivity.this, getResources().getString(R.string.tryagain), "2");
            }
        });
    }


    /**
     * Public and static, so it can be called without an activity instance. The lists are emptied
     * in place, which keeps the references held by the row listeners pointing at the same emptied
     * lists.
     */
    public static void clearstrings() {


        strCin.clear();
        strExp.clear();
        strGener.clear();
        strLang.clear();
        strRate.clear();
        strTime.clear();

        App_constants.CLEARFILTERBADGE = false;
        // Clears the stored data through App_constants.clearTinyDb after the in-memory lists,
        // matching what homepageActivity does.
        App_constants.clearTinyDb();
    }


    /**
     * Non-static inner adapter, so its holders can reach the activity's tinyDB, the static pick
     * lists, recycler_filter_options and the six grid adapter fields. Each of the six rows is one
     * header plus a nested grid of options.
     */
    public class RecyclerViewAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Data[] datas;
        /**
         * The type values equal the row positions in myData and the fixed scroll positions used by
         * the headers.
         */
        private static final int TYPE_LOCATION = 0;
        private static final int TYPE_EXPERIENCE = 1;
        private static final int TYPE_TIME = 2;
        private static final int TYPE_RATING = 3;
        private static final int TYPE_GENRES = 4;
        private static final int TYPE_LANGUAGES = 5;

        /**
         * Shadows the activity's mcontext field; both refer to the activity passed in
         * getConstantModel.
         */
        private Context mcontext;

        public RecyclerViewAdaptor(Data[] datas, Context mcontext) {
            this.datas = datas;
            this.mcontext = mcontext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewLocation;
            View viewExperience, viewRating, viewTime, viewGenres, viewLanguages;

            if (viewType == TYPE_LOCATION) {
                viewLocation = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new LocationView(viewLocation);
            } else if (viewType == TYPE_EXPERIENCE) {
                viewExperience = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new ExperienceView(viewExperience);
            } else if (viewType == TYPE_TIME) {
                viewTime = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new TimeView(viewTime);

            } else if (viewType == TYPE_RATING) {
                viewRating = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new RatingsView(viewRating);

            } else if (viewType == TYPE_GENRES) {
                viewGenres = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new GenresView(viewGenres);
            } else if (viewType == TYPE_LANGUAGES) {
                viewLanguages = LayoutInflater.from(mcontext).inflate(R.layout.location_view, parent, false);
                return new LanguagesView(viewLanguages);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because getItemViewType and onCreateViewHolder map each type to the
            // same holder class.
            int type = getItemViewType(position);
            if (type == TYPE_LOCATION) {
                ((LocationView) holder).bindData(datas[position]);
            } else if (type == TYPE_EXPERIENCE) {
                ((ExperienceView) holder).bindData(datas[position]);
            } else if (type == TYPE_TIME) {
                ((TimeView) holder).bindData(datas[position]);
            } else if (type == TYPE_RATING) {
                ((RatingsView) holder).bindData(datas[position]);
            } else if (type == TYPE_GENRES) {
                ((GenresView) holder).bindData(datas[position]);
            } else if (type == TYPE_LANGUAGES) {
                ((LanguagesView) holder).bindData(datas[position]);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0 to 5 map to themselves. Any other type falls back to the position, so an
            // unknown type at position 2 would be bound as a TimeView.
            int currentViewType;
            if (datas[position].getType() == TYPE_LOCATION) {
                currentViewType = TYPE_LOCATION;
            } else if (datas[position].getType() == TYPE_EXPERIENCE) {
                currentViewType = TYPE_EXPERIENCE;
            } else if (datas[position].getType() == TYPE_TIME) {
                currentViewType = TYPE_TIME;
            } else if (datas[position].getType() == TYPE_RATING) {
                currentViewType = TYPE_RATING;
            } else if (datas[position].getType() == TYPE_GENRES) {
                currentViewType = TYPE_GENRES;
            } else if (datas[position].getType() == TYPE_LANGUAGES) {
                currentViewType = TYPE_LANGUAGES;
            } else {
                currentViewType = position;
            }
            return currentViewType;
        }

        @Override
        public int getItemCount() {
            // Always six after getConstantModel, since the adapter is only ever built from that
            // array.
            return datas.length;
        }

        /**
         * Holds the location header, its plus or minus icon and the nested grid of cinemas.
         */
        private class LocationView extends RecyclerView.ViewHolder {

            RecyclerView rclLocation;
            TextView tv_location_tittle;
            private ImageView ivPlus;

            public LocationView(View itemView) {
                super(itemView);
                tv_location_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclLocation = itemView.findViewById(R.id.rclview);
                ivPlus = itemView.findViewById(R.id.ivPlus);
            }

            public void bindData(final Data data) {
                // A row that is bound again (scrolled out and back) keeps its group as the user
                // left it: the picks not yet applied, and one divider and tap listener on its grid.
                if (rclLocation.getAdapter() != null) return;


                // A header tap toggles the grid. Expanding swaps in the minus icon, colours the
                // header red with white text and scrolls row 0 to the top; collapsing restores
                // plus, white and black.
                tv_location_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclLocation.getVisibility() == View.GONE) {
                            rclLocation.setVisibility(View.VISIBLE);
                            ivPlus.setImageResource(R.drawable.ic_minus);
                            tv_location_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_location_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            llm.scrollToPositionWithOffset(0, 0);

                        } else {
                            rclLocation.setVisibility(View.GONE);
                            ivPlus.setImageResource(R.drawable.ic_plus);
                            tv_location_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_location_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });

                // Replaces the static strCin with the list saved at the last applied filter. The
                // tap listener below edits whichever list strCin refers to when it runs.
                strCin = tinyDB.getListString("cineFil");

                // When saved picks exist, the group opens on its own and each cinema whose ID is
                // in the list is marked selected.
                if (strCin != null && strCin.size() > 0) {
                    if (rclLocation.getVisibility() == View.GONE) {
                        rclLocation.setVisibility(View.VISIBLE);
                        ivPlus.setImageResource(R.drawable.ic_minus);
                        tv_location_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_location_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }

                    // The outer loop repeats the same marking pass once per saved ID, with the
                    // same result as one pass. With saved ["12","40"] and options 12, 30, 40, the
                    // marks are true, false, true.
                    for (int i = 0; i < strCin.size(); i++) {
                        for (int j = 0; j < data.getLocation_child_text().size(); j++) {
                            if (strCin.contains(data.getLocation_child_text().get(j).getID())) {
                                data.getLocation_child_text().get(j).setIsSelect("true");
                            } else {
                                data.getLocation_child_text().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    // With nothing saved, every option is reset to "false", because the Data
                    // objects may still carry marks from an earlier bind.
                    for (int i = 0; i < data.getLocation_child_text().size(); i++) {
                        data.getLocation_child_text().get(i).setIsSelect("false");
                    }
                }


                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                // Two columns, with line_divider drawables between cells horizontally and
                // vertically.
                GridLayoutManager glm = new GridLayoutManager(mcontext, 2);
                rclLocation.setLayoutManager(glm);
                // The size is taken once here; the span lookup uses this snapshot even if the list
                // changes later.
                final int totalSizeLoc = data.getLocation_child_text().size();
                // Added only on the first bind, because of the early return, so dividers are not
                // stacked.
                rclLocation.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                tv_location_tittle.setText(data.getLocation_tittle());
                // Stored in the activity field so the tap listener can refresh the grid after a
                // toggle.
                locAdapter = new LocFilterAdapter(mcontext, data.getLocation_child_text());
                rclLocation.setAdapter(locAdapter);

                // With an odd option count the last cell takes both columns. For 5 options,
                // positions 0 to 3 take one span and position 4 takes two; for 6 options every
                // cell takes one.
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        //Here if total item count is odd then last element will get span of 2 units
                        int spanUnit;
                        if (totalSizeLoc % 2 != 0) {
                            if (position < totalSizeLoc - 1)
                                spanUnit = 1;
                            else
                                spanUnit = 2;
                        } else
                            spanUnit = 1;
                        return spanUnit;
                    }
                });
                // Taps come through RecyclerItemClickListener with the tapped grid position;
                // nothing is sent to the server until the tick is pressed.
                rclLocation.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Only the entry at the tapped position changes. A tap on an
                                // unselected cinema with ID "30" adds "30" to strCin and marks it
                                // "true"; a second tap removes it again.
                                for (int i = 0; i < data.getLocation_child_text().size(); i++) {
                                    if (i == position) {
                                        if (data.getLocation_child_text().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            strCin.remove(data.getLocation_child_text().get(i).getID());
                                            data.getLocation_child_text().get(i).setIsSelect("false");
                                        } else {
                                            strCin.add(data.getLocation_child_text().get(i).getID());
                                            data.getLocation_child_text().get(i).setIsSelect("true");
                                        }
                                    }
                                }
                                // Redraws the whole grid so the tapped cell shows its new state.
                                locAdapter.notifyDataSetChanged();

                            }
                        })
                );
            }
        }

        /**
         * Experience group, stored by display value under the "expFil" key.
         */
        private class ExperienceView extends RecyclerView.ViewHolder {
            RecyclerView rclExp;
            TextView tv_exp_tittle;
            ImageView ivPlusExp;

            public ExperienceView(View itemView) {
                super(itemView);

                // The header, icon and grid share the ids of the location layout, since all rows
                // inflate location_view.
                tv_exp_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclExp = itemView.findViewById(R.id.rclview);
                ivPlusExp = itemView.findViewById(R.id.ivPlus);
            }


            public void bindData(final Data data) {
                // Bound again: kept as the user left it, as in the location row.
                if (rclExp.getAdapter() != null) return;
                // Same toggle as the location header; expanding scrolls row 1, the experience row,
                // to the top.
                tv_exp_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclExp.getVisibility() == View.GONE) {
                            rclExp.setVisibility(View.VISIBLE);
                            ivPlusExp.setImageResource(R.drawable.ic_minus);
                            tv_exp_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_exp_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            llm.scrollToPositionWithOffset(1, 0);
                        } else {
                            rclExp.setVisibility(View.GONE);
                            ivPlusExp.setImageResource(R.drawable.ic_plus);
                            tv_exp_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_exp_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));

                        }
                    }
                });
                tv_exp_tittle.setText(data.getExp_tittle());
                // Loads the last applied experience picks; the tap listener below then edits this
                // list.
                strExp = tinyDB.getListString("expFil");

                if (strExp != null && strExp.size() > 0) {
                    if (rclExp.getVisibility() == View.GONE) {
                        rclExp.setVisibility(View.VISIBLE);
                        ivPlusExp.setImageResource(R.drawable.ic_minus);
                        tv_exp_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_exp_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }

                    for (int i = 0; i < strExp.size(); i++) {
                        for (int j = 0; j < data.getExp_child_text().size(); j++) {
                            // Experiences are matched by display value, so a saved value that no
                            // longer appears among the options marks nothing.
                            if (strExp.contains(data.getExp_child_text().get(j).getDisplayValue())) {
                                data.getExp_child_text().get(j).setIsSelect("true");
                            } else {
                                data.getExp_child_text().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < data.getExp_child_text().size(); i++) {
                        data.getExp_child_text().get(i).setIsSelect("false");
                    }

                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                GridLayoutManager glm = new GridLayoutManager(mcontext, 2);
                // Snapshot of the option count used by the span lookup below.
                final int totalSizeExp = data.getExp_child_text().size();
                rclExp.setLayoutManager(glm);
                rclExp.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                expAdapter = new ExpFilterAdapter(mcontext, data.getExp_child_text());
                rclExp.setAdapter(expAdapter);


                // Same odd-count rule: with 3 options, position 2 spans both columns.
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Here if total item count is odd then last element will get span of 2 units
                        int spanUnit;
                        if (totalSizeExp % 2 != 0) {
                            if (position < totalSizeExp - 1)
                                spanUnit = 1;
                            else
                                spanUnit = 2;
                        } else
                            spanUnit = 1;
                        return spanUnit;

                    }
                });
                rclExp.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                for (int i = 0; i < data.getExp_child_text().size(); i++) {
                                    if (i == position) {
                                        if (data.getExp_child_text().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            // Toggles by display value, the same string the tick
                                            // later joins into experiencesArray_final.
                                            strExp.remove(data.getExp_child_text().get(i).getDisplayValue());
                                            data.getExp_child_text().get(i).setIsSelect("false");
                                        } else {
                                            strExp.add(data.getExp_child_text().get(i).getDisplayValue());
                                            data.getExp_child_text().get(i).setIsSelect("true");
                                        }
                                    }
                                }
                                expAdapter.notifyDataSetChanged();

                            }
                        })
                );

            }

        }

        /**
         * Time group, stored under "timeFil" and sent as timeArray_final.
         */
        private class TimeView extends RecyclerView.ViewHolder {
            RecyclerView rclTime;
            TextView tv_time_tittle;
            ImageView ivPlusTime;

            public TimeView(View itemView) {
                super(itemView);
                tv_time_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclTime = itemView.findViewById(R.id.rclview);
                ivPlusTime = itemView.findViewById(R.id.ivPlus);
            }


            public void bindData(final Data data) {
                // Bound again: kept as the user left it, as in the location row.
                if (rclTime.getAdapter() != null) return;
                // The only group whose title is shown in upper case.
                tv_time_tittle.setText(data.getTime_tittle().toUpperCase());
                tv_time_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclTime.getVisibility() == View.GONE) {
                            rclTime.setVisibility(View.VISIBLE);
                            ivPlusTime.setImageResource(R.drawable.ic_minus);
                            tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            // Expanding scrolls row 2, the time row, to the top.
                            llm.scrollToPositionWithOffset(2, 0);

                        } else {
                            rclTime.setVisibility(View.GONE);
                            ivPlusTime.setImageResource(R.drawable.ic_plus);
                            tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });
                // Loads the last applied time picks; the listener below edits this list.
                strTime = tinyDB.getListString("timeFil");

                if (strTime != null && strTime.size() > 0) {
                    if (rclTime.getVisibility() == View.GONE) {
                        rclTime.setVisibility(View.VISIBLE);
                        ivPlusTime.setImageResource(R.drawable.ic_minus);
                        tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }
                    for (int i = 0; i < strTime.size(); i++) {
                        for (int j = 0; j < data.getTime_child_text().size(); j++) {
                            // Marks each time option whose display value was saved; all others are
                            // set to "false".
                            if (strTime.contains(data.getTime_child_text().get(j).getDisplayValue())) {
                                data.getTime_child_text().get(j).setIsSelect("true");
                            } else {
                                data.getTime_child_text().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < data.getTime_child_text().size(); i++) {
                        data.getTime_child_text().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                GridLayoutManager glm = new GridLayoutManager(mcontext, 2);
                rclTime.setLayoutManager(glm);
                // Snapshot of the option count used by the span lookup below.
                final int totalSize = data.getTime_child_text().size();
                rclTime.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                timeAdapter = new TimeFilterAdapter(mcontext, data.getTime_child_text());
                rclTime.setAdapter(timeAdapter);


                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        //Here if total item count is odd then last element will get span of 2 units
                        int spanUnit;
                        // With 7 time options, positions 0 to 5 take one column and position 6
                        // takes both.
                        if (totalSize % 2 != 0) {
                            if (position < totalSize - 1)
                                spanUnit = 1;
                            else
                                spanUnit = 2;
                        } else
                            spanUnit = 1;
                        return spanUnit;
                    }
                });

                rclTime.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                for (int i = 0; i < data.getTime_child_text().size(); i++) {
                                    if (i == position) {
                                        if (data.getTime_child_text().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            // Here the flag changes before the list, the reverse
                                            // of the location row; the outcome is the same.
                                            data.getTime_child_text().get(i).setIsSelect("false");
                                            strTime.remove(data.getTime_child_text().get(i).getDisplayValue());
                                        } else {
                                            data.getTime_child_text().get(i).setIsSelect("true");
                                            strTime.add(data.getTime_child_text().get(i).getDisplayValue());
                                        }
                                    }
                                }

                                timeAdapter.notifyDataSetChanged();
                            }
                        })
                );

            }
        }

        /**
         * Rating group, stored under "rateFil" and sent as ratingArray_final.
         */
        private class RatingsView extends RecyclerView.ViewHolder {

            RecyclerView rclRate;
            TextView tv_ratings_tittle;
            ImageView ivPlusRate;

            public RatingsView(View itemView) {
                super(itemView);
                tv_ratings_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclRate = itemView.findViewById(R.id.rclview);
                ivPlusRate = itemView.findViewById(R.id.ivPlus);
            }

            public void bindData(final Data data) {
                // Bound again: kept as the user left it, as in the location row.
                if (rclRate.getAdapter() != null) return;

                tv_ratings_tittle.setText(data.getRating_tittle());
                // Expanding scrolls row 3, the rating row, to the top.
                tv_ratings_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclRate.getVisibility() == View.GONE) {
                            rclRate.setVisibility(View.VISIBLE);
                            ivPlusRate.setImageResource(R.drawable.ic_minus);
                            tv_ratings_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_ratings_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            llm.scrollToPositionWithOffset(3, 0);
                        } else {
                            rclRate.setVisibility(View.GONE);
                            ivPlusRate.setImageResource(R.drawable.ic_plus);
                            tv_ratings_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_ratings_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });
                // Loads the last applied rating picks; the listener below edits this list.
                strRate = tinyDB.getListString("rateFil");

                if (strRate != null && strRate.size() > 0) {
                    if (rclRate.getVisibility() == View.GONE) {
                        rclRate.setVisibility(View.VISIBLE);
                        ivPlusRate.setImageResource(R.drawable.ic_minus);
                        tv_ratings_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_ratings_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }
                    for (int i = 0; i < strRate.size(); i++) {
                        for (int j = 0; j < data.getRating_URL().size(); j++) {
                            // Marks each rating whose display value was saved.
                            if (strRate.contains(data.getRating_URL().get(j).getDisplayValue())) {
                                data.getRating_URL().get(j).setIsSelect("true");
                            } else {
                                data.getRating_URL().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < data.getRating_URL().size(); i++) {
                        data.getRating_URL().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                // No span lookup is set for this grid, so with an odd count the last rating keeps
                // a single column.
                rclRate.setLayoutManager(new GridLayoutManager(mcontext, 2));
                rclRate.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                rateAdapter = new RateFilterAdapter(mcontext, data.getRating_URL());
                rclRate.setAdapter(rateAdapter);
                rclRate.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                for (int i = 0; i < data.getRating_URL().size(); i++) {
                                    if (i == position) {
                                        if (data.getRating_URL().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            data.getRating_URL().get(i).setIsSelect("false");
                                            // Toggles the rating's display value in strRate, which
                                            // the tick joins into ratingArray_final.
                                            strRate.remove(data.getRating_URL().get(i).getDisplayValue());
                                        } else {
                                            data.getRating_URL().get(i).setIsSelect("true");
                                            strRate.add(data.getRating_URL().get(i).getDisplayValue());

                                        }
                                    }
                                }
                                // Redraws the rating grid after the toggle.
                                rateAdapter.notifyDataSetChanged();
                            }
                        })
                );

            }
        }

        /**
         * Genre group, stored under "genFil" and sent as genresArray_final.
         */
        private class GenresView extends RecyclerView.ViewHolder {

            RecyclerView rclGenre;
            TextView tv_genres_tittle;
            private ImageView ivPlusGen;


            public GenresView(View itemView) {
                super(itemView);
                tv_genres_tittle = itemView.findViewById(R.id.tv_location_tittle);
                ivPlusGen = itemView.findViewById(R.id.ivPlus);
                rclGenre = itemView.findViewById(R.id.rclview);
            }


            public void bindData(final Data data) {
                // Bound again: kept as the user left it, as in the location row.
                if (rclGenre.getAdapter() != null) return;
                tv_genres_tittle.setText(data.getGenres_tittle());

                // Expanding scrolls row 4, the genre row, to the top.
                tv_genres_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclGenre.getVisibility() == View.GONE) {
                            rclGenre.setVisibility(View.VISIBLE);
                            ivPlusGen.setImageResource(R.drawable.ic_minus);
                            tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            llm.scrollToPositionWithOffset(4, 0);

                        } else {
                            rclGenre.setVisibility(View.GONE);
                            ivPlusGen.setImageResource(R.drawable.ic_plus);
                            tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });


                // Loads the last applied genre picks; the listener below edits this list.
                strGener = tinyDB.getListString("genFil");

                if (strGener != null && strGener.size() > 0) {
                    if (rclGenre.getVisibility() == View.GONE) {
                        rclGenre.setVisibility(View.VISIBLE);
                        ivPlusGen.setImageResource(R.drawable.ic_minus);
                        tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }
                    for (int i = 0; i < strGener.size(); i++) {
                        for (int j = 0; j < data.getGenres_URL().size(); j++) {
                            // Marks each genre whose display value was saved.
                            if (strGener.contains(data.getGenres_URL().get(j).getDisplayValue())) {
                                data.getGenres_URL().get(j).setIsSelect("true");
                            } else {
                                data.getGenres_URL().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < data.getGenres_URL().size(); i++) {
                        data.getGenres_URL().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                GridLayoutManager glm = new GridLayoutManager(mcontext, 2);
                // Snapshot of the option count used by the span lookup below.
                final int totalSizeGen = data.getGenres_URL().size();
                rclGenre.setLayoutManager(glm);
                rclGenre.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                generAdapter = new GenerFilterAdapter(mcontext, data.getGenres_URL());
                rclGenre.setAdapter(generAdapter);


                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Here if total item count is odd then last element will get span of 2 units
                        int spanUnit;
                        // Odd genre counts give the last cell both columns, as in the other grids.
                        if (totalSizeGen % 2 != 0) {
                            if (position < totalSizeGen - 1)
                                spanUnit = 1;
                            else
                                spanUnit = 2;
                        } else
                            spanUnit = 1;
                        return spanUnit;

                    }
                });


                rclGenre.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                for (int i = 0; i < data.getGenres_URL().size(); i++) {
                                    if (i == position) {
                                        if (data.getGenres_URL().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            // Toggles the genre's display value in strGener.
                                            strGener.remove(data.getGenres_URL().get(i).getDisplayValue());
                                            data.getGenres_URL().get(i).setIsSelect("false");
                                        } else {
                                            strGener.add(data.getGenres_URL().get(i).getDisplayValue());
                                            data.getGenres_URL().get(i).setIsSelect("true");
                                        }
                                    }
                                }
                                generAdapter.notifyDataSetChanged();
                                // Writes the current genre picks at warning level.
                                Log.w("TAG", "Location Arr::" + strGener.toString());
                            }
                        })
                );
            }
        }

        /**
         * Language group, stored under "lngFil" and sent as languagesArray_final.
         */
        private class LanguagesView extends RecyclerView.ViewHolder {

            RecyclerView rclLang;
            TextView tv_languages_tittle;
            ImageView ivPlusLang;

            public LanguagesView(View itemView) {
                super(itemView);
                tv_languages_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclLang = itemView.findViewById(R.id.rclview);
                ivPlusLang = itemView.findViewById(R.id.ivPlus);
            }


            public void bindData(final Data data) {
                // Bound again: kept as the user left it, as in the location row.
                if (rclLang.getAdapter() != null) return;
                tv_languages_tittle.setText(data.getLanguage_tittle());

                // Expanding scrolls row 5, the language row and the last one, to the top.
                tv_languages_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rclLang.getVisibility() == View.GONE) {
                            rclLang.setVisibility(View.VISIBLE);
                            ivPlusLang.setImageResource(R.drawable.ic_minus);
                            tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager llm = (LinearLayoutManager) recycler_filter_options.getLayoutManager();
                            llm.scrollToPositionWithOffset(5, 0);

                        } else {
                            rclLang.setVisibility(View.GONE);
                            ivPlusLang.setImageResource(R.drawable.ic_plus);
                            tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });
                // Loads the last applied language picks; the listener below edits this list.
                strLang = tinyDB.getListString("lngFil");

                if (strLang != null && strLang.size() > 0) {
                    if (rclLang.getVisibility() == View.GONE) {
                        rclLang.setVisibility(View.VISIBLE);
                        ivPlusLang.setImageResource(R.drawable.ic_minus);
                        tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }
                    for (int i = 0; i < strLang.size(); i++) {
                        for (int j = 0; j < data.getLanguage_URL().size(); j++) {
                            // Marks each language whose display value was saved.
                            if (strLang.contains(data.getLanguage_URL().get(j).getDisplayValue())) {
                                data.getLanguage_URL().get(j).setIsSelect("true");
                            } else {
                                data.getLanguage_URL().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < data.getLanguage_URL().size(); i++) {
                        data.getLanguage_URL().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                GridLayoutManager glm = new GridLayoutManager(mcontext, 2);
                rclLang.setLayoutManager(glm);
                rclLang.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
                // Snapshot of the option count used by the span lookup below.
                final int totalSizeLng = data.getLanguage_URL().size();
                langAdapter = new LangFilterAdapter(mcontext, data.getLanguage_URL());
                rclLang.setAdapter(langAdapter);


                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Here if total item count is odd then last element will get span of 2 units
                        int spanUnit;
                        // With 3 languages, positions 0 and 1 share a line and position 2 spans
                        // both columns.
                        if (totalSizeLng % 2 != 0) {
                            if (position < totalSizeLng - 1)
                                spanUnit = 1;
                            else
                                spanUnit = 2;
                        } else
                            spanUnit = 1;
                        return spanUnit;

                    }
                });


                rclLang.addOnItemTouchListener(
                        new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                for (int i = 0; i < data.getLanguage_URL().size(); i++) {
                                    if (i == position) {
                                        if (data.getLanguage_URL().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                            // Indexes by position instead of i; the two are equal
                                            // inside this branch, so the tapped language is
                                            // toggled.
                                            data.getLanguage_URL().get(position).setIsSelect("false");
                                            strLang.remove(data.getLanguage_URL().get(position).getDisplayValue());
                                        } else {
                                            data.getLanguage_URL().get(position).setIsSelect("true");
                                            strLang.add(data.getLanguage_URL().get(position).getDisplayValue());

                                        }
                                    }
                                }

                                // Redraws the language grid after the toggle.
                                langAdapter.notifyDataSetChanged();
                            }
                        })
                );
            }
        }
    }
}
