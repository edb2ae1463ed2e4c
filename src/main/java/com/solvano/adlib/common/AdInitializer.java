/*
 * Starts both ad SDKs through init. The Audience Network SDK is set up only when it is not yet
 * initialized and the call runs in its ads process. The Mobile Ads SDK is initialized on every
 * call. A new instance of this class is registered as the Audience Network init listener.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class AdInitializer implements AudienceNetworkAds.InitListener{
    private static void initFacebook(Context context)
    {
        if (!AudienceNetworkAds.isInitialized(context)
                && AudienceNetworkAds.isInAdsProcess(context)) {
            // With logging enabled, test mode, the default test ad type, the SDK debugger and the
            // debug build flag are all switched on.
            if(AdLog.isEnabled())
            {
                AdSettings.setTestMode(true);
                AdSettings.setTestAdType(AdSettings.TestAdType.DEFAULT);
                AdSettings.turnOnSDKDebugger(context);
                AdSettings.setDebugBuild(true);
            }
            AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AdInitializer())
                    .initialize();
        }
    }

    private static void initAdMob(Context context)
    {
        MobileAds.initialize(context);
    }

    public static void init(Context context){
        initFacebook(context);
        initAdMob(context);
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        String v = result.getMessage();
    }
}
