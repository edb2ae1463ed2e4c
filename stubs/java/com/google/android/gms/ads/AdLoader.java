// Stand-in for Google Mobile Ads' AdLoader (outside service, not available here). No network:
// loadAd() always succeeds, handing a native ad with placeholder texts and a solid placeholder icon
// to the unified-native-ad listener on the main Looper. A click on the views registered through
// UnifiedNativeAdView.setNativeAd() reaches the loader's AdListener as onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static final int ICON_PLACEHOLDER_COLOR = 0xFF9E9E9E;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /**
     * Unlike Google Mobile Ads, which fetches an ad for the unit and can report a load failure,
     * this stub makes no request and always posts a placeholder ad to the native listener on the
     * main Looper.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new PlaceholderNativeAd(adListener));
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Both the context and the ad unit ID are ignored in this stub.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static class PlaceholderNativeAd extends UnifiedNativeAd {
        private final AdListener adListener;
        private boolean destroyed;

        PlaceholderNativeAd(AdListener adListener) {
            this.adListener = adListener;
        }

        @Override
        public String getHeadline() {
            return "Sample ad";
        }

        @Override
        public String getBody() {
            return "Sample ad text";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public String getAdvertiser() {
            return "Sample";
        }

        @Override
        public NativeAd.Image getIcon() {
            return new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(ICON_PLACEHOLDER_COLOR);
                }
            };
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        protected void performClick() {
            if (!destroyed && adListener != null) {
                adListener.onAdClicked();
            }
        }
    }
}
