package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.CommonUtils;

public class TWebRedirectViewActivity extends AppCompatActivity {
    private static final String TAG = "TWebViewActivity";
    private WebView webView;
    private String url = "";

    /**
     * Any exception from building or launching the intent is swallowed, so a failed start leaves
     * the caller unchanged. overridePendingTransition(0, 0) turns off the opening animation.
     */
    public static void start(Activity activity, String key) {
        try {
            Intent intent = new Intent(activity, TWebRedirectViewActivity.class);
            intent.putExtra("INTENT_KEY_DATA", key);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    private void setupWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Passing true also discards cached files on disk, so each redirect page is fetched again
        // rather than served from the cache.
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        if (null != settings) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
        }

        // The client is attached before loadUrl, so links and redirects from the first page
        // already go through shouldOverrideUrlLoading.
        webView.setWebViewClient(new RedirectWebViewClient());

        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
            // null and "" alike, so both cases finish the activity.
            this.url = intent.getStringExtra("INTENT_KEY_DATA");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_redirect_store);
        // The WebView is built on the application context, not the activity. Index 0 puts it
        // beneath any other children of view_root.
        webView = new WebView(App.getInstance());
        RelativeLayout viewRoot = (RelativeLayout) this.findViewById(R.id.view_root);
        viewRoot.addView(webView, 0);

        setupWebView();
    }

    @Override
    protected void onDestroy() {
        ((RelativeLayout) this.findViewById(R.id.view_root)).removeView(webView);
        // The WebView is removed from its parent before destroy so it is no longer attached when
        // torn down.
        webView.destroy();
        super.onDestroy();
    }

    class RedirectWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so such a page never shows and the activity stays
            // open on what was loaded before.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {

                if (CommonUtils.isAppInstalled(TWebRedirectViewActivity.this, "com.android.vending")) {
                    CommonUtils.openGooglePlay(url, getApplicationContext());
                } else {
                    try {
                        // Google Play is not installed
                        Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If no app handles the market scheme, the exception is swallowed and the
                        // activity still finishes below.
                        startActivity(testIntent);
                    } catch (Exception e) {
                    }
                }
                TWebRedirectViewActivity.this.finish();
                return true;
            } else {
                return false;
            }
        }
    }
}
