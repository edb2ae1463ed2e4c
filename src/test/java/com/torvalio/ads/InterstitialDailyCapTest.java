/*
 * Checks the per-provider daily cap under a shadowed remote config that allows one interstitial a
 * day, at least 1 s apart. The first forecast visit shows the FACEBOOK provider's ad. The second,
 * once that provider's cap is used, shows the FIREBASE provider's ad. The third finds both capped
 * and shows nothing, so the closed count stays at two.
 */
package com.torvalio.ads;

import static com.torvalio.ads.InterstitialAdManagerTest.shownToday;
import static com.torvalio.ads.InterstitialAdManagerTest.visitTheForecast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import com.solvano.adlib.common.AdTypes.AdProvider;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.TimeZone;

public class InterstitialDailyCapTest extends ServerTest {

    /** A remote config of one interstitial a day per provider, at least 1 s apart. */
    @Implements(RemoteConfigManager.class)
    public static class OneADayOneSecondApart {
        @RealObject
        private RemoteConfigManager real;

        @Implementation
        protected long getLong(String key) {
            if ("WEATHER_AD_INTERSTITIAL_MAXSHOW".equals(key)) return 1;
            if ("WEATHER_AD_INTERSTITIAL_INTERVAL".equals(key)) return 1;
            // Any other key goes to the unshadowed method through the @Direct reflector. Calling
            // getLong on the real object would land back in this shadow.
            return reflector(Defaults.class, real).getLong(key);
        }

        @ForType(RemoteConfigManager.class)
        interface Defaults {
            @Direct
            long getLong(String key);
        }
    }

    @Test
    @Config(shadows = OneADayOneSecondApart.class)
    public void theDailyCapHoldsForEachProvider() throws InterruptedException {
        // Noon local time keeps all three visits on the same day, so the daily counts cannot reset
        // partway through the test.
        TimeZone zone = Jobs.localTime(12, 0);
        try {
            Screens page = new Screens("Berlin");
            visitTheForecast(page);
            assertEquals(1, shownToday(AdProvider.FACEBOOK));
            // 1100 ms is longer than the 1 s interval, so the next refusal can come only from the
            // daily cap.
            Thread.sleep(1100);
            // the preferred provider has had its one: the other one's ad is shown
            visitTheForecast(page);
            assertEquals(1, shownToday(AdProvider.FIREBASE));
            Thread.sleep(1100);
            visitTheForecast(page);
            assertEquals(1, shownToday(AdProvider.FACEBOOK));
            assertEquals(1, shownToday(AdProvider.FIREBASE));
            assertEquals(2, Settings2.getInterstitialClosedCount());
        } finally {
            // The default zone is process-wide and would otherwise leak into later tests.
            TimeZone.setDefault(zone);
        }
    }
}
