package com.torvalio.weather.api.model;

/**
 * Gson envelope of the vendor and geolocation endpoints: {"success": true, "data": {...}}.
 */
public class WrapData<T> {

    private boolean success;
    private T data;

    public T getData() {
        return this.data;
    }

    /**
     * True only when the server reported success and sent a payload.
     */
    public boolean isSuccessed() {
        return this.success && this.data != null;
    }
}
