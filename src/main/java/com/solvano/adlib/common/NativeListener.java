/*
 * Callbacks a native ad sends after loading, failing or being clicked.
 */
package com.solvano.adlib.common;

public interface NativeListener {
    void onLoaded(NativeAdBase2 ad);
    void onFailed(NativeAdBase2 ad, String errorMessage);
    void onClicked(NativeAdBase2 ad);
}
