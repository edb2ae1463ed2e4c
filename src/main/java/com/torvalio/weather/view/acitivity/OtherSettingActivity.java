package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.briefing.BriefingScheduler;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.PushTime;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.dialog.BriefingTipDialog;
import com.torvalio.weather.view.dialog.LockerNoticeDialogFragment;
import com.torvalio.weather.view.dialog.NotificationPushTipDialog;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

/**
 * The "other settings" screen from the drawer: the daily weather briefing, the morning and
 * evening information push and its time, the lock-screen notice and the language. Every switch
 * is saved in Settings2 and takes effect at once (scheduled or cancelled).
 */
public class OtherSettingActivity extends BaseActivity {

    /** Filled by OtherSettingActivityMembersInjector. */
    WeatherRepository pagerRepository;

    private SwitchCompat briefingSwitch;
    private SwitchCompat infoPushSwitch;
    private View pushTimeRow;
    private TextView pushTimeText;
    private TextView languageText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OtherSettingActivity.class));
    }

    @Override
    protected void initViews() {
        // BaseActivity skips injection without an App; the activity component needs one too.
        if (App.getInstance() != null) {
            buildComponent().inject(this);
        }
        setContentView(R.layout.activity_other_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.other_setting_title);
        }

        briefingSwitch = findViewById(R.id.switch_briefing);
        infoPushSwitch = findViewById(R.id.switch_info_push);
        pushTimeRow = findViewById(R.id.ly_push_time);
        pushTimeText = findViewById(R.id.tv_push_time);
        languageText = findViewById(R.id.tv_language);

        briefingSwitch.setChecked(Settings2.isWeatherBriefingEnabled());
        briefingSwitch.setOnCheckedChangeListener((button, checked) -> setBriefingEnabled(checked));
        findViewById(R.id.ly_briefing).setOnClickListener(v -> briefingSwitch.toggle());

        infoPushSwitch.setChecked(Settings2.isInfoPushEnabled());
        infoPushSwitch.setOnCheckedChangeListener((button, checked) -> setInfoPushEnabled(checked));
        findViewById(R.id.ly_info_push).setOnClickListener(v -> infoPushSwitch.toggle());

        pushTimeRow.setOnClickListener(v -> showPushTimePicker());
        updatePushTimeRow();

        findViewById(R.id.ly_lock_screen).setOnClickListener(
                v -> LockerNoticeDialogFragment.showDialog(getSupportFragmentManager(), null));

        findViewById(R.id.ly_language).setOnClickListener(v -> LanguageSettingActivity.start(this));

        showFeatureTipIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language may have changed in LanguageSettingActivity.
        languageText.setText(LanguageSettingActivity.getSavedLanguageName(this));
    }

    /**
     * Saves the briefing switch and schedules the daily briefing, or cancels it.
     */
    void setBriefingEnabled(boolean enabled) {
        if (enabled != Settings2.isWeatherBriefingEnabled()) {
            Settings2.setWeatherBriefingEnabled(enabled);
            if (enabled) {
                BriefingScheduler.rescheduleBriefing(this);
            } else {
                BriefingScheduler.cancelBriefing(this);
            }
        }
        if (briefingSwitch.isChecked() != enabled) {
            briefingSwitch.setChecked(enabled);
        }
    }

    /**
     * Saves the information-push switch and schedules the morning and evening pushes and the push
     * at the chosen time, or cancels the morning and evening pushes.
     */
    void setInfoPushEnabled(boolean enabled) {
        if (enabled != Settings2.isInfoPushEnabled()) {
            Settings2.setInfoPushEnabled(enabled);
            if (enabled) {
                PeriodicRefreshReceiver.scheduleMorningEveningPush(this, false);
                PeriodicRefreshReceiver.schedulePushInfoAlarm(this, Settings2.getInfoPushTime(), false);
            } else {
                PeriodicRefreshReceiver.cancelMorningEveningAlarms(this);
            }
        }
        if (infoPushSwitch.isChecked() != enabled) {
            infoPushSwitch.setChecked(enabled);
        }
        updatePushTimeRow();
    }

    /**
     * Saves the push time and, while the push is on, moves its alarm to the new time.
     */
    void setInfoPushTime(int hours, int minutes) {
        Settings2.saveInfoPushTime(hours, minutes);
        if (Settings2.isInfoPushEnabled()) {
            PeriodicRefreshReceiver.schedulePushInfoAlarm(this, Settings2.getInfoPushTime(), false);
        }
        updatePushTimeRow();
    }

    private void showPushTimePicker() {
        PushTime time = Settings2.getInfoPushTime();
        new TimePickerDialog(this, (view, hourOfDay, minute) -> setInfoPushTime(hourOfDay, minute),
                time.getHour(), time.getMinute(), DateFormat.is24HourFormat(this)).show();
    }

    private void updatePushTimeRow() {
        pushTimeText.setText(Settings2.getInfoPushTime().toString());
        boolean enabled = Settings2.isInfoPushEnabled();
        pushTimeRow.setEnabled(enabled);
        pushTimeRow.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Introduces one feature that is off and has not been introduced yet: first the briefing,
     * then the information push. Activating in the tip turns the feature on.
     */
    private void showFeatureTipIfNeeded() {
        FragmentManager manager = getSupportFragmentManager();
        if (!Settings2.isWeatherBriefingEnabled() && !BriefingTipDialog.isShown()) {
            TipsDialogManager.showDialog(manager, BriefingTipDialog.class,
                    new TipsDialogFragment.DialogCallbackAdapter() {
                        @Override
                        public void onClickConfirm() {
                            setBriefingEnabled(true);
                        }
                    });
        } else if (!Settings2.isInfoPushEnabled() && !NotificationPushTipDialog.wasShownBefore()) {
            TipsDialogManager.showDialog(manager, NotificationPushTipDialog.class,
                    new TipsDialogFragment.DialogCallbackAdapter() {
                        @Override
                        public void onClickConfirm() {
                            setInfoPushEnabled(true);
                        }
                    });
        }
    }
}
