/*
 * Opens a video page full screen in a WebView that is built in code and placed in web_container,
 * under a toolbar that shows the title from the intent. start passes the title and URL as extras,
 * which initViews reads. An empty URL goes straight to the failure view, and no WebView is
 * created. The WebViewClient tracks loadFailed across each load, and onPageFinished shows either
 * the page or view_fail. The WebView follows the activity's pause, resume and destroy, and finish
 * plays the closing slide.
 */
package com.torvalio.weather.view.acitivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;

/**
 * Plays one weather video: the video's web page, loaded in a WebView, under a toolbar with the
 * video's title. A failed load shows view_fail, which retries on a tap.
 */
public class HtmlVideoActivity extends AppCompatActivity {

    /**
     * Private extra keys, so start is the only way shown to fill the intent.
     */
    private static final String TITLE_KEY = "key_title";
    private static final String URL_KEY = "key_video_url";

    private Toolbar toolbar;
    private View btnBack;
    private TextView tvTitle;
    private FrameLayout mContainer;
    private ProgressWheel mProgress;
    private View viewFail;

    private WebView webView;
    /**
     * Null or empty means no WebView is ever created.
     */
    private String videoUrl;
    /**
     * Set by onReceivedError for the main page, cleared by each onPageStarted, read by
     * onPageFinished.
     */
    private boolean loadFailed;

    /**
     * The transition is set after startActivity so that it applies to this launch; finish reverses
     * it.
     */
    public static void start(Activity activity, String title, String videoUrl) {
        Intent intent = new Intent(activity, HtmlVideoActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, videoUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_html_video);
        toolbar = findViewById(R.id.toolbar);
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        mContainer = findViewById(R.id.web_container);
        mProgress = findViewById(R.id.webview_load);
        viewFail = findViewById(R.id.view_fail);
        Analytics.logEvent("weather_video_play");
        initViews();
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // With an action bar, the toolbar's navigation icon closes the screen; without one, the
        // separate back button is shown instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(v -> finish());
        }
        Intent intent = getIntent();
        String title = intent != null ? intent.getStringExtra(TITLE_KEY) : null;
        videoUrl = intent != null ? intent.getStringExtra(URL_KEY) : null;
        tvTitle.setText(title == null ? "" : title);
        // Retry hides the failure view and reloads. loadVideo does nothing when there is no
        // WebView, so with an empty URL the tap only hides the view.
        viewFail.setOnClickListener(v -> {
            viewFail.setVisibility(View.GONE);
            loadVideo();
        });
        // Without a video there is nothing to play: the failure view says so.
        if (TextUtils.isEmpty(videoUrl)) {
            mProgress.setVisibility(View.GONE);
            viewFail.setVisibility(View.VISIBLE);
            return;
        }
        initWebView();
        loadVideo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The application context keeps the WebView from holding this activity.
        webView = new WebView(getApplicationContext());
        // Kept invisible until onPageFinished reports a load without a main-frame error; INVISIBLE
        // keeps its layout size.
        webView.setVisibility(View.INVISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page may start its video without a tap, since opening it was the tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                mProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after a failed load as well, which is why the outcome is read from
                // loadFailed.
                mProgress.setVisibility(View.GONE);
                if (loadFailed) {
                    view.setVisibility(View.INVISIBLE);
                    viewFail.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    viewFail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script of the page still lets the video play.
                if (request == null || request.isForMainFrame()) {
                    loadFailed = true;
                }
            }
        });
        // The container holds only the WebView, so anything already in it is cleared first.
        mContainer.removeAllViews();
        mContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void loadVideo() {
        if (webView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The spinner is shown at once, before onPageStarted shows it again.
        mProgress.setVisibility(View.VISIBLE);
        webView.loadUrl(videoUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound of a playing video while the screen is hidden.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes what onPause paused in the WebView.
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached before destroy, and the field is cleared so loadVideo and
            // the lifecycle calls skip it afterwards.
            mContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the transition set in start.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }
}
