/*
 * Full-screen detail screen for the go-run index that pages between a today view built from hourly
 * data and a weekly view built from daily data, and lets the user turn the go-run notification on
 * or off. start packs both models into the intent. onCreate binds the views and calls
 * setUpContent, which reads the models, builds the two fragments and keeps the radio buttons, the
 * pager and the background views in sync. The notification toggle goes through the RxBus: the
 * switch row and the guide dialog post Command 309, and a subscriber that lives until destroy
 * applies it through setNotificationEnabled.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.ads.AdConfig;
import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.dialog.CloseFeatureDialogFragment;
import com.torvalio.weather.view.dialog.NotificationGoRunDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;
import com.torvalio.weather.view.fragment.GoRunTodayFragment;
import com.torvalio.weather.view.fragment.GoRunWeeklyFragment;
import com.torvalio.weather.view.fragment.listener.OnVisibilityListener;
import com.torvalio.weather.view.widget.showtips.ShowTipsView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GoRunDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by start, which writes them, and setUpContent, which reads them back; both
     * sides must use these same constants.
     */
    private static final String KEY_HOURS_MODEL = "key_param";
    private static final String KEY_DAILY_MODEL = "key_param2";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    View btnBack;

    @BindView(R.id.view_container)
    FrameLayout view_container;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.todaybg)
    View todaybg;
    @BindView(R.id.tomorrowbg)
    View tomorrowbg;
    @BindView(R.id.weekbg)
    View weekbg;

    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;

    @BindView(R.id.rb_left)
    RadioButton rb_left;

    @BindView(R.id.rb_right)
    RadioButton rb_right;

    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;

    @Inject
    RxBus rxBus;

    /**
     * fragments and pageTitles are parallel lists that setUpContent fills in the same order, index
     * 0 for today and 1 for weekly. The pager adapter, the page listener and the radio mapping all
     * rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> pageTitles = new ArrayList<String>();

    private WeatherHoursModel hoursModel;
    private WeatherDailyModel dailyModel;
    private GoRunPagerAdapter pagerAdapter;
    /**
     * Created at the start of setUpContent by showGoRunGuideIfNeeded; showGoRunTips dereferences
     * it, so that must never run first.
     */
    private TipsDialogManager tipsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_go_run_detail);
        // Binding has to happen before setUpContent, which uses toolbar, rg_menu, viewPager and
        // the other bound fields without null checks.
        ButterKnife.bind(this);
        Analytics.logEvent("查看跑步指数详情");
        setUpContent();
        InterstitialAdManager.getInstance().preload(getApplicationContext());
        // Passes FUNC_IN on entry; finish passes FUNC_EXIT on the way out.
        InterstitialAdManager.getInstance().canShowFor(AdConfig.FuncState.FUNC_IN);
    }

    @Override
    protected void initViews() {
        // rxBus stays null until this injection runs; setUpContent and the switch click both
        // post to or observe it.
        buildComponent().inject(this);
    }

    /**
     * Stores the requested state, mirrors it on the switch, and sends NotificationService the
     * matching open or close action. Only enabling also schedules the periodic go-run refresh.
     */
    private void setNotificationEnabled(boolean b) {
        Settings2.NotificationSettings.setGoRunNotificationEnabled(b);
        if (switchCompat != null) {
            switchCompat.setChecked(b);
        }
        // Started directly rather than through NotificationService.sendAction, which does nothing
        // from Oreo on; a screen in the foreground may start the service on every API level.
        if (b) {
            startService(new Intent(this, NotificationService.class).setAction("com.torvalio.weather.notification.ACTION_OPEN_GORUNNOTIFICATION"));
            PeriodicRefreshReceiver.scheduleGoRunRefresh(this);
        } else {
            startService(new Intent(this, NotificationService.class).setAction("com.torvalio.weather.notification.ACTION_CLOSE_GORUNNOTIFICATION"));
        }
    }

    /**
     * Registers tip 21 and shows it at once; its action points a ShowTipsView at the switch row.
     * It is reached only from the guide dialog's cancel and confirm callbacks, so the tip follows
     * that dialog.
     */
    private void showGoRunTips() {
        tipsController.registerConfig(
                21,
                TipsDialogManager.DialogConfig.DialogConfigBuilder.forAction(new TipsDialogManager.DialogConfig.DialogAction() {
                    @Override
                    public void execute() {
                        ShowTipsView.showGoRunTip(GoRunDetailActivity.this, llSwitch);
                    }
                })
        );
        tipsController.showConfiguredDialog(getSupportFragmentManager(), 21);
    }

    private void setUpContent() {
       // Must run first, because it creates tipsController and advances the open counter.
       showGoRunGuideIfNeeded();
        // Without extras, both models stay null and are passed to the fragment factories as null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            hoursModel = getIntent().getExtras().getParcelable(KEY_HOURS_MODEL);
            dailyModel = getIntent().getExtras().getParcelable(KEY_DAILY_MODEL);
        }
        initSwitch();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // When an action bar is present, the toolbar's up arrow finishes the screen; otherwise the
        // separate btnBack is made visible and does the same.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        pageTitles.add(getResources().getString(R.string.weather_gorun_detail_today));
        pageTitles.add(getResources().getString(R.string.weather_gorun_detail_weekly));

        // Radio checks drive the pager: rb_left selects page 0 and rb_right page 1, and any other
        // id is ignored.
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (viewPager == null)
                    return;
                if (checkedId == R.id.rb_left) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_right) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // Starts on the today tab; this check fires the listener above, which requests page 0.
        rb_left.setChecked(true);

        // Each fragment must implement OnVisibilityListener, because onPageSelected casts it
        // without a check.
        fragments.add(GoRunTodayFragment.newInstance(hoursModel));
        fragments.add(GoRunWeeklyFragment.newInstance(dailyModel));

        pagerAdapter = new GoRunPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2 and only two pages, neither fragment is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the newly selected fragment is told that it is visible; the page being left
                // gets no call here.
                OnVisibilityListener o = (OnVisibilityListener) fragments.get(position);
                o.onVisibilityChanged(true);

                // Position 0 shows todaybg and every other position shows weekbg; tomorrowbg is
                // hidden in both branches. Checking the matching radio button keeps the tabs in
                // step when the user swipes instead of tapping.
                if (position == 0) {
                    todaybg.setVisibility(View.VISIBLE);
                    tomorrowbg.setVisibility(View.GONE);
                    weekbg.setVisibility(View.GONE);
                    rb_left.setChecked(true);
                    Analytics.logEvent("gorun_view24hour");
                } else {
                    weekbg.setVisibility(View.VISIBLE);
                    todaybg.setVisibility(View.GONE);
                    tomorrowbg.setVisibility(View.GONE);
                    rb_right.setChecked(true);
                    Analytics.logEvent("gorun_view7days");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

        // Command 309 carries the requested state of the go-run notification
        rxBus.observe(Command.class)
                .compose(this.<Command>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(command -> {
                    // bindUntilEvent(DESTROY) ends this subscription when the activity is
                    // destroyed. A true value enables the notification at once, while false
                    // disables it only after the user confirms in CloseFeatureDialogFragment, so
                    // cancelling that dialog leaves it on. Commands with another what or a null
                    // obj are ignored. Any exception, such as one from a non-Boolean obj, is
                    // printed rather than thrown out of the handler.
                    try {
                        if (command.what == 309) {
                            if (command.obj != null) {
                                boolean b = (Boolean) command.obj;
                                if (b) {
                                    setNotificationEnabled(true);
                                } else {
                                    CloseFeatureDialogFragment.show(getSupportFragmentManager(),
                                            getString(R.string.warning_close_notification),
                                            () -> {
                                                setNotificationEnabled(false);
                                            }
                                    );
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The switch starts out showing the stored setting. Each click on the row posts the opposite
     * of the stored value, not of the switch's visible state, and the subscriber in setUpContent
     * applies it.
     */
    private void initSwitch() {
        if (switchCompat != null) {
            switchCompat.setChecked(Settings2.NotificationSettings.isGoRunNotificationEnabled());
            llSwitch.setOnClickListener(view -> {
                rxBus.post(new Command(309,
                        !Settings2.NotificationSettings.isGoRunNotificationEnabled()
                ));
            });
        }
    }

    /**
     * Puts both models into the intent under the keys that setUpContent reads back. The new screen
     * then slides in from the right while the caller holds still, and finish plays the reverse.
     */
    public static void start(Activity context, WeatherHoursModel hoursModel, WeatherDailyModel dailyModel) {
        Intent starter = new Intent(context, GoRunDetailActivity.class);
        starter.putExtra(KEY_HOURS_MODEL, hoursModel);
        starter.putExtra(KEY_DAILY_MODEL, dailyModel);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so the screen slides out to the right, mirroring the entry
        // animation in start.
        this.overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
        InterstitialAdManager.getInstance().canShowFor(AdConfig.FuncState.FUNC_EXIT);
    }

    /**
     * An inner class, so it reads the activity's fragments and pageTitles directly; count, items
     * and titles all come from those lists by the same index.
     */
    class GoRunPagerAdapter extends FragmentPagerAdapter {

        public GoRunPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    private void showGoRunGuideIfNeeded() {
        tipsController = new TipsDialogManager();
        // The counter defaults to 1 and goes up by one on each open. The first open reads 1 and
        // stores 2; the second reads 2 and may show the guide; later opens read 3 or more and
        // never show it.
        int openCount = PrefsUtils.getInt(App.getInstance(), "OPEN_GO_RUN_NUM_COUNT", 1);
        if (openCount == 2
                && !Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
            tipsController.registerConfig(
                    20,
                    new TipsDialogManager.DialogConfig.DialogConfigBuilder(NotificationGoRunDialogFragment.class)
                            .setCondition(() -> !Settings2.NotificationSettings.isGoRunNotificationEnabled())
                            .setListener(new TipsDialogFragment.DialogCallbackAdapter() {
                                @Override
                                public void onCancel() {
                                    showGoRunTips();
                                }

                                @Override
                                public void onClickConfirm() {
                                    Analytics.logEvent("跑步引导打开跑步通知栏");
                                    // Confirming goes through the bus just like a click on the
                                    // switch row, so the same subscriber enables the notification.
                                    rxBus.post(new Command(309, true));
                                    showGoRunTips();
                                }
                            }).build()
            );
            tipsController.showConfiguredDialog(getSupportFragmentManager(), 20);
        }
        // Written on every open, whether or not the guide was shown.
        PrefsUtils.putInt(App.getInstance(), "OPEN_GO_RUN_NUM_COUNT", openCount + 1);
    }
}
