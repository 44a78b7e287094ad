package com.cyledor.app.presentation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyledor.app.R;

/**
 * Shows the page given as the "link" extra, as a notification's "web page" action opens it from
 * the splash screen. Links followed on the page open here too.
 */
public class WebPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        WebView webView = findViewById(R.id.webView);
        // Scripts run on whatever page the "link" extra names.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, WebView hands link clicks to another app; this client keeps them
        // in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
