package com.torvalio.weather.apiv3.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * One hit of the city autocomplete endpoint: the location key, the city name, its country and
 * administrative area, and its position (so a hit can open a page without another lookup).
 */
public class AutocompleteLocation {

    @SerializedName("Key")
    private String key;
    @SerializedName("LocalizedName")
    private String localizedName;
    @SerializedName("Country")
    private CountryBean country;
    @SerializedName("AdministrativeArea")
    private AdministrativeAreaBean administrativeArea;
    @SerializedName("GeoPosition")
    private GeoPositionBean geoPosition;

    public AutocompleteLocation() {
    }

    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public CountryBean getCountry() {
        return country;
    }

    public AdministrativeAreaBean getAdministrativeArea() {
        return administrativeArea;
    }

    public GeoPositionBean getGeoPosition() {
        return geoPosition;
    }
}
