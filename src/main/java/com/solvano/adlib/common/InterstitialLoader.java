/*
 * Creates a fresh interstitial for the configured provider, attaches the listener and starts
 * loading; the caller gets the ad only through listener callbacks.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookInterstitialAd;
import com.solvano.adlib.firebaseads.FirebaseInterstitialAd;

public class InterstitialLoader {
    public void loadInterstitial(Context context, AdConfig config, InterstitialListener listener) {
        InterstitialBase ad = null;
        switch (config.provider)
        {
            case FIREBASE:
                ad = new FirebaseInterstitialAd();
                break;
            case FACEBOOK:
                ad = new FacebookInterstitialAd();
                break;
        }
        // The listener is set before load so callbacks raised during loading reach it.
        ad.setListener(listener);
        ad.load(context, config);
    }
}
