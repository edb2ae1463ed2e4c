package com.torvalio.weather.api.model;

import android.location.Location;

/**
 * The "data" of the cell / Wi-Fi geolocation answer: {"lat": 52.52, "lon": 13.405, "range": 1200}
 * (range = accuracy in metres).
 */
public class GeoLocationModel {

    private double lat;
    private double lon;
    private float range;

    public Location toAndroidLocation() {
        Location location = new Location("network");
        location.setLatitude(this.lat);
        location.setLongitude(this.lon);
        location.setAccuracy(this.range);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
