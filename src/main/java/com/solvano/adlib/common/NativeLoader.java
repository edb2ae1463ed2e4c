/*
 * Builds a new native ad for the configured provider, sets the listener first so no callback is
 * missed, then starts loading; nothing is returned to the caller.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookNativeAd;
import com.solvano.adlib.firebaseads.FirebaseNativeAdLoader;

public class NativeLoader {
    public void loadNative(Context context, AdConfig config, NativeListener listener)
    {
        NativeAdBase2 ad = null;
        switch (config.provider)
        {
            case FACEBOOK:
                ad = new FacebookNativeAd();
                break;
            case FIREBASE:
                ad = new FirebaseNativeAdLoader();
                break;
        }
        ad.setListener(listener);
        ad.load(context, config);
    }
}
