/*
 * Checks the online widget store when the catalogue request fails: the page must show its failure
 * view and stop refreshing. A tap on retry must then load the three catalogue rows and hide that
 * view. The server fails only while the first page opens. The page helpers come from
 * WidgetStoreTest.
 */
package com.torvalio.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** In a process of its own, since the store's list, once loaded, is kept for the process. */
public class WidgetStoreOfflineTest extends ServerTest {

    @Test
    public void storeThatCannotReachTheServerOffersARetryThatLoadsTheCatalogue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While failWith is 503 the server answers with that status; resetting it to 0 in finally,
        // even if storePage throws, lets the retry below get the catalogue.
        server.failWith = 503;
        try {
            // Asking for 1 row here means the empty grid never satisfies the wait, so storePage
            // runs all 100 polls, about 100 × 50 ms = 5 s, which gives the failed request time to
            // finish.
            WidgetStoreTest.storePage(activity, WidgetOnlineFragment.class, 1);
        } finally {
            server.failWith = 0;
        }
        // find returns the first WidgetOnlineFragment that has a view; getView would throw if the
        // page never opened.
        View page = WidgetStoreTest.find(activity, WidgetOnlineFragment.class).getView();
        // Moving the shadow clock 2 s ahead and idling runs main-looper tasks that were posted
        // with a delay up to that point.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_fail).getVisibility());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.fragment_widget_swipeRefresh)).isRefreshing());

        page.findViewById(R.id.retry_view).performClick();
        // storePage posts its open command again and then polls until 3 rows are laid out, or
        // until 100 polls have passed.
        RecyclerView list = WidgetStoreTest.storePage(activity, WidgetOnlineFragment.class, 3);
        assertEquals(3, list.getChildCount());
        // After a successful load the failure view goes back to GONE.
        assertEquals(View.GONE, page.findViewById(R.id.view_fail).getVisibility());
    }
}
