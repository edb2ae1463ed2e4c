package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cache.PagerCache;
import billing.Billing;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetUpdate;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.presenter.WidgetUpdatePresenter;
import com.torvalio.weather.view.WidgetView;
import com.torvalio.weather.view.dialog.ExitAppDialogFragment;
import com.torvalio.weather.view.dialog.RateDialogFragment;
import com.torvalio.weather.view.dialog.VipSubscriptionFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;
import com.torvalio.weather.view.fragment.MainFragment;
import com.torvalio.weather.view.fragment.RadarFragment;
import com.torvalio.weather.view.fragment.WidgetFragment;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Launcher screen. It holds the drawer and three pages in one container: the weather pages
 * (MainFragment), the radar map (RadarFragment) and the widget store (WidgetFragment). The radar
 * and the store stay hidden until a card asks for them, and back returns to the weather pages.
 * Widget, notification and briefing taps open this screen through createIntent.
 */
public class MainActivity extends BaseActivity implements WidgetView, ExitAppDialogFragment.ExitAppApplyCallback {

    public static final String ACTION_FROM_WIDGET = "ACTION_FROM_WIDGET";
    public static final String ACTION_FROM_NOTIFICATION = "ACTION_FROM_NOTIFICATION";
    public static final String ACTION_FROM_NOTIFICATION_PUSH = "ACTION_FROM_NOTIFICATION_PUSH";
    public static final String ACTION_FROM_NOTIFICATION2 = "ACTION_FROM_NOTIFICATION2";
    public static final String ACTION_FROM_NOTIFICATION3 = "ACTION_FROM_NOTIFICATION3";
    public static final String ACTION_FROM_WEATHER_PUSH = "ACTION_FROM_WEATHER_PUSH";
    public static final String ACTION_FROM_WEATHER_BRIEFING = "ACTION_FROM_WEATHER_BRIEFING";
    public static final String ACTION_FROM_WEATHER_BRIEFING_SETTING = "ACTION_FROM_WEATHER_BRIEFING_SETTING";

    private static final String TAG_MAIN = "page_main";
    private static final String TAG_RADAR = "page_radar";
    private static final String TAG_WIDGET = "page_widget";
    private static final String KEY_PAGE = "current_page";
    private static final String PRODUCT_REMOVE_ADS = "remove_ads";

    /**
     * Set by the first weather page that finds no data and opens the location editor, so the
     * editor opens once per process.
     */
    public static boolean editLocationsShown = false;

    @Inject
    RxBus rxBus;
    @Inject
    WidgetUpdatePresenter widgetUpdatePresenter;

    private DrawerLayout drawerLayout;
    private NavigationViewContainer navigation;
    private String currentPage = TAG_MAIN;
    /** The pager list last posted by MainFragment (code 514); it ends with the add-location page. */
    private List<WeatherPager> pagers;
    /** Set by the Go-Run notification's tap until the running forecast is opened. */
    private boolean goRunRequested;

