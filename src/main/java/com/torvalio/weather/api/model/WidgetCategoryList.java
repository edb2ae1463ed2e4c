package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cacheable holder of the widget store's categories.
 */
public class WidgetCategoryList extends CacheableModel {

    private List<WidgetCategory> data;

    public static WidgetCategoryList wrap(List<WidgetCategory> categories) {
        WidgetCategoryList list = new WidgetCategoryList();
        list.data = categories;
        return list;
    }

    /**
     * True when at least one category is held.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }
}
