/*
 * Runs a screen where the user picks coming-soon movie filters in three sections (dates, genres,
 * languages) and applies them through a web service. onCreate fetches the filter options. The
 * response goes through getConstantModel into ComingSoonRecyclerViewAdaptor, whose three row
 * holders each build a two-column grid and record taps in the static lists strComDate, strComGener
 * and strComLang. The tick icon joins those lists into comma strings and calls
 * getComingSoonFilter; on status "1" it stores the lists in TinyDB, saves the returned movies and
 * the badge flag in App_constants, and opens ComingSoon. Reset and back clear or keep that shared
 * state through clearstrings and homepageActivity.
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
import com.belrodex.filter.ComGenFilterAdapter;
import com.belrodex.filter.ComLangFilterAdapter;
import com.belrodex.filter.DateFilterAdapter;
import com.belrodex.models.Data;
import com.belrodex.servicecall.ComingSoonFilterListRequest;
import com.belrodex.servicecall.ComingSoonFilterListResp;
import com.belrodex.servicecall.FilterlistComingSoon;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.ComingSoon_req;
import com.belrodex.utils.serviceresponse.MoviesResp;
import com.dgreenhalgh.android.simpleitemdecoration.grid.GridDividerItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the back, reset and tick icons, told apart by view id.
 */
