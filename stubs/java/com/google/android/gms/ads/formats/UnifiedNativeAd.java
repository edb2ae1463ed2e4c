// Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (outside service, not available here).
// The assets a native ad carries; the stand-in AdLoader makes one with placeholder texts and icon.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    /** Stand-in only: a click on a registered view of this ad (see UnifiedNativeAdView). */
    protected abstract void performClick();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
