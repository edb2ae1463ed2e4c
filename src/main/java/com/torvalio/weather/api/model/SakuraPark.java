package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Cherry-blossom outlook of one place: the expected first and full bloom dates ("yyyy-MM-dd") and
 * the present stage ("not yet", "blooming", "full bloom", "falling", "over").
 */
public class SakuraPark extends CacheableModel {

    private String name;
    private String state;
    private String bloom;
    private String fullBloom;
    private String status;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getBloom() {
        return bloom;
    }

    public String getFullBloom() {
        return fullBloom;
    }

    public String getStatus() {
        return status;
    }
}
