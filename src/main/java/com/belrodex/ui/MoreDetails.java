/*
 * Shows a movie's detail screen. The name and large poster URL saved in TinyDB appear at once,
 * then a details request is sent, built from the saved movie id, App_constants.PLATFORM and the
 * app language. A response with status id "1" fills the remaining text fields through setDetails,
 * which also keeps the trailer URL in strVideoUrl for video_click to open in YoutubeActivity.
 * Tapping share runs requestPermission1, which checks the storage write permission and calls
 * shareOption once it is held, either directly or from onRequestPermissionsResult.
 */
package com.belrodex.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.MoreDtls_req;
import com.belrodex.utils.serviceresponse.MovieDetailsResponse;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreDetails extends AppCompatActivity {
    /**
     * Kept as a field because shareOption hides the share icon and a delayed task shows it again.
     */
    private ImageView ivshare;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult; the two
     * must match for a grant to reach shareOption.
     */
    private static final int PERMISSION_REQUEST_CODE_1 = 2;
    private TinyDB tinyDB;
    /**
     * Null until setDetails runs with a successful response; until then video_click shows the
     * no-trailer alert.
     */
    private String strVideoUrl;

    /**
     * Initialize activity for class
     * @param savedInstanceState for class
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moviewdetails);
        tinyDB=new TinyDB(MoreDetails.this);
        // view_ID needs tinyDB to be set first, because it reads the movie name and poster URL
        // from it.
        view_ID();
        // Without a network no request is sent, and only the name, poster and buttons set up by
        // view_ID are shown.
        if(Utility.isNetworkStatusAvialable(MoreDetails.this,"other")) {
            webserviceCall_MoreDetails();
        }
    }

    /**
     * View initialisation for class
     */
    private void view_ID() {
        ivshare = findViewById(R.id.iv_share);
        TextView tvMovname = findViewById(R.id.tv_movname);
        tvMovname.setText(tinyDB.getString(App_constants.MOVIE_NAMEDISP));
        ImageView ivMovImage = findViewById(R.id.ivMovImage);
        // Picasso loads the poster asynchronously into the image view; the URL comes from an
        // earlier screen through TinyDB.
        Picasso.with(MoreDetails.this).load(tinyDB.getString(App_constants.MOVIE_URL_LRG)).into(ivMovImage);


        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission1();
            }
        });

        //home screen.
        findViewById(R.id.ivHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MoreDetails.this, Homescreen.class);
                startActivity(i);
                finish();
            }
        });

        ImageView logo = findViewById(R.id.ivLogo);
        Utility.logoset(MoreDetails.this, LocalStorage.getPassingLang(MoreDetails.this),logo);
    }

    /**
     * Web service call for class
     */
    private void webserviceCall_MoreDetails() {
        Utility.showDialog(MoreDetails.this,"");
        MoreDtls_req moreDtls_req = new MoreDtls_req();
        moreDtls_req.setMovieid(tinyDB.getString(App_constants.MOVIE_ID));
        moreDtls_req.setDataFrom(App_constants.PLATFORM);
        moreDtls_req.setAppLanguage(LocalStorage.getPassingLang(MoreDetails.this));

        //Service call.
        BelrodexApplication.getsCineService().getMovieDetails(moreDtls_req).enqueue(new Callback<MovieDetailsResponse>() {
            @Override
            public void onResponse(Call<MovieDetailsResponse> call, Response<MovieDetailsResponse> response) {

                MovieDetailsResponse movDetail=response.body();
                // A null body throws inside this try and is caught, so the dialog below is still
                // dismissed. Any status other than "1" leaves the detail fields as they are in the
                // layout.
                try {
                    if (movDetail.getStatus() != null) {
                        if (movDetail.getStatus().getId().equalsIgnoreCase("1")) {
                            setDetails(movDetail);
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
                // Placed outside the try so that the loading dialog closes on every response,
                // successful or not.
                Utility.dismissDialog();
            }

            @Override
            public void onFailure(Call<MovieDetailsResponse> call, Throwable t) {
                Utility.dismissDialog();
            }
        });

    }

    /**
     * set Details of class
     * @param movDetail for MovieDetailsResponse class
     */
    public void setDetails(MovieDetailsResponse movDetail) {
        try {
            TextView tvLang = findViewById(R.id.tvLang);
            tvLang.setText(movDetail.getLanguage());
            TextView tvSub = findViewById(R.id.tvSub);
            tvSub.setText(movDetail.getSubTitle());
            TextView tvGenre = findViewById(R.id.tvGenre);
            tvGenre.setText(movDetail.getGenreId());
            TextView tvCast = findViewById(R.id.tvCast);
            tvCast.setText(movDetail.getCastandCrew());
            TextView tvSynp = findViewById(R.id.tvSynp);
            tvSynp.setText(movDetail.getSynopsis());
            TextView tvTime = findViewById(R.id.tvTime);
            tvTime.setText(movDetail.getRunTimeDisplay());
            TextView tvRating = findViewById(R.id.iv_sensor);
            tvRating.setText(movDetail.getRating());
            // Utility.rateset receives the same rating and the view after its text has been set.
            Utility.rateset(MoreDetails.this, movDetail.getRating(), tvRating);
            strVideoUrl = movDetail.getTrailerUrl();


        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Play video trailer
     * @param view for View class
     */
    public void video_click(View view) {
        // TextUtils.isEmpty treats both null and "" as empty, so a trailer opens only after a
        // response has supplied a non-empty URL.
        if(!TextUtils.isEmpty(strVideoUrl)) {
            Intent intent = new Intent(this, YoutubeActivity.class);
            // The trailer value from the response is passed unchanged under the extra key
            // KEY_VIDEO_ID.
            intent.putExtra("KEY_VIDEO_ID",strVideoUrl);
            startActivity(intent);
        }
        else {
            Utility.alerts(MoreDetails.this,getString(R.string.no_trailer),"2");
        }
    }

    /**
     * While share option clicked
     */
    public void shareOption() {
        try {

            // The share icon is hidden for 5000 ms, so it cannot be tapped again while the share
            // is starting. The no-argument Handler binds to the main thread's looper because this
            // runs from a click.
            ivshare.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivshare.setVisibility(View.VISIBLE);
                }
            }, 5000);

            Utility utility=new Utility();
            // The share text is a fixed string handed to Utility.shard.
            utility.shard(MoreDetails.this,"Hey, I am sharing this movie with you via Moviehall App. Click the link to start your fun with the Moviehall App. http://applink.example/moviehall");
        }catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * While requesting permission for class
     */
    private void requestPermission1() {
        if ((ContextCompat.checkSelfPermission(MoreDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MoreDetails.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE_1);
        }else{
            shareOption();
        }
    }

    /**
     * onRequestPermission result for class
     * @param requestCode for int
     * @param permissions for String[]
     * @param grantResults for int[]
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this class's request code is handled; results for other codes are ignored.
        if(requestCode==PERMISSION_REQUEST_CODE_1)
        {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareOption();
            } else {
                // On denial, the dialog lets the user ask again through requestPermission1 or
                // leave the screen with finish().
                new AlertDialog.Builder(this)
                        .setTitle("Permission Alert")
                        .setMessage(getResources().getString(R.string.permitmsg))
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
                        .setIcon(R.mipmap.ic_launcher)
                        .show();
            }
        }


    }
}
