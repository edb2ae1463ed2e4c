/*
 * Saves one city through the repository, builds the app's launcher activity under Robolectric with
 * native graphics, then polls until the current weather and the hourly icons are on screen and
 * draws the decor view into a PNG file. Each polling loop advances the main looper's clock and
 * also sleeps in real time, since replies and image loads arrive from other threads and are only
 * seen once the looper runs. The first wait ends in an assertion, while the icon wait only gives
 * up after its rounds and draws whatever is there.
 */
package com.torvalio.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvalio.weather.api.model.WeatherPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;

import weatherserver.Cities;
import weatherserver.City;

/**
 * Not a test: the README's start command. With the local weather server running, it saves one
 * city (-Dcity=..., Berlin by default), starts the launcher activity as the home screen would,
 * waits for the city's weather and writes the screen to start-screen.png in the build folder.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends ServerTest {

    @Test
    public void start() throws Exception {
        City city = Cities.byName(System.getProperty("city", "Berlin"));
        // The page is built as Screens.pager builds it and saved before the activity exists, so it
        // is in place when the activity first starts.
        WeatherPager pager = new WeatherPager(city.name, city.countryId, (float) city.lat, (float) city.lon,
                WeatherPager.TYPE_USER_SEARCH_CITY);
        pager.setLocationKey(city.key);
        app().getComponent().getApiService().addPager(pager);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // The launch intent comes from the package manager, as the home screen resolves it, and
        // its component names the class to build; setup() then creates, starts and resumes it.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        // At most 100 rounds of 50 ms looper time plus 50 ms real sleep, so about 5 s of wall
        // time; the assertion after the loop decides whether the wait succeeded.
        for (int i = 0; i < 100 && !shows(activity, R.id.tv_temp_unit); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Two more seconds of looper time let updates posted after the first text run before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the weather of " + city.name + " is on screen", shows(activity, R.id.tv_temp_unit));
        // Glide sets the hourly icons from its own threads, in real time
        for (int i = 0; i < 100 && !iconsSet(activity.getWindow().getDecorView()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with 360dp width at xhdpi's factor of
        // two that is 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written to the directory in the build.dir property, else to a relative target folder; a
        // write failure is rethrown with the file's path.
        File file = new File(System.getProperty("build.dir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IOException("cannot write " + file, e);
        }
        System.out.println("Start screen written to " + file.getAbsolutePath());
    }

    /** Whether the hourly card shows its icon slots and each has its icon. */
    private static boolean iconsSet(View root) {
        // Breadth-first walk over the whole view tree, queueing each child of every ViewGroup.
        ArrayDeque<View> views = new ArrayDeque<>(Collections.singleton(root));
        boolean any = false;
        while (!views.isEmpty()) {
            View v = views.poll();
            // Only shown img_weather views count: the first one sets any, and a shown one without
            // a drawable ends the walk with false at once.
            if (v.getId() == R.id.img_weather && v.isShown()) {
                any = true;
                if (((ImageView) v).getDrawable() == null) {
                    return false;
                }
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // A tree with no shown icon slot also gives false, so the wait keeps going until slots
        // exist and every one of them is filled.
        return any;
    }

    private static boolean shows(Activity activity, int id) {
        // True only when the view exists, is shown on screen and holds non-empty text.
        TextView text = activity.findViewById(id);
        return text != null && text.isShown() && text.getText().length() > 0;
    }
}
