package com.torvalio.weather.channelapi.model;

/**
 * One day of the UV forecast: the day's label as the server writes it and the day's highest UV
 * index.
 */
public class UVIndexModel {

    public String getDay() {
        return this.day;
    }

    public int getUv() {
        return this.uv;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    private String day;
    private int uv;
}
