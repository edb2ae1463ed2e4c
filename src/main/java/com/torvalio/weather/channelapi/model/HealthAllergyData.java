/*
 * Bundles one day's allergy outlook: a timestamp and week label with separate breathing and pollen
 * readings. HealthData keeps a list of these and treats the first entry as today's. Values are
 * kept exactly as set, with no conversion.
 */
package com.torvalio.weather.channelapi.model;

public class HealthAllergyData {

    public AllergyBreathingData getBreathing() {
        return this.breathing;
    }

    public AllergyPollenData getPollen() {
        return this.pollen;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getWeek() {
        return this.week;
    }

    public void setBreathing(AllergyBreathingData breathing) {
        this.breathing = breathing;
    }

    public void setPollen(AllergyPollenData pollen) {
        this.pollen = pollen;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    private long timestamp;
    private String week;
    private AllergyBreathingData breathing;
    private AllergyPollenData pollen;
}
