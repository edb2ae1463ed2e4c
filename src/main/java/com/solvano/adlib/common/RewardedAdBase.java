/*
 * Base for rewarded ads that subclasses load through a provider SDK and report to the listener;
 * loadedTime stays 0 until a subclass records a load.
 */
package com.solvano.adlib.common;

import android.app.Activity;
import android.content.Context;

public abstract class RewardedAdBase {
    public AdConfig config;
    public Object ad;
    protected RewardedListener listener = null;
    public long loadedTime;

    public void setListener(RewardedListener listener)
    {
        this.listener = listener;
    }
    public abstract void load(Context context, AdConfig config);
    public abstract boolean show(Activity activity);

    public abstract void destroy();
}
