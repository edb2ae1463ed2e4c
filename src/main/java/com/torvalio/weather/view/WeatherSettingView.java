/*
 * A view type with only BaseView's shared callbacks.
 */
package com.torvalio.weather.view;

public interface WeatherSettingView extends BaseView {
}
