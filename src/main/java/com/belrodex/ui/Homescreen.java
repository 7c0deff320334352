/*
 * Main screen activity: it applies the stored language, builds the toolbar and navigation drawer,
 * and shows a rotating banner pager above a two-column grid of movies. The movie data comes from
 * the lists cached in App_constants when the now-showing one is non-empty. Otherwise a now-showing
 * service request fills bannerlist and nowshowlist in its callback and then calls
 * nowShowAdapteSet. Tapping a grid item writes that movie's fields into TinyDB and then opens
 * Showtimes with an intent that carries no extras. The drawer offers login-dependent items, a
 * logout that sends a signout request built from the device id and push token gathered by
 * onStartedMethod, and a language toggle that restarts this activity.
 */
package com.belrodex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.InfiniteViewPagerAdpater;
import com.belrodex.adapter.NowShowingAdapter;
import com.belrodex.banner.banners.InfiniteViewPager;
import com.belrodex.banner.indicator.CirclePageIndicator;
import com.belrodex.models.Movies;
import com.belrodex.myaccount.MyAccount;
import com.belrodex.mybooking.MyBooking;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.GridSpacingItemDecoration;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.Nowshowing_req;
import com.belrodex.utils.servicerequest.Signout_req;
import com.belrodex.utils.serviceresponse.MoviesResp;
import com.belrodex.utils.serviceresponse.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces, so drawer item selections go to onNavigationItemSelected
 * and clicks on the filter button, the drawer button and the header menu icon go to onClick.
 */
