package com.torvalio.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvalio.weather.api.model.WeatherPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Supplier;

import weatherserver.Cities;
import weatherserver.City;

/**
 * Runs what the program hands to JobScheduler and AlarmManager as the system would, and reads
 * what it posts.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Saves the city as the user's only city and returns it. */
    public static City saveCity(String name) {
        City city = Cities.byName(name);
        WeatherPager pager = new WeatherPager(city.name, city.countryId, (float) city.lat, (float) city.lon,
                WeatherPager.TYPE_USER_SEARCH_CITY);
        pager.setLocationKey(city.key);
        App.getInstance().getComponent().getApiService().addPager(pager);
        return city;
    }

    /** Idles the main looper until the value is there, for at most about 5 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(50);
        }
        return null;
    }

    public static JobInfo pending(int jobId) throws InterruptedException {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return await(() -> scheduler.getPendingJob(jobId));
    }

    /** Starts the job's service and calls onStartJob with the job's id and extras. */
    public static <T extends JobService> T run(Class<T> service, JobInfo job) throws Exception {
        T s = Robolectric.buildService(service).create().get();
        s.onStartJob(params(job.getId(), job.getExtras()));
        return s;
    }

    /** The alarm whose intent has this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** Moves the default time zone so that the local time now is hour:minute; returns the old zone. */
    public static TimeZone localTime(int hour, int minute) {
        TimeZone old = TimeZone.getDefault();
        long utcMinutes = (System.currentTimeMillis() / 60000) % 1440;
        long offset = Math.floorMod(hour * 60 + minute - utcMinutes, 1440);
        if (offset > 720) offset -= 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        return old;
    }

    public static Notification posted(int id) throws InterruptedException {
        return postedAfter(id, null);
    }

    /** Waits for notification id to be posted anew, replacing the one given. */
    public static Notification postedAfter(int id, Notification before) throws InterruptedException {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return await(() -> {
            Notification n = shadowOf(nm).getNotification(id);
            return n == before ? null : n;
        });
    }

    /** The notification's small layout as the shade would draw it. */
    public static View shown(Notification n) {
        Context app = RuntimeEnvironment.getApplication();
        return n.contentView.apply(app, new FrameLayout(app));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static JobParameters params(int jobId, PersistableBundle extras) throws Exception {
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length < 3) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) args[i] = jobId;
                else if (types[i] == boolean.class) args[i] = false;
                else if (types[i] == PersistableBundle.class) args[i] = extras;
                else if (types[i] == Bundle.class) args[i] = new Bundle();
            }
            c.setAccessible(true);
            return (JobParameters) c.newInstance(args);
        }
        throw new IllegalStateException("no JobParameters constructor");
    }
}
