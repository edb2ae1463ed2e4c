// Stand-in for Google Mobile Ads' AdListener (outside service, not available here). Holds the
// callbacks the project's AdMob wrappers override; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** The stand-in ads never fail to load, so nothing calls this today. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
