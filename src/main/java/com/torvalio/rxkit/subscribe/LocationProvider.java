/*
 * Resolves a coarse location over the network, first from the serving GSM cell and then from the
 * connected Wi-Fi BSSID. For each source, the cached value is looked up first, then GeoLocationApi
 * is asked, and a successful answer is saved to memory and prefs as "lat,lon". locate concatenates
 * the cell and Wi-Fi streams, takes the first location with valid coordinates, maps any failure to
 * null, and subscribes on the io scheduler. A single process-wide instance holds the context, the
 * api and a one-entry memory cache shared by both sources.
 */
package com.torvalio.rxkit.subscribe;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.torvalio.weather.api.GeoLocationApi;
import com.torvalio.weather.api.model.GeoLocationModel;
import com.torvalio.weather.base.utils.NetworkUtils;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.base.utils.WindUtils;

import rx.Observable;
import rx.Subscriber;

import rx.schedulers.Schedulers;

/**
 * Resolves a location from the cell tower and from the Wi-Fi BSSID through GeoLocationApi. Results
 * are cached in memory and in prefs.
 */
public class LocationProvider {
    /**
     * Set once from the first getInstance call; the application context is kept, so the singleton
     * does not hold an Activity.
     */
    private Context context;
    private GeoLocationApi api;

    /**
     * Despite the name, it holds whichever key was saved last, a BSSID or a cell key, because
     * saveLocation serves both sources.
     */
    private String lastBssid;
    private Location lastLocation;
    private static final String KEY_PREFIX = "location_";
    /**
     * Sent with every cell and Wi-Fi request.
     */
    private static final String VERSION = "1.1";

    private static volatile LocationProvider instance;

    private LocationProvider(final Context context, final GeoLocationApi api) {
        this.context = context.getApplicationContext();
        this.api = api;
    }

    /**
     * Double-checked locking on the volatile field; after the first call, the context and api
     * passed in later are ignored.
     */
    private static LocationProvider getInstance(final Context context, final GeoLocationApi api) {
        if (null == instance) {
            synchronized (LocationProvider.class) {
                if (null == instance) {
                    instance = new LocationProvider(context, api);
                }
            }
        }
        return instance;
    }

    public static Observable<Location> locate(final Context context, final GeoLocationApi api) {
        // A null context or a network type of 0 short-circuits to an empty stream without touching
        // the singleton.
        if (context == null || NetworkUtils.getNetworkType(context) == 0) {
            return Observable.empty();
        }
        LocationProvider provider = LocationProvider.getInstance(context, api);
        // concat subscribes to the Wi-Fi stream only if the cell stream completes without a valid
        // location; if neither yields one, first raises an error that onErrorReturn turns into a
        // single null item. For example, a cell result with invalid coordinates is skipped and the
        // Wi-Fi lookup is tried.
        return Observable.concat(
            provider.locateByCell(),
            provider.locateByWifi()
        ).first(location -> location != null && WindUtils.isValidCoordinate(location.getLatitude(), location.getLongitude()))
            .onErrorReturn(throwable -> null).subscribeOn(Schedulers.io());
    }

    private Observable<Location> locateByWifi() {
        // Any failure reading Wi-Fi state, such as a missing permission or null connection info,
        // falls through to Observable.empty().
        try {
            final WifiManager wifiManager =
                (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                final String bssid = wifiInfo.getBSSID();
                // A BSSID shorter than 10 characters is not sent, and the method returns an empty
                // stream.
                if (!TextUtils.isEmpty(bssid) && bssid.length() >= 10) {
                    // Unsuccessful responses are filtered out, successful ones are cached before
                    // emission, and request errors become null.
                    Observable<Location> requestObservable = api.getWifiLocation(bssid, VERSION)
                        .filter(dataWrapData -> dataWrapData != null && dataWrapData.isSuccessed())
                        .map(wrapGeoLocationModel -> ((GeoLocationModel)wrapGeoLocationModel.getData()).toAndroidLocation())
                        .doOnNext(location -> saveLocation(bssid, location))
                        .onErrorReturn(throwable -> null);

                    // The cache is consulted before the network; with no cache hit and no
                    // successful response, first fails and the result is a null item, which the
                    // predicate in locate then skips.
                    return Observable.concat(loadCachedLocation(bssid), requestObservable)
                        .first(location -> location != null)
                        .onErrorReturn(throwable -> null);
                }
            }
        } catch (final Exception ex) {

        }

        return Observable.empty();
    }

