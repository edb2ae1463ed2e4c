/*
 * Builds the list of weather pages a WeatherPagerView shows: an optional page for the stored
 * device location, then saved pages, or a latest or default page when none are saved. Attaching
 * the view runs an update check, then drives location permission through RxPermissions, a confirm
 * dialog and the app details settings screen, and requests a location when needed. Flags such as
 * pagerLoaded, locationPending and pendingSettingsReturn carry state between these asynchronous
 * steps and onResume. New pages are announced on the event bus, and widget statistics are
 * uploaded.
 */
package com.torvalio.weather.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.WeatherPagerView;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WeatherPagePresenter extends BasePresenter<WeatherPagerView> {
    private WeatherRepository weatherApi;
    /**
     * Pages in display order. addPager and the updateFirst methods act on index 0.
     */
    private List<WeatherPager> pagers;
    /**
     * Set when any page source succeeds. If it is still false after a build, the view gets the
     * unable-to-locate warning.
     */
    private boolean pagerLoaded = false;
    /**
     * Set when a location request starts, and cleared only by a granted prompted check. Until
     * then, permission results start no further request.
     */
    private boolean locationPending = false;
    private boolean settingsPrompted = false;
    private boolean permissionRequested = false;
    private boolean locationFailed = false;
    private int statisticCount = 0;
    private String cityKey;
    private RxBus eventBus;
    /**
     * Set after the app details settings screen is opened. onResume uses it to rerun the prompted
     * check, and that check's result clears it.
     */
    public boolean pendingSettingsReturn = false;

    /**
     * addPager accepts only null pages or pages of PAGER_TYPE_DEFAULT. PAGER_TYPE_LOCATION marks
     * the page built from the stored location.
     */
    public static final int PAGER_TYPE_DEFAULT = 0;
    public static final int PAGER_TYPE_LOCATION = 1;

    @Inject
    public WeatherPagePresenter(WeatherRepository weatherApi, RxBus eventBus) {
        super();
        this.weatherApi = weatherApi;
        this.pagers = new ArrayList<>();
        this.eventBus = eventBus;
        cityKey = String.valueOf(CommonUtils.getCityKey(App.getInstance()));
    }

    private void loadRemoteCityList() {
        // Runs only when Settings2 allows an update check. A true result switches the view to its
        // empty state, and errors are ignored.
        if (!Settings2.shouldCheckAppUpdate()) {
            return;
        }
        addSubscription(weatherApi.isUpdateAvailable()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(result -> {
                    if (result) {
                        view.showEmptyState();
                    }
                }, error -> {
                }));
    }

    private void buildPagerList() {
        // Appends to pagers and never clears it. The location page comes first and is named after
        // the Location's provider string.
        Location location = Settings2.getLocation();
        if (location != null) {
            WeatherPager locationPager = new WeatherPager(location);
            locationPager.setCity(location.getProvider());
            locationPager.setType(PAGER_TYPE_LOCATION);
            pagers.add(locationPager);
        }
        List<WeatherPager> locations = weatherApi.getPagers();
        // When a location page exists, the first saved page with equal coordinates is dropped so
        // that place appears once. Pages checked up to that one are marked as not new.
        if (!locations.isEmpty()) {
            pagerLoaded = true;
            if (location != null) {
                for (WeatherPager p : locations) {
                    p.setAddNew(false);
                    // The comparison is exact on doubles, so 35.68 and 35.680001 count as
                    // different places.
                    if (p.getLat() == location.getLatitude() && p.getLon() == location.getLongitude()) {
                        locations.remove(p);
                        break;
                    }
                }
            }
            pagers.addAll(locations);
        } else if (!pagerLoaded) {
            WeatherPager pager = weatherApi.getLatestLocation();
            if (pager != null) {
                pagerLoaded = true;
                // the saved pager is the current location itself
                if (location != null && pager.getLat() == location.getLatitude() && pager.getLon() == location.getLongitude()) {
                    return;
                }
                pagers.add(pager);
            } else {
                WeatherPager defaultPager = WeatherPager.getInvaildWeatherPager();
                if (defaultPager != null) {
                    pagerLoaded = true;
                    if (location != null && defaultPager.getLat() == location.getLatitude() && defaultPager.getLon() == location.getLongitude()) {
                        return;
                    }
                    // A second getInvaildWeatherPager call supplies the added page; the first one
                    // served only the null and coordinate checks.
                    pagers.add(WeatherPager.getInvaildWeatherPager());
                }
            }
        }

        if (view != null) {
            view.showPagers(pagers);
            // The warning shows only when every source came up empty: no saved pages, no latest
            // location and a null default page.
            if (!pagerLoaded) {
                view.showMessage(view.getContext2().getString(R.string.warning_request_current_unable_locate));
            }
        }
    }

    private void requestLocationPages() {
        // pagerLoaded is reset so the build that follows reflects this attempt.
        locationPending = true;
        if (view != null) view.showError();
        pagerLoaded = false;
        WeatherPager pager = weatherApi.getLatestLocation();
        // A stored latest location skips the request. The list is reset to that page, and
        // buildPagerList appends the location and saved pages after it.
        if (pager != null) {
            pagerLoaded = true;
            pagers.clear();
            pagers.add(pager);
            buildPagerList();
        } else addSubscription(weatherApi.requestLocation(getContext())
                .compose(SchedulerTransformers.ioToMain())
                .map(location -> {
                    pagerLoaded = true;
                    WeatherPager pager1 = new WeatherPager(location);
                    pagers.clear();
                    pagers.add(pager1);
                    return pagers;
                })
                .onErrorResumeNext(Observable.empty())
                .subscribe(result -> {
                }, error -> {
                }, () -> {
                    if (!pagerLoaded && view != null) {
                        view.hideLoading();
                    }
                    buildPagerList();
                }));
    }

    public void checkLocationPermission(boolean callPaged) {
        try {
            // Captured before the request: true when a rationale is due or the permission has
            // never been touched. The prompted path opens app settings after a denial only if this
            // was false and no rationale is due afterwards either.
            final boolean directPermissionCheck = ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION) || !Settings2.hasTouchLocationPermission();
            // Exceptions during setup are caught and ignored, so nothing is requested. An example
            // is a failed Activity cast when getContext falls back to the application.
            addSubscription(com.tbruyelle.rxpermissions.RxPermissions.getInstance(view.getContext2())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(result -> {
                        // Any result marks the permission as touched, which later feeds
                        // directPermissionCheck and onViewAttached.
                        Settings2.setHasTouchLocationPermission(true);
                        if (!result) {
                            if (view != null)
                                view.showConfirmDialog(
                                        getContext().getString(R.string.loading_location_for_weather),
                                        getContext().getString(R.string.setting),
                                        this::requestLocationWithPrompt
                                );
                            if (callPaged) {
                                // The first prompted denial after returning from settings only
                                // clears the flag, so settings is not reopened right away.
                                if (pendingSettingsReturn) {
                                    pendingSettingsReturn = false;
                                } else if (!directPermissionCheck && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                        intent.setData(uri);
                                        ((Activity) getContext()).startActivity(intent);
                                    } catch (Throwable er) {
                                        er.printStackTrace();
                                    }
                                    // Returning skips requestLocationPages; onResume sees the flag
                                    // when the user comes back.
                                    pendingSettingsReturn = true;
                                    return;
                                }
                            }
                        } else if (callPaged) {
                            // A granted prompted check clears both flags, so the location request
                            // below runs again even if one ran before.
                            locationPending = false;
                            pendingSettingsReturn = false;
                        }
                        if (!locationPending) {
                            requestLocationPages();
                        }
                    }, error -> {
                    }));
        } catch (Exception ignored) {
        }

    }

    public void savePager(WeatherPager pager) {
        weatherApi.addPager(pager);
    }

    @Override
    protected void onViewAttached() {
        loadRemoteCityList();
        // Without permission, if a rationale is due or the permission was never touched, the empty
        // state is hidden after 2000 ms and nothing is requested. Otherwise a settings dialog is
        // scheduled for 2000 ms later, and a location request starts at once. With permission, the
        // silent check starts a request unless one is pending.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean emptyLoadState = ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION) || !Settings2.hasTouchLocationPermission();
            if (emptyLoadState) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) view.hideEmptyState();
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.showConfirmDialog(
                                    getContext().getString(R.string.loading_location_for_weather),
                                    getContext().getString(R.string.setting),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            requestLocationWithPrompt();
                                        }
                                    }
                            );
                    }
                }, 2000);
                requestLocationPages();

            }
        } else {
            requestLocationSilently();
        }
    }

    @Override
    public void onResume() {
        if (pendingSettingsReturn) {
            requestLocationWithPrompt();
        }
    }

    public void requestLocationSilently() {
        checkLocationPermission(false);
    }

    public void requestLocationWithPrompt() {
        checkLocationPermission(true);
    }

    public void updateFirstCity(String name) {
        if (!pagers.isEmpty()) {
            pagers.get(0).setCity(name);
        }
    }

    public void updateFirstLocation(String state, String city) {
        if (!pagers.isEmpty()) {
            pagers.get(0).setState(state);
            pagers.get(0).setCity(city);
        }
    }

    public void addPager(WeatherPager pager) {
        if (pager != null && pager.getType() != PAGER_TYPE_DEFAULT) {
            return;
        }
        // Nothing happens while the list is empty. If the first page is a location page, the new
        // page is appended and command 24 is posted. Otherwise the list is left as it is, command
        // 25 is posted and the list is shown again.
        if (!pagers.isEmpty()) {
            if (pagers.get(0).getType() == PAGER_TYPE_LOCATION) {
                pagers.add(pager);
                view.showPagers(pagers);
                eventBus.post(new Command(24, pager));
            } else {
                eventBus.post(new Command(25, pager));
                view.showPagers(pagers);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void reportStatistic(WidgetStatistic statistic) {
        if (statistic == null) return;
        // Display events are counted for the presenter's lifetime, and only the first three are
        // sent; the fourth returns at count 4. Other actions are sent every time and do not raise
        // the count.
        if ("display".equals(statistic.action)) {
            statisticCount++;
            if (statisticCount > 3) return;
        }
        addSubscription(weatherApi.shareStatistic(statistic)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(result -> {
                }, error -> {
                }));
    }
}
