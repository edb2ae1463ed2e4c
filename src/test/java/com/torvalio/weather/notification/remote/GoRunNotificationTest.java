/*
 * Fires the Go-Run alarm the program schedules, runs the job it leaves pending and reads
 * notification 5. Its description must be the text GoRunDataUtils gives for the score the
 * notification shows.
 */
package com.torvalio.weather.notification.remote;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;

import org.junit.Test;

public class GoRunNotificationTest extends ServerTest {

    @Test
    public void goRunAlarmPostsTheRunningScore() throws Exception {
        Jobs.saveCity("Berlin");
        Settings2.NotificationSettings.setGoRunNotificationEnabled(true);
        PeriodicRefreshReceiver.scheduleGoRunRefresh(app());
        Jobs.alarm("com.torvalio.weather.receiver.action.gorunnotification.PERIODIC_ALARM").operation.send();
        Jobs.run(NotificationJobService.class, Jobs.pending(1760));

        View shown = Jobs.shown(Jobs.posted(5));
        // The score depends on the server's forecast, so the test reads it from the view instead
        // of fixing a value.
        int score = Integer.parseInt(Jobs.text(shown, R.id.tv_gorun_value));
        assertEquals(app().getString(GoRunDataUtils.getScoreDescRes(score)), Jobs.text(shown, R.id.tv_gorun_desc));
    }
}
