package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cacheable holder of the zodiac list.
 */
public class ConstellationList extends CacheableModel {

    private List<ConstellationModel> data;

    public static ConstellationList wrap(List<ConstellationModel> models) {
        ConstellationList list = new ConstellationList();
        list.data = models;
        return list;
    }

    public List<ConstellationModel> unWrap() {
        return this.data;
    }

    /**
     * True when at least one sign is held.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }
}
