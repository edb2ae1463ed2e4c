/*
 * Starts the weather briefing screen from the application context, outside any activity, then
 * rebuilds it from the recorded intent and checks its location and icon. Its settings button must
 * open the main screen with a dedicated action. The main screen must in turn go on to the
 * other-settings screen.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherBriefingActivityTest extends ServerTest {

    @Test
    public void briefingsSettingButtonOpensTheSettingsThroughTheMainScreen() throws Exception {
        Screens page = new Screens("Moscow");
        // As BriefingService starts it, from outside any screen.
        WeatherBriefingActivity.start(app(), page.weather);
        Intent shown = shadowOf(app()).getNextStartedActivity();
        WeatherBriefingActivity briefing = Robolectric.buildActivity(WeatherBriefingActivity.class, shown).setup().get();
        assertEquals("Moscow", Jobs.text(briefing.getWindow().getDecorView(), R.id.tv_location));
        ImageView icon = briefing.findViewById(R.id.img_icon);
        // The icon may be set after setup, so the test waits until the drawable is non-null
        // instead of reading it once.
        assertNotNull("weather icon", Jobs.await(icon::getDrawable));

        MainActivity main = Screens.click(briefing.findViewById(R.id.img_setting), MainActivity.class);
        // This action is how MainActivity tells that it was opened from the briefing's settings
        // button.
        assertEquals(MainActivity.ACTION_FROM_WEATHER_BRIEFING_SETTING, main.getIntent().getAction());
        // Screens.opened receives the main screen and the settings class that the main screen is
        // expected to start.
        Screens.opened(main, OtherSettingActivity.class);
    }
}
