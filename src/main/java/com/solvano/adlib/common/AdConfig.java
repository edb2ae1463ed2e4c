/*
 * Holds what one ad request needs: the provider that selects the ad class, the placement id sent
 * to the SDK, and the style used for native layout.
 */
package com.solvano.adlib.common;

public class AdConfig {
    public AdTypes.AdProvider provider;
    public AdTypes.AdStyle style;
    public String placementId;

    public AdConfig(AdTypes.AdProvider provider, AdTypes.AdStyle style, String placementId)
    {
        this.provider = provider;
        this.style = style;
        this.placementId = placementId;
    }

    public AdConfig(AdTypes.AdProvider provider, String placementId)
    {
        this.provider = provider;
        // NONE makes the native layout fall back to its default resource.
        this.style = AdTypes.AdStyle.NONE;
        this.placementId = placementId;
    }
}