    /**
     * @param action one of the ACTION_ constants; it tells onCreate/onNewIntent where the tap came
     *               from. From a context that is not an Activity the intent starts a new task.
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void initViews() {
        // Fills rxBus and widgetUpdatePresenter; the app component exists whenever App runs.
        if (App.getInstance() != null) {
            buildComponent().inject(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (rxBus == null) {
            rxBus = RxBus.getInstance();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigation = new NavigationViewContainer(this, navigationView, drawerLayout);
        navigation.setCityClickListener(position -> {
            showPage(TAG_MAIN);
            rxBus.post(new Command(515, position));
        });

        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            RadarFragment radar = new RadarFragment();
            radar.setUserVisibleHint(false);
            WidgetFragment widget = new WidgetFragment();
            widget.setUserVisibleHint(false);
            fm.beginTransaction()
                    .add(R.id.fragment_container, new MainFragment(), TAG_MAIN)
                    .add(R.id.fragment_container, radar, TAG_RADAR)
                    .hide(radar)
                    .add(R.id.fragment_container, widget, TAG_WIDGET)
                    .hide(widget)
                    .commit();
            currentPage = TAG_MAIN;
        } else {
            currentPage = savedInstanceState.getString(KEY_PAGE, TAG_MAIN);
        }

        subscribeEvents();

        if (widgetUpdatePresenter != null) {
            widgetUpdatePresenter.attachView(this);
            widgetUpdatePresenter.loadWidgetUpdate();
        }
        Settings2.recordActiveDay();

        // A restored screen already handled the intent that created it.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Every tap from a widget, notification or briefing brings the weather pages to the front
     * with the drawer closed; the briefing's setting button also opens the settings screen.
     */
    private void handleIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (TextUtils.isEmpty(action) || Intent.ACTION_MAIN.equals(action)) {
            return;
        }
        showPage(TAG_MAIN);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        if (ACTION_FROM_WEATHER_BRIEFING_SETTING.equals(action)) {
            OtherSettingActivity.start(this);
        }
        if (ACTION_FROM_NOTIFICATION3.equals(action)) {
            goRunRequested = true;
            openGoRunIfLoaded();
        }
    }

    /**
     * The Go-Run notification's tap opens the running forecast of the page on screen, as soon as
     * that page's weather is loaded (at once when it already is).
     */
    private void openGoRunIfLoaded() {
        PagerCache pages = App.getInstance().getComponent().getEventBus();
        WeatherSetModel set = goRunRequested ? pages.get(pages.getCurrentPageNo()) : null;
        if (set != null) {
            goRunRequested = false;
            GoRunDetailActivity.start(this, set.getHoursModel(), set.getDailyModel());
        }
    }

    /**
     * Commands that the drawer, the cards and the dialogs post for this screen. A handler that
     * throws is logged and the subscription keeps running.
     */
    private void subscribeEvents() {
        rxBus.observe(Command.class)
                .compose(this.<Command>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(command -> {
                    try {
                        onCommand(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                });
    }

    @SuppressWarnings("unchecked")
    private void onCommand(Command command) {
        switch (command.what) {
            case 276:
                // Drawer switch or the notifications page: obj is the new state.
                if (command.obj instanceof Boolean) {
                    navigation.setNotificationEnabled((Boolean) command.obj);
                }
                break;
            case 95:
                TipsDialogManager.showDialog(getSupportFragmentManager(), RateDialogFragment.class);
                break;
            case 74:
                // obj is !Settings2.isAdClosed(): false when the ads are already off.
                if (!Boolean.FALSE.equals(command.obj)) {
                    requestRemoveAds();
                }
                break;
            case 537:
                // "Remove ads": the VIP dialog, whose buy button posts 74.
                drawerLayout.closeDrawers();
                TipsDialogManager.showDialog(getSupportFragmentManager(), VipSubscriptionFragment.class);
                break;
            case 532:
                // The promotion dialog posts this together with 537, which carries the purchase.
                break;
            case 90:
                drawerLayout.closeDrawers();
                restorePurchase();
                break;
            case 518:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case 514:
                if (command.obj instanceof List) {
                    pagers = (List<WeatherPager>) command.obj;
                    navigation.setCities(cityPages());
                }
                break;
            case 512:
                // MainFragment added or removed a page in the list it posted with 514.
                if (pagers != null) {
                    navigation.setCities(cityPages());
                }
                break;
            case 513:
                // The first page's place was resolved; its drawer row shows the new name.
                navigation.refreshCityList();
                break;
            case 21:
                // A page's weather was loaded.
                openGoRunIfLoaded();
                break;
            case 533:
                showPage(TAG_WIDGET);
                break;
            case 535:
                // The current-conditions card's radar button names an overlay; the radar card
                // posts no overlay because it opens the full map screen itself.
                if (command.obj != null) {
                    showPage(TAG_RADAR);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The pages of the posted list without the trailing add-location page.
     */
    private List<WeatherPager> cityPages() {
        List<WeatherPager> cities = new ArrayList<>();
        for (WeatherPager pager : pagers) {
            if (pager != null && !pager.isLocationTag()) {
                cities.add(pager);
            }
        }
        return cities;
    }

    /**
     * Ads can only be removed through the store's billing service, which this build does not
     * have; the user is told so.
     */
    private void requestRemoveAds() {
        if (Settings2.isAdClosed()) {
            return;
        }
        if (!Billing.isPurchaseAvailable(this)) {
            showMessage(getString(R.string.purchase_not_available));
        }
    }

    private void restorePurchase() {
        if (!Billing.isPaid(this, PRODUCT_REMOVE_ADS)) {
            showMessage(getString(R.string.restore_purchase_not_found));
        }
    }

    /**
     * Shows one page and hides the others. The radar and store pages also get the visible hint
     * they load on.
     */
    private void showPage(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null || (tag.equals(currentPage) && !target.isHidden())) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (String pageTag : new String[]{TAG_MAIN, TAG_RADAR, TAG_WIDGET}) {
            Fragment page = fm.findFragmentByTag(pageTag);
            if (page != null && page != target) {
                transaction.hide(page);
            }
        }
        transaction.show(target).commitAllowingStateLoss();
        currentPage = tag;
        for (String pageTag : new String[]{TAG_RADAR, TAG_WIDGET}) {
            Fragment page = fm.findFragmentByTag(pageTag);
            if (page != null) {
                page.setUserVisibleHint(page == target);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!TAG_MAIN.equals(currentPage)) {
            showPage(TAG_MAIN);
        } else if (Settings2.isShowExistAppDialog()) {
            ExitAppDialogFragment.showDialog(getSupportFragmentManager(), this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onApply() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PAGE, currentPage);
    }

    @Override
    protected void onDestroy() {
        if (widgetUpdatePresenter != null) {
            widgetUpdatePresenter.detachView();
        }
        if (navigation != null) {
            navigation.release();
            navigation = null;
        }
        super.onDestroy();
    }

    /**
     * The update carries nothing this screen shows.
     */
    @Override
    public void showWidgetUpdate(WidgetUpdate widgetUpdate) {
    }

    @Override
    public void showConfirmDialog(String hint, String message, Runnable runnable) {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(hint)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (runnable != null) {
                        runnable.run();
                    }
                })
                .show();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
}
