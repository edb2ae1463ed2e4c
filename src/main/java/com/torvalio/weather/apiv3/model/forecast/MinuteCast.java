package com.torvalio.weather.apiv3.model.forecast;

/**
 * Result of WeatherApi.getMinuteForecast (minute-by-minute precipitation). Nothing in the app calls
 * that endpoint or reads this model, so it carries no fields.
 */
public class MinuteCast {

    public MinuteCast() {
    }
}
