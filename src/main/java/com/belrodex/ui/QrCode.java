/*
 * Shows a booking's QR code image and booking id, both passed in the starting intent, with close
 * and share actions. Share checks the storage write permission through requestPermission1. When
 * the permission is held, shareOption logs a SHARE_TICKET event with the user id, booking id and
 * QR URL, then after 200 ms hides the share text for 5000 ms and hands the share_desc text to
 * Utility.shard.
 */
package com.belrodex.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.belrodex.R;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;

public class QrCode extends AppCompatActivity {
    private String qrUrl,bookid;
    private static final int PERMISSION_REQUEST_CODE_1 = 2;
    /**
     * Kept as a field because the delayed runnables in shareOption hide it and show it again.
     */
    TextView tvshare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_popup);
        ImageView image=findViewById(R.id.qrcode);
        TextView tvBookid=findViewById(R.id.tvQrbookid);
        TextView tvClose=findViewById(R.id.tvQrclose);
        tvshare=findViewById(R.id.tvQrshare);

        try{
            qrUrl= getIntent().getStringExtra("qrcode");
            bookid= getIntent().getStringExtra("bookid");
            Glide.with(QrCode.this).load(qrUrl).into(image);

            // The upper-cased book_id label is joined directly to the booking id with no
            // separator; a missing bookid extra shows as the text "null".
            tvBookid.setText(getString(R.string.book_id).toUpperCase()+bookid);
        }catch (Exception e){e.printStackTrace();}

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission1();
            }
        });
    }

    /**
     * request permission to save the file
     */
    private void requestPermission1() {
        // Without the permission this only asks for it; shareOption runs straight away when the
        // permission is already held.
        if ((ContextCompat.checkSelfPermission(QrCode.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(QrCode.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_1);
        } else {
            shareOption();
        }
    }

    private void shareOption() {

        Bundle bundle = new Bundle();
        // The event bundle records the user id from LocalStorage along with the booking id and QR
        // URL read from the intent.
        bundle.putString("USER_ID", LocalStorage.getSavedUserId(getApplicationContext()));
        bundle.putString("BOOKING_ID", bookid);
        bundle.putString("QR_CODE", qrUrl);
        FirebaseEvent.hitEvent(getApplicationContext(), "SHARE_TICKET", bundle);

        try{


            // The share starts 200 ms after the tap, and the share text then stays hidden for 5000
            // ms so it cannot be tapped again in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    tvshare.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvshare.setVisibility(View.VISIBLE);
                        }
                    }, 5000);

                    Utility utility=new Utility();
                    utility.shard(QrCode.this,getResources().getString(R.string.share_desc));
                }
            }, 200);

        }catch (Exception e)
        {e.printStackTrace();}
    }
}
