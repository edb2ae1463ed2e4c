package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torvalio.weather.App;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.TyphooneAlert;

import org.junit.Test;

public class TyPhoonTsunamiActivityTest extends ServerTest {

    @Test
    public void typhoonEntryOpensTheTyphoonWarning() throws Exception {
        TyphooneAlert typhoon = App.getInstance().getComponent().getApiService().getTyphoonAlert()
                .toBlocking().first();
        Screens page = new Screens("Tokyo");
        // What the typhoon entry of the typhoon and tsunami card starts.
        TyPhoonTsunamiActivity.startTyphoon(page.host, typhoon);
        View screen = Screens.opened(page.host, TyPhoonTsunamiActivity.class).getWindow().getDecorView();
        assertEquals(app().getString(R.string.japan_typhoon), Jobs.text(screen, R.id.tv_typhoon));
        String text = typhoon.getArea().getTest();
        assertEquals(text == null ? "" : text, Jobs.text(screen, R.id.tv_alert_dec));
    }
}
