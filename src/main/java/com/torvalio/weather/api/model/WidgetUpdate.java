package com.torvalio.weather.api.model;

/**
 * Answer of the widget checkForUpdate endpoint: {"update": whether the store has widgets newer
 * than the asking version, "count": how many}.
 */
public class WidgetUpdate {

    private boolean update;
    private int count;
}
