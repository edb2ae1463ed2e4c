/*
 * Base for native ads: load fills ad through a provider SDK, the listener reports results, and
 * createView returns adView bound to the loaded ad.
 */
package com.solvano.adlib.common;

import android.content.Context;

public abstract class NativeAdBase2 {
    public AdConfig config;
    public Object ad;
    public ADNativeView adView;
    public abstract void load(Context context, AdConfig config);
    protected NativeListener listener = null;
    public void setListener(NativeListener listener)
    {
        this.listener = listener;
    }

    public abstract ADNativeView createView(Context context, AdConfig config);

    public abstract void destroy();
}
