/*
 * Tests the widget store pages reached from MainActivity. On the online page, the catalogue rows
 * come from the test server, and tapping a row opens a download sheet whose button queues the
 * widget's APK from the server. On the notifications page, confirming a style saves its number in
 * Settings2 and marks only that row as applied. The helpers find and storePage are shared with
 * WidgetStoreOfflineTest.
 */
package com.torvalio.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.dialog.DownLoadFragment;
import com.torvalio.weather.view.dialog.NotificationPreviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class WidgetStoreTest extends ServerTest {

    /**
     * Walks the fragment manager's fragments in order and returns the first one of the type that
     * has a view, which skips fragments whose view is not yet created or is already gone; returns
     * null when there is none.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Opens the store as a widget card's title tap does and waits for the page's grid to fill. */
    static RecyclerView storePage(MainActivity activity, Class<? extends Fragment> page, int rows)
            throws InterruptedException {
        RxBus.getInstance().post(new Command(533));
        RecyclerView list = null;
        // Each round idles the main looper and then sleeps 50 ms so background loads can post
        // their results; the round limit of 100 caps the wait at about 5 s. The list is looked up
        // again each round because the page may appear late. The loop can return null, or a list
        // with fewer rows than asked for, and the callers' asserts then fail.
        for (int i = 0; i < 100 && (list == null || list.getChildCount() < rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Fragment f = find(activity, page);
            // getView is not null here because find only returns fragments that have a view.
            list = f == null ? null : f.getView().findViewById(R.id.fragment_widget_recycler);
        }
        return list;
    }

    @Test
    public void storeListsTheServersCatalogueAndARowOpensTheDownloadSheet() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = storePage(activity, WidgetOnlineFragment.class, 3);
        String[] catalogue = {"Clock & Weather", "Transparent Forecast", "Weather Radar"};
        // getChildCount counts the rows that are laid out, so all three must fit on screen.
        assertEquals(catalogue.length, list.getChildCount());
        for (int i = 0; i < catalogue.length; i++) {
            assertEquals(catalogue[i], ((TextView) list.getChildAt(i).findViewById(R.id.fragment_widget_title)).getText());
        }

        // Row 0 is "Clock & Weather", whose download is checked below.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownLoadFragment sheet = find(activity, DownLoadFragment.class);
        assertTrue(sheet.getDialog().isShowing());
        TextView download = sheet.getView().findViewById(R.id.fragment_popup_down);
        assertEquals(activity.getString(R.string.download), download.getText());

        download.performClick();
        // getRequest(0) is the first request queued on the shadow DownloadManager; its URI is the
        // server's base URL plus the static path of the clock widget's package, which matches row
        // 0.
        DownloadManager.Request queued = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(server.url() + "/static/com.torvalio.weather.widget.clock.apk", shadowOf(queued).getUri().toString());
    }

    @Test
    public void chosenNotificationStyleIsKeptAndMarkedApplied() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView styles = storePage(activity, NotificationsFragment.class, 4);
        // The grid lists styles 2, 1, 3 and 4; the third one is picked.
        styles.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(activity, NotificationPreviewFragment.class).getView().findViewById(R.id.fragment_popup_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 2 in the order 2, 1, 3, 4 holds style 3, so 3 is the value saved.
        assertEquals(3, Settings2.NotificationSettings.getWeatherSelectStyle());
        // Exactly one row, the one at index 2, may show the applied mark; the other three must be
        // GONE.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE,
                    styles.getChildAt(i).findViewById(R.id.iv_applied).getVisibility());
        }
    }
}
