/*
 * Callbacks an interstitial sends to its owner across load, display, click and dismissal, each
 * passing the ad itself.
 */
package com.solvano.adlib.common;

public interface InterstitialListener {
    void onLoaded(InterstitialBase interstitial);
    void onFailed(InterstitialBase interstitial, String errorMessage);
    void onDisplayed(InterstitialBase interstitial);
    void onClicked(InterstitialBase interstitial);
    void onDismissed(InterstitialBase interstitial);
}
