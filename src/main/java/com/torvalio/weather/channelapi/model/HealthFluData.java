package com.torvalio.weather.channelapi.model;

/**
 * Cold and flu risk levels, held as plain strings.
 */
public class HealthFluData {

    public String getCold() {
        return this.cold;
    }

    public String getFlu() {
        return this.flu;
    }

    public void setCold(String cold) {
        this.cold = cold;
    }

    public void setFlu(String flu) {
        this.flu = flu;
    }

    private String cold;
    private String flu;
}
