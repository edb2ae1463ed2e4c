/*
 * Extends BaseView to show a widget update and a confirmation dialog.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WidgetUpdate;

public interface WidgetView extends BaseView {

    void showWidgetUpdate(WidgetUpdate widgetUpdate);

    void showConfirmDialog(String hink, String message, Runnable runnable);
}
