package com.torvalio.weather.api.model;

/**
 * One airport of a state, as listed by the vendor's airports endpoint: {"airport": name, "code": code}.
 */
public class AirPortModel {

    private String airport;
    private String code;

    public String getAirport() {
        return this.airport;
    }

    public String getCode() {
        return this.code;
    }
}