    private void clearState() {
        context = null;
        api = null;
    }

    private Observable<Location> loadCachedLocation(final String key) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override public void call(Subscriber<? super Location> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (!TextUtils.isEmpty(key)) {
                        // The memory cache matches only the single last-saved key; any other key
                        // goes to prefs.
                        if (key.equals(lastBssid) && lastLocation != null) { // memory cache first
                            subscriber.onNext(lastLocation);
                        } else {
                            String json = PrefsUtils.getString(context,
                                KEY_PREFIX + key, null);
                            if (!TextUtils.isEmpty(json)) {
                                // Expects exactly the "lat,lon" form written by saveLocation, e.g.
                                // "31.2,121.5" gives two parts; any other count emits nothing, and
                                // a non-numeric part throws, which onErrorReturn turns into null.
                                String [] splits = json.split(",");
                                if (splits.length == 2) {
                                    Location location = new Location("");
                                    location.setLatitude(Double.valueOf(splits[0]));
                                    location.setLongitude(Double.valueOf(splits[1]));
                                    subscriber.onNext(location);
                                }
                            }
                        }
                    }
                    subscriber.onCompleted();
                }
            }
        }).onErrorReturn(throwable -> null);
    }

    private Observable<Location> locateByCell() {
        Observable requestObservable = null;
        try {
            TelephonyManager tm =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getNetworkOperator();
            // The operator string is split after three characters, e.g. "46000" gives 460 and 0;
            // an empty or short string throws and the method returns an empty stream.
            int mcc = Integer.parseInt(operator.substring(0, 3));
            int mnc = Integer.parseInt(operator.substring(3));
            // A cell location that is null or not a GsmCellLocation throws here and is caught
            // below, yielding an empty stream.
            GsmCellLocation gsmCellLocation = (GsmCellLocation)tm.getCellLocation();
            int lac = gsmCellLocation.getLac();
            int cellid = gsmCellLocation.getCid();

            // Codes are joined without separators, e.g. 460, 0, 4123 and 5678 give "460041235678",
            // which is used for both caches.
            String key = String.valueOf(mcc) + String.valueOf(mnc) + String.valueOf(lac) + String.valueOf(cellid);
            // This request has no onErrorReturn of its own; its errors reach the onErrorReturn on
            // the concatenated stream and become null.
            requestObservable = api.getCellLocation(mcc, mnc, lac, cellid, VERSION)
                .filter(dataWrapData -> dataWrapData != null && dataWrapData.isSuccessed())
                .map(wrapGeoLocationModel -> ((GeoLocationModel)wrapGeoLocationModel.getData()).toAndroidLocation())
                .doOnNext(location -> saveLocation(key, (Location) location));
            return Observable.concat(loadCachedLocation(key), requestObservable)
                .first(location -> location != null)
                .onErrorReturn(throwable -> null);
        } catch (Exception ex) {
            return Observable.empty();
        }

    }

    /**
     * Overwrites the one-entry memory cache and writes the coordinates to prefs under the prefix
     * plus key; an empty key or null location is ignored.
     */
    private void saveLocation(String bssid, Location location) {
        if (!TextUtils.isEmpty(bssid) && location != null) {
            lastBssid = bssid;
            lastLocation = location;
            String json = location.getLatitude() + "," + location.getLongitude();
            PrefsUtils.putString(context, KEY_PREFIX + bssid, json);
        }
    }
}
