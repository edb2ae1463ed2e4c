/*
 * Opens the rate dialog from the main screen's navigation drawer, simulates a touch on one of five
 * stars, presses rate, and checks the resulting intent. Five stars must lead to a view intent for
 * the app's store page, and four stars to a send intent with a feedback address. The main activity
 * is kept in a field so the tests can read its package name after the helper returns.
 */
package com.torvalio.weather.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RateDialogFragmentTest extends ServerTest {

    /**
     * This field is set by rate and read by the tests afterwards.
     */
    private MainActivity main;

    /** Opens the rate dialog from the drawer's "rate us" item and picks the star. */
    private Intent rate(int star) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper lets posted start-up work finish before the drawer is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the main screen started on its own, so the intent read at the end is
        // the one the dialog started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screen's own start-up intents
        }
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.item_rate_us, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        // The dialog fragment is found by type among the activity's fragments. If several match,
        // the dialog of the last one is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RateDialogFragment) {
                dialog = ((DialogFragment) f).getDialog();
            }
        }
        assertNotNull(dialog);
        View starRow = dialog.findViewById(R.id.rate_dialog_star_layout);
        // The star ids are listed in order, so star 5 picks index 4, rate_dialog_star_5. star must
        // be between 1 and 5, or the array index fails.
        View starView = dialog.findViewById(new int[]{R.id.rate_dialog_star_1, R.id.rate_dialog_star_2,
                R.id.rate_dialog_star_3, R.id.rate_dialog_star_4, R.id.rate_dialog_star_5}[star - 1]);
        long now = SystemClock.uptimeMillis();
        // The touch goes to the star row, not to the star itself. It lands at the star's
        // horizontal centre within the row and at the star's vertical middle, so the row's own
        // touch handling decides the rating.
        starRow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                starView.getX() + starView.getWidth() / 2f, starView.getHeight() / 2f, 0));
        dialog.findViewById(R.id.rate_dialog_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the intent started by the rate button, or null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStore() {
        Intent store = rate(5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void fewerStarsOpenTheFeedback() {
        Intent feedback = rate(4);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("feedback@weather.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
