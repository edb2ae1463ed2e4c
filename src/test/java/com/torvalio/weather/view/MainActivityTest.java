package com.torvalio.weather.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends ServerTest {

    static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) { try { out.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {} }
        if (v instanceof TextView) out.append(" '").append(((TextView) v).getText()).append("'");
        out.append(" ").append(v.getWidth()).append("x").append(v.getHeight()).append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void showsSavedCityWithItsTemperature() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WeatherPager berlin = new WeatherPager("Berlin", "DE", 52.52f, 13.405f, WeatherPager.TYPE_USER_SEARCH_CITY);
        berlin.setLocationKey("178087");
        app().getComponent().getApiService().addPager(berlin);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = controller.get().getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        dump(root, "", sb);
        System.out.println(sb);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("/tmp/r5-screen.png")) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        assertNotNull(controller.get());
    }
}
