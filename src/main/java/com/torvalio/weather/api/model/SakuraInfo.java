package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cherry-blossom outlook of every covered place: {"parks": [...]}.
 */
public class SakuraInfo extends CacheableModel {

    private List<SakuraPark> parks;

    public List<SakuraPark> getParks() {
        return parks;
    }
}
