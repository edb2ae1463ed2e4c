/*
 * Cherry-blossom card of a weather page. The constructor attaches a SakuraPresenter, notifyData
 * asks it for the city's park and for all parks, and the presenter answers through
 * loadCurrentSakura and loadOtherSakura. The city is kept so that the list of other parks leaves
 * out the page's own park. onDestory detaches the presenter.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.presenter.SakuraPresenter;
import com.torvalio.weather.view.widget.SakuraView;

/**
 * Cherry-blossom card of a page in Japan: the park of the page's place, then the other parks, as
 * SakuraPresenter loads them. The card stays hidden until the page's park arrives.
 */
public class WeatherSakuraHolder extends AbsWeatherItemHolder implements SakuraView {
    @BindView(R.id.tv_sakura_name)
    TextView tv_sakura_name;
    @BindView(R.id.tv_sakura_status)
    TextView tv_sakura_status;
    @BindView(R.id.tv_sakura_bloom)
    TextView tv_sakura_bloom;
    @BindView(R.id.ll_other_parks)
    LinearLayout ll_other_parks;

    private SakuraPresenter presenter;
    private String city;

    public WeatherSakuraHolder(View itemView) {
        super(itemView);
        // This pairs with showViews in loadCurrentSakura: the card keeps the state hindViews sets
        // until the city's park comes back.
        hindViews();
        presenter = new SakuraPresenter(App.getInstance().getComponent().getApiService());
        presenter.attachView(this);
    }

    /**
     * Loads the park of the page's city and the other parks.
     */
    public void notifyData(String city) {
        // A null city loads nothing and keeps the previously stored city.
        if (city == null) {
            return;
        }
        // The city is stored before the loads start, so loadOtherSakura can filter against it
        // whenever its answer arrives.
        this.city = city;
        presenter.loadCurrentSakura(city);
        presenter.loadOtherSakura();
    }

    @Override
    public void loadCurrentSakura(SakuraPark sakuraPark) {
        showViews();
        tv_sakura_name.setText(sakuraPark.getName());
        tv_sakura_status.setText(sakuraPark.getStatus());
        // A year without bloom has no dates.
        tv_sakura_bloom.setText(sakuraPark.getBloom() == null ? null : itemView.getContext().getString(
                R.string.sakura_bloom_dates, sakuraPark.getBloom(), sakuraPark.getFullBloom()));
    }

    /**
     * One row per park other than the page's.
     */
    @Override
    public void loadOtherSakura(SakuraInfo sakuraInfo) {
        // The layout is cleared first so that a second notifyData replaces the rows instead of
        // adding to them. A null park list leaves it empty.
        ll_other_parks.removeAllViews();
        if (sakuraInfo.getParks() == null) {
            return;
        }
        for (SakuraPark park : sakuraInfo.getParks()) {
            // The match ignores case: for city "Tokyo", a park named "tokyo" is skipped. A park
            // without a name is always listed.
            if (park.getName() != null && park.getName().equalsIgnoreCase(city)) {
                continue;
            }
            TextView row = new TextView(itemView.getContext());
            // Each row copies the bloom line's text color so it matches the card's text.
            row.setTextColor(tv_sakura_bloom.getCurrentTextColor());
            row.setText(itemView.getContext().getString(R.string.sakura_park_row, park.getName(), park.getStatus()));
            ll_other_parks.addView(row);
        }
    }

    @Override
    public Context getContext2() {
        return itemView.getContext();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // This releases the view that the constructor attached to the presenter.
        presenter.detachView();
    }
}
