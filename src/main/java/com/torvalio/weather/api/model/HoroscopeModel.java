package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Day rating of one zodiac sign: {"id", "name", "date" ("yyyy-MM-dd"), "score" (1..5)}.
 */
public class HoroscopeModel extends CacheableModel {

    private int id;
    private String name;
    private String date;
    private int score;
}
