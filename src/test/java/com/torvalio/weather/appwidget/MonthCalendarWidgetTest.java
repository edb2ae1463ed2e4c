/*
 * Places the month calendar widget through Robolectric's widget shadow, clicks its next-month
 * button and then its month label, and compares the label after each click with month names
 * formatted from today's date. Each click is followed by idling the main looper, so the provider's
 * handling runs before the view is read again.
 */
package com.torvalio.weather.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.torvalio.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarWidgetTest {

    @Test
    public void nextButtonShowsTheNextMonthAndTheLabelGoesBackToToday() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int id = widgets.createWidget(MonthCalendarWidget.class, R.layout.widget_calendar);
        // The home screen tells the widget the size it was given.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 250);
        // Delivers a 250 by 250 size to the widget before any click, as the home screen would
        // after placing it.
        manager.updateAppWidgetOptions(id, size);
        shadowOf(Looper.getMainLooper()).idle();

        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Both labels use the pattern MMMM yyyy, so a December gives a next month of January with
        // the year moved on by Calendar.add.
        String thisMonth = String.valueOf(DateFormat.format("MMMM yyyy", month));
        month.add(Calendar.MONTH, 1);
        String nextMonth = String.valueOf(DateFormat.format("MMMM yyyy", month));

        widgets.getViewFor(id).findViewById(R.id.next_month_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is looked up again after every click instead of keeping an earlier view
        // reference.
        TextView label = widgets.getViewFor(id).findViewById(R.id.month_label);
        assertEquals(nextMonth, String.valueOf(label.getText()));

        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        label = widgets.getViewFor(id).findViewById(R.id.month_label);
        assertEquals(thisMonth, String.valueOf(label.getText()));
    }
}
