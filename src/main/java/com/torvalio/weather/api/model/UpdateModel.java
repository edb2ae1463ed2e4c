package com.torvalio.weather.api.model;

/**
 * Payload of the versionCheck endpoint: {"versionCode": the latest published version code}.
 */
public class UpdateModel {

    private int versionCode;

    public int getVersionCode() {
        return this.versionCode;
    }
}
