/*
 * Robolectric tests of the main weather screen against the test server from ServerTest. launch
 * saves cities through the app's API service, grants fine location and builds MainActivity,
 * keeping controller and activity for the helpers, so it (or an explicit build) must come first.
 * Helpers then poll the visible WeatherFragment page. waitUntil alternates looper idling with real
 * sleeps so background loads can post back, and drag and settle feed touch input and draw frames.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.adapter.AbsWeatherListAdapterManager;
import com.torvalio.weather.view.adapter.WeatherPagerAdapter;
import com.torvalio.weather.view.dialog.ExitAppDialogFragment;
import com.torvalio.weather.view.dialog.LocationPermissionsDialog;
import com.torvalio.weather.view.fragment.WeatherFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

import weatherserver.Cities;
import weatherserver.City;
import weatherserver.Forecast;
import weatherserver.VendorEndpoints;

public class MainActivityTest extends ServerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Launch time in Unix seconds, fixed when the test instance is made; showsServerTemperature
     * accepts the forecast at this moment or at the moment of the check, since the page may have
     * loaded at either.
     */
    private final long launched = System.currentTimeMillis() / 1000;

    /** A city page as the location editor saves it. */
    private static WeatherPager saved(String name) {
        City c = Cities.byName(name);
        WeatherPager pager = new WeatherPager(c.name, c.countryId, (float) c.lat, (float) c.lon,
                WeatherPager.TYPE_USER_SEARCH_CITY);
        pager.setLocationKey(c.key);
        return pager;
    }

    /** A phone starts in touch mode: no view takes focus, so no list scrolls to one. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Launches the screen with these saved cities, the location permission granted. */
    private void launch(String... cities) {
        // Granted before the build; without it the activity shows LocationPermissionsDialog, as
        // firstStartAsksForLocationThenShowsTheSavedCity relies on.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        for (String name : cities) {
            // Pages are stored before the build so the activity finds them when it sets up.
            app().getComponent().getApiService().addPager(saved(name));
        }
        // setup runs create, start and resume; the controller is kept so a test can recreate the
        // activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        // Advances the looper clock by millis and runs every task that falls due, delayed ones
        // included; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms looper time plus 50 ms real sleep, about 5 s of each; the
        // sleep gives other threads time to answer and post results. A condition still false
        // afterwards fails with the what text.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Robolectric draws no frames by itself, so view animations end without telling their view and
     * scrolls never finish: each running animation is moved to its end and the screen drawn, then,
     * a second later, drawn again.
     */
    private void settle() {
        View root = activity.getWindow().getDecorView();
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getAnimation() != null) {
                // Moves the start back by the full duration plus 1 ms, so the next draw finds the
                // animation ended: drawing time 1000 and hint 300 give start 699, elapsed 301 >
                // 300.
                v.getAnimation().setStartTime(v.getDrawingTime() - v.getAnimation().computeDurationHint() - 1);
            }
            // Queues every child, so the loop visits the whole tree breadth first.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 4; frame++) {
            // an ended animation or scroll is let go one frame later
            root.draw(canvas);
            // Idles 20, 1000, 20, 20 ms after the four draws; the 1000 ms step is the second the
            // method's doc speaks of.
            idle(frame == 1 ? 1000 : 20);
        }
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        // uptimeMillis follows Robolectric's clock, so event times line up with the looper's time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten moves 20 ms apart, each a tenth further: from x 1070 to 10, move 5 is at 1070 + (10
        // − 1070) · 5 / 10 = 540. The up event at 220 ms ends the gesture.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
        settle();
    }

    /** Pulls the page on screen down, once its first load has ended. */
    private SwipeRefreshLayout pullDown() throws InterruptedException {
        SwipeRefreshLayout swipe = page().findViewById(R.id.swipe_refresh_layout);
        // Waiting first means a refresh seen afterwards comes from this pull, not the launch load.
        waitUntil("first load done", () -> !swipe.isRefreshing());
        // Drags straight down the middle, from 10 px below the top to 10 px above the bottom.
        drag(swipe, swipe.getWidth() / 2f, 10, swipe.getWidth() / 2f, swipe.getHeight() - 10);
        return swipe;
    }

    /** The view of the city page on screen. */
    private View page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Off-screen pages have views too; the user-visible hint marks the one the ViewPager
            // shows as current.
            if (f instanceof WeatherFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private String shown(int id) {
        View page = page();
        TextView text = page == null ? null : page.findViewById(id);
        // Returns "" when there is no page or no such text view yet, so callers can poll before
        // the page exists.
        return text == null ? "" : text.getText().toString();
    }

    /** The current temperature on screen, in whole degrees. */
    private int shownTemperature() {
        // parseInt throws on "", so callers first wait for a non-empty temperature.
        return Integer.parseInt(shown(R.id.tv_temp).replace("°", ""));
    }

    /** Whether the temperature on screen is the server's for the city, at launch or now. */
    private boolean showsServerTemperature(String city, boolean fahrenheit) {
        int shown = shownTemperature();
        for (long time : new long[]{launched, System.currentTimeMillis() / 1000}) {
            double celsius = Forecast.of(Cities.byName(city)).temperature(time);
            // Allows 1 °C or 2 °F, since 1 °C is 1.8 °F. Example: 12.4 °C is 54.32 °F, and a shown
            // 55 differs by 0.68, so it matches.
            if (Math.abs((fahrenheit ? celsius * 9 / 5 + 32 : celsius) - shown) <= (fahrenheit ? 2 : 1)) {
                return true;
            }
        }
        return false;
    }

    private void showsCityAndTemperature(String city) throws InterruptedException {
        // Waits until both the city name and some temperature show, then checks the number.
        waitUntil(city + " on screen", () -> city.equals(shown(R.id.tv_location)) && !shown(R.id.tv_temp).isEmpty());
        assertTrue(shown(R.id.tv_temp) + " in " + city, showsServerTemperature(city, false));
    }

    /** The view of this id on the page's card of this type, once the card shows it. */
    private View inCard(int viewType, int id) throws InterruptedException {
        RecyclerView cards = page().findViewById(R.id.recyclerview);
        // Finds where this card type sits in the adapter, so the list can be scrolled to it.
        int position = ((WeatherPagerAdapter) cards.getAdapter()).getItemPosition(viewType);
        waitUntil("card " + viewType, () -> {
            // Scrolls on every poll, since the card can arrive late and the list lay out again;
            // isShown also requires every ancestor visible.
            cards.scrollToPosition(position);
            View view = cards.findViewById(id);
            return view != null && view.isShown();
        });
        return cards.findViewById(id);
    }

    private void chooseInDrawer(int item) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        // Runs the work the menu action posts, without moving the clock.
        idle(0);
    }

    @Test
    public void showsTheSavedCityWithItsTemperature() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        // With no unit chosen, the page shows Celsius.
        assertEquals("C", shown(R.id.tv_temp_unit));
    }

    @Test
    public void launcherStartOffersANewerPublishedVersion() throws InterruptedException {
        // Sets the published version one above CURRENT_VERSION_CODE; the finally block clears it
        // so other tests see the current version.
        System.setProperty(VendorEndpoints.VERSION_PROPERTY, String.valueOf(VendorEndpoints.CURRENT_VERSION_CODE + 1));
        try {
            launch("Berlin");
            waitUntil("update dialog", () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
                return message != null && dialog.isShowing()
                        && activity.getString(R.string.update_version_message).contentEquals(message.getText());
            });
        } finally {
            System.clearProperty(VendorEndpoints.VERSION_PROPERTY);
        }
    }

    @Test
    public void backOnTheMainPageAsksToExitAndOkClosesTheAppAlsoAfterTheScreenTurns() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        activity.onBackPressed();
        idle(0);
        // recreate stands in for the screen turning; the exit dialog must come back from the
        // fragment manager's saved state.
        controller.recreate();
        activity = controller.get();
        idle(0);
        ExitAppDialogFragment exit = null;
        // Keeps the last ExitAppDialogFragment found; none found leaves null and the click below
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitAppDialogFragment) exit = (ExitAppDialogFragment) f;
        }
        exit.getDialog().findViewById(R.id.btn_ok).performClick();
        // lets ButterKnife take clicks again
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshLoadsAgain() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        // Request count before the pull; a higher count afterwards shows the pull reached the
        // server.
        int before = server.requests.get();
        SwipeRefreshLayout swipe = pullDown();
        waitUntil("loaded again", () -> server.requests.get() > before && !swipe.isRefreshing());
        showsCityAndTemperature("Berlin");
    }

    @Test
    public void temperatureUnitFromTheDrawerShowsFahrenheit() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        chooseInDrawer(R.id.item_temperature_unit);
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the unit list is the one the assertions expect to show "F".
        shadowOf(units.getListView()).performItemClick(1);
        idle(0);
        assertEquals("F", shown(R.id.tv_temp_unit));
        assertTrue(shown(R.id.tv_temp) + " in Berlin", showsServerTemperature("Berlin", true));
    }

    @Test
    public void swipingShowsTheSecondCity() throws InterruptedException {
        launch("Berlin", "Tokyo");
        showsCityAndTemperature("Berlin");
        View pager = activity.findViewById(R.id.view_pager);
        // Drags right to left across the middle, from 10 px inside the right edge to 10 px from
        // the left, to move one page on.
        drag(pager, pager.getWidth() - 10, pager.getHeight() / 2f, 10, pager.getHeight() / 2f);
        showsCityAndTemperature("Tokyo");
    }

    @Test
    public void drawerCityRowsOpenTheirPage() throws InterruptedException {
        launch("Berlin", "Tokyo");
        showsCityAndTemperature("Berlin");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home button opens the drawer; settle ends its slide so isDrawerOpen sees it fully
        // open.
        activity.findViewById(R.id.btn_home).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        RecyclerView rows = navigation.getHeaderView(0).findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows follow the saved order, Berlin then Tokyo, so position 1 is Tokyo.
        View tokyo = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tokyo", ((TextView) tokyo.findViewById(R.id.tv_city_name)).getText().toString());
        tokyo.performClick();
        settle();
        showsCityAndTemperature("Tokyo");
        // After the row click, Settings2 keeps the city's name as the stored location's provider.
        assertEquals("Tokyo", Settings2.getLocation().getProvider());
    }

    @Test
    public void drawerItemsDoWhatTheySay() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        chooseInDrawer(R.id.item_wind_unit);
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 2 of the wind list stores 2.
        shadowOf(units.getListView()).performItemClick(2);
        assertEquals(2, Settings2.getWeedUnit());

        chooseInDrawer(R.id.item_privacy_policy);
        // getNextStartedActivity returns the oldest started intent not yet read, here the privacy
        // page.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());

        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getHeaderView(0).findViewById(R.id.btn_edit_location).performClick();
        assertEquals(EditLocationsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reopensOnTheCityLastShownInTheSavedOrder() throws InterruptedException {
        WeatherPager tokyo = saved("Tokyo");
        // as the page on screen leaves it
        Settings2.saveLocation(tokyo.getLat(), tokyo.getLon(), tokyo.getCity());
        // Berlin is saved first, yet the screen must open on Tokyo, the stored location.
        launch("Berlin", "Tokyo");
        showsCityAndTemperature("Tokyo");
        ViewPager pages = activity.findViewById(R.id.view_pager);
        assertEquals("each city once and the add-location page", 3, pages.getAdapter().getCount());
    }

    @Test
    public void firstStartAsksForLocationThenShowsTheSavedCity() throws InterruptedException {
        // No permission is granted here, so the activity asks for location first.
        app().getComponent().getApiService().addPager(saved("Berlin"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time let the permission dialog show.
        idle(2000);
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationPermissionsDialog).findFirst().get();
        ask.getDialog().findViewById(R.id.btn_ok).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the result is handed back by hand;
        // even a denial must still lead to the saved city.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        showsCityAndTemperature("Berlin");
    }

    @Test
    public void pullToRefreshReschedulesTheGoRunNotification() throws InterruptedException {
        // Enabled before launch, so the refresh below has a notification to schedule.
        Settings2.NotificationSettings.setGoRunNotificationEnabled(true);
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        pullDown();
        boolean goRun = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Checks every scheduled alarm and passes if any intent action contains the go-run
            // name.
            goRun |= shadowOf(alarm.operation).getSavedIntent().getAction().contains("gorunnotification");
        }
        assertTrue(goRun);
    }

    @Test
    public void failedLoadStopsTheSpinnerAndPullingLoadsLater() throws InterruptedException {
        // The server answers every request with status 500 until failWith is reset to 0.
        server.failWith = 500;
        try {
            launch("Berlin");
            waitUntil("Berlin's page", () -> "Berlin".equals(shown(R.id.tv_location)));
            SwipeRefreshLayout swipe = page().findViewById(R.id.swipe_refresh_layout);
            waitUntil("spinner stopped", () -> !swipe.isRefreshing());
            // A failed load leaves the temperature empty.
            assertEquals("", shown(R.id.tv_temp));
        } finally {
            // Reset before pulling, so the pulled load succeeds.
            server.failWith = 0;
        }
        pullDown();
        showsCityAndTemperature("Berlin");
    }

    @Test
    public void theWidgetCardOpensTheWidgetStore() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        // the card shows once the server's recommended widgets arrive
        inCard(AbsWeatherListAdapterManager.VIEW_TYPE_WIDGET, R.id.tv_widget_title).performClick();
        idle(0);
        // The widget store is the fragment tagged page_widget.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page_widget").isVisible());
    }

    @Test
    public void theAdCardsRemoveAdsAsksBillingWhichFindsNoPurchase() throws InterruptedException {
        launch("Berlin");
        showsCityAndTemperature("Berlin");
        // the banner card shows once its ad loads
        inCard(AbsWeatherListAdapterManager.VIEW_TYPE_BANNERAD, R.id.tv_removead).performClick();
        idle(0);
        // The banner's remove-ads link ends in the same toast as the drawer's buy button.
        assertEquals(activity.getString(R.string.purchase_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(Settings2.isAdClosed());
    }

    @Test
    public void aJapaneseCityShowsItsCherryBlossomPark() throws InterruptedException {
        launch("Tokyo");
        showsCityAndTemperature("Tokyo");
        // the card shows once its park arrives
        TextView park = (TextView) inCard(AbsWeatherListAdapterManager.VIEW_TYPE_SAKURA, R.id.tv_sakura_name);
        // The park name shown for Tokyo is "Tokyo".
        assertEquals("Tokyo", park.getText().toString());
    }
}
