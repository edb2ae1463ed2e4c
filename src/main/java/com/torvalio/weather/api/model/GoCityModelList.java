package com.torvalio.weather.api.model;

import java.util.List;

/**
 * Answer of the city search of the goweatherex host: {"cities": [...]}.
 */
public class GoCityModelList {

    private List<GoCityModel> cities;

    public static class GoCityModel {
        private String id;
        private String name;
        private String state;
        private String country;
        private float lat;
        private float lng;
        private String timezone;
    }
}
