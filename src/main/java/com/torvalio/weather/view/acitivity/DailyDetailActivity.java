/*
 * Shows the daily forecast as swipeable pages with one tab per day, opened at the day the caller
 * chose, and places native and interstitial ads around it. start passes the day index and the
 * parcelable day list, and onCreate reads both back. onCreate then builds WeatherDailyPagerAdapter
 * over the list, gives each tab a custom date/weekday view and starts the ad requests. The ad
 * library later calls OnADNativeLoaded, which passes the ad to showNativeAd to fill the ad
 * container. finish signals the interstitial manager with the exit state and plays the slide-out
 * animation.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvalio.ads.AdPosition;
import com.torvalio.ads.AdConfig;
import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.ads.NativeAdListener2;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.view.fragment.DailyWeatherFragmentNew;
import com.torvalio.weather.view.fragment.WeatherDailyFragment;
import com.torvalio.weather.view.widget.RobotoTextView;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.AdTypes;
import com.solvano.adlib.common.NativeAdBase2;

import java.util.ArrayList;
import java.util.List;

public class DailyDetailActivity extends BaseActivity implements NativeAdListener2 {
    /**
     * Shared with the inner adapter, which reads it by position; it is null when the extra is
     * absent, which the adapter treats as zero pages.
     */
    List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfos;
    WeatherDailyPagerAdapter pagerAdapter;
    public static final String KEY_DATA = "KEY_DATA";
    public static final String EVERY_DAY_KEY = "EVERY_DAY_KEY";
    /**
     * Index of the page shown first; it defaults to 0 (today's tab) when the extra is missing.
     */
    int dayIndex;

    FrameLayout adContainer;
    /**
     * Last ad view added to the container, kept so a later load can detach it before adding a new
     * one.
     */
    ADNativeView nativeAdView = null;


    /**
     * i is the position in the list of the day to open; the slide-in animation pairs with the
     * slide-out played in finish.
     */
    public static void start(Activity activity, int i, ArrayList<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfos) {
        Intent intent = new Intent(activity, DailyDetailActivity.class);
        intent.putExtra(EVERY_DAY_KEY, i);
        intent.putParcelableArrayListExtra(KEY_DATA, weatherDailyInfos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    public void OnADNativeLoaded(NativeAdBase2 adBase) {
        // The ad callback can arrive after the screen is closing or gone; touching its views then
        // is skipped.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        showNativeAd(adBase);
    }

    @Override
    public void finish() {
        super.finish();
       // Signals the exit state to the interstitial manager; onCreate signals the entry state.
       AdConfig.FuncState funcState = AdConfig.FuncState.FUNC_EXIT;
        InterstitialAdManager.getInstance().canShowFor(funcState);
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏,隐藏状态栏
        // requestWindowFeature must come before setContentView, which is why both window calls sit
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题栏
        setContentView(R.layout.activity_daily);

        Analytics.logEvent("view_dayweather_detail");

        Toolbar toolbar = findViewById(R.id.toolbar1);
        toolbar.setTitle("");
        // setSupportActionBar throws if the window already supplies an action bar; in that case a
        // plain back image is shown instead and it closes the screen.
        try{
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //显示返回按钮
        }catch (Exception e) {
            ImageView backBtn = findViewById(R.id.daily_btn_back);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(view -> finish());
        }


        Intent intent = getIntent();
        weatherDailyInfos = intent.getParcelableArrayListExtra(KEY_DATA);
        dayIndex = intent.getIntExtra(EVERY_DAY_KEY, 0);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewPager viewPager = findViewById(R.id.viewPager);
         pagerAdapter = new WeatherDailyPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Selecting the start page before setupWithViewPager lets the tabs pick up that selection
        // when they are linked.
        viewPager.setCurrentItem(dayIndex);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has created one tab per page (getCount), so each index here is valid
        // for createTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }


        // Looked up before the native ad request below, so the load callback always finds the
        // container.
        adContainer = findViewById(R.id.fl_ad_container);


        //加载广告
        InterstitialAdManager.getInstance().preload(getApplicationContext());
        //show出广告
        AdConfig.FuncState in = AdConfig.FuncState.FUNC_IN;
        InterstitialAdManager.getInstance().canShowFor(in);


        // This activity is the listener, so a loaded ad comes back through OnADNativeLoaded.
        NativeAdManager.getInstance().requestPlacement(getApplicationContext(), AdPosition.DAILY_DETAIL, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the platform's up-button id and the app's own home id close the screen.
        if (id == android.R.id.home || id == R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void initViews() {
        buildComponent().inject(this);
    }

    public class WeatherDailyPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public WeatherDailyPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Builds one tab's header from the day at that position: the date line shows "today" for
         * position 0 and a date formatted in that day's time zone otherwise, while the week line
         * always shows the weekday. For example, position 2 shows the date and weekday of the
         * third entry.
         */
        public View createTabView(int position) {
            // Inflated without a parent; the tab sets its own layout params when the view is
            // attached.
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily_detail_title, null);
            RobotoTextView dataText = view.findViewById(R.id.item_title_data);
            RobotoTextView weekText = view.findViewById(R.id.item_title_week);
            if (position == 0) {
                dataText.setText(R.string.today);
            } else {
                dataText.setText(TimeUtils.formatDate(weatherDailyInfos.get(position).getDt(), weatherDailyInfos.get(position).getTimeZoneModel()));
            }
            TimeZoneModel timeZoneModel = weatherDailyInfos.get(position).getTimeZoneModel();
            TimeUtils.formatWeek(weatherDailyInfos.get(position).getDt(), 1, timeZoneModel);
            weekText.setText(TimeUtils.formatWeek(weatherDailyInfos.get(position).getDt(), 1, timeZoneModel));
            return view;
        }


        @Override
        public int getCount() {
            // With no list, the pager shows no pages and no tabs are created.
            return weatherDailyInfos == null ? 0 : weatherDailyInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The data version picks the fragment type: version 1 gets WeatherDailyFragment, and
            // any other value gets DailyWeatherFragmentNew.
            if (weatherDailyInfos.get(position).getVersion() == 1) {
                return WeatherDailyFragment.newInstance(weatherDailyInfos.get(position));
            } else {
                return DailyWeatherFragmentNew.newInstance(weatherDailyInfos.get(position));
            }
        }
    }


    //native广告

    private void showNativeAd(NativeAdBase2 adBase) {
        if (adBase == null || adContainer == null) {
            return;
        }
        // Detaches the previously shown ad view from its parent before a new one is added.
        if (nativeAdView != null && nativeAdView.getParent() != null && nativeAdView.getParent() != null) {
            ViewGroup parent = (ViewGroup) nativeAdView.getParent();
            if (parent != null) {
                parent.removeView(nativeAdView);
            }
        }
        // Reuses the loaded ad's provider and placement id but asks for the weather banner style.
        com.solvano.adlib.common.AdConfig adConfig = new com.solvano.adlib.common.AdConfig(adBase.config.provider, AdTypes.AdStyle.NATIVE_STYLE_WEATHER_BANNER, adBase.config.placementId);
        ADNativeView nativeView = adBase.createView(getApplicationContext(), adConfig);
        // addView throws if the child already has a parent, so the new view is detached first.
        if (nativeView.getParent() != null) {
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            if (parent != null) {
                parent.removeView(nativeView);
            }
        }
        // Full width, height of its content, centred in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adContainer.addView(nativeView, params);
        // Called after the view is in the container.
        nativeView.registerView();

        // Remembered so the next load can detach it.
        nativeAdView = nativeView;
        Analytics.logEvent("DailyDetailShowAd");
    }

}
