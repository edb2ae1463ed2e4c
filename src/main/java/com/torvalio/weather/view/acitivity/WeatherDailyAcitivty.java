/*
 * Shows a daily forecast list whose loading is handed to an injected DailyForecastPresenter
 * together with the launching Intent. start puts the WeatherDailyInfo list and an optional
 * WeatherPager into that Intent. onCreate binds the views, shows a progress bar, attaches itself
 * to the presenter and asks it to load. The DailyForecastView callbacks then act on the result,
 * chiefly showDailyForecast, which fills the RecyclerView. Closing by the toolbar, the back button
 * or the home item goes through finish, which notifies the interstitial ad manager and plays the
 * slide-out animation. onDestroy detaches the presenter.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.ads.AdConfig;
import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.presenter.DailyForecastPresenter;
import com.torvalio.weather.view.DailyForecastView;
import com.torvalio.weather.view.adapter.WeatherDailyAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WeatherDailyAcitivty extends BaseActivity implements DailyForecastView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_daily_title)
    TextView tvDailyTitle;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * A new adapter is created on every showDailyForecast call.
     */
    private WeatherDailyAdapter adapter;

    /**
     * Injected through initViews. onCreate uses it right after super.onCreate, so injection has to
     * be done by then.
     */
    @Inject
    DailyForecastPresenter presenter;

    private void createActivityModule() {
        // An empty title means the toolbar shows no default label.
        toolbar.setTitle("");

        // If installing the toolbar as the action bar throws, the layout's own back button is
        // shown instead and wired to finish.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather_daily);
        Analytics.logEvent("view_16day_weather");
        ButterKnife.bind(this);

        // The progress bar stays visible until showDailyForecast hides it.
        pbLoading.setVisibility(View.VISIBLE);

        // The view is attached before loadForecast so that results have a view to reach.
        presenter.attachView(this);
        presenter.loadForecast(getIntent());
        createActivityModule();

        // Preloads an interstitial ad and records the entering state; finish records FUNC_EXIT.
        InterstitialAdManager.getInstance().preload(getApplicationContext());
        InterstitialAdManager.getInstance().canShowFor(
                AdConfig.FuncState.FUNC_IN);
    }

    @Override
    protected void initViews() {
        buildComponent().inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        InterstitialAdManager.getInstance().canShowFor(
                AdConfig.FuncState.FUNC_EXIT);
        // Pairs with the slide_in_right in start: this screen slides out to the right while the
        // one below holds still.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both the platform's home ID and the app's own R.id.home close the screen.
        if (itemId == android.R.id.home
                || itemId == R.id.home) {

            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a running fetch so its result is not delivered to a destroyed screen.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void showLoading() {
        this.finish();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showDailyForecast(List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList) {
        try {
            // The title formats the entry count, for example 16, into R.string.daily_16d_format.
            // Any failure leaves the title unchanged.
            tvDailyTitle.setText(getString(R.string.daily_16d_format, weatherDailyInfoList.size()));
        } catch (Exception ignored) {
        }
        pbLoading.setVisibility(View.INVISIBLE);
        adapter = new WeatherDailyAdapter(this, weatherDailyInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(WeatherDailyAcitivty.this));
        // The decoration only defers to the default offsets and drawing, so item spacing is
        // unchanged.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        // 天气信息
        recyclerView.setAdapter(adapter);
    }

    public static void start(Activity context, ArrayList<WeatherDailyModel.WeatherDailyInfo> dailyInfos, WeatherPager weatherPager) {
        Intent intent = new Intent(context, WeatherDailyAcitivty.class);
        // The presenter receives this Intent through loadForecast in onCreate.
        intent.putParcelableArrayListExtra("INTENT_KEY_DATA", dailyInfos);
        // The pager extra is added only when one is given, so code reading the Intent has to
        // handle its absence.
        if (weatherPager != null) {
            intent.putExtra("INTENT_KEY_WEATHER_PAGE_DATA", weatherPager);
        }
        context.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this transition.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * Called by the binder's debounced listener on btn_back.
     */
    @Optional
    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

}
