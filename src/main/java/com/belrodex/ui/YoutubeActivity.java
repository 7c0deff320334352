package com.belrodex.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belrodex.R;
import com.belrodex.utils.common.Utility;

/**
 * Plays the trailer whose URL arrives in the "KEY_VIDEO_ID" extra, in a WebView.
 */
public class YoutubeActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        // The video page's player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the page inside this WebView instead of handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (Utility.isNetworkStatusAvialable(this, "other")) {
            // The page loads only when online; otherwise it stays blank.
            webView.loadUrl(getIntent().getStringExtra("KEY_VIDEO_ID"));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the trailer's sound when the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
