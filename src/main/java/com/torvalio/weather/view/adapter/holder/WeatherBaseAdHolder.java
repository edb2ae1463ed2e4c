/*
 * Base for list cards that fill a frame with a native ad. The card starts hidden. onAttached, and
 * bindData while attached, ask NativeAdManager for an ad at adPos, with this holder as the
 * listener. If the holder is still attached when OnADNativeLoaded runs, it shows the card and puts
 * the ad's view into the subclass's ADContainer. Detaching hides the card again, and the remove-ad
 * control posts a bus command.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalio.ads.AdPosition;
import com.torvalio.ads.NativeAdListener2;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.App;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.NativeAdBase2;

/**
 * Base holder for list items that show a native ad.
 */
public abstract class WeatherBaseAdHolder extends AbsWeatherItemHolder implements NativeAdListener2 {
    /**
     * The ad view that showAdView placed last; it is kept so the next load can remove it from its
     * parent first.
     */
    ADNativeView adNativeView;
    /**
     * The placement passed to NativeAdManager; WeatherBannerAdHolder sets it to BANNER in its
     * constructor.
     */
    AdPosition adPos;

    WeatherBaseAdHolder(View itemView) {
        super(itemView);
        hindViews();
    }

    abstract FrameLayout ADContainer();


    @Override
    public void OnADNativeLoaded(NativeAdBase2 adAdvanced) {
        // A load that arrives after detach is dropped, and the card stays hidden.
        if (isAttached()) {
            showViews();
            showAdView(adAdvanced);
        }
    }


    private void showAdView(NativeAdBase2 adAdvanced) {

        if (adAdvanced == null) {
            return;
        }

        if (ADContainer() == null) {
            return;
        }
        // Removing the old view first keeps only one ad in the container when ads load again on
        // repeated attaches.
        if (adNativeView != null && adNativeView.getParent() != null) {
            ViewGroup vg = (ViewGroup) adNativeView.getParent();
            if (vg != null) {
                vg.removeView(adNativeView);
            }
        }
        ADNativeView view = adAdvanced.createView(App.getInstance().getApplicationContext(), null);
        if (view.getParent() != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        // The view spans the full width, takes its content's height and is centered in the frame;
        // registerView runs only after the view is in the container.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ADContainer().addView(view, linearParams);
        view.registerView();
        adNativeView = view;

    }

    void OnRemoveAdClicked() {
        Analytics.logEvent("WeatherAdHolder", "ClickRemoveAd", getClass().getSimpleName());
        // Posts command 74 with the negation of the current ad-closed setting, e.g. false when ads
        // are already closed.
        RxBus.getInstance().post(new Command(74, Boolean.valueOf(!Settings2.isAdClosed())));
    }


    public void bindData(Context context) {
        if (isAttached()) {
            NativeAdManager.getInstance().requestPlacement(context, adPos, this);
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        NativeAdManager.getInstance().requestPlacement(App.getInstance().getApplicationContext(), adPos, this);

    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        hindViews();
    }

    @Override
    public void showViews() {
        super.showViews();
    }


}
