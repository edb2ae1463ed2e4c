/*
 * Holds a city search response as parsed by Gson: status code, message, count and a list of
 * matching cities. Each SearchCityModel exposes name, country and coordinates, with defaults when
 * nested parts are missing. WeatherPager's search constructor reads these values to build a search
 * page.
 */
package com.torvalio.weather.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherSearchResult {

    private String cod;
    private String message;
    private int count;
    /**
     * No setter exists, so only deserialization fills this list.
     */
    private List<SearchCityModel> list;

    public String getCod() {
        return this.cod;
    }

    public int getCount() {
        return this.count;
    }

    public List<SearchCityModel> getList() {
        return this.list;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class SearchCityModel {
        private long id;
        private String name;
        @SerializedName("coord")
        private CoordBean coordBean;
        private SysBean sys;

        public String getCity() {
            return this.name;
        }

        public String getCountry() {
            return this.sys != null ? this.sys.getCountry() : "";
        }

        public long getID() {
            return this.id;
        }

        public float getLat() {
            // Returns 0.0F when coord is absent, so a pager built from this result points at 0, 0.
            return this.coordBean != null ? this.coordBean.getLat() : 0.0F;
        }

        public float getLng() {
            return this.coordBean != null ? this.coordBean.getLon() : 0.0F;
        }

        public String getLocationKey() {
            // Returns a fixed null, and getState returns a fixed "", because this model parses
            // neither value.
            return null;
        }

        public String getState() {
            return "";
        }
    }
}
