// Stand-in for Google Mobile Ads' MobileAds (outside service, not available here). Initialization
// does nothing: there is no network and no ad is ever requested through it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
