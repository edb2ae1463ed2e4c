/*
 * Retrofit service that looks up a location either from a mobile cell identity (mcc, mnc, lac,
 * cellid) or from a Wi-Fi BSSID. Both paths resolve against the client's base URL, and both return
 * a WrapData of GeoLocationModel in an RxJava 1 Observable.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.GeoLocationModel;
import com.torvalio.weather.api.model.WrapData;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoLocationApi {
    @GET("geolocation/cell")
    public rx.Observable<WrapData<GeoLocationModel>> getCellLocation(@Query("mcc") int mcc,
            @Query("mnc") int mnc, @Query("lac") int lac, @Query("cellid") int cellid, @Query("v") String v);

    @GET("geolocation/wifi")
    public rx.Observable<WrapData<GeoLocationModel>> getWifiLocation(@Query("bssid") String bssId, @Query("v") String v);
}
