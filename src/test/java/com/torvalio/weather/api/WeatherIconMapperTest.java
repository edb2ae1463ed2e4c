/*
 * Checks that the shared icon mapper turns one icon code and condition id into a bundled asset
 * URL.
 */
package com.torvalio.weather.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeatherIconMapperTest {

    @Test
    public void heavyRainHasItsOwnIcon() {
        assertEquals("file:///android_asset/weather_new/rain_heavy.png",
                WeatherIconMapper.getInstance().getIconUrl("10d", 502));
    }
}
