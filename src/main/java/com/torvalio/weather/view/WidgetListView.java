/*
 * View contract for widget listing: show a WidgetsList or WidgetsBean items, show an empty state,
 * or dismiss the editor.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;

import java.util.List;

public interface WidgetListView extends BaseView {

    void showWidgetList(WidgetsList widgets);

    void showWidgetItems(List<WidgetsBean> widgetsBeen);

    void showEmptyWidgets();

    void dismissWidgetEditor();
}
