package com.cyledor.app.presentation.cart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyledor.app.R;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.utils.Utility;

/**
 * Shows the card gateway's payment page (the "url" extra). The shop sends the page on to its own
 * ".../epg/result?status=..." address when the card payment is over: with status=success the
 * checkout is marked done and this screen closes, so that BillingAndShippingActivity uploads the
 * order when it resumes; with status=failed the failure screen opens instead.
 */
public class NabilPaymentActivity extends AppCompatActivity {

    /**
     * This is set on the first result, so success or failure is acted on only once, even when both
     * callbacks see the same address.
     */
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nabil_payment);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the result page itself from loading.
                return checkResult(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Redirects may not pass through shouldOverrideUrlLoading, so each page start is
                // checked as well; the answered flag prevents a second checkout.
                checkResult(Uri.parse(url));
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * True when the address is the shop's result page, which then is not loaded.
     */
    private boolean checkResult(Uri uri) {
        String shopHost = Uri.parse(ApiConfig.BASE_URL).getHost();
        // The host and the path must both match; any other page loads normally.
        if (!shopHost.equals(uri.getHost()) || !uri.getPath().contains("epg/result")) {
            return false;
        }
        String status = uri.getQueryParameter("status");
        if (!answered && "success".equals(status)) {
            answered = true;
            Utility.processCheckout(true);
            finish();
        } else if (!answered && "failed".equals(status)) {
            answered = true;
            startActivity(new Intent(this, TransactionFailureActivity.class));
            finish();
        }
        // A result address is held back even when its status is neither success nor failed.
        return true;
    }
}
