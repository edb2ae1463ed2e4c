/*
 * Robolectric tests of the other-settings screen, started with the exact intent MainActivity's
 * drawer sends. Each test toggles a row, then checks both the value kept in Settings2 and what the
 * system holds: JobScheduler jobs for the briefing and the info push, an AlarmManager alarm for
 * the push time, and the saved language. The controller set by openFromDrawer lets the language
 * test pause and resume the screen.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.LocaleUtils;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.briefing.BriefingJobService;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.PushTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class OtherSettingActivityTest extends ServerTest {

    /**
     * Intent action that picks the push-info alarm out of all scheduled alarms.
     */
    private static final String PUSH_ALARM = "com.torvalio.weather.receiver.action.push_info.PERIODIC_ALARM";
    /**
     * Job ids looked up in JobScheduler.
     */
    private static final int PUSH_JOB = 1759;
    private static final int BRIEFING_JOB = 1;

    private ActivityController<OtherSettingActivity> controller;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings the way the drawer does and returns the screen. */
    private OtherSettingActivity openFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.item_other_setting, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Skips any other intents the launch started until the settings one is reached; null means
        // the drawer started none.
        while (started != null && !OtherSettingActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertTrue("drawer opens the settings", started != null);
        // Built from the started intent, so the screen gets whatever the drawer put in it.
        controller = Robolectric.buildActivity(OtherSettingActivity.class, started).setup();
        idle();
        return controller.get();
    }

    @Test
    public void briefingSwitchIsKeptAndSchedulesTheBriefing() {
        OtherSettingActivity settings = openFromDrawer();
        JobScheduler jobs = (JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The briefing starts switched off.
        assertFalse(Settings2.isWeatherBriefingEnabled());

        settings.findViewById(R.id.ly_briefing).performClick();
        idle();
        assertTrue(Settings2.isWeatherBriefingEnabled());
        // Switching on schedules a job that runs BriefingJobService.
        JobInfo job = jobs.getPendingJob(BRIEFING_JOB);
        assertEquals(BriefingJobService.class.getName(), job.getService().getClassName());

        settings.findViewById(R.id.ly_briefing).performClick();
        idle();
        assertFalse(Settings2.isWeatherBriefingEnabled());
        // Switching off cancels it; getPendingJob then returns null.
        assertNull(jobs.getPendingJob(BRIEFING_JOB));
    }

    /** The push-info alarm, or null. */
    private static ShadowAlarmManager.ScheduledAlarm pushAlarm(Context context) {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (PUSH_ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static JobInfo pushJob(Context context) throws InterruptedException {
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Waits in real time only, up to 100 × 50 ms (about 5 s), without idling the looper, for
        // the push job to appear.
        for (int i = 0; i < 100 && jobs.getPendingJob(PUSH_JOB) == null; i++) {
            Thread.sleep(50);
        }
        return jobs.getPendingJob(PUSH_JOB);
    }

    @Test
    public void infoPushSwitchAndTimeAreKeptAndScheduled() throws Exception {
        OtherSettingActivity settings = openFromDrawer();
        // Info push starts switched on, so the first click turns it off and the second on again.
        assertTrue(Settings2.isInfoPushEnabled());
        settings.findViewById(R.id.ly_info_push).performClick();
        assertFalse(Settings2.isInfoPushEnabled());
        settings.findViewById(R.id.ly_info_push).performClick();
        assertTrue(Settings2.isInfoPushEnabled());
        assertNotNull(pushJob(settings));

        settings.findViewById(R.id.ly_push_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:15 in the picker; the positive button saves it.
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:15", ((TextView) settings.findViewById(R.id.tv_push_time)).getText().toString());
        assertEquals(new PushTime(7, 15), Settings2.getInfoPushTime());
        Calendar at = Calendar.getInstance();
        // Fails with a NullPointerException if no push alarm is scheduled.
        at.setTimeInMillis(pushAlarm(settings).getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        // The alarm is the next 07:15 ahead, today or tomorrow.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());

        // Switched off, no push is left scheduled.
        settings.findViewById(R.id.ly_info_push).performClick();
        assertFalse(Settings2.isInfoPushEnabled());
        assertNull(pushAlarm(settings));
        assertNull(((JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(PUSH_JOB));
    }

    @Test
    public void languageIsPickedKeptAndShown() {
        OtherSettingActivity settings = openFromDrawer();
        settings.findViewById(R.id.ly_language).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageSettingActivity.class.getName(), started.getComponent().getClassName());
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, started)
                .setup().get();
        ListView list = language.findViewById(R.id.list_language);
        // The list item at position 2 stores the tag "de"; getChildAt(2) is null if fewer than
        // three rows are laid out.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(language.isFinishing());
        assertEquals("de", LanguageSettingActivity.getSavedLanguage(settings));
        // The weather requests ask in the language picked.
        assertEquals("de", LocaleUtils.getCurrentLanguageTag(app()));

        // Pausing and resuming makes the settings screen show the newly saved language.
        controller.pause().resume();
        assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.tv_language)).getText().toString());
    }
}
