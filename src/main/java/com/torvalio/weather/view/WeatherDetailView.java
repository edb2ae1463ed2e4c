/*
 * A view type that adds nothing beyond BaseView's shared callbacks.
 */
package com.torvalio.weather.view;

public interface WeatherDetailView extends BaseView {
}
