/*
 * Extends BaseView with one callback that delivers widget categories to display.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WidgetCategory;

import java.util.List;

public interface WidgetCategoryView extends BaseView {

    void showCategories(List<WidgetCategory> categories);
}
