package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Answer of the vendor's airportInfo endpoint: {"stermairport": {...}}.
 */
public class AirPortInfo extends CacheableModel {

    private StermairportBean stermairport;

    public StermairportBean getStermairport() {
        return this.stermairport;
    }
}
