/*
 * Declares the weather service's HTTP endpoints for Retrofit. Retrofit builds an implementation at
 * runtime that turns each method into a GET request: Path arguments fill the braces in the
 * relative URL, Query arguments are appended in parameter order, and the response body is
 * converted into the declared model type by the converter the Retrofit instance was built with.
 * Each method returns an RxJava 1 Observable, so no request is sent until something subscribes,
 * and each subscription sends its own request. Every method passes the service key as the apikey
 * query parameter, and many also send language and details.
 */
package com.torvalio.weather.apiv3;

import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.apiv3.model.current.CurrentConditionModel;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.forecast.DailyQuarterModel;
import com.torvalio.weather.apiv3.model.forecast.HourlyModel;
import com.torvalio.weather.apiv3.model.forecast.MinuteCast;
import com.torvalio.weather.apiv3.model.location.AdministrativeAreaBean;
import com.torvalio.weather.apiv3.model.location.AutocompleteLocation;
import com.torvalio.weather.apiv3.model.location.CountryBean;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import rx.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WeatherApi {

    /**
     * These int fields are implicitly public static final. None is referenced by the annotations
     * here, but their values fit the num path segments: 10 builds
     * forecasts/v1/daily/10day/{locationKey}.json and 24 builds
     * forecasts/v1/hourly/24hour/{locationKey}.json.
     */
    int SINGLE_DAY = 1;
    int HALF_DAY_HOURS = 12;
    int FULL_DAY_HOURS = 24;
    int ONE_HOUR = 1;
    int FIVE_DAYS = 5;
    int TEN_DAYS = 10;
    int TWENTY_FIVE_UNITS = 25;

    /**
     * SOURCE retention drops this marker from the class file, so Retrofit never sees it and it
     * changes nothing in the request. It only tags parameters for a reader of the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RequestHint{

    }

    /**
     * Like RequestHint, this exists only in source and has no effect on the built request.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ResponseHint{

    }

    /**
     * Daily forecast for a number of days.
     */
    @GET("forecasts/v1/daily/{num}day/{locationKey}.json")
    Observable<DailyCastModel> getDailyForecast(@RequestHint @Path("num") int num,
                                                @Path("locationKey") String locationKey,
                                                @Query("language")String language,
                                                @Query("details")boolean details,
                                                @Query("metric") boolean metric,
                                                @Query("apikey")String apiKey);

    /**
     * Daily forecast by quarters.
     */
    @GET("forecasts/v1/daily/{num}day/quarters/{locationKey}")
    Observable<List<DailyQuarterModel>> getDailyQuarters(@RequestHint @Path("num") int num,
                                                           @Path("locationKey") String locationKey,
                                                           @Query("language")String language,
                                                           @Query("details")boolean details,
                                                           @Query("metric") boolean metric,
                                                           @Query("apikey")String apiKey);

    /**
     * The num value is placed just before the literal word hour, so 12 gives
     * forecasts/v1/hourly/12hour/{locationKey}.json. Boolean arguments become the text true or
     * false, and Retrofit leaves a null String query argument out of the URL entirely.
     */
    @GET("forecasts/v1/hourly/{num}hour/{locationKey}.json")
    Observable<List<HourlyModel>>
    getHourlyForecast(@ResponseHint @Path("num") int num,
                      @Path("locationKey") String locationKey,
                      @Query("language")String language,
                      @Query("details")boolean details,
                      @Query("metric") boolean metric,
                      @Query("apikey")String apiKey);

    /**
     * Shares its path with getCurrentConditionsWithDetails and differs only in the query
     * parameters it sends: getPhotos here instead of language and details. The body is parsed as a
     * list even for a single location key.
     */
    @GET("currentconditions/v1/{locationKey}.json")
    Observable<List<CurrentConditionModel>> getCurrentConditions(@Path("locationKey")String locationKey,
                                                                 @Query("getPhotos")boolean getPhotos,
                                                                 @Query("apikey")String apiKey);

    @GET("currentconditions/v1/{locationKey}.json")
    Observable<List<CurrentConditionModel>> getCurrentConditionsWithDetails(@Path("locationKey")String locationKey,
                                                                       @Query("language")String language,
                                                                       @Query("details")boolean details,
                                                                       @Query("apikey")String apiKey);

    /**
     * The path carries no location key; the lookup value goes in q, and the response is parsed as
     * a single LocationModel rather than a list.
     */
    @GET("locations/v1/cities/ipaddress")
    Observable<LocationModel> getLocationByIp(@Query("q") String q,
                                                                       @Query("language")String language,
                                                                       @Query("details")boolean details,
                                                                       @Query("apikey")String apiKey);

    /**
     * Unlike the other forecast calls, the location goes in the q query parameter rather than in a
     * path segment, and no details or metric flags are sent.
     */
    @GET("forecasts/v1/minute.json")
    Observable<MinuteCast>
    getMinuteForecast(@Query("q") String q,
                      @Query("language") String language,
                      @Query("apikey") String apiKey);

    /**
     * Search cities within a country and administrative area.
     */
    @GET("locations/v1/cities/{countryCode}/{adminCode}/search.json")
    Observable<List<LocationModel>> searchCities(@Query("q") String q,
                                                 @Path("countryCode") String countryCode,
                                                 @Path("adminCode") String adminAreaCode,
                                                 @Query("language") String language,
                                                 @Query("details") boolean details,
                                                 @Query("offset") int offset,
                                                 @Query("apikey") String apiKey);

    /**
     * Retrofit resolves a path that begins with a slash against the host root of the base URL,
     * dropping any path segments the base URL carries, while the other paths here are appended to
     * the base URL. The group argument is inserted before .json.
     */
    @GET("/locations/v1/topcities/{group}.json")
    Observable<LocationModel> getTopCities(@Path("group")String group,
                                           @Query("language")String language,
                                           @Query("details")boolean details,
                                           @Query("apikey")String apiKey);

    /**
     * Autocomplete cities name
     */
    @GET("locations/v1/cities/autocomplete")
    Observable<List<AutocompleteLocation>> autocompleteCities(@Query("q") String q,
                                                       @Query("language") String language,
                                                       @Query("apikey") String apiKey);

    /**
     * Search administrative areas of a country.
     */
    @GET("locations/v1/adminareas/{countryCode}/search")
    Observable<AdministrativeAreaBean> getAdminArea(@Path("countryCode") String countryCode,
                                                    @Query("q") String q,
                                                    @Query("language") String language,
                                                    @Query("apikey") String apiKey);

    /**
     * search countries
     */
    @GET("locations/v1/countries/search")
    Observable<CountryBean> searchCountries(@Query("q") String q,
                                            @Query("language") String language,
                                            @Query("apikey") String apiKey);

    /**
     * Sends only the city id in the path and the key. No language or details parameters are
     * included, so the response uses whatever defaults the service applies.
     */
    @GET("locations/v1/cities/neighbors/{cityID}.json")
    Observable<List<LocationModel>> getNeighborCities(@Path("cityID") String cityID,
                                         @Query("apikey")String apiKey);

    /**
     * Fetches one location by key; the body is parsed as a single LocationModel, not a list.
     */
    @GET("locations/v1/{locationKey}.json")
    Observable<LocationModel> getLocation(@Path("locationKey") String locationKey,
                                          @Query("language") String language,
                                          @Query("details") boolean details,
                                          @Query("apikey") String apiKey);

    /**
     * get location via geoposition query
     */
    @GET("locations/v1/cities/geoposition/search.json")
    Observable<LocationModel> getLocationByGeoposition(@Query("q") String q,
                                             @Query("language") String language,
                                             @Query("details") boolean details,
                                             @Query("toplevel")boolean toplevel,
                                             @Query("apikey") String apiKey);

    /**
     * The element type is AlertModelNew, whose SerializedName keys must match the alert JSON; an
     * empty JSON array yields an empty list. Here apikey is declared before details, so it
     * precedes details in the query string.
     */
    @GET("alerts/v1/{locationKey}.json")
    Observable<List<AlertModelNew>> getAlerts(@Path("locationKey")String locationKey,
                                              @Query("language")String language,
                                              @Query("apikey")String apiKey,
                                          @Query("details")boolean details);

    /**
     * AqiModel comes from a different model package from the other response types in this
     * interface, so its field mapping is defined there.
     */
    @GET("airquality/v1/observations/{locationKey}.json")
    Observable<AqiModel> getAirQuality(@Path("locationKey")String locationKey,
                                       @Query("apikey")String apiKey,
                                       @Query("details")boolean details);

    /**
     * The boolean parameter is named detail, but the query key it fills is details, like in the
     * other methods.
     */
    @GET("currentconditions/v1/{locationKey}/historical.json")
    Observable<List<CurrentConditionModel>> getHistoricalConditions(@Path("locationKey")String locationKey,
                                                                    @Query("language")String language,
                                                                    @Query("details")boolean detail,
                                                                    @Query("apikey")String apiKey);

    /**
     * Takes the same parameters as getHistoricalConditions; only the fixed historical/24 path
     * differs, and the body is likewise parsed as a list of CurrentConditionModel.
     */
    @GET("currentconditions/v1/{locationKey}/historical/24.json")
    Observable<List<CurrentConditionModel>> getHistoricalConditions24h(@Path("locationKey")String locationKey,
                                                                    @Query("language")String language,
                                                                    @Query("details")boolean detail,
                                                                    @Query("apikey")String apiKey);

}
