package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Answer of the reportLive endpoint: {"success": true, "count": reports now held for the place}.
 */
public class WeatherReportLiveModel extends CacheableModel {

    private boolean success;
    private int count;
}
