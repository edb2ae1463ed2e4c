// Stand-in for the Facebook Audience Network SDK's NativeAd (outside service, not available here).
// No network: loadAd() always succeeds, reporting onAdLoaded on the main Looper, and the ad's
// texts are fixed placeholder words. registerViewForInteraction() keeps the views it is given and
// turns a click on any of the clickable views into onAdClicked; unregisterView() undoes that.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    private View registeredAdView;
    private MediaView registeredMediaView;
    private AdIconView registeredIconView;
    private final List<View> registeredClickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        destroyed = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public String getAdvertiserName() {
        return "Sample ad";
    }

    public String getAdBodyText() {
        return "Sample ad text";
    }

    public String getAdSocialContext() {
        return "Sample";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
            List<View> clickableViews) {
        unregisterView();
        registeredAdView = adView;
        registeredMediaView = mediaView;
        registeredIconView = iconView;
        if (clickableViews == null) {
            return;
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(click);
                registeredClickableViews.add(view);
            }
        }
    }

    /** Safe to call when nothing is registered. */
    public void unregisterView() {
        for (View view : registeredClickableViews) {
            view.setOnClickListener(null);
        }
        registeredClickableViews.clear();
        registeredAdView = null;
        registeredMediaView = null;
        registeredIconView = null;
    }
}
