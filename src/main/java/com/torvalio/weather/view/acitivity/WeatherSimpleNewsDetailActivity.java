/*
 * Shows a news item's link in a WebView that is created at run time and placed inside mContainer,
 * with a progress wheel while the page loads and a fail view that retries on tap. onCreate makes
 * the window full screen, binds the views, logs an event and calls initViews, which sets up back
 * navigation, reads the intent extras and then calls initWebView. The WebViewClient switches
 * webView, mProgress and view_fail between visible and hidden according to loadFailed. start opens
 * the screen with a slide-in and finish slides it out. onDestroy detaches and destroys the
 * WebView.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.channelapi.model.NewsModel;

public class WeatherSimpleNewsDetailActivity extends AppCompatActivity {

    /**
     * Keys for the intent extras that start writes and initViews reads; both sides must use the
     * same strings.
     */
    private static final String NEWS_PARAM_KEY="key_param";
    private static final String TIME_ZONE_PARAM_KEY="key_param2";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_container)
    FrameLayout mContainer;
    @BindView(R.id.webview_load)
    ProgressWheel mProgress;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.view_fail)
    View view_fail;

    private NewsModel news;
    private TimeZoneModel timeZone;
    /**
     * Built in initWebView from the application context rather than the activity, and destroyed
     * and nulled in onDestroy.
     */
    private WebView webView;

    /**
     * Set by either onReceivedError overload and cleared by onPageStarted. onPageFinished reads it
     * to choose between showing the page and showing view_fail.
     */
    private boolean loadFailed;


    /**
     * 初始化webview
     */
    private void initWebView() {
        // The webView==null guard turns repeat calls into no-ops while a WebView exists. Any
        // exception thrown during setup is caught and ignored.
        try {
            if(webView==null) {
                webView = new WebView(getApplicationContext());
                // Stays hidden until onPageFinished sees a load without failure, so an error page
                // is never revealed.
                webView.setVisibility(View.INVISIBLE);
                // Hardware layers are used above API 19 (KITKAT) and software layers on 19 and
                // below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
                } else {
                    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
                }
                WebSettings webSettings=webView.getSettings();
                webSettings.setJavaScriptEnabled(true);//打开JS
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //Wether the JavaScript can open ordinary windows
                webSettings.setDomStorageEnabled(true);
                webSettings.setAppCacheEnabled(true);//Sets whether the application cache is enabled
                // getDir with mode 0 (MODE_PRIVATE) returns an app-private directory named
                // "cache", creating it if needed.
                webSettings.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//Use the default cache mode
                // 1024*1024*10 = 10,485,760 bytes, that is 10 MB.
                webSettings.setAppCacheMaxSize(1024*1024*10);//Set the app cache file size
                webSettings.setAllowFileAccess(true);//Sets whether file access is enabled within this WebView.
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //渲染的优先级
                webSettings.setDatabaseEnabled(true);//Sets whether the database storage API is enabled.
                // The same "database" directory serves as both the database path and the
                // geolocation database path.
                String dir = getApplicationContext().getDir("database", 0).getPath();
                //Sets the path on the filesystem to use for any databases created by this WebView.
                webSettings.setDatabasePath(dir);
                webSettings.setGeolocationEnabled(false);//Set whether geolocation is enabled.
                //Sets the path to use for the geolocation database.
                webSettings.setGeolocationDatabasePath(dir);


                webSettings.setBuiltInZoomControls(false);//Sets whether the WebView should use its built-in zoom mechanisms
                webSettings.setSupportZoom(false);//Sets whether the WebView should support zooming using its on-screen zoom controls and gestures.
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//Sets the WebView's layout algorithm.
                webSettings.setUseWideViewPort(true);//Sets whether the WebView should use a wide viewport mode.
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient(){


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Reset for each new page so that an earlier failure does not mark this
                        // page failed. The page stays hidden behind the progress wheel until
                        // onPageFinished.
                        loadFailed=false;
                        if(webView!=null){
                            webView.setVisibility(View.INVISIBLE);
                        }
                        if(mProgress!=null) {
                            mProgress.setVisibility(View.VISIBLE);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        String text="========onPageFinished========isLoadFail="+loadFailed;
                        // onPageFinished also fires after a failed main-frame load, so the flag
                        // decides the outcome. On failure the progress wheel and page are hidden
                        // and view_fail is shown. Otherwise the page is shown and both other views
                        // are hidden.
                        if(loadFailed){
                            //由于加载错误导致加载成功
                            if(mProgress!=null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            if(webView!=null){
                                webView.setVisibility(View.INVISIBLE);
                            }
                            if(view_fail!=null) {
                                view_fail.setVisibility(View.VISIBLE);
                                // A tap hides view_fail, shows the progress wheel and reloads
                                // news.getLink(). If the WebView has been destroyed, the tap calls
                                // initWebView to rebuild it instead.
                                view_fail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view_fail.setVisibility(View.GONE);
                                        if(mProgress!=null){
                                            mProgress.setVisibility(View.VISIBLE);
                                        }
                                        if(webView!=null){
                                            webView.loadUrl(news.getLink());
                                        }else{
                                            initWebView();
                                        }
                                    }
                                });
                            }
                        }else{
                            //真正加载成功
                            if(webView!=null){
                                webView.setVisibility(View.VISIBLE);
                            }
                            if(mProgress!=null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            if(view_fail!=null) {
                                view_fail.setVisibility(View.GONE);
                            }
                        }
                    }

                    // This fires for any failed resource of the page, not only the main document.
                    // Only a failure of the main document marks the load failed.
                    @Override
                    public void onReceivedError(WebView view,
                                                WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        String text="========onReceivedError========="+news.getLink();
                        if(request.isForMainFrame()) {
                            loadFailed =true;
                        }
                    }

                    // Before API 23 only this overload is called, and only for the main document.
                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        loadFailed =true;
                    }
                });
                String text= "================="+news.getLink();
                webView.loadUrl(news.getLink());

                // The container is emptied first so that it holds only this WebView.
                mContainer.removeAllViews();
                mContainer.addView(webView);
            }
        }catch (Exception ignored){

        }
    }


    private void initViews(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // When setSupportActionBar leaves no action bar, btnBack is made visible and used in place
        // of the toolbar's up arrow. Both paths call finish, so the slide-out animation plays
        // either way.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The extras must be read before initWebView, because initWebView loads news.getLink().
        if(getIntent()!=null){
            news=getIntent().getExtras().getParcelable(NEWS_PARAM_KEY);
            timeZone=getIntent().getExtras().getParcelable(TIME_ZONE_PARAM_KEY);
        }
        initWebView();

    }

    //退出时播放滑出动画
    @Override
    public void finish(){
        super.finish();
        // Sets the exit animation right after super.finish: the previous screen holds while this
        // one slides out to the right, mirroring start.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather_simple_news_detail);
        // ButterKnife.bind must follow setContentView, because the bindings look up views in the
        // inflated layout, and initViews relies on those bound fields.
        ButterKnife.bind(this);

        Analytics.logEvent("简短新闻 详情进入次数");

        initViews();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from mContainer before it is destroyed. Nulling it makes
        // callbacks that arrive later skip their webView branches.
        if(webView!=null){
            if(mContainer!=null){
                mContainer.removeView(webView);
            }
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }



    /**
     * Both models go in as Parcelable extras, which initViews reads back. The new screen slides in
     * from the right while the caller holds.
     */
    public static void start(Activity activity, NewsModel newsModel, TimeZoneModel model) {
        Intent myIntent = new Intent(activity, WeatherSimpleNewsDetailActivity.class);
        myIntent.putExtra(NEWS_PARAM_KEY,newsModel);
        myIntent.putExtra(TIME_ZONE_PARAM_KEY,model);
        activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }



}
