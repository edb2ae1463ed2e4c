/*
 * Shows either one ski resort or one airport, depending on the extras that start writes. onCreate
 * reads the ski flag. With it, a SkiInfoPresenter loads the resort by code and answers through
 * loadSkiPark, which fills a three-tab pager. Without it, an AirPortPresenter loads the airport
 * and answers through showAirPort, which lists its periods. Each instance creates only one of the
 * two presenters, and onDestroy detaches whichever exists. The tabs and the list are made visible
 * only when their data arrives.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.AirPortModel;
import com.torvalio.weather.api.model.SkiModel;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.StermairportBean;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.presenter.AirPortPresenter;
import com.torvalio.weather.presenter.SkiInfoPresenter;
import com.torvalio.weather.view.AirPortView;
import com.torvalio.weather.view.adapter.AIrPortAdapter;
import com.torvalio.weather.view.fragment.Feture36Fragment;
import com.torvalio.weather.view.fragment.Last24HFragment;
import com.torvalio.weather.view.fragment.WeeklyFragment;
import com.torvalio.weather.view.widget.SkiInfoView;

import java.util.List;

/**
 * One ski resort's pages in tabs, or one airport's periods, as picked in the state picker.
 */
public class SkiAirPortActivity extends BaseActivity implements SkiInfoView, AirPortView {

    /**
     * These extra keys are shared by start and onCreate. EXTRA_SKI is written only for a resort,
     * so its absence means an airport.
     */
    private static final String EXTRA_SKI = "ski";
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_NAME = "name";

    private SkiInfoPresenter skiPresenter;
    private AirPortPresenter airPortPresenter;
    private View progressbar;

    /**
     * Opens the screen of a SkiModel or an AirPortModel; anything else opens nothing.
     */
    public static void start(Activity activity, Object choice) {
        Intent intent = new Intent(activity, SkiAirPortActivity.class);
        if (choice instanceof SkiModel) {
            intent.putExtra(EXTRA_SKI, true);
            intent.putExtra(EXTRA_CODE, ((SkiModel) choice).getCode());
            intent.putExtra(EXTRA_NAME, ((SkiModel) choice).getPark());
        } else if (choice instanceof AirPortModel) {
            intent.putExtra(EXTRA_CODE, ((AirPortModel) choice).getCode());
            intent.putExtra(EXTRA_NAME, ((AirPortModel) choice).getAirport());
        } else {
            // Any other choice returns before startActivity, so neither the screen nor its
            // transition happens.
            return;
        }
        activity.startActivity(intent);
        // The new screen slides in from the right while the caller holds still; finish plays the
        // reverse pair.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ski_airport);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is the resort's park name or the airport's name, as passed by start.
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_NAME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbar = findViewById(R.id.progressbar);

        String code = getIntent().getStringExtra(EXTRA_CODE);
        // getBooleanExtra defaults to false, so an intent without the flag, as start builds for an
        // AirPortModel, takes the airport branch.
        if (getIntent().getBooleanExtra(EXTRA_SKI, false)) {
            skiPresenter = new SkiInfoPresenter(App.getInstance().getComponent().getApiService());
            skiPresenter.attachView(this);
            skiPresenter.loadSkiPark(code);
        } else {
            airPortPresenter = new AirPortPresenter(App.getInstance().getComponent().getApiService());
            airPortPresenter.attachView(this);
            airPortPresenter.loadAirPortInfo(code);
        }
    }

    @Override
    protected void onDestroy() {
        // onCreate created exactly one presenter; the null checks skip the other one.
        if (skiPresenter != null) {
            skiPresenter.detachView();
        }
        if (airPortPresenter != null) {
            airPortPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    public void loadSkiPark(SkiPark skiPark) {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is built only once the park has arrived, because every page fragment is made
        // from the SkiPark.
        viewPager.setAdapter(new SkiParkPagerAdapter(getSupportFragmentManager(), skiPark));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAirPort(StermairportBean airport) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        AIrPortAdapter adapter = new AIrPortAdapter(this);
        // The adapter is filled with the airport's periods before the list gets its layout manager
        // and is shown.
        adapter.updateData(airport.getPeriods());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void LoadSkiInfo(List<SkiModel> skiModels) {

    }

    @Override
    public void showAirPorts(List<AirPortModel> airPortModels) {

    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The progress bar is hidden for good once a presenter reports that loading has ended.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {

    }

    /**
     * The resort's last 24 hours, its next 36 hours and its week.
     */
    private class SkiParkPagerAdapter extends FragmentPagerAdapter {
        private final SkiPark skiPark;

        SkiParkPagerAdapter(FragmentManager fm, SkiPark skiPark) {
            super(fm);
            this.skiPark = skiPark;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the whole park, 1 its short-term data and 2 its seven days. The
            // default branch covers position 2 because getCount returns 3.
            switch (position) {
                case 0:
                    return Last24HFragment.newInstance(skiPark);
                case 1:
                    return Feture36Fragment.newInstance(skiPark.getSterm());
                default:
                    return WeeklyFragment.newInstance(skiPark.getSevendays());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are indexed by the same positions as getItem, so the three titles line up
            // with the three pages.
            int[] titles = {R.string.ski_tab_last24, R.string.ski_tab_36hours, R.string.ski_tab_weekly};
            return getString(titles[position]);
        }
    }
}
