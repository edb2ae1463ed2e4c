/*
 * Receives a native ad from NativeAdManager, either straight from cache or after a load completes.
 */
package com.torvalio.ads;

import com.solvano.adlib.common.NativeAdBase2;

public interface NativeAdListener2 {

    void OnADNativeLoaded(NativeAdBase2 ad);

}
