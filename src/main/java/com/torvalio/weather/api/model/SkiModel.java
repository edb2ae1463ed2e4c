package com.torvalio.weather.api.model;

/**
 * One ski resort of a state, as listed by the vendor's skiV2 endpoint: {"park": name, "code": code}.
 */
public class SkiModel {

    private String park;
    private String code;

    public String getPark() {
        return this.park;
    }

    public String getCode() {
        return this.code;
    }
}
