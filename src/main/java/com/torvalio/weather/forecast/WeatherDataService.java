/*
 * Declares Retrofit endpoints that each return a WeatherDataSet as an RxJava Observable. A request
 * is made either by latitude and longitude with a language, or by a location string, and each also
 * takes an int for the metric query. Two methods use a fixed absolute URL and two use a path
 * resolved against the client's base URL.
 */
package com.torvalio.weather.forecast;

import com.torvalio.weather.apiv2.model.WeatherDataSet;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherDataService {
    /**
     * Retrofit uses an absolute URL as given and ignores the base URL, so this call goes to the
     * same host however the client is built.
     */
    @GET("http://accuwxturbo.accu-weather.com/widget/accuwxturbo/weather-data.asp")
    Observable<WeatherDataSet> getWeatherByCoordinates(@Query("slat") float latitude, @Query("slon") float longtitude,
                                                @Query("language") String language,
                                                @Query("metric") int unit);

    @GET("http://accuwxturbo.accu-weather.com/widget/accuwxturbo/weather-data.asp")
    Observable<WeatherDataSet> getWeatherByLocation(@Query("location") String location,
                                             @Query("metric") int unit);

    /**
     * This relative path resolves against the Retrofit instance's base URL; otherwise it matches
     * getWeatherByCoordinates.
     */
    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherByCoordinatesRelative(@Query("slat") float latitude, @Query("slon") float longtitude,
                                                        @Query("language") String language,
                                                        @Query("metric") int unit);

    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherByLocationRelative(@Query("location") String location,
                                                     @Query("metric") int unit);
}
