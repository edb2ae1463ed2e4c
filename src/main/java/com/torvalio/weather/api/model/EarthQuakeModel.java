package com.torvalio.weather.api.model;

/**
 * One earthquake of the vendor's earthquake list: time (epoch seconds), magnitude, place, position
 * and depth in kilometres.
 */
public class EarthQuakeModel {

    private long time;
    private float magnitude;
    private String place;
    private float lat;
    private float lng;
    private float depth;
}
