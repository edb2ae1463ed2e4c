/*
 * Groups cold-and-flu data with a list of daily allergy entries.
 */
package com.torvalio.weather.channelapi.model;

import java.util.List;

public class HealthData {

    public List<HealthAllergyData> getAllergy_tracker() {
        return this.allergy_tracker;
    }

    public HealthFluData getCold_flu() {
        return this.cold_flu;
    }

    public HealthAllergyData getTodayAllergyData() {
        // Treats the first entry as today's data. It returns null when the list is null or empty
        // rather than throwing.
        if (allergy_tracker != null && allergy_tracker.size() > 0) {
            return allergy_tracker.get(0);
        }
        return null;
    }

    public void setAllergy_tracker(List<HealthAllergyData> allergy_tracker) {
        this.allergy_tracker = allergy_tracker;
    }

    public void setCold_flu(HealthFluData cold_flu) {
        this.cold_flu = cold_flu;
    }

    private HealthFluData cold_flu;
    private List<HealthAllergyData> allergy_tracker;
}
