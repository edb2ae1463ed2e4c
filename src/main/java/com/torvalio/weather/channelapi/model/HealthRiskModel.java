/*
 * Holds health risk levels for arthritis, migraine and wind chill, plus a data time, all as plain
 * strings that are stored and returned without parsing.
 */
package com.torvalio.weather.channelapi.model;

public class HealthRiskModel {

    public String getArthritis() {
        return this.arthritis;
    }   // 关节炎
    /**
     * The time is kept as text; nothing here checks or converts its format.
     */
    public String getData_time() { return this.data_time; }
    public String getMigraine() {
        return this.migraine;
    }   // 偏头痛
    public String getWind_chill() {
        return this.wind_chill;
    }   // 风寒

    public void setArthritis(String arthritis) {
        this.arthritis = arthritis;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setMigraine(String migraine) {
        this.migraine = migraine;
    }

    public void setWind_chill(String wind_chill) {
        this.wind_chill = wind_chill;
    }

    private String data_time;
    private String migraine;
    private String wind_chill;
    private String arthritis;
}
