/*
 * Plain carrier of a request location: the constructor sets every field once and the class offers
 * only getters, so whatever builds a request reads back exactly the values it was given.
 */
package com.torvalio.weather.channelapi.model;

import com.torvalio.weather.api.model.TimeZoneModel;

/**
 * The place a channel request is made for. The admin area goes out as the "state" parameter.
 */
public class ApiParam {

    /**
     * Argument order is country, admin area, city, latitude, longitude, zone; the admin area lands
     * in state, which is what getState returns.
     */
    public ApiParam(String country, String adminArea, String city, float latitude, float longitude, TimeZoneModel timeZoneModel) {
        this.country = country;
        this.state = adminArea;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZoneModel = timeZoneModel;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public String getState() {
        return this.state;
    }

    public TimeZoneModel getTimeZoneModel() {
        return this.timeZoneModel;
    }

    private String country;
    private String state;
    private String city;
    private float latitude;
    private float longitude;
    private TimeZoneModel timeZoneModel;
}