public class ComingSoonFiltersActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recycler_filter_options;
    private ImageView ivBack;
    /**
     * Comma-joined picks built when the tick is tapped, for example a date list [A, B] becomes
     * "A,B"; an empty list gives "". They are static, so getComingSoonFilter reads the date and
     * language values back through the class name.
     */
    public static String dateArray_final;
    public static String languagesArray_final;
    public static String genresArray_final;

    private ComingSoonRecyclerViewAdaptor adapter;
    /**
     * getConstantModel replaces this with a three-row array before any adapter is built, so its
     * initial four-slot size has no effect on the rows shown.
     */
    private Data[] myData = new Data[4];

    private ImageView ivTick, reset_btn;
    /**
     * Holds the applied picks under "comeDate", "comeGen" and "comeLang", which each row's
     * bindData reads to restore its selection.
     */
    private TinyDB tinyDB;

    /**
     * Each field holds the grid adapter created by the latest bindData of its row, so that row's
     * tap listener can refresh it.
     */
    private DateFilterAdapter dateAdapter;
    private ComGenFilterAdapter    comingGenerAdapter;

    private ComLangFilterAdapter comingLangAdapter;

    /**
     * Last filter-list body received, or null until a reply with a body arrives; reset uses it to
     * rebuild the rows without a new request.
     */
    private ComingSoonFilterListResp comingSoonFilterListResp;

    private Cinescapeservices mWebservice;
    /**
     * Current, not yet applied picks per section. Being static, they outlive this activity
     * instance and can be emptied by the static clearstrings; each row's first bind replaces the
     * list object with the copy read from TinyDB.
     */
    static ArrayList<String> strComDate = new ArrayList<>();
    static ArrayList<String> strComGener = new ArrayList<>();
    static ArrayList<String> strComLang = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_cienamas_activity);
        tinyDB = new TinyDB(this);
        recycler_filter_options = findViewById(R.id.recycler_filter_options);
        ivTick = findViewById(R.id.ivTick);
        ivBack = findViewById(R.id.ivBack);
        reset_btn = findViewById(R.id.ivReset);

        // The options are fetched only when Utility reports a network; otherwise no adapter is set
        // and the list stays empty.
        if (Utility.isNetworkStatusAvialable(ComingSoonFiltersActivity.this,"other"))
            webservice_filterlist();
        ivBack.setOnClickListener(this);

        ivTick.setOnClickListener(this);
        reset_btn.setOnClickListener(this);


        // The title logo is chosen by the language stored in LocalStorage, the same one sent with
        // both requests.
        ImageView logo_title = findViewById(R.id.ivLogo);
        String lang = LocalStorage.getPassingLang(this);
        Utility.logoset(ComingSoonFiltersActivity.this, lang, logo_title);
    }

    /**
     * Shows a progress dialog, then posts a request carrying the stored language; both callbacks
     * dismiss the dialog, so it cannot stay up after any reply or failure.
     */
    private void webservice_filterlist() {
        Utility.showDialog(this,"");
        mWebservice = BelrodexApplication.getsCineService();
        Call<ComingSoonFilterListResp> call = mWebservice.getComingSoonFilterListRespCall(new ComingSoonFilterListRequest(LocalStorage.getPassingLang(this)));
        call.enqueue(new Callback<ComingSoonFilterListResp>() {
            @Override
            public void onResponse(Call<ComingSoonFilterListResp> call, Response<ComingSoonFilterListResp> response) {
                Utility.dismissDialog();
                // A null body, such as from an error status code, falls through with no message
                // and no rows.
                comingSoonFilterListResp=response.body();
                if (comingSoonFilterListResp !=null)
                {
                    // A status id of "1", compared ignoring case, means success; any other id
                    // shows the server's description through Utility.alerts with mode "0".
                    if (comingSoonFilterListResp.getStatus().getId().equalsIgnoreCase("1"))
                    {
                        getConstantModel(comingSoonFilterListResp.getFilterlistComingSoons());
                    }
                    else Utility.alerts(ComingSoonFiltersActivity.this,comingSoonFilterListResp.getStatus().getDescription(),"0");
                }
            }

            @Override
            public void onFailure(Call<ComingSoonFilterListResp> call, Throwable t) {
                Utility.dismissDialog();
                // A failed call leaves the screen without rows and only shows a short try-again
                // toast.
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the three section rows in a fixed order, time, genres, languages, which must match
     * the positions 0, 1 and 2 that each header scrolls to when expanded. Each call makes a new
     * adapter, so it is also how reset redraws the sections.
     */
    private void getConstantModel(FilterlistComingSoon filterlistComingSoon) {

        /*   Time Model  **/
        Data TimeData = new Data();
        TimeData.setTime_tittle_coming(getResources().getString(R.string.week));
        // The date options from the response become this row's grid items; their isSelect flags
        // are set later in TimeView.bindData.
        TimeData.setTime_child_text_coming(filterlistComingSoon.getFilterDateList());
        TimeData.setType(ComingSoonRecyclerViewAdaptor.TYPE_TIME);

        /*   Genres Model  **/
        Data Genres_Data = new Data();
        Genres_Data.setGenres_tittle_coming(getResources().getString(R.string.generes));
        Genres_Data.setGenres_URL_coming(filterlistComingSoon.getGenreList());
        Genres_Data.setType(ComingSoonRecyclerViewAdaptor.TYPE_GENRES);

        /*  Language Model  **/
        Data Language_Data = new Data();
        Language_Data.setLanguage_tittle_coming(getResources().getString(R.string.lang));
        Language_Data.setLanguage_URL_coming(filterlistComingSoon.getLanguageList());
        Language_Data.setType(ComingSoonRecyclerViewAdaptor.TYPE_LANGUAGES);

        // Three rows here make getItemCount return 3.
        myData = new Data[]{TimeData,Genres_Data,Language_Data};

        adapter = new ComingSoonRecyclerViewAdaptor(myData,this);
        recycler_filter_options.setLayoutManager(new LinearLayoutManager(ComingSoonFiltersActivity.this));
        recycler_filter_options.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Routing the back icon through onBackPressed makes the icon and the system back
                // key take the same path.
                onBackPressed();
                break;

            case R.id.ivReset:

                // Reset asks for confirmation in a custom yes/no dialog before clearing anything.
                Dialog clear_filter_dialog;
                try {
                    clear_filter_dialog = new Dialog(ComingSoonFiltersActivity.this);
                    // The title feature has to be requested before setContentView, because a
                    // window's features cannot be changed once its content is set.
                    clear_filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    Window window = clear_filter_dialog.getWindow();

                    clear_filter_dialog.setContentView(R.layout.dialog_yes_no);
                    window.setGravity(Gravity.CENTER);
                    // A transparent window background lets the rounded or padded shape of the
                    // dialog_yes_no layout show instead of the default frame.
                    clear_filter_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog spans the screen width and is only as tall as its content.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // With cancel and outside-touch dismissal both off, only the close, no and ok
                    // buttons can close the dialog.
                    clear_filter_dialog.setCancelable(false);
                    final TextView yes_no_close_btn = clear_filter_dialog.findViewById(R.id.tvclose);
                    TextView clear_text = clear_filter_dialog.findViewById(R.id.tvDialog);
                    clear_text.setText(getResources().getString(R.string.clearfilter));

                    final Button ok_btn = clear_filter_dialog.findViewById(R.id.btok);
                    final Button no_btn = clear_filter_dialog.findViewById(R.id.btno);
                    clear_filter_dialog.setCanceledOnTouchOutside(false);
                    clear_filter_dialog.show();

                    yes_no_close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clear_filter_dialog.cancel();
                        }
                    });
                    no_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clear_filter_dialog.cancel();
                        }
                    });
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming clears the badge and all picks, then rebuilds the rows
                            // from the cached response so every grid redraws with nothing
                            // selected. If no response was cached, the options are fetched again
                            // when online; a cached response whose status is not "1" leaves the
                            // rows as they are.
                            App_constants.CLEARFILTERBADGECOMING= false; // badge
                            clearstrings();
                            if (comingSoonFilterListResp!=null) {
                                if (comingSoonFilterListResp.getStatus().getId().equalsIgnoreCase("1")) {
                                    getConstantModel(comingSoonFilterListResp.getFilterlistComingSoons());
                                }
                            }else
                                if (Utility.isNetworkStatusAvialable(ComingSoonFiltersActivity.this,"other"))
                                webservice_filterlist();
                            clear_filter_dialog.cancel();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.ivTick:

                // ArrayList.toString gives "[Today, This Week]"; removing brackets and every space
                // gives "Today,ThisWeek", so spaces inside values are removed as well.
                dateArray_final = strComDate.toString().replace("[", "").replace("]", "").replace(" ", "");
                genresArray_final = strComGener.toString().replace("[", "").replace("]", "").replace(" ", "");
                languagesArray_final = strComLang.toString().replace("[", "").replace("]", "").replace(" ", "");
                Log.d("All Btn", " timeArray_final : " + dateArray_final + " genresArray_final : "
                        + genresArray_final + " languagesArray_final : " + languagesArray_final);

                // With all three selections empty, applying counts as clearing: the badge is
                // turned off and homepageActivity drops the previous results before opening
                // ComingSoon.
                if (TextUtils.isEmpty(dateArray_final) && TextUtils.isEmpty(genresArray_final) && TextUtils.isEmpty(languagesArray_final)) {
                    App_constants.CLEARFILTERBADGECOMING = false; // badge
                    homepageActivity();
                }

                else {
                    // The badge is set only once the filter request succeeds.
                    if (Utility.isNetworkStatusAvialable(this,"other")) {
                        // When no network is reported, tapping the tick with picks present does
                        // nothing.
                        getComingSoonFilter(dateArray_final,genresArray_final,languagesArray_final);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without an applied filter, back goes through homepageActivity, which clears the results
        // and stored picks. With one applied, ComingSoon is opened again with the filtered list
        // and stored picks kept. super is not called; finish closes this screen in both branches.
        if (App_constants.CLEARFILTERBADGECOMING == false)
            homepageActivity();
        else {
            startActivity(new Intent(ComingSoonFiltersActivity.this, ComingSoon.class));
            finish();
        }
    }

    /**
     * The parameters have the same names as the static fields. The analytics bundle reads the date
     * and language values through the class name, which holds the same strings the tick just
     * passed in, and reads genres from the parameter.
     */
    private void getComingSoonFilter(String dateArray_final, final String genresArray_final, String languagesArray_final) {
        Utility.showDialog(this,"");
        mWebservice = BelrodexApplication.getsCineService();
        // The request sends the three comma strings, the stored language and
        // App_constants.PLATFORM.
        Call<MoviesResp> call = mWebservice.getComingSoonFilterResp(new ComingSoon_req(dateArray_final,genresArray_final,languagesArray_final,LocalStorage.getPassingLang(this),App_constants.PLATFORM));
        call.enqueue(new Callback<MoviesResp>() {
            @Override
            public void onResponse(Call<MoviesResp> call, Response<MoviesResp> response) {
                Utility.dismissDialog();
                // As with the list request, a null body dismisses the dialog and shows nothing
                // else.
                MoviesResp comingSoonResp = response.body();

                if (comingSoonResp != null) {
                    if (comingSoonResp.getStatus().getId().equalsIgnoreCase("1")) {
                        // The picks are saved only after the server accepts them, so the next
                        // visit restores exactly the applied filter and not abandoned taps.
                        tinyDB.putListString("comeDate", strComDate);
                        tinyDB.putListString("comeGen", strComGener);
                        tinyDB.putListString("comeLang", strComLang);
                        // The badge flag turns true only here, on a successful apply, which makes
                        // onBackPressed and the empty tick take their keep or clear paths
                        // correctly.
                        App_constants.CLEARFILTERBADGECOMING = true; // badge
                        // The filtered movie list is stored in the shared App_constants field as a
                        // raw ArrayList, and its size becomes RESULT_COUNT in the event.
                        App_constants.movieArrComing=  (ArrayList) comingSoonResp.getComingSoonList();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATE_FILTER_DATA", ComingSoonFiltersActivity.dateArray_final);
                        bundle.putString("LANGUAGE_FILTER_DATA", ComingSoonFiltersActivity.languagesArray_final);
                        bundle.putString("GENRE_FILTER_DATA", genresArray_final);
                        bundle.putInt("RESULT_COUNT", App_constants.movieArrComing.size());
                        // Logs the applied dates, languages, genres and result count as a Firebase
                        // analytics event before leaving the screen.
                        FirebaseEvent.hitEvent(getApplicationContext(),"APPLY_COMING_SOON_MOVIE_FILTER", bundle);
                        Intent intent = new Intent(ComingSoonFiltersActivity.this, ComingSoon.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-success status shows the server message with mode "2" and stays on
                        // this screen; stored picks, badge and results are unchanged.
                        Utility.alerts(ComingSoonFiltersActivity.this, comingSoonResp.getStatus().getDescription(),"2");
                    }
                }
            }

            @Override
            public void onFailure(Call<MoviesResp> call, Throwable t) {
                Utility.dismissDialog();
                // On a failed call the screen stays as is and a try-again alert is shown with mode
                // "2".
                Utility.alerts(ComingSoonFiltersActivity.this,getResources().getString(R.string.tryagain),"2");
            }
        });
    }

    /**
     * Clears the shared result list and calls App_constants.clearTinyDComing before opening
     * ComingSoon, so it shows the unfiltered state, then finishes this screen.
     */
    private void homepageActivity() {
        App_constants.movieArrComing.clear();
        App_constants.clearTinyDComing();
        Intent intent = new Intent(ComingSoonFiltersActivity.this, ComingSoon.class);
        startActivity(intent);
        finish();
    }

    /**
     * Static so it can run without an instance of this screen. The three lists are emptied in
     * place, so any code holding these same list objects also sees them empty; the badge is then
     * reset and App_constants.clearTinyDComing is called.
     */
    public static void clearstrings() {
        strComDate.clear();
        strComGener.clear();
        strComLang.clear();
        App_constants.CLEARFILTERBADGECOMING = false; // badge
        App_constants.clearTinyDComing();
    }

    /**
     * Inner, not static, so the holders can use tinyDB, the static pick lists, the grid adapter
     * fields and recycler_filter_options of the activity. Each of the three rows shows a title
     * header with a plus or minus icon over a nested grid of options.
     */
    private class ComingSoonRecyclerViewAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These values must equal the types set on each Data in getConstantModel, since
         * getItemViewType compares against them.
         */
        private static final int TYPE_TIME = 0;
        private static final int TYPE_GENRES = 1;
        private static final int TYPE_LANGUAGES = 2;
        private Context mcontext;
        Data[] datas;


        public ComingSoonRecyclerViewAdaptor(Data[] myData, ComingSoonFiltersActivity comingSoonFiltersActivity) {
            datas = myData;
            mcontext = comingSoonFiltersActivity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // All three types inflate the same coming_loc_view layout; only the holder class
            // decides which Data fields fill it.
            if (viewType == TYPE_TIME) {
                View view = LayoutInflater.from(mcontext).inflate(R.layout.coming_loc_view, parent, false);
                return new TimeView(view);
            } else if (viewType == TYPE_GENRES) {
                View view = LayoutInflater.from(mcontext).inflate(R.layout.coming_loc_view, parent, false);
                return new GenresView(view);
            } else if (viewType == TYPE_LANGUAGES) {
                View view = LayoutInflater.from(mcontext).inflate(R.layout.coming_loc_view, parent, false);
                return new LanguagesView(view);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast is safe only because onCreateViewHolder made the holder class matching the
            // same type for this position.
            int type = getItemViewType(position);
            if (type == TYPE_TIME) {
                ((TimeView) holder).bindData(datas[position]);
            } else if (type == TYPE_GENRES) {
                ((GenresView) holder).bindData(datas[position]);
            } else if (type == TYPE_LANGUAGES) {
                ((LanguagesView) holder).bindData(datas[position]);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the Data type, not the position, so the holder class
            // follows the row's content if the row order changes.
            if (datas[position].getType() == TYPE_TIME)
                return TYPE_TIME;
            else if (datas[position].getType() == TYPE_GENRES)
                return TYPE_GENRES;
            else if (datas[position].getType() == TYPE_LANGUAGES)
                return TYPE_LANGUAGES;

            return position;
        }

        @Override
        public int getItemCount() {
            // Three rows once getConstantModel has run.
            return datas.length;
        }

        /**
         * Holds the date section's header, its expand icon and the nested grid of date options.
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

            public void bindData(final Data datas) {
                // A row bound again (scrolled out and back) keeps the picks not yet applied.
                if (rclTime.getAdapter() != null) return;

                // The header toggles the grid. Expanding shows the minus icon, a red header with
                // white text, and scrolls the outer list so this row, position 0, is at the top;
                // collapsing restores the plus icon and a white header with black text.
                tv_time_tittle.setText(datas.getTime_tittle_coming());
                tv_time_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (rclTime.getVisibility() == View.GONE) {
                            rclTime.setVisibility(View.VISIBLE);
                            ivPlusTime.setImageResource(R.drawable.ic_minus);
                            tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager manager = (LinearLayoutManager) (recycler_filter_options.getLayoutManager());
                            manager.scrollToPositionWithOffset(0, 0);
                        } else {
                            rclTime.setVisibility(View.GONE);
                            ivPlusTime.setImageResource(R.drawable.ic_plus);
                            tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });
                // This replaces the shared static date list with the copy stored under "comeDate"
                // on the row's first bind. The same list is written back only in
                // getComingSoonFilter after a status of "1".
                strComDate = tinyDB.getListString("comeDate");

                // When applied picks were restored, the section starts expanded so they are
                // visible.
                if (strComDate != null && strComDate.size() > 0) {

                    if (rclTime.getVisibility() == View.GONE) {
                        rclTime.setVisibility(View.VISIBLE);
                        ivPlusTime.setImageResource(R.drawable.ic_minus);
                        tv_time_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_time_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }

                    // Each pass of the outer loop marks every item the same way, so the result is
                    // one rule: an item is selected when its display value is in the list. Stored
                    // ["Today"] with items Today and Tomorrow gives "true" and "false".
                    for (int i = 0; i < strComDate.size(); i++) {
                        for (int j = 0; j < datas.getTime_child_text_coming().size(); j++) {
                            if (strComDate.contains(datas.getTime_child_text_coming().get(j).getDisplayValue())) {
                                datas.getTime_child_text_coming().get(j).setIsSelect("true");
                            } else {
                                datas.getTime_child_text_coming().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    // With no stored picks every flag is set to "false"; this matters because
                    // reset rebuilds rows from the same cached Data objects, which still carry
                    // flags from earlier taps.
                    for (int i = 0; i < datas.getTime_child_text_coming().size(); i++) {
                        datas.getTime_child_text_coming().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                //A custom Divider Item Decoration for GridLayoutManager
                final GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 2);
                rclTime.setLayoutManager(layoutManager);
                rclTime.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));

                final int totalSize = datas.getTime_child_text_coming().size();
                dateAdapter = new DateFilterAdapter(mcontext,
                        datas.getTime_child_text_coming());
                rclTime.setAdapter(dateAdapter);

                // An odd item count makes the last item span both columns. With 5 items positions
                // 0 to 3 take one span each and position 4 takes two; with 4 items all take one.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (totalSize % 2 != 0)
                            return (position < totalSize - 1) ? 1 : 2;
                        else
                            return 1;
                    }
                });
                // A tap flips the tapped item's isSelect and adds or removes its display value in
                // strComDate; only the index equal to position changes. These picks live only in
                // memory until the tick and a successful apply save them.
                rclTime.addOnItemTouchListener(new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        for (int i = 0; i < datas.getTime_child_text_coming().size(); i++) {
                            if (i == position) {
                                if (datas.getTime_child_text_coming().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                    datas.getTime_child_text_coming().get(position).setIsSelect("false");
                                    strComDate.remove(datas.getTime_child_text_coming().get(position).getDisplayValue());
                                } else {
                                    datas.getTime_child_text_coming().get(position).setIsSelect("true");
                                    strComDate.add(datas.getTime_child_text_coming().get(position).getDisplayValue());
                                }
                            }
                        }
                        // The whole grid is redrawn so the tapped cell shows its new selected
                        // state.
                        dateAdapter.notifyDataSetChanged();
                    }
                }));
            }
        }

        /**
         * Holds the genre section's header, expand icon and nested grid of genre options.
         */
        private class GenresView extends RecyclerView.ViewHolder {
            RecyclerView rclGenre;
            TextView tv_genres_tittle;
            private ImageView ivPlusGen;

            public GenresView(View itemView) {
                super(itemView);
                tv_genres_tittle = itemView.findViewById(R.id.tv_location_tittle);
                rclGenre = itemView.findViewById(R.id.rclview);
                ivPlusGen = itemView.findViewById(R.id.ivPlus);
            }

            public void bindData(final Data datas) {
                // A row bound again (scrolled out and back) keeps the picks not yet applied.
                if (rclGenre.getAdapter() != null) return;

                // Same header toggle as the date row, but expanding scrolls so the genre row,
                // position 1, is at the top.
                tv_genres_tittle.setText(datas.getGenres_tittle_coming());
                tv_genres_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (rclGenre.getVisibility() == View.GONE) {
                            rclGenre.setVisibility(View.VISIBLE);
                            ivPlusGen.setImageResource(R.drawable.ic_minus);
                            tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager manager = (LinearLayoutManager) (recycler_filter_options.getLayoutManager());
                            manager.scrollToPositionWithOffset(1, 0);
                        } else {
                            rclGenre.setVisibility(View.GONE);
                            ivPlusGen.setImageResource(R.drawable.ic_plus);
                            tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });
                // Replaces the shared genre list with the copy stored under "comeGen" on this
                // row's first bind; getComingSoonFilter writes it back only after a status of "1".
                strComGener = tinyDB.getListString("comeGen");
                // Restored genre picks expand the section so they are shown at once.
                if (strComGener != null && strComGener.size() > 0) {
                    if (rclGenre.getVisibility() == View.GONE) {
                        rclGenre.setVisibility(View.VISIBLE);
                        ivPlusGen.setImageResource(R.drawable.ic_minus);
                        tv_genres_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_genres_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }

                    // As in the date row, an item ends up selected exactly when its display value
                    // is in strComGener.
                    for (int i = 0; i < strComGener.size(); i++) {
                        for (int j = 0; j < datas.getGenres_URL_coming().size(); j++) {
                            if (strComGener.contains(datas.getGenres_URL_coming().get(j).getDisplayValue())) {
                                datas.getGenres_URL_coming().get(j).setIsSelect("true");
                            } else {
                                datas.getGenres_URL_coming().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    // No stored genre picks: all flags become "false", clearing any left on the
                    // cached Data objects.
                    for (int i = 0; i < datas.getGenres_URL_coming().size(); i++) {
                        datas.getGenres_URL_coming().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                //A custom Divider Item Decoration for GridLayoutManager
                final GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 2);

                rclGenre.setLayoutManager(layoutManager);
                rclGenre.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));


                final int totalSize = datas.getGenres_URL_coming().size();
                comingGenerAdapter = new ComGenFilterAdapter(mcontext, datas.getGenres_URL_coming());
                rclGenre.setAdapter(comingGenerAdapter);

                // Same span rule as the date grid: with an odd genre count only the last cell
                // spans both columns.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (totalSize % 2 != 0)
                            return (position < totalSize - 1) ? 1 : 2;
                        else
                            return 1;
                    }
                });

                // Toggles the tapped genre in strComGener and its isSelect flag; removing the
                // value before or after changing the flag makes no difference to the result.
                rclGenre.addOnItemTouchListener(new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        for (int i = 0; i < datas.getGenres_URL_coming().size(); i++) {
                            if (i == position) {
                                if (datas.getGenres_URL_coming().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                    strComGener.remove(datas.getGenres_URL_coming().get(i).getDisplayValue());
                                    datas.getGenres_URL_coming().get(i).setIsSelect("false");
                                } else {
                                    strComGener.add(datas.getGenres_URL_coming().get(i).getDisplayValue());
                                    datas.getGenres_URL_coming().get(i).setIsSelect("true");
                                }
                            }
                        }
                        comingGenerAdapter.notifyDataSetChanged();
                    }
                }));
            }
        }

        /**
         * Holds the language section's header, expand icon and nested grid of language options.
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

            public void bindData(final Data datas) {
                // A row bound again (scrolled out and back) keeps the picks not yet applied.
                if (rclLang.getAdapter() != null) return;
                // Same header toggle again, scrolling the language row, position 2, to the top
                // when expanded.
                tv_languages_tittle.setText(datas.getLanguage_tittle_coming());
                tv_languages_tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (rclLang.getVisibility() == View.GONE) {
                            rclLang.setVisibility(View.VISIBLE);
                            ivPlusLang.setImageResource(R.drawable.ic_minus);
                            tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                            tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                            LinearLayoutManager manager = (LinearLayoutManager) (recycler_filter_options.getLayoutManager());
                            manager.scrollToPositionWithOffset(2, 0);
                        } else {
                            rclLang.setVisibility(View.GONE);
                            ivPlusLang.setImageResource(R.drawable.ic_plus);
                            tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
                            tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                        }
                    }
                });

                // Replaces the shared language list with the copy stored under "comeLang" on this
                // row's first bind; it is saved back only after a successful apply.
                strComLang = tinyDB.getListString("comeLang");

                // Restored language picks expand the section on its first bind.
                if (strComLang != null && strComLang.size() > 0) {

                    if (rclLang.getVisibility() == View.GONE) {
                        rclLang.setVisibility(View.VISIBLE);
                        ivPlusLang.setImageResource(R.drawable.ic_minus);
                        tv_languages_tittle.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.red));
                        tv_languages_tittle.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                    }

                    // An item ends up selected exactly when its display value is in strComLang,
                    // whatever the number of outer passes.
                    for (int i = 0; i < strComLang.size(); i++) {
                        for (int j = 0; j < datas.getLanguage_URL_coming().size(); j++) {
                            if (strComLang.contains(datas.getLanguage_URL_coming().get(j).getDisplayValue())) {
                                datas.getLanguage_URL_coming().get(j).setIsSelect("true");
                            } else {
                                datas.getLanguage_URL_coming().get(j).setIsSelect("false");
                            }
                        }
                    }
                } else {
                    // No stored language picks: every flag is reset to "false" so no earlier
                    // selection shows.
                    for (int i = 0; i < datas.getLanguage_URL_coming().size(); i++) {
                        datas.getLanguage_URL_coming().get(i).setIsSelect("false");
                    }
                }
                Drawable horizontalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                Drawable verticalDivider = ContextCompat.getDrawable(mcontext, R.drawable.line_divider);
                //A custom Divider Item Decoration for GridLayoutManager
                final GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 2);

                rclLang.setLayoutManager(layoutManager);
                rclLang.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));


                // With, say, 3 languages positions 0 and 1 take one span each and position 2 fills
                // the whole last line.
                final int totalSizeLng = datas.getLanguage_URL_coming().size();
                comingLangAdapter = new ComLangFilterAdapter(mcontext, datas.getLanguage_URL_coming());
                rclLang.setAdapter(comingLangAdapter);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (totalSizeLng % 2 != 0)
                            return (position < totalSizeLng - 1) ? 1 : 2;
                        else
                            return 1;
                    }
                });

                // Toggles the tapped language in strComLang and its isSelect flag, then redraws
                // the grid; nothing is saved until the tick succeeds.
                rclLang.addOnItemTouchListener(new RecyclerItemClickListener(mcontext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        for (int i = 0; i < datas.getLanguage_URL_coming().size(); i++) {
                            if (i == position) {
                                if (datas.getLanguage_URL_coming().get(i).getIsSelect().equalsIgnoreCase("true")) {
                                    datas.getLanguage_URL_coming().get(position).setIsSelect("false");
                                    strComLang.remove(datas.getLanguage_URL_coming().get(position).getDisplayValue());
                                } else {
                                    datas.getLanguage_URL_coming().get(position).setIsSelect("true");
                                    strComLang.add(datas.getLanguage_URL_coming().get(position).getDisplayValue());
                                }
                            }
                        }
                        comingLangAdapter.notifyDataSetChanged();
                    }
                }));
            }
        }
    }
}
