/*
 * Shows one page of the weather pager. It takes a WeatherPager from its arguments, hands it to an
 * injected presenter, and renders what the presenter pushes back through the WeatherMainView
 * callbacks into a RecyclerView adapter. Visibility drives much of its state: a visible page posts
 * its background color and location on the RxBus, saves that location to Settings2, activates the
 * adapter and runs a once-per-second clock, while hiding or pausing stops the clock. onViewCreated
 * attaches the view, builds the adapter and subscribes to layout, bus and scroll events until the
 * view is destroyed, and the first global layout starts the initial refresh.
 */
package com.torvalio.weather.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.presenter.WeatherPresenter;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.WeatherMainView;
import com.torvalio.weather.view.acitivity.EditLocationsActivity;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.adapter.WeatherListAdapterManagerForMain;
import com.torvalio.weather.view.adapter.WeatherPagerAdapter;
import com.torvalio.weather.view.dialog.SetLocationDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 天气主页
 */

public class WeatherFragment extends BaseFragment implements WeatherMainView, SetLocationDialog.OnOkListener {


    /**
     * The pager is stored as a Parcelable under "INTENT_KEY_DATA", the same key onCreate reads
     * back.
     */
    public static WeatherFragment newInstance(WeatherPager pager) {
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_DATA", pager);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ly_error)
    View lyError;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.view_toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.btn_go_permision)
    TextView btnGoPermsion;

    @Inject
    WeatherPresenter presenter;
    @Inject
    RxBus eventBus;

    /**
     * Null until onViewCreated; several callbacks below check for that.
     */
    WeatherPagerAdapter adapter;

