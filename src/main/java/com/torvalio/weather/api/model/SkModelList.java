package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cacheable holder of the ski resorts of one state.
 */
public class SkModelList extends CacheableModel {

    private List<SkiModel> data;

    public static SkModelList setData(List<SkiModel> skiModels) {
        SkModelList list = new SkModelList();
        list.data = skiModels;
        return list;
    }

    public List<SkiModel> getSkiModels() {
        return this.data;
    }

    /**
     * True when at least one resort is held.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }
}