public class Homescreen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    /**
     * Static, so other classes can reach the latest instance's view; let go when that instance is
     * destroyed.
     */
    public static ImageView myFab;
    private ImageView ivLogo, iv_drawer, ivmenu, ivNewLogo;
    private InfiniteViewPager infinitepager;
    private CirclePageIndicator lineindicator;
    /**
     * Armed by the first back press and cleared by a runnable posted for three seconds later; a
     * back press while it is true exits.
     */
    private boolean exit = false;
    private RecyclerView lvNowMovies;
    private DrawerLayout drawer;
    /**
     * Both lists start empty and are later replaced by reference, not filled in place, either with
     * the cached App_constants lists or with the lists from the response.
     */
    private ArrayList<Movies> nowshowlist = new ArrayList<>();
    private ArrayList<Movies> bannerlist = new ArrayList<>();
    private TinyDB tinydb;
    /**
     * strDeviceId starts null. strDeviceToken starts empty and is overwritten only when a token
     * request succeeds with a non-null token.
     */
    private String strDeviceId, strDeviceToken = "";
    private String TAG = "Belrodex";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout resolves its strings
        // in the stored language.
        setLanguageForApp(LocalStorage.getLang(Homescreen.this));
        App_constants.setLocale(Homescreen.this, LocalStorage.getLang(Homescreen.this));
        setContentView(R.layout.activity_main);
        tinydb = new TinyDB(Homescreen.this);
        lvNowMovies = findViewById(R.id.recycler);
        // myFab must be found before setupViews, which attaches its click listener, and before
        // showfilterIcon sets its image.
        myFab = findViewById(R.id.fab);
        setupViews();
        showfilterIcon();
        // With no network neither the cache nor the service is used, so the pager and the grid get
        // no adapter at all.
        if (Utility.isNetworkStatusAvialable(Homescreen.this, "other")) {
            // The push token is asked for now, so that it has come by the time the user logs out.
            onStartedMethod();
            // Cached data is reused only when the now-showing list is non-empty; the banner list
            // is taken along with it as it is, without a check of its own.
            if (App_constants.movieArrNow != null && App_constants.movieArrNow.size() > 0) {
                nowshowlist = App_constants.movieArrNow;
                bannerlist = App_constants.movieBanner;
                nowShowAdapteSet();
            } else {
                nowShowing_webservice();
            }
        }

        // The list-view analytics event is logged on every create, whether or not data was loaded.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MovieList");
        FirebaseEvent.hitEvent(getApplicationContext(), FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);

    }


    /**
     * The filter button shows the selected icon while the global CLEARFILTERBADGE flag is set. The
     * flag is read only when this method runs, which here is in onCreate.
     */
    private void showfilterIcon() {
        if (App_constants.CLEARFILTERBADGE) {
            myFab.setImageResource(R.drawable.filter_select);
        } else {
            myFab.setImageResource(R.drawable.filter);
        }
    }

    /**
     * Binds the current bannerlist to the pager with a 6000 ms auto-scroll and links the
     * indicator. It then binds nowshowlist to a two-column grid.
     */
    private void nowShowAdapteSet() {
        InfiniteViewPagerAdpater adpater = new InfiniteViewPagerAdpater(Homescreen.this, bannerlist);
        infinitepager.setAdapter(adpater);
        infinitepager.setAutoScrollTime(6000);
        infinitepager.startAutoScroll();
        lineindicator.setViewPager(infinitepager);
        lvNowMovies.addItemDecoration(new GridSpacingItemDecoration(2, 27, true, 0));
        final GridLayoutManager lmg = new GridLayoutManager(Homescreen.this, 2);
        lvNowMovies.setLayoutManager(lmg);
        NowShowingAdapter adp = new NowShowingAdapter(Homescreen.this, nowshowlist);
        lvNowMovies.setAdapter(adp);


        // A tap is turned into an adapter position by RecyclerItemClickListener. That position
        // indexes the nowshowlist field, which at this point is the same list given to the adapter
        // above.
        lvNowMovies.addOnItemTouchListener(new RecyclerItemClickListener(Homescreen.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Each field of the tapped movie is stored under its own App_constants key before
                // Showtimes starts.
                tinydb.putString(App_constants.MOVIE_ID, nowshowlist.get(position).getID());
                tinydb.putString(App_constants.MOVIE_NAME, nowshowlist.get(position).getTitle());
                tinydb.putString(App_constants.MOVIE_GENRE, nowshowlist.get(position).getGenreId());
                tinydb.putString(App_constants.MOVIE_NAMEDISP, nowshowlist.get(position).getTitleDisplay());
                tinydb.putString(App_constants.MOVIE_GENDISP, nowshowlist.get(position).getGenreIdDisplay());
                tinydb.putString(App_constants.MOVIE_LANDISP, nowshowlist.get(position).getLanguageDisplay());
                tinydb.putString(App_constants.TITLEALT, nowshowlist.get(position).getTitleAlt());
                tinydb.putString(App_constants.MOVIE_URL, nowshowlist.get(position).getWebsiteUrl());
                tinydb.putString(App_constants.MOVIE_URL_LRG, nowshowlist.get(position).getImgUrl());
                tinydb.putString(App_constants.MOVIE_TRAIL, nowshowlist.get(position).getTrailerUrl());
                tinydb.putString(App_constants.MOVIE_RATEURL, nowshowlist.get(position).getRatingImgurl());
                tinydb.putString(App_constants.MOVIE_RATE, nowshowlist.get(position).getRating());
                tinydb.putString(App_constants.MOVIE_LAN, nowshowlist.get(position).getLanguage());
                tinydb.putString(App_constants.RATING_TXT, nowshowlist.get(position).getRatingText());
                tinydb.putString(App_constants.COVID_TXT, nowshowlist.get(position).getCovidRating());
                tinydb.putString(App_constants.MOVIE_LRGRATE, nowshowlist.get(position).getRatingTextNew());
                tinydb.putString(App_constants.MOVIE_LRGRATEURL, nowshowlist.get(position).getRatingImgurlLarge());
                tinydb.putString(App_constants.RATEALRT, nowshowlist.get(position).getRatingTextAlert());

                // The selection event records the plain title, not the display title.
                Bundle bundle = new Bundle();
                bundle.putString("MOVIE_NAME", nowshowlist.get(position).getTitle());
                FirebaseEvent.hitEvent(getApplicationContext(), "MOVIE_SELECTION", bundle);
                startActivity(new Intent(Homescreen.this, Showtimes.class));
            }
        }));

    }


    /**
     * languageSelect and navigtionDrawer run first. The pager and indicator are looked up here so
     * that nowShowAdapteSet and the service callback can use them later.
     */
    private void setupViews() {

        languageSelect();
        navigtionDrawer();
        infinitepager = findViewById(R.id.infinite_viewpager);
        lineindicator = findViewById(R.id.indicator);
        myFab.setOnClickListener(this);
    }


    /**
     * Kept as fields so that the drawer listener and the signout callback can retitle or hide
     * these items after setup.
     */
    private MenuItem signIn, mBooking, mAccount;

    @SuppressLint("WrongConstant")
    private void navigtionDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ivLogo = findViewById(R.id.ivLogo);
        // The logo is chosen from the passing language code, and the same call is made again for
        // the drawer header logo.
        Utility.logoset(Homescreen.this, LocalStorage.getPassingLang(Homescreen.this), ivLogo);

        toolbar.setBackground(new ColorDrawable(Color.BLACK));
        setSupportActionBar(toolbar);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackground(getResources().getDrawable(R.drawable.menu_bg));
        navigationView.setNavigationItemSelectedListener(this);
        Menu nav_Menu = navigationView.getMenu();
        View headerView = navigationView.getHeaderView(0);
        ivmenu = headerView.findViewById(R.id.ivmenu);
        ivNewLogo = headerView.findViewById(R.id.ivnewLogo);
        Utility.logoset(Homescreen.this, LocalStorage.getPassingLang(Homescreen.this), ivNewLogo);

        ivmenu.setOnClickListener(this);
        // signIn is the nav_logout item. Its title switches between the login and logout strings,
        // and onNavigationItemSelected decides what it does from the login state, not from the
        // title.
        signIn = nav_Menu.findItem(R.id.nav_logout);
        mBooking = nav_Menu.findItem(R.id.nav_booking);
        mAccount = nav_Menu.findItem(R.id.nav_profile);

        drawer = findViewById(R.id.drawer_layout);
        iv_drawer = findViewById(R.id.iv_drawer);
        iv_drawer.setOnClickListener(this);
        // Menu items are refreshed in onDrawerSlide, so they follow the current login state each
        // time the drawer moves rather than being fixed at setup.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // There are three cases. A logged-in user whose guest flag is "0" sees logout plus
                // bookings and account. A logged-in guest sees logout with both hidden. A user who
                // is not logged in sees login with both shown, and tapping them leads to the login
                // screen.
                if (LocalStorage.isAlreadyLoggedIn(Homescreen.this)) {
                    if (LocalStorage.getUsrGuest(Homescreen.this).equals("0")) {
                        signIn.setTitle(getResources().getString(R.string.logout));
                        mBooking.setVisible(true);
                        mAccount.setVisible(true);
                    } else {
                        signIn.setTitle(getResources().getString(R.string.logout));
                        mBooking.setVisible(false);
                        mAccount.setVisible(false);
                    }

                } else {
                    signIn.setTitle(getResources().getString(R.string.login));
                    mBooking.setVisible(true);
                    mAccount.setVisible(true);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Sends an empty cinema id with the passing language and the platform. The progress dialog
     * stays up until either callback dismisses it.
     */
    private void nowShowing_webservice() {
        Utility.showDialog(Homescreen.this, "");
        Nowshowing_req nowshowing_req = new Nowshowing_req();
        nowshowing_req.setCinemaID("");
        nowshowing_req.setAppLanguage(LocalStorage.getPassingLang(Homescreen.this));
        nowshowing_req.setDataFrom(App_constants.PLATFORM);
        Call<MoviesResp> moviesRespCall = BelrodexApplication.getsCineService().getListOfProducts(nowshowing_req);

        moviesRespCall.enqueue(new Callback<MoviesResp>() {

            @Override
            public void onResponse(@NotNull Call<MoviesResp> call, @NotNull Response<MoviesResp> response) {
                Utility.dismissDialog();
                // A non-successful HTTP response only dismisses the dialog; no alert is shown and
                // the screen stays empty.
                if (response.isSuccessful()) {
                    MoviesResp moviesResp = response.body();
                    // A status id of "1" means both lists are used. Any other id keeps the grid
                    // unbound and shows the status description in an alert.
                    if (moviesResp.getStatus().getId().equals("1")) {
                        bannerlist = (ArrayList<Movies>) moviesResp.getNowShowingBannerList();
                        nowshowlist = (ArrayList<Movies>) moviesResp.getNowShowingList();
                        nowShowAdapteSet();
                    } else {
                        // When the status is not "1", the banners are still shown if the response
                        // has any. The pager setup matches nowShowAdapteSet, but no grid adapter
                        // is set.
                        if (moviesResp.getNowShowingBannerList() != null && moviesResp.getNowShowingBannerList().size() > 0) {
                            bannerlist = (ArrayList<Movies>) moviesResp.getNowShowingBannerList();
                            InfiniteViewPagerAdpater adpater = new InfiniteViewPagerAdpater(Homescreen.this, bannerlist);
                            infinitepager.setAdapter(adpater);
                            infinitepager.setAutoScrollTime(6000);
                            infinitepager.startAutoScroll();
                            lineindicator.setViewPager(infinitepager);
                        }
                        Utility.alerts(Homescreen.this, moviesResp.getStatus().getDescription(), "2");
                    }
                }

            }

            @Override
            public void onFailure(@NotNull Call<MoviesResp> call, @NotNull Throwable t) {
                // A network or conversion failure logs the message and shows the try-again alert.
                Log.d(TAG, "onFailure: failure : "+t.getMessage());
                Utility.dismissDialog();
                Utility.alerts(Homescreen.this, getResources().getString(R.string.tryagain), "1");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again here instead of using the field; both refer to the same
        // drawer_layout view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            // Double-back to exit. The first press shows a toast and arms exit for 3 * 1000 = 3000
            // ms. A second press inside that window clears the filters before finishing.
            if (exit) {
                Utility.clearFilters(Homescreen.this);
                ActivityCompat.finishAffinity(Homescreen.this);  //All the Actvity will be finished
            } else {
                Toast.makeText(this, getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
                exit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3 * 1000);

            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Bundle bundle;
        // Each case opens its screen and logs its event. After the switch every path closes the
        // drawer and returns true, which marks the item as handled.
        switch (item.getItemId()) {
            case R.id.nav_exper:
                setCinemasActivity("Experiance");
                bundle = new Bundle();
                FirebaseEvent.hitEvent(getApplicationContext(), "EXPERIENCE", bundle);
                break;
            case R.id.nav_coming:
                startActivity(new Intent(Homescreen.this, ComingSoon.class));
                bundle = new Bundle();
                FirebaseEvent.hitEvent(getApplicationContext(), "COMING_SOON_CLICK", bundle);
                break;
            case R.id.nav_booking:
                // Bookings need a login with guest flag "0". Guests and users who are not logged
                // in are sent to the login screen instead.
                if (LocalStorage.isAlreadyLoggedIn(Homescreen.this)) {
                    if (LocalStorage.getUsrGuest(Homescreen.this).equals("0")) {
                        startActivity(new Intent(Homescreen.this, MyBooking.class));
                        bundle = new Bundle();
                        FirebaseEvent.hitEvent(getApplicationContext(), "MY_BOOKINGS", bundle);
                    } else {
                        loginActivity();
                    }
                } else {
                    loginActivity();
                }
                break;
            case R.id.nav_contact:

                // The contact screen is started 200 ms later, so the drawer close at the end of
                // this method is issued first.
                Handler hander = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(Homescreen.this, Contact.class));
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(getApplicationContext(), "CONTACT_US", bundle);
                    }
                };
                hander.postDelayed(run, 200);
                break;
            // Same gate as bookings: only a logged-in user with guest flag "0" reaches MyAccount.
            case R.id.nav_profile:
                if (LocalStorage.isAlreadyLoggedIn(Homescreen.this)) {
                    if (LocalStorage.getUsrGuest(Homescreen.this).equals("0")) {
                        startActivity(new Intent(Homescreen.this, MyAccount.class));
                        bundle = new Bundle();
                        FirebaseEvent.hitEvent(getApplicationContext(), "MY_ACCOUNT", bundle);
                    } else {
                        loginActivity();
                    }
                } else {
                    loginActivity();
                }
                break;

            case R.id.nav_logout:
                if (LocalStorage.isAlreadyLoggedIn(Homescreen.this)) {
                    // The device id and token are read again before the signout call because the
                    // request is built from those fields. With no network, nothing is read and no
                    // signout request is sent, but the LOGOUT event is still logged.
                    onStartedMethod();
                    if (Utility.isNetworkStatusAvialable(Homescreen.this, "other")) {
                        signout_webserviceCall();
                    }
                    bundle = new Bundle();
                    FirebaseEvent.hitEvent(getApplicationContext(), "LOGOUT", bundle);
                } else {
                    // When not logged in this item reads as login and does the same as
                    // loginActivity, inline.
                    App_constants.BOOL_LOGIN = false;
                    startActivity(new Intent(Homescreen.this, LoginSignup.class));
                }
                break;

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only while it still points at this instance's view. A newer
        // Homescreen, such as the one the language toggle starts before this one finishes, keeps
        // its own reference.
        if (myFab == findViewById(R.id.fab)) myFab = null;
        super.onDestroy();
    }

    /**
     * The request carries the saved user id, strDeviceId, strDeviceToken and the platform. Only a
     * successful HTTP response clears all preferences and retitles the item to login; the returned
     * Status body is not inspected.
     */
    private void signout_webserviceCall() {
        Utility.showDialog(Homescreen.this, "");
        Call<Status> sendSignout = BelrodexApplication.getsCineService().getSignout(new Signout_req(LocalStorage.getSavedUserId(Homescreen.this), strDeviceId, strDeviceToken, App_constants.PLATFORM));
        sendSignout.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(@NotNull Call<Status> call, @NotNull Response<Status> response) {
                Utility.dismissDialog();
                if (response.isSuccessful()) {
                    LocalStorage.clearAllPreferences(Homescreen.this);
                    signIn.setTitle(getResources().getString(R.string.login));
                    Utility.alerts(Homescreen.this, getResources().getString(R.string.succlogout), "2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Status> call, @NotNull Throwable t) {
                // On failure the preferences are left as they were, so the user stays logged in
                // locally.
                Utility.dismissDialog();
                Utility.alerts(Homescreen.this, getResources().getString(R.string.tryagain), "2");
            }
        });
    }

    /**
     * The given value travels under the extra key "cine/exp"; the drawer passes "Experiance".
     */
    private void setCinemasActivity(String experiance) {
        Intent intent = new Intent(Homescreen.this, CinemaActivity.class);
        intent.putExtra("cine/exp", experiance);
        startActivity(intent);
    }

    /**
     * Resets BOOL_LOGIN before opening LoginSignup, the same steps the logout item takes when no
     * one is logged in.
     */
    private void loginActivity() {
        App_constants.BOOL_LOGIN = false;
        startActivity(new Intent(Homescreen.this, LoginSignup.class));
    }

    /**
     * Runs only with a network. The device id is read at once, while the push token comes back
     * through a listener later.
     */
    private void onStartedMethod() {
        if (Utility.isNetworkStatusAvialable(Homescreen.this, "other")) {
            try {
                // getToken does not block. Its success listener runs after this method returns, so
                // strDeviceToken keeps its previous value until then.
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String token) {
                                if (token != null) {
                                    strDeviceToken = token;
                                }
                            }
                        });
                // The device id is read from Settings.Secure, and the new value replaces the old
                // one on each call.
                strDeviceId = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The printed token is the one from an earlier request, or the initial empty
                // string, because the listener above has not run yet.
                System.out.println("Reponse-->" + strDeviceId + "---" + strDeviceToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        // Clicks are routed by view id. The fab opens the filter screen, iv_drawer toggles the
        // drawer, and the header ivmenu only closes it.
        switch (v.getId()) {

            case R.id.fab:
                startActivity(new Intent(Homescreen.this, FilterCienamasActivity.class));
                break;

            case R.id.iv_drawer:
                if (drawer.isDrawerOpen(GravityCompat.START)) {

                    drawer.closeDrawer(GravityCompat.START);
                } else
                    drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.ivmenu:
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);
                break;
        }
    }


    //*************************************** language change ******************************************//

    @SuppressLint({"CutPasteId", "ApplySharedPref"})
    private void languageSelect() {

        // When the stored language is empty, "Eng"/"en" is stored first and the English label is
        // used. "Eng" and "Arb" get fixed labels, compared without case, and any other stored
        // value is shown as it is.
        TextView tvLang = findViewById(R.id.tvLang);
        if (TextUtils.isEmpty(LocalStorage.getLang(Homescreen.this))) {
            LocalStorage.setLang(this, "Eng", "en");
            tvLang.setText("\u0639");
        } else if (LocalStorage.getLang(Homescreen.this).equalsIgnoreCase("Eng")) {
            tvLang.setText("\u0639");
        } else if (LocalStorage.getLang(Homescreen.this).equalsIgnoreCase("Arb")) {
            tvLang.setText("EN");
        } else {
            tvLang.setText(LocalStorage.getLang(Homescreen.this));
        }
        tvLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*Firebase Event Creation*/
                Bundle bundle = new Bundle();
                // The event records the language before the switch below changes it.
                bundle.putString("SELECTED_LANGUAGE", LocalStorage.getLang(getApplicationContext()));
                FirebaseEvent.hitEvent(getApplicationContext(), "CHANGE_LANGUAGE", bundle);


                // The toggle is keyed on the passing code. "en" switches to "Arb"/"ar", and any
                // other code, including an empty one, switches to "Eng"/"en".
                if (LocalStorage.getPassingLang(Homescreen.this).equals("en")) {
                    LocalStorage.setLang(Homescreen.this, "Arb", "ar");
                } else {
                    LocalStorage.setLang(Homescreen.this, "Eng", "en");
                }
                // After the switch, each filter flag that is set triggers its Utility refresh for
                // the new language.
                if (App_constants.CLEARFILTERBADGECOMING) {
                    Utility.comingSoonFilter(Homescreen.this);
                }
                // With the now-showing filter set, Utility.nowShowFilter is called instead of
                // restarting this activity. Without it, a new Homescreen is started and this one
                // finishes, so the layout is inflated again in the new language.
                if (App_constants.CLEARFILTERBADGE) {
                    Utility.nowShowFilter(Homescreen.this);
                } else {
                    Intent i = new Intent(Homescreen.this, Homescreen.class);
                    startActivity(i);
                    finish();
                }
                // Runs after the restart is requested and uses the newly stored language name.
                App_constants.setLocale(Homescreen.this, LocalStorage.getLang(Homescreen.this));
            }
        });
    }

    /**
     * Builds a Locale directly from the given stored name in either branch, sets it as the JVM
     * default, and pushes it into the base context's resource configuration with the current
     * display metrics.
     */
    private void setLanguageForApp(String lang) {
        Locale myLocale;
        if (lang.equals("Eng")) {
            myLocale = new Locale(lang);
        } else {
            myLocale = new Locale(lang);
        }
        Locale.setDefault(myLocale);

        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


}
