/*
 * Shows a weather map page for one location in a full-screen WebView, with a slide-in menu for
 * choosing the map layer. launch passes the city name, latitude and longitude as intent extras.
 * onCreate reads them, wires the back button, menu button, overlay and layer radio group, then
 * calls getAppComponent, which builds and configures the WebView once and loads the URL from
 * buildMapUrl. Picking a layer stores it, closes the menu and reloads that URL. The WebViewClient
 * callbacks switch the progress wheel, WebView and menu button between loading and loaded states,
 * and onDestroy detaches and destroys the WebView.
 */
package com.torvalio.weather.view.acitivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.ads.AdConfig;
import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class OpenWeatherMapActivity extends BaseActivity {
    @Inject
    RxBus rxBus;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btn_back)
    View btnBack;

    @BindView(R.id.tv_map_title)
    TextView tvMapTitle;
    @BindView(R.id.fragment_radar_load)
    ProgressWheel mProgress;
    @BindView(R.id.map_container)
    FrameLayout mContainer;
    @BindView(R.id.view_fail)
    View view_fail;
    @BindView(R.id.left_menu)
    ImageView left_menu;
    @BindView(R.id.menu_container)
    FrameLayout menu_container;
    @BindView(R.id.touch_overlay)
    FrameLayout touch_overlay;

    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;

    private WebView webView;

    /**
     * The index order matches the radio-button mapping in onCreate. Index 0 is the default layer.
     */
    private static final String[] LAYERS = {"temperature", "apparent_temperature", "cloud_cover", "radar", "precipitation_rate", "wind_speed", "wind_gust", "dew_point", "uv_index", "sea_level_pressure", "ozone", "emoji"};

    /**
     * DEFAULT_LAT and DEFAULT_LNG apply when the launching intent carries no lat or lng extra.
     */
    private static final double DEFAULT_LAT = 30.71555519104004;
    private static final double DEFAULT_LNG = 113.18107604980469;
    /**
     * DEFAULT_ZOOM and INITIAL_ZOOM are both 10, so zoom is 10 whether or not getAppComponent sets
     * it.
     */
    private static final int DEFAULT_ZOOM = 10;
    private static final int INITIAL_ZOOM = 10;

    private String cityName;
    private double lat = DEFAULT_LAT;
    private double lng = DEFAULT_LNG;
    private int zoom = INITIAL_ZOOM;
    private String layer = LAYERS[0];
    /**
     * Set while a slide animation runs, so that taps during it are ignored. It is cleared only in
     * onAnimationEnd.
     */
    private boolean menuAnimating = false;
    private WeatherPager weatherPager;

    /**
     * Slides menu_container between -menuWidth (hidden) and 0 (shown). For a 240 px width, opening
     * animates translationX from -240 to 0 and closing goes from 0 to -240.
     */
    private void animateMenu(boolean open) {
        if (menu_container == null) return;
        if (menuAnimating) return;
        menuAnimating = true;
        int distance = -getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
        ValueAnimator animator = ValueAnimator.ofFloat(open ? distance : 0, open ? 0 : distance);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (menu_container != null) {
                menu_container.setTranslationX(value);
            }
        });
        // Visibility changes wait until the slide ends. When open, the overlay is shown to catch
        // taps outside the menu and the menu button is hidden; when closed, the reverse.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuAnimating = false;
                if (touch_overlay != null)
                    touch_overlay.setVisibility(open ? View.VISIBLE : View.GONE);

                if (left_menu != null)
                    left_menu.setVisibility(open ? View.GONE : View.VISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public void finish() {
        // The interstitial ad manager is given the exit state before the activity closes.
        InterstitialAdManager.getInstance().canShowFor(AdConfig.FuncState.FUNC_EXIT);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAdManager.getInstance().preload(getApplicationContext());
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_weather_map);
        // Binding must follow setContentView so that every bound id exists in the inflated layout.
        ButterKnife.bind(this);
        Analytics.logEvent("查看雷达地图");
        Bundle bundle = getIntent().getExtras();

        // These keys must match the ones launch writes.
        cityName = bundle.getString("cityName", "");
        lat = bundle.getDouble("lat", DEFAULT_LAT);
        lng = bundle.getDouble("lng", DEFAULT_LNG);
        btnBack.setOnClickListener(v -> finish());
        tvMapTitle.setText(cityName);
        // getAppComponent reads cityName, lat and lng, so it has to run after the extras are read.
        getAppComponent();
        left_menu.setOnClickListener(v -> {
            // The menu counts as open when translationX is 0 or more, since the hidden position is
            // negative. Each tap animates to the opposite state.
            boolean open = menu_container.getTranslationX() >= 0;
            animateMenu(!open);
        });
        // The menu starts fully off-screen to the left by its own width, which matches the closed
        // end of animateMenu.
        menu_container.setTranslationX(-getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width));
        touch_overlay.setVisibility(View.GONE);
        touch_overlay.setOnClickListener(v -> animateMenu(false));

        // Each known button id selects one LAYERS entry. An unlisted id keeps the current layer,
        // but the menu still closes and the page reloads.
        rg_menu.setOnCheckedChangeListener((RadioGroup group, @IdRes int checkedId) -> {
            if (R.id.radar_button_temp == checkedId) {
                layer = LAYERS[0];
            } else if (R.id.radar_button_temp_feels == checkedId) {
                layer = LAYERS[1];
            } else if (R.id.radar_button_clouds == checkedId) {
                layer = LAYERS[2];
            } else if (R.id.radar_button_preciptation == checkedId) {
                layer = LAYERS[3];
            } else if (R.id.radar_button_preciptation_rate == checkedId) {
                layer = LAYERS[4];
            } else if (R.id.radar_button_wind_speed == checkedId) {
                layer = LAYERS[5];
            } else if (R.id.radar_button_wind_gust == checkedId) {
                layer = LAYERS[6];
            } else if (R.id.radar_button_dew_point == checkedId) {
                layer = LAYERS[7];
            } else if (R.id.radar_button_uv_index == checkedId) {
                layer = LAYERS[8];
            } else if (R.id.radar_button_msl_pressure == checkedId) {
                layer = LAYERS[9];
            } else if (R.id.radar_button_ozone == checkedId) {
                layer = LAYERS[10];
            } else if (R.id.radar_button_emoji == checkedId) {
                layer = LAYERS[11];
            }
            animateMenu(false);
            // webView stays null if creating it in getAppComponent threw, and in that case no
            // reload happens.
            if (webView != null) {
                webView.loadUrl(buildMapUrl());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passing null releases the window manager reference held by the platform's static
            // WebView callback, when that callback exists.
            setWebViewWindowManager(null);
            if (webView != null) {
                // The WebView is detached from its container before destroy, so the container no
                // longer references a destroyed view.
                if (mContainer != null) mContainer.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initViews() {
        // Injects this activity's @Inject fields, such as rxBus, through the component from
        // BaseActivity.
        buildComponent().inject(this);
    }

    /**
     * For example, launch(a, "Wuhan", 30.5, 114.3) starts this activity with those three extras
     * and slides it in from the right while the caller holds.
     */
    public static void launch(Activity activity, String cityName, double lat, double lng) {
        Intent intent = new Intent(activity, OpenWeatherMapActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    private String buildMapUrl() {
        // In restricted mode a fixed page is returned, whatever the layer and location.
        if (CommonUtils.isRestrictedMode()) {
            return "https://google.com";
        }

        // Gives the form @layer,lat,lng,zoom. For example, layer "radar", lat 30.5, lng 113.25 and
        // zoom 10 give ".../@radar,30.5,113.25,10".
        return "https://maps.darksky.net/@" + layer + "," + lat + "," + lng + "," + zoom;
    }

    // Swaps the window manager held by the legacy WebView config callback, if present
    public void setWebViewWindowManager(WindowManager windowManager) {
        try {
            // Only field types are followed from WebView to the core and then to the frame. The
            // single value read is the static sConfigCallback. If any field in the chain is
            // absent, the exception is swallowed and nothing changes.
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webViewCore = field.getType();
            field = webViewCore.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrame = field.getType();

            field = mBrowserFrame.getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object sConfigCallback = field.get(null);
            if (sConfigCallback == null) return;
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(sConfigCallback, windowManager);
        } catch (Exception ignored) {

        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void getAppComponent() {
        // lat and lng are narrowed to float here and then read back from weatherPager, so the map
        // URL uses the float-rounded coordinates.
        if (weatherPager == null) {
            weatherPager = new WeatherPager(cityName, "", (float) lat, (float) lng);
        }

        if (weatherPager != null) {
            // A non-empty city name sets zoom to DEFAULT_ZOOM.
            if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                zoom = DEFAULT_ZOOM;
            }
            lat = weatherPager.getLat();
            lng = weatherPager.getLon();
        }

        // The menu button stays hidden until the first page finishes loading.
        if (left_menu != null) left_menu.setVisibility(View.GONE);

        try {
            // The WebView is created and configured only once. Layer changes reuse it through
            // loadUrl.
            if (webView == null) {
                // The application context is used, so the WebView holds no reference to this
                // activity.
                webView = new WebView(getApplicationContext());
                // Above API 19 the WebView renders on a hardware layer; at 19 and below it uses a
                // software layer.
                if (Build.VERSION.SDK_INT > 19) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                final WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // The app cache is capped at 20 * 1024 * 1024 bytes, which is 20 MB.
                settings.setAppCacheMaxSize(20 * 1024 * 1024);
                settings.setAllowFileAccess(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setDatabaseEnabled(true);
                final String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                settings.setDatabasePath(databasePath);
                settings.setGeolocationEnabled(false);
                settings.setGeolocationDatabasePath(databasePath);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);

                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After a load, the progress wheel is hidden and the page and menu button
                        // are shown. A javascript: URL then hides the first elements matching
                        // "#controls" and ".ol-zoom".
                        if (mProgress != null) mProgress.setVisibility(View.GONE);

                        if (webView != null) webView.setVisibility(View.VISIBLE);
                        if (left_menu != null) left_menu.setVisibility(View.VISIBLE);
                        final String cssStyle = "javascript:function css(){  document.querySelectorAll('#controls')[0].style.display = 'none'; document.querySelectorAll('.ol-zoom')[0].style.display = 'none';} css();";

                        webView.loadUrl(cssStyle);
                        InterstitialAdManager.getInstance().canShowFor(AdConfig.FuncState.FUNC_UNKNOW);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // During a load, INVISIBLE keeps the WebView's layout space while hiding
                        // the half-drawn page, and the menu button is hidden so no layer can be
                        // chosen mid-load.
                        if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
                        if (webView != null) webView.setVisibility(View.INVISIBLE);
                        if (left_menu != null) left_menu.setVisibility(View.GONE);
                        final String onStartUrl = "=====onPageStarted===:" + url;
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        final String errorStatus = "=====onReceivedError===" + error.getDescription();
                        super.onReceivedError(view, request, error);
                        // Only the progress wheel is hidden here. The WebView and menu button
                        // visibility is left to the other callbacks.
                        if (mProgress != null) mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Every link is loaded in this same WebView. Returning true skips the
                        // default handling.
                        view.loadUrl(url);
                        return true;
                    }
                });

                webView.loadUrl(buildMapUrl());
                // The container is cleared first, so the WebView is its only child.
                mContainer.removeAllViews();
                mContainer.addView(webView);
            }
        } catch (Exception e) {

        }
    }

}
