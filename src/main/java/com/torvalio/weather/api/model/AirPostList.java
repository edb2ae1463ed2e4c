package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cacheable holder of the airports of one state.
 */
public class AirPostList extends CacheableModel {

    private List<AirPortModel> data;

    public static AirPostList setData(List<AirPortModel> airPortModels) {
        AirPostList list = new AirPostList();
        list.data = airPortModels;
        return list;
    }

    public List<AirPortModel> getAirPortModels() {
        return this.data;
    }

    /**
     * True when at least one airport is held.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }
}
