/*
 * Shows an AdMob unified native ad inside this ADNativeView container. bindAd picks a layout
 * resource from the style in the config, inflates it as a UnifiedNativeAdView, fills the headline,
 * body, advertiser, call-to-action and icon views from the ad's assets, registers those views with
 * the ad view and adds it at full width. A repeat bindAd with the same style and the same ad
 * object returns early and keeps the existing layout. registerView then attaches the ad to the
 * bound layout, and unregisterView destroys and removes it.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solvano.adlib.R;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.NativeAdBase2;

/**
 * Renders an AdMob native ad into a layout chosen by style. The layout is rebuilt when the style
 * or the ad changes, and kept otherwise.
 */
public class FirebaseNativeAdLayout extends ADNativeView {

    /**
     * The ad last bound; bindAd compares it by identity to decide whether to rebuild.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * The inflated ad view now in this container, or null before the first bindAd and after
     * unregisterView.
     */
    private UnifiedNativeAdView adLayout;

    public FirebaseNativeAdLayout(Context context) {
        super(context);
    }

    public FirebaseNativeAdLayout(Context context, AttributeSet attrs){super(context, attrs);}
    public FirebaseNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr){super(context, attrs, defStyleAttr);}

    @Override
    public void bindAd(NativeAdBase2 nativeAd, AdConfig config) {
        // The loader keeps the SDK ad in the generic ad field; if that field holds any other type,
        // this cast throws ClassCastException.
        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) nativeAd.ad;
        // Example: binding the same ad twice with style NATIVE_STYLE_WEATHER_BANNER returns here;
        // a new ad object or a changed style rebuilds.
        if(adLayout != null && currentStyle == config.style && this.nativeAd == unifiedNativeAd)
            return;
        // Removing the old view first keeps at most one ad view in the container.
        if(adLayout != null)
            removeView(adLayout);
        currentStyle = config.style;
        this.nativeAd = unifiedNativeAd;

        int layoutId = 0;
        switch (currentStyle)
        {
            case NATIVE_STYLE_WEATHER_BANNER:
                layoutId = R.layout.native_ad_layout_weather_banner_admob;
                break;
            case NATIVE_STYLE_WEATHER_WALL:
                layoutId = R.layout.native_ad_layout_weather_wall_admob;
                break;
            case NATIVE_STYLE_WEATHER_WALL_FULLSCREEN:
                layoutId = R.layout.native_ad_layout_weather_wall_fullscreen_admob;
                break;
            case NATIVE_STYLE_WEATHER_WALL_LANDSCAP:
                layoutId = R.layout.native_ad_layout_weather_wall_landscap_admob;
                break;
            case NATIVE_STYLE_WEATHER_EXITAPP:
                layoutId = R.layout.native_ad_layout_weather_exitapp_admob;
                break;
        }
        // NONE, or any style without a case, selects the generic layout.
        if(layoutId == 0)
        {
            layoutId = R.layout.native_ad_layout_1_admob;
        }
        // Inflated against this for its layout params but not attached, since addView does that
        // below; each layout's root must be a UnifiedNativeAdView for the cast to succeed.
        adLayout = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);

        // The text, button and image views are dereferenced below, so every layout must define
        // these ids.
        ImageView iconView = adLayout.findViewById(R.id.native_ad_icon);
        TextView titleView = adLayout.findViewById(R.id.native_ad_title);
        TextView bodyView = adLayout.findViewById(R.id.native_ad_body);
        TextView advertiserView = adLayout.findViewById(R.id.native_ad_social_context);
        MediaView mediaView = adLayout.findViewById(R.id.native_ad_media);
        Button callToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        titleView.setText(unifiedNativeAd.getHeadline());
        bodyView.setText(unifiedNativeAd.getBody());
        // Body, advertiser, call to action and icon are optional assets of an AdMob native ad.
        advertiserView.setText(unifiedNativeAd.getAdvertiser());
        // INVISIBLE keeps the space of a missing advertiser or button, while a missing icon below
        // uses GONE and gives its space up.
        advertiserView.setVisibility(unifiedNativeAd.getAdvertiser() != null ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(unifiedNativeAd.getCallToAction());
        callToAction.setVisibility(unifiedNativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if(icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // These registrations tell the SDK which view shows which asset once registerView attaches
        // the ad.
        adLayout.setHeadlineView(titleView);
        adLayout.setBodyView(bodyView);
        adLayout.setAdvertiserView(advertiserView);
        adLayout.setCallToActionView(callToAction);
        adLayout.setIconView(iconView);
        adLayout.setMediaView(mediaView);

        // Full width, with height wrapping the ad content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(adLayout, params);
    }

    @Override
    public void registerView() {
        // Uses the layout from the last bindAd.
        adLayout.setNativeAd(nativeAd);
    }

    @Override
    public void unregisterView() {
        // The destroyed layout is dropped, so the next bindAd builds a new one.
        if(adLayout != null) {
            // The ad view is destroyed and removed; the ad object stays with the loader, whose
            // destroy releases it.
            adLayout.destroy();
            removeView(adLayout);
        }
        adLayout = null;
    }
}
