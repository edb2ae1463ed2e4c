package com.torvalio.weather.api.model;

import java.util.List;

/**
 * Gson envelope of the vendor list endpoints: {"success": true, "data": [...]}.
 */
public class WrapDataList<T> {

    private boolean success;
    private List<T> data;

    public List<T> getData() {
        return this.data;
    }

    /**
     * True when the list holds at least one entry.
     */
    public boolean isVaild() {
        return this.data != null && !this.data.isEmpty();
    }
}
