/*
 * Hosts the main weather screen: a swipeable pager of location pages with a dot indicator, driven
 * by a WeatherPagePresenter and by numbered commands on the shared RxBus. onCreate injects the
 * presenter, bus and page cache. onViewCreated builds the adapter, wires the indicator and page
 * listener, attaches the presenter and only then subscribes to the bus, so every command handler
 * finds the adapter in place. The presenter calls back through the WeatherPagerView methods to
 * fill pages or show dialogs, while bus commands add, remove and select pages and change the saved
 * location. onDestroy detaches the presenter and clears the adapter, and the destroyed flag stops
 * late page updates.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.cache.PagerCache;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.torvalio.ads.AdPosition;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.presenter.WeatherPagePresenter;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.MainWeatherViewPager;
import com.torvalio.weather.view.WeatherPagerView;
import com.torvalio.weather.view.acitivity.EditLocationsActivity;
import com.torvalio.weather.view.adapter.MainPagerAdapter;
import com.torvalio.weather.view.dialog.LocationPermissionsDialog;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

public class MainFragment extends BaseFragment implements WeatherPagerView
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    MainWeatherViewPager viewPager;
    @BindView(R.id.img_add_city)
    View imgAddCity;
    @BindView(R.id.btn_home)
    View btnHome;
    @BindView(R.id.ly_indicator)
    View lyInicator;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @Inject
    WeatherPagePresenter presenter;
    @Inject
    RxBus eventBus;

    /**
     * Records the selected page number on every page change and is cleared in onDestroy.
     */
    @Inject
    PagerCache pageTracker;

    private MainPagerAdapter pagerAdapter;
    /**
     * Set in onDestroy so that a late showPagers call from the presenter returns before it touches
     * the cleared adapter.
     */
    private boolean destroyed;
    /**
     * Guards hideEmptyState so that only one location-permission dialog shows at a time; either
     * dialog button resets it.
     */
    private boolean permissionDialogShowing = false;

    /**
     * Makes startBackgroundServices run only on the first command 17 this fragment instance
     * receives.
     */
    private boolean notificationShown;

    /**
     * When the weather notification setting is on, sends the open-notification action to
     * NotificationService and schedules its periodic refresh. Separately, when any notification is
     * enabled, it schedules the morning and evening push.
     */
    private void startBackgroundServices()
    {
        if (Settings2.NotificationSettings.isWeatherNotificationEnabled())
        {
            NotificationService.sendAction(getContext(), "com.torvalio.weather.notification.ACTION_OPEN_NOTIFICATION");
            PeriodicRefreshReceiver.scheduleNotificationRefresh(getContext());
        }
        if (Settings2.isAnyNotificationEnabled())
        {
            PeriodicRefreshReceiver.scheduleMorningEveningPush(getContext(), false);
        }
    }

    private void injectDependencies()
    {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }


    private void subscribeEvents()
    {
        // The subscription ends at the fragment's DESTROY event. The nested checks dispatch on
        // command.what: 9 scrolls to an existing page, 21 and 1045 call hideLoading, 515 selects a
        // page by position, 865 reports a widget statistic, and 849 and 850 lock and unlock
        // swiping. The switch handles 16, 17, 18, 23, 24 and 25, and all other codes are ignored.
        eventBus.observe(Command.class).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(command -> {
                // Any exception in a handler, such as casting command.obj to the wrong type, is
                // caught and printed here, so the subscription keeps receiving later commands.
                try {
                    int what = command.what;
                    if (what != 9) {
                        if (what != 21) {
                            if (what != 515) {
                                if (what != 865) {
                                    if (what != 1045) {
                                        if (what != 849) {
                                            if (what != 850) {
                                                switch (what) {
                                                    case 16:
                                                    {
                                                        final WeatherPager pager = (WeatherPager) command.obj;
                                                        if (pager != null) {
                                                            // A non-negative index from indexLists means the
                                                            // page already exists, so it is only scrolled to,
                                                            // animated, 200 ms later; otherwise the pager is
                                                            // added first.
                                                            int index2 = pagerAdapter.indexLists(pager);
                                                            if (index2 >= 0) {
                                                                viewPager.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        viewPager.setCurrentItem(index2, true);
                                                                    }
                                                                }, 200L);
                                                            }
                                                            else
                                                            {
                                                                pagerAdapter.addPager(pager);
                                                                // After adding, the selected page is the one just
                                                                // before the last adapter slot; with 5 pages after
                                                                // addPager this is index 3, and the clamp keeps a
                                                                // single-page adapter at 0.
                                                                int lastIndex = pagerAdapter.getCount() - 2;
                                                                if (lastIndex < 0) {
                                                                    lastIndex = 0;
                                                                }
                                                                final int finalLastIndex = lastIndex;
                                                                viewPager.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        viewPager.setCurrentItem(finalLastIndex, true);
                                                                    }
                                                                }, 200L);
                                                            }
                                                        }

                                                        // The indicator row shows only when there are two or
                                                        // more pages, and command 512 is then posted to
                                                        // announce the changed page set.
                                                        lyInicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                                                        eventBus.post(new Command(512));
                                                        break;
                                                    }
                                                    case 17:
                                                    {
                                                        // a location has been resolved
                                                        if (command.obj == null) {
                                                            return;
                                                        }
                                                        // The resolved location's admin area and city go to
                                                        // the presenter as the first location, the model is
                                                        // forwarded as command 513, and the indicator row is
                                                        // refreshed for the current page count.
                                                        WeatherModel model = (WeatherModel) command.obj;
                                                        presenter.updateFirstLocation(model.getAdminArea(), model.getCity());
                                                        viewPager.getCurrentItem();
                                                        eventBus.post(new Command(513, model));
                                                        lyInicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                                                        if (!notificationShown) {
                                                            notificationShown = true;
                                                            startBackgroundServices();
                                                        }
                                                        break;
                                                    }
                                                    case 18:
                                                    {
                                                        // a city was removed
                                                        if (command == null) {
                                                            return;
                                                        }
                                                        WeatherPager pager = (WeatherPager) command.obj;
                                                        if (pager != null) {
                                                            // The index is taken before removePager runs. If the
                                                            // removed pager is the one on screen, the saved
                                                            // location is cleared and the view goes back to page
                                                            // 0; if it is before that page, the view steps back
                                                            // one so that the same page stays on screen.
                                                            int sourceIndex = pagerAdapter.indexLists(pager);
                                                            int current = viewPager.getCurrentItem();
                                                            if (sourceIndex == viewPager.getCurrentItem()) {
                                                                Settings2.saveLocation(0, 0, null);
                                                                viewPager.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        viewPager.setCurrentItem(0, true);
                                                                    }

                                                                }, 200L);
                                                            }
                                                            pagerAdapter.removePager(pager);
                                                            // Example: removing index 1 while page 3 is shown
                                                            // leaves that page at index 2, so the view moves to
                                                            // 2 without animation; removing a later page changes
                                                            // nothing.
                                                            if (sourceIndex >= 0 && sourceIndex < current) {
                                                                viewPager.setCurrentItem(current - 1, false);
                                                            }
                                                        }

                                                        lyInicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                                                        eventBus.post(new Command(512));
                                                        break;
                                                    }
                                                    default:
                                                        switch (what) {
                                                            // Code 23 hands the pager to the presenter to save.
                                                            // Code 24 refreshes the adapter and returns to page
                                                            // 0, and 25 only returns to page 0.
                                                            case 23:
                                                            {
                                                                WeatherPager pager = (WeatherPager) command.obj;
                                                                presenter.savePager(pager);
                                                                break;
                                                            }
                                                            case 24:
                                                                pagerAdapter.notifyDataSetChanged();
                                                                viewPager.setCurrentItem(0);
                                                                break;
                                                            case 25:
                                                                viewPager.setCurrentItem(0);
                                                                break;
                                                            default:
                                                                break;

                                                        }

                                                        break;
                                                }
                                            } else {
                                                viewPager.setSwipeLocked(false);
                                            }
                                        } else {
                                            viewPager.setSwipeLocked(true);
                                        }
                                    } else {
                                        hideLoading();
                                    }
                                } else {

                                    // A null payload ends the handler; presenter is set to null in
                                    // onDestroy, so it is checked before reporting.
                                    if (command.obj == null) {
                                        return;
                                    }
                                    WidgetStatistic statistic = (WidgetStatistic) command.obj;
                                    if (presenter != null) {
                                        presenter.reportStatistic(statistic);
                                    }
                                }
                            }
                            else
                            {
                                // select the page at the given position
                                if (command.obj == null)
                                    return;
                                // The payload is the page position. Position 0 clears the saved
                                // location; any other position saves that page's latitude,
                                // longitude and city, which showPagers later checks through
                                // Settings2.getLocation to choose the opening page.
                                int pos = (Integer) command.obj;
                                viewPager.setCurrentItem(pos);
                                if (pos == 0) {
                                    Settings2.saveLocation(0, 0, null);
                                } else {
                                    if (pagerAdapter != null) {
                                        WeatherPager _pager = pagerAdapter.getWeatherPager(pos);
                                        if (_pager != null) {
                                            Settings2.saveLocation(_pager.getLat(), _pager.getLon(), _pager.getCity());
                                        }
                                    }
                                }
                            }
                        } else {
                            hideLoading();
                        }
                    } else {
                        // Code 9 scrolls to the payload's page, animated after 200 ms, only when
                        // that page's index differs from the current page.
                        if (command.obj == null) {
                            return;
                        }
                        WeatherPager pager2 = (WeatherPager) command.obj;
                        if (pager2 != null) {

                            int pos = pagerAdapter.indexLists(pager2);
                            if (pos != viewPager.getCurrentItem()) {
                                final int finalPos = pos;
                                viewPager.postDelayed(new Runnable() {
                                    public void run() {
                                        viewPager.setCurrentItem(finalPos, true);
                                    }
                                }, 200L);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }, throwable -> {
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        injectDependencies();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);



        toolbar.setTitle("");
        // The adapter is built on the activity's fragment manager, not on this fragment's child
        // manager, so its page fragments are managed by the activity's manager.
        pagerAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // Three pages on each side of the current one stay alive, so nearby location pages are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(3);


        viewPager.addOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if (pageTracker != null)
                    pageTracker.setCurrentPageNo(position);
                // Selecting the page just before the last adapter slot requests the BIGWALL ad
                // placement; with 6 pages, that is index 4.
                if (pagerAdapter != null && position == pagerAdapter.getCount() - 2)
                {
                    NativeAdManager.getInstance().requestPlacement(getContext(), AdPosition.BIGWALL, null);
                }
            }
        });

        indicator.setViewPager(viewPager);
        // Registering the indicator's observer keeps its dots in step whenever the adapter reports
        // a data set change.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        com.jakewharton.rxbinding.support.v4.view.RxViewPager.pageSelections(viewPager).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(page -> {
        });
        // The presenter is attached and the bus subscribed last, after the adapter and view pager
        // are set up, because both the presenter callbacks and the command handlers use them.
        presenter.attachView(this);
        subscribeEvents();
    }

    @OnClick(R.id.img_add_city)
    @Optional
    void onLocationClick()
    {
        // Opens the location editor only while the add-city button is visible.
        if (imgAddCity.getVisibility() == View.VISIBLE)
        {
            EditLocationsActivity.start((Context) getActivity());
        }
    }

    @OnClick(R.id.btn_home)
    @Optional
    void onClickHome()
    {
        // Posts command 518 on the bus for other subscribers; this fragment's own handler does not
        // act on 518.
        eventBus.post(new Command(518));
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The page cache is cleared and the presenter detached and nulled, then destroyed is set
        // so a pending showPagers returns early, and finally the adapter is cleared and dropped.
        // The null checks in the dialog callbacks and the 865 handler rely on presenter being null
        // from here on.
        pageTracker.clear();
        presenter.detachView();
        presenter = null;
        destroyed = true;
        if (pagerAdapter != null)
        {
            pagerAdapter.clear();
            pagerAdapter = null;
        }
    }

    @Override
    public void showLoading()
    {
        // For this view, showLoading finishes the hosting activity instead of showing progress.
        getActivity().finish();
    }

    @Override
    public void hideLoading()
    {
    }

    @Override
    public void showError()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Forwards resume to the presenter, which is still set here because it is only nulled in
        // onDestroy.
        presenter.onResume();
    }

    @Override
    public void showMessage(String message)
    {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext2()
    {
        return getContext();
    }

    @Override
    public void showConfirmDialog(String message, String actionText, Runnable runnable)
    {
        // The action button is added only for a non-empty actionText, and a null runnable makes
        // that action do nothing beyond dismissing the bar.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        if (!TextUtils.isEmpty(actionText))
        {
            snackbar.setAction(actionText, v ->
            {
                if (runnable != null)
                    runnable.run();
            });
        }
        snackbar.show();
    }

    @Override
    public void showPagers(List<WeatherPager> pagers)
    {
        if (destroyed)
            return;

        // The adapter receives the full list and is refreshed before any page is selected, so
        // setCurrentItem(1) targets a page that exists.
        pagerAdapter.setPagers(pagers);
        pagerAdapter.notifyDataSetChanged();

        // The saved location's page follows the device's location page, when there is one, so the
        // view opens on index 1 then; otherwise it is page 0. Page 0 is the one that clears the
        // saved location when selected.
        if (Settings2.getLocation() != null && pagers.size() > 1
                && pagers.get(0).getType() == WeatherPager.TYPE_USER_LOCATION)
        {
            viewPager.setCurrentItem(1);
        }
        // Command 514 carries the new list to other bus subscribers, and the indicator row shows
        // only for two or more pages.
        eventBus.post(new Command(514, pagers));
        lyInicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        if (pagers.size() == 1)
        {
            TextUtils.isEmpty(pagerAdapter.getPageTitle(0));
        }
    }

    @Override
    public void showEmptyState()
    {
        // Shows a dialog that cannot be cancelled and offers an app update. The positive button
        // opens the store page for this package and logs two analytics events, the negative button
        // logs a cancel event, and both close the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.tips)
                .setMessage(R.string.update_version_message)
                .setCancelable(false)
                .setNegativeButton(R.string.update_later, (dialog, which) -> {
                    Analytics.logEvent("update_app_dailog", "click", "cancel");
                    dialog.cancel();
                })
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    CommonUtils.openAppMarket(getContext(), getContext().getPackageName());
                    Analytics.logEvent("update_app_dailog", "click", "update");
                    Analytics.logSimpleEvent("user_update_app");
                    dialog.cancel();
                }).show();
    }

    @Override
    public void hideEmptyState()
    {
        // Shows the location-permission tips dialog. The flag blocks a second dialog until the
        // user confirms or cancels, and both paths reset the flag and ask the presenter to request
        // location with a prompt.
        if (permissionDialogShowing)
            return;

        permissionDialogShowing = true;
        TipsDialogManager.showDialog(
                getFragmentManager(),
                LocationPermissionsDialog.class,
                new TipsDialogFragment.DialogCallback()
                {
                    @Override
                    public void onClickConfirm()
                    {
                        permissionDialogShowing = false;
                        if (presenter != null)
                            presenter.requestLocationWithPrompt();
                    }

                    @Override
                    public void onCancel()
                    {
                        permissionDialogShowing = false;
                        if (presenter != null)
                            presenter.requestLocationWithPrompt();
                    }
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

}
