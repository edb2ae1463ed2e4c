package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Answer of the widget store endpoints (echelons, downloaded): {"data": [...]}.
 */
public class WidgetsList extends CacheableModel {

    private List<WidgetsBean> data;

    public WidgetsList() {
    }

    public List<WidgetsBean> unWrap() {
        return this.data;
    }

    public void setData(List<WidgetsBean> data) {
        this.data = data;
    }

    /**
     * True when at least one widget is held.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }

    /**
     * Marks the widgets of this list, the ones installed on the device, as ready to open; a widget
     * the server offers an update for keeps that state. Returns this list.
     */
    public WidgetsList installed() {
        if (this.data != null) {
            for (WidgetsBean bean : this.data) {
                if (bean != null && bean.getWidgetState() == 0) {
                    bean.setWidgetState(3);
                }
            }
        }
        return this;
    }

    long getCreateTime() {
        return this.createTime;
    }
}
