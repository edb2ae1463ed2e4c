/*
 * Turns a loaded Audience Network native ad into views inside this frame: bindAd picks a layout
 * resource from the style, inflates it, fills the text fields and call-to-action, and adds it as a
 * child. registerView must follow bindAd, since it hands the SDK the unit, media, icon and
 * clickable views that bindAd stored. The ad's previous registration is cleared before each
 * rebuild.
 */
package com.solvano.adlib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.solvano.adlib.R;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.NativeAdBase2;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a Facebook native ad into a layout chosen by style. It keeps the built view and skips
 * rebuilding while the style and the ad stay the same.
 */
public class FacebookNativeAdLayout extends ADNativeView {

    /**
     * The SDK ad currently bound; compared with the incoming ad object to decide whether to
     * rebuild.
     */
    private NativeAd nativeAd;
    /**
     * Root of the inflated layout; detached from its parent before a replacement is added.
     */
    private NativeAdLayout adLayout;
    private MediaView mediaView;
    private AdIconView iconView;
    /**
     * Views passed to the SDK as clickable in registerView.
     */
    private List<View> clickableViews;
    /**
     * Null until the first bind; once set, an unchanged style and ad make bindAd return early.
     */
    private View adUnitView;
    public FacebookNativeAdLayout(Context context) {
        super(context);
    }
    @Override
    public void bindAd(NativeAdBase2 nativeAd, AdConfig config) {
        int layoutId = 0;
        // On a style or ad change, the old ad layout is detached from its parent before the new
        // layout is built.
        if(currentStyle != config.style || this.nativeAd != nativeAd.ad) {
            // Nothing is detached on the first bind, when no layout exists yet.
            if(adLayout != null)
            {
                if(adLayout.getParent() != null) {
                    ViewGroup vg = (ViewGroup)adLayout.getParent();
                    if (vg != null) {
                        vg.removeView(adLayout);
                    }
                }
            }
        }
        else
        {
            // Same style and same ad with a view already built returns at once.
            if(adUnitView != null)
                return;
        }
        currentStyle = config.style;

        switch (currentStyle)
        {
            case NATIVE_STYLE_WEATHER_BANNER:
                layoutId = R.layout.native_ad_layout_weather_banner_facebook;
                break;
            case NATIVE_STYLE_WEATHER_WALL:
                layoutId = R.layout.native_ad_layout_weather_wall_facebook;
                break;
            case NATIVE_STYLE_WEATHER_WALL_FULLSCREEN:
                layoutId = R.layout.native_ad_layout_weather_wall_fullscreen_facebook;
                break;
            case NATIVE_STYLE_WEATHER_WALL_LANDSCAP:
                layoutId = R.layout.native_ad_layout_weather_wall_landscap_facebook;
                break;
            case NATIVE_STYLE_WEATHER_EXITAPP:
                layoutId = R.layout.native_ad_layout_weather_exitapp_facebook;
                break;
        }
        // NONE matches no case and leaves 0, so it falls back to the default layout.
        if(layoutId == 0)
        {
            layoutId = R.layout.native_ad_layout_1_facebook;
        }
        this.nativeAd = (NativeAd)nativeAd.ad;
        // Removes any earlier registration of this ad before new views are built; registerView
        // must be called again afterwards.
        this.nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adLayout = (NativeAdLayout)inflater.inflate(layoutId, this, false);

        // Add the AdOptionsView
        adUnitView = (LinearLayout) adLayout.findViewById(R.id.ad_unit);
        // Layout resources must give ad_unit and ad_choices_container as LinearLayouts and the
        // root as a NativeAdLayout, or the casts fail.
        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), this.nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        iconView = adUnitView.findViewById(R.id.native_ad_icon);
        // Each of these ids must exist inside ad_unit; a missing one gives null and the setText
        // calls below throw.
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        mediaView = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(this.nativeAd.getAdvertiserName());
        nativeAdBody.setText(this.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(this.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());

        // Title, body and CTA button are registered to listen for clicks.
        clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);

        // These params replace those the inflater built, giving full width and content height
        // inside this frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(adLayout, params);
    }

    @Override
    public void unregisterView() {
        // Throws if called before any bindAd, because the ad field is still null.
        nativeAd.unregisterView();
    }

    public FacebookNativeAdLayout(Context context, AttributeSet attrs){super(context, attrs);}
    public FacebookNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr){super(context, attrs, defStyleAttr);}
    @Override
    public void registerView() {
        // A rebuild in bindAd unregisters the ad, so this must run again after every bindAd that
        // did not return early.
        nativeAd.registerViewForInteraction(
                adUnitView, mediaView, iconView, clickableViews);
    }
}
