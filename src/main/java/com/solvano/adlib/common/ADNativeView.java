/*
 * Base view that each provider subclasses to draw a native ad: bindAd builds the views for an ad
 * and style, while registerView and unregisterView link or unlink them for interaction.
 */
package com.solvano.adlib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ADNativeView extends FrameLayout {
    /**
     * Set by subclasses while binding; the Facebook layout compares it with the incoming style to
     * decide whether to rebuild.
     */
    protected AdTypes.AdStyle currentStyle;
    public ADNativeView(Context context)
    {
        super(context);
    }
    public ADNativeView(Context context, AttributeSet attrs){super(context, attrs);}
    public ADNativeView(Context context, AttributeSet attrs, int defStyleAttr){super(context, attrs, defStyleAttr);}
    public abstract void registerView();
    public abstract void bindAd(NativeAdBase2 nativeAd, AdConfig config);
    public abstract void unregisterView();
}
