package com.torvalio.weather.api.model;

/**
 * One forecast period of an airport (AirPortInfo's stermairport.periods).
 */
public class PeriodsBean {

    /**
     * Local weekday and time separated by one space, e.g. "Mon 6PM".
     */
    private String tstl;
    /**
     * True when no delay is expected.
     */
    private boolean delaycode;
    /**
     * Temperature in degrees Fahrenheit.
     */
    private int imperial_temperature;
    /**
     * Lower-case condition text, e.g. "partly cloudy".
     */
    private String ic;

    public String getTstl() {
        return this.tstl;
    }

    public boolean getDelaycode() {
        return this.delaycode;
    }

    public int getImperial_temperature() {
        return this.imperial_temperature;
    }

    public String getIc() {
        return this.ic;
    }
}
