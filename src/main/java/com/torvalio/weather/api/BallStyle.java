package com.torvalio.weather.api;

/**
 * Background and icon asset urls of the floating weather ball for one weather type (see
 * WeatherEffects.getBallStyle).
 */
public class BallStyle {

    private final String bgAssetUrl;
    private final String iconAssetUrl;

    public BallStyle(String bgAssetUrl, String iconAssetUrl) {
        this.bgAssetUrl = bgAssetUrl;
        this.iconAssetUrl = iconAssetUrl;
    }
}
