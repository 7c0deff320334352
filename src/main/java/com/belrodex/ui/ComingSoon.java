/*
 * Shows a two-column grid of upcoming movies. When the network check passes, it reuses the list
 * cached in App_constants.movieArrComing if that list has entries, and otherwise fetches the list
 * from the coming-soon service. Tapping a cell logs an analytics event, writes the chosen movie's
 * details into TinyDB, then opens MoreDetails. The floating filter button opens
 * ComingSoonFiltersActivity and closes this screen. Its icon reflects the
 * App_constants.CLEARFILTERBADGECOMING flag.
 */
package com.belrodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.adapter.ComingAdapter;
import com.belrodex.models.Movies;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.GridSpacingItemDecoration;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.RecyclerItemClickListener;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.Nowshowing_req;
import com.belrodex.utils.serviceresponse.MoviesResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComingSoon extends AppCompatActivity{
    ImageView ivBack;
    RecyclerView lvComingMovies;
    private ArrayList<Movies> comingSoonlist = new ArrayList<>();
    private TinyDB tinydb;
    private ImageView ivLogo;
    /**
     * Static, so it holds the filter button of the most recently created instance of this screen.
     */
    public static ImageView fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen);
        // Must be assigned before setupViews and showfilterIcon run, because both use the button.
        fab = findViewById(R.id.fab);
        tinydb = new TinyDB(this);
        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Color.BLACK));
        ivLogo = findViewById(R.id.ivLogo);
        Utility.logoset(this, LocalStorage.getPassingLang(this), ivLogo);
        lvComingMovies = findViewById(R.id.recycler);
        setupViews();
        showfilterIcon();
        // If this check fails, neither the cached list nor the service is used, and the grid stays
        // empty.
        if (Utility.isNetworkStatusAvialable(ComingSoon.this, "other"))
        {
            if (App_constants.movieArrComing != null && App_constants.movieArrComing.size() > 0)
            {
                // Assigning the field makes it refer to the shared cached list object itself, so
                // both names point at the same list.
                comingSoonlist = App_constants.movieArrComing;
                comingShowAdapteSet();
            } else
            {
                coming_webservice();
            }
        }
    }
    private void showfilterIcon() {
        if (App_constants.CLEARFILTERBADGECOMING) {
            fab.setImageResource(R.drawable.filter_select);
        } else {
            fab.setImageResource(R.drawable.filter);
        }
    }

    private void comingShowAdapteSet()
    {
        // The span count of 2 here must match the two columns of the GridLayoutManager created
        // below.
        lvComingMovies.addItemDecoration(new GridSpacingItemDecoration(2, 27, true, 0));
        GridLayoutManager manager = new GridLayoutManager(ComingSoon.this, 2);
        lvComingMovies.setLayoutManager(manager);
        ComingAdapter adapter = new ComingAdapter(ComingSoon.this, comingSoonlist);
        lvComingMovies.setAdapter(adapter);
        lvComingMovies.addOnItemTouchListener(new RecyclerItemClickListener(ComingSoon.this, new RecyclerItemClickListener.OnItemClickListener() {
            // The position indexes comingSoonlist directly, so that list must be the same one the
            // adapter was built with.
            @Override public void onItemClick(View view, int position) {
                Bundle b = new Bundle();
                b.putString("MOVIE_NAME", comingSoonlist.get(position).getTitleDisplay());
                FirebaseEvent.hitEvent(getApplicationContext(), "COMING_SOON_MOVIE_SELECTION", b);

                // The selected movie's id, rating image URL, large image URL and display title are
                // all stored before MoreDetails starts.
                tinydb.putString(App_constants.MOVIE_ID, comingSoonlist.get(position).getID());
                tinydb.putString(App_constants.MOVIE_RATEURL, comingSoonlist.get(position).getRatingImgurl());
                tinydb.putString(App_constants.MOVIE_URL_LRG, comingSoonlist.get(position).getImgUrl());
                tinydb.putString(App_constants.MOVIE_NAMEDISP, comingSoonlist.get(position).getTitleDisplay());
                Intent intent = new Intent(ComingSoon.this, MoreDetails.class);
                startActivity(intent);
            }
        }));
    }

    private void setupViews() {
        navigtionDrawer();
    }

    private void navigtionDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ComingSoon.this, ComingSoonFiltersActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the filters screen
                // does not return here unless it is launched again.
                finish();
            }
        });

        // Each time this screen sets up its views, it empties the shared Showtimes.mDatesList.
        if (Showtimes.mDatesList != null && Showtimes.mDatesList.size() > 0) {
            Showtimes.mDatesList.clear();
        }
    }
    private void coming_webservice()
    {
        // The progress dialog shown here is dismissed in both onResponse and onFailure.
        Utility.showDialog(ComingSoon.this, "");
        Nowshowing_req nowshowing_req = new Nowshowing_req();
        // An empty cinema id is sent with the request.
        nowshowing_req.setCinemaID("");
        nowshowing_req.setAppLanguage(LocalStorage.getPassingLang(this));
        nowshowing_req.setDataFrom(App_constants.PLATFORM);
        Call<MoviesResp> call= BelrodexApplication.getsCineService().getComingsoon(nowshowing_req);
        call.enqueue(new Callback<MoviesResp>() {
            @Override
            public void onResponse(Call<MoviesResp> call, Response<MoviesResp> response) {
                Utility.dismissDialog();
                MoviesResp moviesResp= response.body();

                // Success requires a body, a status and a status id of exactly "1". In every other
                // case the list is left as it was and the "no movies" text is shown.
                if(moviesResp != null && (moviesResp.getStatus())!=null&&moviesResp.getStatus().getId().equals("1"))
                {
                    // The cast requires the returned list to be an ArrayList at runtime. The
                    // fetched list is kept only in this field and is not written to
                    // App_constants.movieArrComing.
                    comingSoonlist = (ArrayList<Movies>) moviesResp.getComingSoonList();
                    comingShowAdapteSet();
                }
                else
                {
                    TextView tvNoMov = findViewById(R.id.tvNoMov);
                    tvNoMov.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MoviesResp> call, Throwable t)
            {
                // A transport failure only closes the dialog. No message is shown, and the "no
                // movies" text stays hidden.
                Utility.dismissDialog();
            }
        });

    }
}
