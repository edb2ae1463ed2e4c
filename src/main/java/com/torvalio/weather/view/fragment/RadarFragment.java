/*
 * Shows a weather map page from a bundled HTML asset inside a WebView, centred on a location and
 * drawing one overlay picked from a slide-in radio menu. loadRadar builds the WebView once and
 * loads the page. Later changes of place or overlay go through reloadMap, which reloads the URL
 * only while needsReload is set; menu picks call the page's setOverLays JavaScript function
 * directly instead. Places come from Settings2 when the view is created, or from Command events on
 * the RxBus, subscribed in onViewCreated and dropped at DESTROY. The WebViewClient callbacks
 * switch the progress wheel, failure view and menu button, and pageFailed carries an error from
 * onReceivedError to onPageFinished.
 */
package com.torvalio.weather.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.helper.Settings2;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class RadarFragment extends BaseFragment {

    /**
     * Injected in onCreate by injectDependencies, before onViewCreated subscribes to it.
     */
    @Inject
    RxBus rxBus;

    /**
     * zoom switches to CITY_ZOOM whenever the pager has a non-empty city name, and otherwise stays
     * at DEFAULT_ZOOM.
     */
    private static final int CITY_ZOOM = 1;
    private static final int DEFAULT_ZOOM = 3;
    /**
     * Fallback map centre, used until a WeatherPager supplies coordinates.
     */
    private static final double DEFAULT_LAT = 30.7155549;
    private static final double DEFAULT_LON = 113.1810783;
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
    /**
     * Current centre, sent as the lat and lon query parameters of the asset URL.
     */
    private double lat = DEFAULT_LAT;
    private double lon = DEFAULT_LON;
    private int zoom = DEFAULT_ZOOM;
    /**
     * Always one of the overlays entries: "wind" at start, then set from the menu or by command
     * 535.
     */
    private String overlay = "wind";
    /**
     * Colour resource for the map container background; command 528 replaces it.
     */
    @ColorRes
    private int backgroundColorRes = R.color.blue500;

    private WebView webView;
    /**
     * Set in onPageStarted; onPageFinished subtracts it to log the load time in milliseconds.
     */
    private long loadStartTime;
    /**
     * While true, reloadMap reloads an existing WebView and clears the flag. Commands and the
     * retry click set it.
     */
    private boolean needsReload = true;
    /**
     * True once loadRadar has attached the WebView; while false, reloadMap calls loadRadar instead
     * of reloading.
     */
    private boolean webViewCreated = false;
    /**
     * Reset at each page start and set only by a main-page error, so onPageFinished can choose
     * between the failure view and the map.
     */
    private boolean pageFailed = false;
    private Handler handler = new Handler();
    /**
     * The order matters: menu ids map to indexes 0 to 11, and index 3 ("rain") is the overlay that
     * command 535 forces and that radio child 3 is checked for.
     */
    private String[] overlays = {"wind", "temp", "pressure", "rain", "snow", "clouds", "gust", "lclouds", "waves", "swell", "wwaves", "currents"};

    /**
     * Makes toggleMenu ignore taps during an animation, instead of starting a second animator from
     * a half-way translation.
     */
    private boolean menuAnimating = false;

    /**
     * Source of lat and lon. It is built from location in loadRadar, or replaced by commands 513
     * and 520.
     */
    private WeatherPager weatherPager;
    /**
     * Read from Settings2 in onViewCreated. While it is non-null, command 513 is ignored.
     */
    private Location location;
    private String pendingOverlay = "";

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void loadRadar() {
        // With a stored location and no pager yet, a pager is built from that location, and the
        // location's provider string becomes the city name. A non-empty provider therefore selects
        // CITY_ZOOM.
        if (weatherPager == null && location != null) {
            weatherPager = new WeatherPager(location);
            weatherPager.setCity(location.getProvider());
        }
        if (weatherPager != null) {
            if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                zoom = CITY_ZOOM;
            }
            lat = weatherPager.getLat();
            lon = weatherPager.getLon();
        }
        try {
            // The WebView is built only when none exists; on later calls this method just
            // refreshes lat, lon and zoom from the pager.
            if (webView == null) {
                // Built from the application context rather than from the fragment's activity.
                webView = new WebView(getContext().getApplicationContext());
                // Kept invisible until onPageFinished reports success, so a half-loaded or failed
                // page is never shown.
                webView.setVisibility(View.INVISIBLE);
                // Above KITKAT (API 19) the view uses a hardware layer; at API 19 and below it
                // uses a software layer.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAppCacheEnabled(true);
                // The app cache and database files go under private app directories named "cache"
                // and "database"; the database directory also serves as the geolocation database
                // path.
                String appCachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
                webSettings.setAppCachePath(appCachePath);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // 10 * 1024 * 1024 caps the app cache at 10,485,760 bytes.
                webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
                webSettings.setAllowFileAccess(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setDatabaseEnabled(true);
                final String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                webSettings.setDatabasePath(databasePath);
                webSettings.setGeolocationEnabled(false);
                webSettings.setGeolocationDatabasePath(databasePath);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                        // Each page start resets the timer and the failure flag, so a retry after
                        // a failure starts clean. The bound views are null-checked because the
                        // unbinder can null them while the WebView is still alive.
                        loadStartTime = System.currentTimeMillis();
                        pageFailed = false;
                        if (webView != null) {
                            webView.setVisibility(View.INVISIBLE);
                        }
                        if (mProgress != null) {
                            mProgress.setVisibility(View.VISIBLE);
                        }
                        if (left_menu != null) {
                            left_menu.setVisibility(View.GONE);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // On failure the spinner and map are hidden, and the failure view is shown
                        // with a tap-to-retry listener.
                        if (pageFailed) {
                            if (mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            if (webView != null) {
                                webView.setVisibility(View.INVISIBLE);
                            }
                            if (view_fail != null) {
                                view_fail.setVisibility(View.VISIBLE);
                                view_fail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        view_fail.setVisibility(View.GONE);
                                        if (mProgress != null) {
                                            mProgress.setVisibility(View.VISIBLE);
                                        }
                                        // With no WebView, clearing webViewCreated makes reloadMap
                                        // rebuild it through loadRadar; otherwise needsReload
                                        // makes reloadMap reload the URL.
                                        if (webView == null) {
                                            webViewCreated = false;
                                        } else {
                                            needsReload = true;
                                        }
                                        reloadMap();
                                    }
                                });
                            }
                        } else {
                            // The success path logs the status and the elapsed time. For example,
                            // a start at 1000 ms and a finish at 3500 ms logs "2500".
                            Analytics.logEvent("radar_loading_analysis","加载状态","加载成功");
                            Analytics.logEvent("radar_loading_analysis","加载耗时(毫秒)",String.valueOf(System.currentTimeMillis() - loadStartTime));

                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            if (left_menu != null) {
                                left_menu.setVisibility(View.VISIBLE);
                            }
                            if (mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            if (view_fail != null) {
                                view_fail.setVisibility(View.GONE);
                            }
                            // After every successful load, injected JavaScript hides the first
                            // element matching a.logo.
                            view.loadUrl("javascript:function css(){  document.querySelectorAll('a.logo')[0].style.display = 'none';}css();");
                            view.setVisibility(View.VISIBLE);
                            if (mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String message = "=====onReceivedError===" + error.toString();
                        // This callback can fire for any resource, so only a main page failure
                        // marks the whole load as failed.
                        if (request.isForMainFrame()) {
                            Analytics.logEvent("radar_loading_analysis","加载状态","加载失败");
                            pageFailed = true;
                        }
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Before API 23 only this overload is called, and only for the main page.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Analytics.logEvent("radar_loading_analysis","加载状态","加载失败");
                            pageFailed = true;
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    // Every link is loaded in this same WebView. Returning true tells WebView the
                    // app has handled the navigation.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                webView.loadUrl("file:///android_asset/windytv/index.html?lat=" + lat + "&lon=" + lon + "&overlay=" + overlay);
                // The container is emptied first, so the WebView is its only child.
                mContainer.removeAllViews();
                mContainer.addView(webView);
                // Set only when setup has run to the end; an exception earlier leaves it false.
                webViewCreated = true;
            }
        } catch (Exception e) {
            // WebView setup failures are ignored
        }
    }

    /**
     * There are three outcomes: with no WebView set up it builds one, with a pending change it
     * reloads, and otherwise it does nothing.
     */
    private void reloadMap() {
        if (!webViewCreated) {
            loadRadar();
        } else if (needsReload) {
            // Cleared first, so later calls without a new change do not reload the page again.
            needsReload = false;
            if (weatherPager != null) {
                if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                    zoom = CITY_ZOOM;
                }
                lat = weatherPager.getLat();
                lon = weatherPager.getLon();
            }
            // Reloads the page with the pager's current centre and overlay.
            loadMapUrl(lat, lon, overlay);
            if (webView != null) {
                // Also asks the page's setOverLays function to switch to the current overlay.
                webView.loadUrl("javascript:setOverLays('" + overlay + "');");
                try {
                    // When the overlay is "rain", radio child 3 is checked so the menu matches the
                    // map. A failed cast is caught and printed.
                    if (overlay.equals(overlays[3])) {
                        ((RadioButton) rg_menu.getChildAt(3)).setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void injectDependencies() {
        DaggerFragmentComponent
                .builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    private void subscribeEvents() {
        // The subscription ends at DESTROY through bindUntilEvent. The error handler is empty, so
        // a stream error ends it without any report.
        rxBus.observe(Command.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(command -> {
                    try {
                        // Commands with any other what value are ignored.
                        switch (command.what) {
                            // Command 513 carries a WeatherModel, which becomes the pager unless a
                            // stored location exists.
                            case 513:
                                if (command.obj == null) {
                                    break;
                                }

                                if (location != null) {
                                    //如果开启了定位，则不需要接收此消息
                                    break;
                                }

                                WeatherModel weatherModel = (WeatherModel) command.obj;
                                weatherPager = new WeatherPager(weatherModel.getCity(), weatherModel.getCountry(),
                                        weatherModel.getLat(), weatherModel.getLon());
                                needsReload = true;
                                // The reload runs only on API 21 (LOLLIPOP) and up. Below that,
                                // needsReload stays set until a later reloadMap call.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    reloadMap();
                                }
                                break;
                            case 520:
                                if (command.obj == null) {
                                    break;
                                }

                                // Command 520 carries a ready WeatherPager.
                                weatherPager = (WeatherPager) command.obj;
                                needsReload = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    reloadMap();
                                }
                                break;
                            case 528:
                                if (command.obj != null) {
                                    // Command 528 carries a colour resource id. It is applied at
                                    // once and kept, so onViewCreated uses it again.
                                    backgroundColorRes = (int) command.obj;
                                    try {
                                        mContainer.setBackgroundColor(getResources().getColor(backgroundColorRes));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                break;
                            case 535:
                                if (command.obj != null) {
                                    // Command 535 always switches the overlay to overlays[3];
                                    // pendingOverlay records that value only when obj is non-null.
                                    pendingOverlay = overlays[3];
                                } else {
                                    pendingOverlay = "";
                                }
                                needsReload = true;
                                overlay = overlays[3];
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    reloadMap();
                                }
                                break;
                        }
                    } catch (Exception ex) {
                        // Exceptions inside the handler, such as a failed cast of command.obj, are
                        // caught here, so the subscription survives them.
                        ex.printStackTrace();
                    }
                }, throwable -> {
                    // no-op
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before the view exists, so rxBus is ready when onViewCreated
        // subscribes.
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the WindowManager held through reflection, then detaches and destroys the
        // WebView. Any failure in this teardown is swallowed.
        super.onDestroy();
        try {
            setWebViewWindowManager(null);
            if (webView != null) {
                mContainer.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            // WebView teardown failures are ignored
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the menu slides open.
        if (!hidden) {
            toggleMenu(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored location is read before subscribing, so command 513 is filtered from the
        // first event onwards.
        location = Settings2.getLocation();

        subscribeEvents();

        try {
            // getColor throws if the id is not a valid colour resource; the error is printed and
            // the background is left unchanged.
            mContainer.setBackgroundColor(getResources().getColor(backgroundColorRes));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu counts as open when its translationX is 0 or more; a click then closes
                // it, and otherwise opens it.
                toggleMenu(menu_container.getTranslationX() >= 0 ? false : true);
            }
        });

        // The menu starts hidden, shifted left by its full width.
        menu_container.setTranslationX(-getContext().getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width));
        // The overlay is shown only while the menu is open, so a tap outside the menu closes it.
        touch_overlay.setVisibility(View.GONE);
        touch_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(false);
            }
        });

        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checked) {
                // Each radio id maps to one overlays index. An unmatched id leaves overlay
                // unchanged but still closes the menu and resends the current overlay.
                if (R.id.item_wind == checked) {
                    overlay = overlays[0];
                } else if (R.id.item_temp == checked) {
                    overlay = overlays[1];
                } else if (R.id.item_pressure == checked) {
                    overlay = overlays[2];
                } else if (R.id.item_rain == checked) {
                    overlay = overlays[3];
                } else if (R.id.item_snow == checked) {
                    overlay = overlays[4];
                } else if (R.id.item_clouds == checked) {
                    overlay = overlays[5];
                } else if (R.id.item_gust == checked) {
                    overlay = overlays[6];
                } else if (R.id.item_lclouds == checked) {
                    overlay = overlays[7];
                } else if (R.id.item_waves == checked) {
                    overlay = overlays[8];
                } else if (R.id.item_swell == checked) {
                    overlay = overlays[9];
                } else if (R.id.item_wwaves == checked) {
                    overlay = overlays[10];
                } else if (R.id.item_currents == checked) {
                    overlay = overlays[11];
                }
                toggleMenu(false);
                if (webView != null) {
                    // Switches the overlay through JavaScript without reloading the page or
                    // setting needsReload.
                    webView.loadUrl("javascript:setOverLays('" + overlay + "');");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Logs a display event each time the page becomes visible to the user.
            Analytics.logEvent("新版雷达页面显示统计");
        }
        // view (BaseFragment's) is checked because this hint can arrive before the view exists.
        if (view != null) {
            if (isVisibleToUser) {
                // The WebView is built only when it is missing or its setup never finished; an
                // existing page is not reloaded here.
                if (webView == null || !webViewCreated) {
                    reloadMap();
                }
            }
        }
    }

    /**
     * Animates the menu from its current translation to 0 to show it, or to minus its width to
     * hide it.
     */
    private void toggleMenu(final boolean show) {
        if (menu_container == null) {
            return;
        }

        if (menuAnimating) {
            return;
        }

        menuAnimating = true;

        // For example, a width of 240 px gives a delta of -240, so hiding an open menu animates
        // translationX from 0 to -240.
        int delta = -getContext().getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
        ValueAnimator va = ValueAnimator.ofFloat(menu_container.getTranslationX(), show ? 0 : delta);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (menu_container != null) {
                    menu_container.setTranslationX(value);
                }
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, the touch overlay is visible only while the menu is open, and the
                // menu button only while it is closed.
                menuAnimating = false;
                if (touch_overlay != null) {
                    touch_overlay.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                if (left_menu != null) {
                    left_menu.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            }
        });
        va.start();
    }

    /**
     * Builds the same URL as loadRadar and does nothing when no WebView exists.
     */
    private void loadMapUrl(double lat, double lon, String overlay) {
        if (webView != null) {
            webView.loadUrl("file:///android_asset/windytv/index.html?lat=" + lat + "&lon=" + lon + "&overlay=" + overlay);
        }
    }

    /**
     * Sets the WindowManager held by WebView's static config callback, reached
     * through reflection.
     *
     * @param wm a WindowManager instance that can be {@code null}.
     */
    public void setWebViewWindowManager(final WindowManager wm) {
        // Follows field types from WebView's mWebViewCore to mBrowserFrame to the static
        // sConfigCallback. Where any of these fields is absent, the exception is swallowed and
        // nothing changes.
        try {
            Field configCallbackField = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
            // The field is static, so it is read with a null instance. A null callback leaves
            // nothing to update.
            Object configCallback = configCallbackField.get(null);
            if (configCallback == null) {
                return;
            }
            Field windowManagerField = configCallbackField.getType().getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            windowManagerField.set(configCallback, wm);
        } catch (Exception exc) {
            // No-op
        }
    }
}
