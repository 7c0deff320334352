/*
 * Shows a no-connection screen that watches the device's network state while it is in the
 * foreground, and lets the user leave once a connection is back. onResume registers
 * broadcastReceiver and onPause unregisters it, so updates arrive only while the screen is
 * visible. Each broadcast runs getConnectivityStatus, turns the code into a status string and
 * passes it to setSnackbarMessage, which recolours the labels and flips the internetConnected
 * flag. The Try button reads that flag to choose between returning to the previous flow and
 * showing a toast, and the Settings button opens the system settings screen.
 */
package com.belrodex.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belrodex.R;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.Splashscreen;
import com.google.android.material.snackbar.Snackbar;

public class InternetCheck extends AppCompatActivity implements View.OnClickListener {
    private ConstraintLayout constraintLayout;
    private TextView textView, tvError;
    /**
     * Codes returned by getConnectivityStatus; getConnectivityStatusString maps exactly these
     * three values to its status strings.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;
    /**
     * Starts true, so a first "lost" broadcast shows the red Snackbar while a first "connected"
     * broadcast changes nothing; setSnackbarMessage keeps it in step with the last status, and
     * onClick reads it.
     */
    private boolean internetConnected = true;
    private Button btnSetting, btnTry;
    /**
     * Holds the "Screen" extra from the launching intent; only the exact value "splash" sends Try
     * back to Splashscreen, and anything else, including a missing extra, goes to Homescreen.
     */
    private String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_check);
        constraintLayout = findViewById(R.id.constraint);
        textView = findViewById(R.id.textView);
        tvError = findViewById(R.id.textView2);
        btnTry = findViewById(R.id.btnTry);


        btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(this);
        btnTry.setOnClickListener(this);


        try {
            // getStringExtra yields null when the extra is absent, and onClick compares with
            // "splash".equals(...), so a null here is harmless.
            screenName = getIntent().getStringExtra("Screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and matched by the unregister in onPause; Android throws when
        // unregistering a receiver that is not registered, so the two calls must stay paired.
        registerInternetCheckReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    private void registerInternetCheckReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Both Wi-Fi state changes and general connectivity changes trigger onReceive; the
        // receiver ignores which action arrived and always re-reads the active network.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case falls
        // through to TYPE_NOT_CONNECTED.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // An active network that is neither Wi-Fi nor mobile, such as Ethernet, also ends up as
        // TYPE_NOT_CONNECTED and is reported as offline.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_NOT_CONNECTED;
    }

    public static String getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        String status = null;
        // For example, a Wi-Fi connection gives 1 and the string "Wifi enabled";
        // setSnackbarMessage matches these literal strings, so any change to the text here must be
        // mirrored there.
        if (conn == TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (conn == TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = "Not connected to Internet";
        }
        return status;
    }

    //Show Bar
    private void setSnackbarMessage(String status, boolean showBar) {

        String internetStatusMsg = "";

        // Only the two connected strings count as online; any other status, including the
        // not-connected text, takes the offline branch.
        if (status.equalsIgnoreCase("Wifi enabled") || status.equalsIgnoreCase("Mobile data enabled")) {
            internetStatusMsg = getString(R.string.netconnect);
            textView.setText(getString(R.string.netconnect));
            textView.setTextColor(ContextCompat.getColor(InternetCheck.this, R.color.green));
            tvError.setText("NETWORK ERROR SOLVED");
            tvError.setTextColor(ContextCompat.getColor(InternetCheck.this,R.color.green));
        } else {
            internetStatusMsg = getString(R.string.lostnet);
            textView.setText(getString(R.string.nointernet));
            textView.setTextColor(ContextCompat.getColor(InternetCheck.this, R.color.white));
            tvError.setText(getString(R.string.networkerror));
            tvError.setTextColor(ContextCompat.getColor(InternetCheck.this,R.color.white));
        }

        // The Snackbar is always built and styled, but the flag check below decides whether it is
        // actually shown.
        Snackbar snackbar = Snackbar.make(constraintLayout, internetStatusMsg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();

        // Picks the colour from the resolved message rather than from the status, so it always
        // agrees with the branch taken above.
        if (internetStatusMsg.equals(getString(R.string.netconnect))) {
            sbView.setBackgroundColor(ContextCompat.getColor(InternetCheck.this,R.color.green));

        } else {
            sbView.setBackgroundColor(Color.RED);
        }

        // This local textView is the Snackbar's own message view, and it hides the screen's
        // textView field for the rest of the method.
        TextView textView = sbView.findViewById(com.belrodex.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        // Centres the Snackbar text with text alignment on Android M and later, and with
        // horizontal gravity below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Shows the bar only when the state changes: with the flag true, a lost message shows red
        // and sets it false; a repeated lost broadcast then shows nothing, and the next connected
        // broadcast sets it back to true and shows green.
        if (internetStatusMsg.equalsIgnoreCase(getString(R.string.lostnet))) {
            if (internetConnected) {
                snackbar.show();
                internetConnected = false;
            }
        } else {
            if (!internetConnected) {
                internetConnected = true;
                snackbar.show();
            }
        }
    }

    /**
     * Public field, so the same instance goes to both registerReceiver and unregisterReceiver;
     * onReceive runs on the main thread and can update views directly.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String status = getConnectivityStatusString(context);
            setSnackbarMessage(status, false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetting:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.btnTry:
                // Relies on the flag last set by the receiver; because the flag starts true,
                // pressing Try before any broadcast has been handled still navigates away.
                if (internetConnected) {
                    if ("splash".equals(screenName)) {
                        startActivity(new Intent(InternetCheck.this, Splashscreen.class));
                        // finish removes this screen from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    } else {
                        startActivity(new Intent(InternetCheck.this, Homescreen.class));
                        finish();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
