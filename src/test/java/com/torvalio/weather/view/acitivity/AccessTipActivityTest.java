/*
 * Follows the lock-screen guide from the other-settings screen. The lock-screen row opens a notice
 * dialog, its system-locker option starts AccessTipActivity after a delay, and the guide's confirm
 * button closes it. The main looper is idled between steps so posted dialog work and delayed work
 * run.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.view.dialog.LockerNoticeDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AccessTipActivityTest extends ServerTest {

    @Test
    public void lockScreenSettingShowsTheGuideToTurnOffTheSystemLock() {
        OtherSettingActivity settings = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        settings.findViewById(R.id.ly_lock_screen).performClick();
        // Runs the posted fragment transaction so the dialog is in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = null;
        // If several notice dialogs were present, the last one found is used.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof LockerNoticeDialogFragment) notice = (DialogFragment) f;
        }
        notice.getView().findViewById(R.id.ly_setting_system_locker).performClick();
        // The system's lock screen setting opens, and the guide over it half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccessTipActivity.class.getName(), guide.getComponent().getClassName());
        // Robolectric records activity starts without launching them, so the guide is built from
        // the captured intent.
        AccessTipActivity tip = Robolectric.buildActivity(AccessTipActivity.class, guide).setup().get();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.close_sys_lock_layout).getVisibility());
        tip.findViewById(R.id.btn_close_sys_lock_confirm).performClick();
        // isFinishing turns true once finish has been called, which the confirm button must do.
        assertTrue(tip.isFinishing());
    }
}
