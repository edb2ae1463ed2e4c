package com.torvalio.weather.api.model;

import java.util.List;

/**
 * The earthquake endpoint's envelope read as one type: {"success": true, "data": [...]}.
 */
public class JapanEarthquakeList {

    private boolean success;
    private List<EarthQuakeModel> data;
}
