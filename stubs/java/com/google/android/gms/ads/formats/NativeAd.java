// Stand-in for Google Mobile Ads' formats.NativeAd (outside service, not available here). Only its
// Image type is used: the icon of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
