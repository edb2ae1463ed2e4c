/*
 * Checks that the drawer's remove-ads and restore items end, against the test server, in a "not
 * available" and a "not found" toast, with ads still on after each. The main looper is idled after
 * launch and after each click, so work the activity posts (the VIP dialog, the billing answer)
 * runs before the assertions. The VIP dialog is looked up among the activity's fragments, and its
 * buy button is clicked inside that dialog.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.VipSubscriptionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityRemoveAdsTest extends ServerTest {

    @Test
    public void removeAdsShowsTheVipDialogWhoseBuyFindsNoPurchase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView navigation = main.findViewById(R.id.navigation_view);

        navigation.getMenu().performIdentifierAction(R.id.item_remove_ad, 0);
        shadowOf(Looper.getMainLooper()).idle();
        VipSubscriptionFragment vip = (VipSubscriptionFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof VipSubscriptionFragment).findFirst().get();
        // No toast has shown yet, so the toast checked after the buy click can only come from that
        // click.
        assertNull(ShadowToast.getTextOfLatestToast());
        vip.getDialog().findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.purchase_not_available), ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves the ad flag cleared in Settings2.
        assertFalse(Settings2.isAdClosed());

        // Restore runs straight from the drawer, with no dialog in between, and replaces the
        // latest toast.
        navigation.getMenu().performIdentifierAction(R.id.item_restore_ad, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.restore_purchase_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(Settings2.isAdClosed());
    }
}
