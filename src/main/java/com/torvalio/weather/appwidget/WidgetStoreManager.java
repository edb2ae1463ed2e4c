/*
 * The constructor ignores its context, getWidgets and filterWidgets always return null, and clear
 * does nothing, so callers must handle null lists.
 */
package com.torvalio.weather.appwidget;

import android.content.Context;

import com.torvalio.weather.api.model.WidgetsBean;

import java.util.List;

public class WidgetStoreManager {
    public WidgetStoreManager(Context context) {
    }

    public List<WidgetsBean> getWidgets() {
        return null;
    }


    public List<WidgetsBean> filterWidgets(List<WidgetsBean> list) {
        return null;
    }

    public void clear() {
    }
}