    private WeatherPager pager;
    /**
     * Non-null only between startTimer and cancelTimer.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, or presenter is still null and the setPager call below is
        // skipped.
        injectDependencies();
        pager = getArguments().getParcelable("INTENT_KEY_DATA");
        if (pager != null && presenter != null) {
            presenter.setPager(pager);
        }
        // The pager shows its first page before creating it: the hint came before the presenter.
        if (isUserVisible()) {
            // The adapter is still null at this point, so this replay only posts the bus commands,
            // saves the location and starts the clock.
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onDestroy() {

        // Detach before presenter is nulled; after that, callbacks guarded by presenter != null do
        // nothing.
        presenter.detachView();
        if (adapter != null) {
            adapter.destory();
        }
        // Safe to repeat after onPause, because cancelTimer tolerates a null timer.
        cancelTimer();
        presenter = null;
        super.onDestroy();
    }

    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            // Only the visible page is reactivated, so off-screen pages in the pager stay inactive
            // after a restart.
            adapter.setActive(isUserVisible());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.setActive(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach before the refresh and bus subscriptions below can trigger presenter callbacks
        // into this view.
        presenter.attachView(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A manual pull reloads by location, then reschedules only the periodic refreshes whose
        // feature is enabled in Settings2.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Analytics.logEvent("refresh_weather_bymannul");
            presenter.loadByLocation();
            if (Settings2.hasAnyWidgetAdded()) {
                PeriodicRefreshReceiver.scheduleWidgetRefresh(getActivity());
            }
            if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                PeriodicRefreshReceiver.scheduleNotificationRefresh(getActivity());
            }
            if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                PeriodicRefreshReceiver.scheduleGoRunRefresh(getActivity());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //使用 ListAdapterManager
        WeatherListAdapterManagerForMain adapterManager = new WeatherListAdapterManagerForMain("");
        adapter = new WeatherPagerAdapter(getContext(), adapterManager);
        // Requires pager to be non-null, that is, the fragment must have been created through
        // newInstance with a pager.
        adapter.setPageNo(pager.getPageNo());
        recyclerView.setAdapter(adapter);

        // take(1) fires presenter.refresh only on the first layout pass. bindUntilEvent drops the
        // subscription at DESTROY_VIEW, and errors fall into the empty handler.
        com.jakewharton.rxbinding.view.RxView.globalLayouts(swipeRefreshLayout).take(1).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW)).subscribe(
                event -> {
                    if (presenter != null) {
                        presenter.refresh(true, false);
                    }
                }, throwable -> { });

        // Command 25 replaces the presenter's pager with the command's payload, and 19 redraws the
        // adapter. Any exception, such as a payload for 25 that is not a WeatherPager, is printed
        // instead of reaching the stream.
        eventBus.observe(Command.class).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW)).subscribe(obj -> {
            try {
                int cmd = obj.what;
                switch (cmd) {
                    case 25:
                        presenter.updatePager((WeatherPager) obj.obj);
                        break;
                    case 93:

                        if (adapter != null) {
                            Settings2.isAdClosed();
                        }
                        break;
                    case 19:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();

                        }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Shadow alpha comes from the scroll offset in pixels: it is 0 at the top, otherwise
        // offset/50 + 0.6 capped at 1. For example, an offset of 10 gives 0.8, and any offset of
        // 20 or more is fully opaque.
        RxRecyclerView.scrollEvents(recyclerView).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW)).subscribe(scrollEvent -> {
            float alpha = recyclerView.computeVerticalScrollOffset();
            if (alpha <= 0) {
                toolbarShadow.setAlpha(0);

            } else {
                toolbarShadow.setAlpha(Math.min(1, alpha / 50f + 0.6f));

            }


        });
        // Tells the adapter whether the list is moving, meaning any state other than idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    adapter.onScroll(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after a permanent denial, so both cases open the settings page. The cast requires the
        // fragment to be hosted in an Activity.
        btnGoPermsion.setOnClickListener(onView -> {
            //申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                //用户未点击 "不再提醒"
                presenter.requestLocationPermission();

            } else {
                //打开设置
                try {
                    // The package URI points the system action at this app's own details screen;
                    // if no activity handles it, the error is only printed.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    ((Activity) getContext()).startActivity(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (isUserVisible()) {
            // The clock runs only for the visible page, mirroring setUserVisibleHint.
            startTimer();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // The presenter's onDestroy is called on every pause, paired with onResume above.
            presenter.onDestroy();
        }
        cancelTimer();
    }

    private void startTimer() {
        // Cancelling first ensures repeated starts never leave two timers ticking.
        cancelTimer();
        timer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the text update is posted to
                // the main looper, where views may be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeText();
                    }
                });
            }
        };
        // No initial delay, then repeats every 1000 ms.
        timer.schedule(timeTask, 0, 1000);
    }

    /**
     * The pattern is rebuilt on each tick, so a switch between 12- and 24-hour format shows within
     * a second. "E hh:mm a" gives the weekday, the 12-hour time and the AM/PM marker in the
     * default locale. Both texts are set only when the pager has a non-empty city; otherwise they
     * keep their old values.
     */
    private void updateTimeText() {
        Locale locale = Locale.getDefault();
        String pattern;
        if (TimeUtils.is12HourFormat()) {
            pattern = "E hh:mm a";
        } else {
            pattern = "E HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        Date current = new Date(System.currentTimeMillis());
        if (tvLocation != null) {
            if (pager != null && !TextUtils.isEmpty(pager.getCity())) {
                tvLocation.setText(pager.getCity());
                if (tvTime != null) {
                    tvTime.setText(format.format(current));
                }
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * When visible, it posts command 528 with the pager's color and saves a location: 0, 0 and
     * null for a user-location page, the pager's own coordinates and city otherwise. It then posts
     * 520 with the pager. If the presenter has no pager, it returns before touching the adapter or
     * the timer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null) {
            WeatherPager pager = presenter.getPager();
            if (pager == null) return;
            eventBus.post(new Command(528, Integer.valueOf(pager.getBgColor())));

            if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                Settings2.saveLocation(0.0, 0.0, null);
            } else {
                Settings2.saveLocation(pager.getLat(), pager.getLon(), pager.getCity());
            }
            eventBus.post(new Command(520, pager));

        }
        if (adapter != null) {
            adapter.setActive(isVisibleToUser);
        }
        if (isVisibleToUser) {
            startTimer();
        } else {
            cancelTimer();
        }
    }

    @Override
    public void showAlerts(List<AlertModelNew> alertDatas) {
        if (adapter != null) {
            adapter.notifyAlert(alertDatas);
        }
    }

    @Override
    public void showTyphoonTsunami(TsunamiAlert tsunamiAlert, TyphooneAlert typhooneAlert) {
        // Assumes the view has been created, because the adapter is used without a null check.
        adapter.setTyphoonTsunami(tsunamiAlert, typhooneAlert);
    }

    @Override
    public void showReport(WeatherReportModel data) {

    }

    @Override
    public void showWidgets(WidgetsList widgetsList) {
        adapter.setWidgetsBean(widgetsList, true);
    }


    /**
     * Turning the spinner off waits 1000 ms and re-checks the layout in case the view was torn
     * down. A true call made within that second is undone when the pending false runs.
     */
    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout == null) return;

