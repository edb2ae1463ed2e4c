package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Current UV index of a position: {"time": "2024-06-01T12:00:00Z", "data": 6.2}.
 */
public class UvIndexModel extends CacheableModel {

    private String time;
    private float data;

    /**
     * The UV index.
     */
    public float getData() {
        return this.data;
    }
}
