/*
 * Fragment shown as a page that offers adding a location and displays a native ad in adContainer.
 * onCreate runs Dagger injection for the event bus and reads the WeatherPager passed in by
 * newInstance. Whenever the page becomes visible, or resumes while visible, an ad is requested
 * from NativeAdManager, and OnADNativeLoaded places the result. Click handlers post commands on
 * the RxBus or open EditLocationsActivity, while most WeatherMainView callbacks are empty.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.ads.AdPosition;
import com.torvalio.ads.NativeAdListener2;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.WeatherMainView;
import com.torvalio.weather.view.acitivity.EditLocationsActivity;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.NativeAdBase2;

import java.util.List;

import javax.inject.Inject;

public class AddLocationFragment extends BaseFragment implements WeatherMainView, NativeAdListener2 {

    @Inject
    RxBus eventBus;

    @BindView(R.id.ad_container)
    FrameLayout adContainer;

    @BindView(R.id.btn_remove_ad)
    Button btnRemoveAd;

    /**
     * Last ad view added, kept so that the next loaded ad can detach it first.
     */
    private ADNativeView adView;

    private WeatherPager pager;

    public static AddLocationFragment newInstance(WeatherPager pager) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putParcelable("INTENT_KEY_DATA", pager);
        AddLocationFragment fragment = new AddLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before eventBus is used; onCreate calls it before the view and its click handlers
     * exist.
     */
    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    @Override
    public void OnADNativeLoaded(NativeAdBase2 adBase) {
        // Loads that arrive while the page is not visible, or after the views are unbound and
        // adContainer is null, are dropped.
        if (isUserVisible() && adBase != null && adContainer != null) {
            // Detaches the previous ad view so the container holds only the newest ad: a second
            // load removes the first ad view before adding its own.
            if (adView != null && adView.getParent() != null) {
                if (adView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                }
            }
            // Built with the application context rather than the fragment's, and detached from any
            // parent it already has, because addView requires a view with no parent.
            ADNativeView view = adBase.createView(App.getInstance().getApplicationContext(), null);
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            // Full width, height taken from the ad's content, centred in the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            adContainer.addView(view, layoutParams);
            // Registered only after the view is attached to the container.
            view.registerView();
            adView = view;
        }
    }

    @Override
    public Context getContext2() {
        // The fragment's current context, which is null while the fragment is detached.
        return getContext();
    }

    @Override
    public void showPager(WeatherPager pager) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showAlerts(List<AlertModelNew> alerts) {

    }

    @Override
    public void showWidgets(WidgetsList data) {

    }

    @Override
    public void showTyphoonTsunami(TsunamiAlert tsunamiAlert, TyphooneAlert typhooneAlert) {

    }

    @Override
    public void showAqi(AqiModel aqiModel) {

    }

    @Override
    public void showUvIndex(UvIndexModel uvIndexModel) {

    }

    @Override
    public void showReport(WeatherReportModel data) {
    }

    @Override
    public void showSettings(WeatherSetModel setModel) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void showError() {

    }

    private void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onRefresh() {

    }

    @OnClick(R.id.btn_back) @Optional
    void onBackClick() {
        if (pager != null) {
            // Asks for the previous page: with the pager on page 3, the command carries 2. Nothing
            // is posted when no pager was read.
            eventBus.post(new Command(515, pager.getPageNo() - 1));
        }
    }

    @OnClick(R.id.ly_add) @Optional
    void onLocationClick() {
        EditLocationsActivity.start((Context) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        // Arguments must be present, as newInstance provides; a fragment created without them
        // fails here.
        pager = getArguments().getParcelable("INTENT_KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests an ad each time the page turns visible; the fragment itself is the listener, so
        // results come back through OnADNativeLoaded.
        if (isVisibleToUser) {
            NativeAdManager.getInstance().requestPlacement(getContext(), AdPosition.BIGWALL, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the request on resume, but only for a visible page, so a resumed page that is
        // not visible requests nothing.
        if (isUserVisible()) {
            NativeAdManager.getInstance().requestPlacement(getContext(), AdPosition.BIGWALL, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.btn_remove_ad)
    @Optional
    void onRemoveAdClick() {
        if (pager != null) {
            // Posts command 74 with the inverse of Settings2.isAdClosed(): true when ads are not
            // yet closed, false when they are. Nothing happens when the pager is null.
            Analytics.logEvent("WeatherAdHolder", "ClickRemoveAd", AddLocationFragment.class.getSimpleName());
            eventBus.post(new Command(74,
                    !Settings2.isAdClosed()));
        }
    }
}
