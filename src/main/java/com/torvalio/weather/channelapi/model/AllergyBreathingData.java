package com.torvalio.weather.channelapi.model;

/**
 * Breathing conditions of one allergy-tracker day: the asthma risk and the air-quality index, both
 * held as plain strings like the pollen levels.
 */
public class AllergyBreathingData {

    public String getAirQuality() {
        return this.airQuality;
    }

    public String getAsthma() {
        return this.asthma;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setAsthma(String asthma) {
        this.asthma = asthma;
    }

    private String asthma;
    private String airQuality;
}