        if (!refreshing) {
            swipeRefreshLayout.postDelayed(() -> {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }, 1000);
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * The night background color selects the dark shadow drawable. Only the visible page posts
     * 528, so the color sent on the bus follows the page on screen. Storing the color on the
     * presenter's pager lets setUserVisibleHint post it again later, and any failure while setting
     * the background is ignored.
     */
    private void applyEffect(WeatherEffectModel weatherEffectModel) {
        if (weatherEffectModel == null) {
            return;
        }

        //set shadow color
        if (weatherEffectModel.getEffectBgColorID() == R.color.effect_bg_night) {
            toolbarShadow.setBackgroundResource(R.drawable.toolbar_shadow_dark);

        } else {
            toolbarShadow.setBackgroundResource(R.drawable.toolbar_shadow);
        }
        if (isUserVisible()) {
            eventBus.post(new Command(528, Integer.valueOf(weatherEffectModel.getEffectBgColorID())));
        }
        try {
            if (presenter != null && presenter.getPager() != null) {
                presenter.getPager().setBgColor(weatherEffectModel.getEffectBgColorID());
            }
            container.setBackgroundResource(weatherEffectModel.getEffectBgColorID());
        } catch (Exception ex) {
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext2() {
        return getContext();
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
        lyError.setVisibility(View.GONE);
        setRefreshing(true);
    }

    /**
     * Shows the error layout and hides the list. EditLocationsActivity opens only when the static
     * flag in MainActivity was false; the flag is then set, so later calls stop after the
     * visibility change.
     */
    @Override
    public void onRefresh() {

        container.setVisibility(View.VISIBLE);
        lyError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (!MainActivity.editLocationsShown) {
            MainActivity.editLocationsShown = true;
        } else {
            return;
        }
        EditLocationsActivity.start((Context) getActivity());
    }

    /**
     * For a newly added pager, the add-new flag is cleared even when the page is hidden, so a
     * hidden page never shows the dialog later. The dialog gets true if the first-location flag
     * was already set. On the very first run it gets false, and the flag is set right away.
     */
    @Override
    public void showSettings(WeatherSetModel setModel) {
        if (setModel == null || setModel.getWeatherModel() == null) {
            return;
        }
        WeatherModel weatherModel = setModel.getWeatherModel();
        adapter.setCountryCode(weatherModel.getCountry());
        adapter.setActive(isUserVisible());
        container.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
        adapter.setWeatherData(setModel);
        applyEffect(weatherModel.getWeatherEffect());
        if (Settings2.isFirstShowedLocation()) {
            if (pager.isAddNew()) {
                pager.setAddNew(false);
                if (isUserVisible()) {
                    SetLocationDialog.newInstance(getFragmentManager(), pager, true, this);
                }
            }
        } else {
            Settings2.setFirstShowedLocation(true);
            if (pager.isAddNew()) {
                pager.setAddNew(false);
                if (isUserVisible()) {
                    SetLocationDialog.newInstance(getFragmentManager(), pager, false, this);
                }
            }
        }
    }

    @Override
    public void showUvIndex(UvIndexModel uvIndex) {
        adapter.setUvIndex(uvIndex);
    }

    @Override
    public void showAqi(AqiModel aqiModel) {
        adapter.setAqiModel(aqiModel);
    }

    @Override
    public void showPager(WeatherPager pager) {
        adapter.setMapModel(pager);
    }


    /**
     * Confirming the dialog saves this fragment's own pager as a custom location.
     */
    @Override
    public void onOkClick() {
        if (presenter != null) {
            presenter.saveCustomLocation(pager);
        }
    }
}
