/*
 * Draws a month calendar into every instance of this home-screen widget and lets the user page
 * between months. The displayed month is kept in the default SharedPreferences under the month and
 * year keys, and when they are absent the current month is shown. The previous, next and label
 * buttons send broadcasts back to this provider. onReceive then rewrites or clears those keys, and
 * updateAllWidgets rebuilds each instance through updateWidget. Each rebuild reads the instance's
 * size options to choose either a full six-week grid or a one- or two-row mini view pinned to
 * today.
 */
package com.torvalio.weather.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;

import java.text.DateFormatSymbols;
import java.util.Calendar;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MonthCalendarWidget extends AppWidgetProvider {

    /**
     * Keys for the displayed month, stored as a zero-based Calendar.MONTH value, and for its year.
     * One pair is shared by all instances, so paging one widget pages them all.
     */
    private static final String PREF_MONTH = "month", PREF_YEAR = "year";
    private static final String ACTION_PREFIX = "com.torvalio.weather.calendarwidget.action";
    /**
     * Custom actions carried by the button PendingIntents. They differ only in the action string,
     * which keeps the three PendingIntents distinct even though all use request code 0.
     */
    private static final String ACTION_PREVIOUS_MONTH = ACTION_PREFIX + ".PREVIOUS_MONTH",
            ACTION_NEXT_MONTH = ACTION_PREFIX + ".NEXT_MONTH",
            ACTION_RESET_MONTH = ACTION_PREFIX + ".RESET_MONTH";

    /**
     * Redraws every instance of this provider. It is called after the stored month changes, so all
     * instances show the same month.
     */
    private void updateAllWidgets(Context a_context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(a_context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                a_context, MonthCalendarWidget.class));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(a_context, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context a_context, AppWidgetManager a_appWidgetManager,
            int a_appWidgetId, Bundle a_newOptions) {
        super.onAppWidgetOptionsChanged(a_context, a_appWidgetManager, a_appWidgetId, a_newOptions);

        // A resize can switch between the mini view and the full grid, so the instance is rebuilt
        // with its new size.
        updateWidget(a_context, a_appWidgetId);
    }

    @Override
    public void onDeleted(Context a_context, int[] a_appWidgetIds) {
        super.onDeleted(a_context, a_appWidgetIds);
        // Only logs an analytics event; the stored month is left in place.
        Analytics.logEvent("日历widget", "使用情况", "移除小部件");
    }

    @Override
    public void onEnabled(Context a_context) {
        super.onEnabled(a_context);
        Analytics.logEvent("日历widget", "使用情况", "添加小部件");
    }

    @Override
    public void onReceive(Context a_context, Intent a_intent) {
        // Calling the base class first keeps the standard widget broadcasts dispatched to
        // onUpdate, onDeleted and the other callbacks, while the custom actions pass through it to
        // the branches below.
        super.onReceive(a_context, a_intent);

        String action = a_intent.getAction();
        SharedPreferences sharedPref;
        if (ACTION_PREVIOUS_MONTH.equals(action)) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(a_context);
            Calendar calendar = Calendar.getInstance();
            int month = sharedPref.getInt(PREF_MONTH, calendar.get(Calendar.MONTH));
            int year = sharedPref.getInt(PREF_YEAR, calendar.get(Calendar.YEAR));
            // The day is set to 1 before the month so that a date such as the 31st cannot overflow
            // into the following month when the stored month is shorter. For example, day 31 with
            // the month set to February would otherwise land in March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            // Calendar carries across years: January 2024 (month 0) minus one month gives month 11
            // of 2023, and both values are stored together.
            calendar.add(Calendar.MONTH, -1);

            sharedPref.edit().putInt(PREF_MONTH, calendar.get(Calendar.MONTH))
                    .putInt(PREF_YEAR, calendar.get(Calendar.YEAR)).apply();
            updateAllWidgets(a_context);
        } else if (ACTION_NEXT_MONTH.equals(action)) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(a_context);
            Calendar calendar = Calendar.getInstance();
            int month = sharedPref.getInt(PREF_MONTH, calendar.get(Calendar.MONTH));
            int year = sharedPref.getInt(PREF_YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            // Same sequence as the previous-month branch, moving forward instead: December 2023
            // (month 11) plus one gives month 0 of 2024.
            calendar.add(Calendar.MONTH, 1);

            sharedPref.edit().putInt(PREF_MONTH, calendar.get(Calendar.MONTH))
                    .putInt(PREF_YEAR, calendar.get(Calendar.YEAR)).apply();
            updateAllWidgets(a_context);
        } else if (ACTION_RESET_MONTH.equals(action)) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(a_context);
            // Removing both keys makes every reader fall back to the current month and year.
            sharedPref.edit().remove(PREF_MONTH).remove(PREF_YEAR).apply();
            updateAllWidgets(a_context);
        }
    }

    @Override
    public void onUpdate(Context a_context, AppWidgetManager a_appWidgetManager,
            int[] a_appWidgetIds) {
        super.onUpdate(a_context, a_appWidgetManager, a_appWidgetIds);

        for (int appWidgetId : a_appWidgetIds) {
            updateWidget(a_context, appWidgetId);
        }
    }

    /**
     * Rebuilds one instance from a fresh RemoteViews and pushes it with updateAppWidget, so the
     * whole layout is replaced on each call.
     */
    private void updateWidget(Context a_context, int a_appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(a_context);

        int width, height, numberOfRows;
        boolean shortMonthLabel = false, miniView = false;
        Resources resources = a_context.getResources();
        Bundle options = appWidgetManager.getAppWidgetOptions(a_appWidgetId);
        // Without an options bundle, the full six-row grid with the long month label is used.
        if (options != null) {
            width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            // The option sizes are in dp and are compared against thresholds from integer
            // resources. A narrow widget gets the "MMM yy" label, and a short one becomes a mini
            // view of one or two week rows.
            shortMonthLabel = width <= resources.getInteger(R.integer.max_width_short_month_label_dp);
            miniView = height <= resources.getInteger(R.integer.max_height_mini_view_dp);
            if (miniView) {
                numberOfRows = height <= resources.getInteger(
                        R.integer.max_height_mini_view_1_row_dp) ? 1 : 2;
            } else {
                // Six rows cover 42 days, which is enough for any month: a 31-day month that
                // starts in the last weekday column spans six weeks.
                numberOfRows = 6;
            }
        } else {
            numberOfRows = 6;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a_context);
        RemoteViews remoteViews = new RemoteViews(a_context.getPackageName(),
                R.layout.widget_calendar);

        Calendar calendar = Calendar.getInstance();
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);
        int month;
        // The mini view ignores the stored month and shows the week or two around today, with the
        // calendar still set to today.
        if (miniView) {
            month = calendar.get(Calendar.MONTH);
        } else {
            month = prefs.getInt(PREF_MONTH, calendar.get(Calendar.MONTH));
            int year = prefs.getInt(PREF_YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        }
        remoteViews.setTextViewText(R.id.month_label, DateFormat.format(shortMonthLabel ? "MMM yy"
                : "MMMM yyyy", calendar));
        if (!miniView) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Step back to the first day of the week that contains the first of the month.
            calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        } else {
            // The calendar is still at today here, so the first row is the week containing today.
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so adding 1 minus it lands on Sunday; a
            // Wednesday (4) steps back 3 days.
            calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        }

        // Rebuild the grid: a header row with the weekday names, then one row per week.
        remoteViews.removeAllViews(R.id.calendar);
        RemoteViews rowRemoteViews = new RemoteViews(a_context.getPackageName(),
                R.layout.widget_row_header);
        // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, so index 0 is unused. Indices 1 to
        // 7 give a header starting on Sunday, which matches the Sunday start of the grid rows.
        String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            RemoteViews dayLabelRemoteViews = new RemoteViews(a_context.getPackageName(),
                    R.layout.widget_cell_header);
            dayLabelRemoteViews.setTextViewText(android.R.id.text1, shortWeekdays[i]);
            rowRemoteViews.addView(R.id.row_container, dayLabelRemoteViews);
        }
        remoteViews.addView(R.id.calendar, rowRemoteViews);
        for (int j = 0; j < numberOfRows; j++) {
            RemoteViews columnRemoteViews = new RemoteViews(a_context.getPackageName(),
                    R.layout.widget_row_week);
            for (int i = 1; i <= 7; i++) {
                // Cells outside the shown month, at the start and end of the grid, fail this test
                // and get the plain day layout. Today must match both the day of year and the
                // year, and it must also fall in the shown month.
                boolean onMonth = calendar.get(Calendar.MONTH) == month;
                boolean isCurrentYear = calendar.get(Calendar.YEAR) == currentYear;
                boolean isToday = isCurrentYear && onMonth && calendar.get(Calendar.DAY_OF_YEAR)
                        == currentDayOfYear;
                boolean isFirstDay = calendar.get(Calendar.DAY_OF_MONTH) == 1;
                int dateTemplateId = isToday ? R.layout.widget_cell_today : onMonth
                        ? R.layout.widget_cell_day_this_month : R.layout.widget_cell_day;
                RemoteViews dateRemoteViews = new RemoteViews(a_context.getPackageName(),
                        dateTemplateId);
                dateRemoteViews.setTextViewText(android.R.id.text1,
                        Integer.toString(calendar.get(Calendar.DATE)));
                // Day 1 cells carry the short month name, which marks where the next month begins
                // inside the grid.
                if (isFirstDay) {
                    dateRemoteViews.setTextViewText(R.id.month_label, DateFormat.format("MMM",
                            calendar));
                }
                columnRemoteViews.addView(R.id.row_container, dateRemoteViews);
                // Advancing one day per cell leaves the calendar ready for the next row, so each
                // row continues without recalculation.
                calendar.add(Calendar.DATE, 1);
            }
            remoteViews.addView(R.id.calendar, columnRemoteViews);
        }
        // The paging buttons are hidden in the mini view because that view never reads the stored
        // month.
        remoteViews.setViewVisibility(R.id.prev_month_button, miniView ? View.GONE : View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.prev_month_button, PendingIntent.getBroadcast(
                a_context, 0, new Intent(a_context, MonthCalendarWidget.class)
                        .setAction(ACTION_PREVIOUS_MONTH), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setViewVisibility(R.id.next_month_button, miniView ? View.GONE : View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.next_month_button, PendingIntent.getBroadcast(
                a_context, 0, new Intent(a_context, MonthCalendarWidget.class)
                        .setAction(ACTION_NEXT_MONTH), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Tapping the month label sends the reset action, which returns all instances to the
        // current month.
        remoteViews.setOnClickPendingIntent(R.id.month_label, PendingIntent.getBroadcast(a_context,
                0, new Intent(a_context, MonthCalendarWidget.class).setAction(ACTION_RESET_MONTH),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The month bar is hidden only for the one-row mini view.
        remoteViews.setViewVisibility(R.id.month_bar, numberOfRows > 1 ? View.VISIBLE : View.GONE);

        appWidgetManager.updateAppWidget(a_appWidgetId, remoteViews);
    }
}
