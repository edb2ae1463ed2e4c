package com.torvalio.weather.api.model;

/**
 * View of a cached list of installed widgets with its own, shorter lifetime: what is installed
 * changes with every install, so the list goes stale sooner than the store's catalogue.
 */
public class WidgetsDownloadedList {

    /**
     * 5 minutes [guess].
     */
    private static final long VAILD_TIME = 5 * 60 * 1000L;

    private final WidgetsList list;

    public WidgetsDownloadedList(WidgetsList list) {
        this.list = list;
    }

    /**
     * An absent list counts as expired; one fresh from the network never does. A cached one
     * expires VAILD_TIME after it was stored, or when the clock is set back by as much.
     */
    public boolean isExpire() {
        if (list == null) {
            return true;
        }
        return !list.isFromNetwork() && Math.abs(System.currentTimeMillis() - list.getCreateTime()) > VAILD_TIME;
    }
}
