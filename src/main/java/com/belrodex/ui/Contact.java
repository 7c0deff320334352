/*
 * Shows contact details fetched from the contact service and lets the user send an email, place a
 * phone call, or see the location on a map. onCreate wires the click handlers and, when the
 * network check passes, starts the request. The response fills the text views, stores strEmail,
 * strPhone and latLng, and asks the map fragment for its map. onMapReady then places a marker at
 * latLng. Calls go through requestPermission1. It dials directly when the CALL_PHONE permission is
 * already held, and otherwise defers to onRequestPermissionsResult. Until a response arrives,
 * strEmail and strPhone stay null.
 */
package com.belrodex.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.AppLangReq;
import com.belrodex.utils.serviceresponse.ContactResp;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contact extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult acts only on
     * results carrying this code.
     */
    private static final int PERMISSION_REQUEST_CODE_1 = 2;
    private TextView tvland, tvMail;
    private ImageView ivCall, ivLogo;
    private GoogleMap mMap;
    /**
     * Both values are null until a successful response fills them. callOption reads strPhone, and
     * sendemail reads strEmail.
     */
    private String  strPhone, strEmail;
    /**
     * Assigned from the response's coordinates and read by onMapReady for the marker and the
     * camera.
     */
    LatLng latLng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ivCall = findViewById(R.id.ivCall);
        tvland = findViewById(R.id.tvland);
        tvMail = findViewById(R.id.tvMail);
        // The landline text and the call icon share the same permission-then-dial path.
        tvland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission1();
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                requestPermission1();
            }
        });
        // The email icon and the email text both open the mail handler through sendemail.
        findViewById(R.id.ivemail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendemail();
            }
        });
        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendemail();
            }
        });

        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Color.BLACK));
        ivLogo = findViewById(R.id.ivLogo);
        Utility.logoset(Contact.this, LocalStorage.getPassingLang(Contact.this), ivLogo);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // If this check fails, the text views stay empty and no number or address is available for
        // the call and email actions.
        if (Utility.isNetworkStatusAvialable(Contact.this, "other"))
        {
            contact_webserviceCall();
        }

    }

    private void sendemail()
    {
        // If no app can handle the mailto intent, startActivity throws. The exception is caught
        // and printed, so the tap has no visible effect.
        try
        {
            Intent emailIntent = new Intent( android.content.Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:" + strEmail);
            emailIntent.setData(data);
            startActivity(emailIntent);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }


    private void contact_webserviceCall()
    {
        Utility.showDialog(this, "");
        AppLangReq appLangReq = new AppLangReq(LocalStorage.getPassingLang(this), App_constants.PLATFORM);
        Call<ContactResp> call = BelrodexApplication.getsCineService().getContact(appLangReq);
        call.enqueue(new Callback<ContactResp>() {
            @Override
            public void onResponse(Call<ContactResp> call, Response<ContactResp> response) {
                Utility.dismissDialog();
                // Only the HTTP status is checked here, and the body's fields are read directly.
                if (response.isSuccessful())
                {
                    ContactResp contactResp= response.body();
                    TextView tvCont = findViewById(R.id.tvCont);
                    // The two address lines are joined with a newline to form one block of text.
                    tvCont.setText(contactResp.getAddress1()+"\n"+contactResp.getAddress2());
                    TextView tvMob = findViewById(R.id.tvMob);
                    tvMob.setText(contactResp.getCustomerCareNumber1());
                    TextView tvLand = findViewById(R.id.tvland);
                    tvLand.setText(contactResp.getCustomerCareNumber2());
                    tvMail.setText(contactResp.getEmailAddress());

                    strEmail=contactResp.getEmailAddress();
                    // The number dialed is customer care number 2, the same one shown in the
                    // landline field, not number 1 shown in tvMob.
                    strPhone=contactResp.getCustomerCareNumber2();

                    tvland.setText(strPhone);
                    // The map is requested only after the contact data has arrived, because the
                    // marker position depends on it.
                    Contact.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.map);
                            mapFragment.getMapAsync(Contact.this);
                        }
                    });
                    // The service returns the latitude and longitude as strings, which are parsed
                    // into doubles here.
                    double dLatitude= Double.valueOf(contactResp.getLatitude());
                    double dLongitude= Double.valueOf(contactResp.getLongitude());
                    latLng=new LatLng(dLatitude,dLongitude);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ContactResp> call, Throwable t)
            {
                Utility.dismissDialog();
                Utility.alerts(Contact.this, getResources().getString(R.string.tryagain), "1");
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        mMap.addMarker(new MarkerOptions().position(latLng).title(getResources().getString(R.string.app_name)));
        // Centers the camera on the marker at zoom level 15, a street-level view.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
    }

    /**
     * When the permission is already granted, this dials at once. Otherwise the system shows its
     * permission prompt, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission1() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CODE_1);
        }
        else
        {
            callOption();

        }
    }

    private void callOption()
    {
        // If no number has been loaded, or the number is empty, a toast is shown instead of
        // dialing.
        if (strPhone != null && !strPhone.equalsIgnoreCase(""))
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + strPhone));

            // ACTION_CALL needs the CALL_PHONE permission; without it startActivity would throw a
            // SecurityException, so the call is silently skipped here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            startActivity(intent);
        }
        else
        {
            Toast.makeText(getApplication(), "There is no contact number", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check which request we're responding to
        if (requestCode ==PERMISSION_REQUEST_CODE_1) {
            // Make sure the request was successful
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callOption();
            } else {
                // On denial, a dialog offers Retry, which asks for the permission again, or close,
                // which finishes this screen.
                new AlertDialog.Builder(Contact.this)
                        .setTitle("Permission Alert")
                        .setMessage("PHONE PERMISSION")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                requestPermission1();
                            }
                        }).setNegativeButton("close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setIcon(R.mipmap.ic_launcher).show();

            }
            return;
        }

    }




}
