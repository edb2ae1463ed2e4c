package com.torvalio.weather.apiv3.model.forecast;

/**
 * Result element of WeatherApi.getDailyQuarters (a day forecast split into quarters). Nothing in
 * the app calls that endpoint or reads this model, so it carries no fields.
 */
public class DailyQuarterModel {

    public DailyQuarterModel() {
    }
}
