/*
 * Watches connectivity broadcasts and, when the network goes from down to up, asks
 * PeriodicRefreshReceiver to refresh the widget and the weather notification, each only if it is
 * in use. A timestamp kept in preferences limits these refreshes to one per 30 minutes. The static
 * wasConnected flag holds the last seen state for the whole process; it starts false, so the first
 * connected broadcast in a new process counts as a reconnect.
 */
package com.torvalio.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torvalio.weather.base.utils.NetworkUtils;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.helper.Settings2;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long REFRESH_INTERVAL = 1000 * 60 * 30;
    private static boolean wasConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null ||
                !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = NetworkUtils.isConnected(context);
        // Only react when the connection comes back
        if (!wasConnected && connected) {
            refreshIfStale(context);
        }
        wasConnected = connected;
    }

    // Refreshes at most once per REFRESH_INTERVAL
    private void refreshIfStale(Context context) {
        final String lastRefreshKey = "connective_state";
        // A missing key reads as 0, so on first use now - 0 is far above the interval and the
        // refresh runs.
        long lastTime = PrefsUtils.getLong(context, lastRefreshKey, 0L);
        long now = System.currentTimeMillis();
        if (now - lastTime >= REFRESH_INTERVAL) {
            // The timestamp is stored before scheduling, so it moves on even when neither widgets
            // nor the notification are enabled.
            PrefsUtils.putLong(context, lastRefreshKey, now);
            if (Settings2.hasAnyWidgetAdded()) {
                PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
            }
            if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                PeriodicRefreshReceiver.scheduleNotificationRefresh(context);
            }
        }
    }


}
