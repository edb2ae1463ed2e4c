package com.torvalio.weather.api.model;

import com.torvalio.weather.apiv3.model.location.AdministrativeAreaBean;
import com.torvalio.weather.apiv3.model.location.AutocompleteLocation;
import com.torvalio.weather.apiv3.model.location.CountryBean;
import com.torvalio.weather.apiv3.model.location.GeoPositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City-search result built from the AccuWeather autocomplete hits, so the search screen can treat
 * them like the OpenWeatherMap search result. Never holds a null list.
 */
public class AccCitySearchList extends WeatherSearchResult {

    private final List<SearchCityModel> cities = new ArrayList<>();

    public AccCitySearchList(List<AutocompleteLocation> locations) {
        if (locations != null) {
            for (AutocompleteLocation location : locations) {
                if (location != null) {
                    cities.add(new AccCityModel(location));
                }
            }
        }
        setCount(cities.size());
    }

    @Override
    public List<SearchCityModel> getList() {
        return cities;
    }

    /**
     * One autocomplete hit: the country is its ISO code ("DE"), the state the localized name of
     * its administrative area; a hit without a position is at 0,0.
     */
    static class AccCityModel extends SearchCityModel {
        private final AutocompleteLocation location;

        AccCityModel(AutocompleteLocation location) {
            this.location = location;
        }

        @Override
        public String getCity() {
            return location.getLocalizedName();
        }

        @Override
        public String getCountry() {
            CountryBean country = location.getCountry();
            return country != null && country.getId() != null ? country.getId() : "";
        }

        @Override
        public float getLat() {
            GeoPositionBean position = location.getGeoPosition();
            return position != null ? (float) position.getLatitude() : 0.0F;
        }

        @Override
        public float getLng() {
            GeoPositionBean position = location.getGeoPosition();
            return position != null ? (float) position.getLongitude() : 0.0F;
        }

        @Override
        public String getLocationKey() {
            return location.getKey();
        }

        @Override
        public String getState() {
            AdministrativeAreaBean area = location.getAdministrativeArea();
            return area != null && area.getLocalizedName() != null ? area.getLocalizedName() : "";
        }
    }
}
