/*
 * Base for interstitial ads; subclasses load through a provider SDK, report to the listener and
 * set loadedTime in seconds.
 */
package com.solvano.adlib.common;

import android.content.Context;

public abstract class InterstitialBase {
    public AdConfig config;
    public Object ad;
    public abstract void load(Context context, AdConfig config);
    public abstract boolean isLoaded();
    public abstract boolean show();
    protected InterstitialListener listener = null;
    public long loadedTime = 0;
    public void setListener(InterstitialListener listener)
    {
        this.listener = listener;
    }
    // A loaded ad counts as expired 1500 seconds after loading.
    public boolean isExpired()
    {
        // With loadedTime 1000, the ad is expired from second 1501 on; an ad that never loaded
        // keeps 0 and counts as expired.
        return (System.currentTimeMillis()/1000) - loadedTime > 1500L;
    }

    public abstract void destroy();
}
