/*
 * Drives the online-widget list from a bare host activity. A single widget with state 2 is bound
 * into a row and the row is clicked. The activity that click started is then rebuilt from its
 * intent, so its title and its "got it" button can be checked. Robolectric records started
 * activities instead of launching them, so the test has to build the next screen itself from the
 * recorded intent.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.view.adapter.WidgetOnlineAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class TipsActivityTest extends ServerTest {

    @Test
    public void builtInWidgetOpensTheGuideWhichClosesWithGotIt() {
        FragmentActivity store = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WidgetsBean builtIn = new WidgetsBean();
        // State 2 is the value this test uses for a built-in widget, and the click path under test
        // depends on it.
        builtIn.setWidgetState(2);
        WidgetsList list = new WidgetsList();
        list.setData(Collections.singletonList(builtIn));
        WidgetOnlineAdapter adapter = new WidgetOnlineAdapter(store);
        adapter.update(list);
        // No RecyclerView hosts the adapter here, so the row is created and bound by hand with a
        // throwaway FrameLayout parent. Position 0 is the only item in the list.
        WidgetOnlineAdapter.WidgetHolder row = adapter.createViewHolder(new FrameLayout(store), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();

        // getNextStartedActivity pops the recorded intent. It is null if the click started
        // nothing, and the next line then fails.
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), started.getComponent().getClassName());
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, started).setup().get();
        assertEquals(tips.getString(R.string.tips_widget_title), tips.getSupportActionBar().getTitle());
        tips.findViewById(R.id.btn_got_it).performClick();
        // isFinishing becomes true once finish() has run, so the click on "got it" must close the
        // guide.
        assertTrue(tips.isFinishing());
    }
}
