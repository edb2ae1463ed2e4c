/*
 * Emits at most one last-known device location from the enabled platform providers, tried in the
 * order GPS, network, then passive, and then completes on the subscribing thread. observeLocation
 * wraps it with the application context and turns any error into one null item; a null context
 * gives an empty stream. Each lookup runs only while no earlier provider gave a location, and a
 * failed lookup is swallowed so the next provider is still tried. Unsubscribing clears the stored
 * context, so a later subscription to the same instance only completes.
 */
package com.torvalio.rxkit.subscribe;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

import java.util.List;

public class AndroidLocationOnSubscribe implements Observable.OnSubscribe<Location> {
    private Context context;

    public AndroidLocationOnSubscribe(Context context) {
        this.context = context;
    }

    public static Observable<Location> observeLocation(Context context) {
        if (context == null) {
            return Observable.empty();
        }
        // With onErrorReturn, an exception thrown inside call, such as from getProviders, reaches
        // the subscriber as a single null item followed by completion instead of onError.
        return Observable.create(new AndroidLocationOnSubscribe(context.getApplicationContext()))
            .onErrorReturn(throwable -> (Location)null);
    }

    @Override public void call(Subscriber<? super Location> subscriber) {
        if (context != null) {
            LocationManager locationManager =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // Passing true asks only for enabled providers; an empty or null list skips every
            // lookup, so the subscriber gets completion alone.
            List<String> providers = locationManager.getProviders(true);
            if (providers != null && !providers.isEmpty()) {
                Location location = null;
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    try {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    } catch (Exception ignored) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }

                if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ignored) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }

                if (location == null && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    try {
                        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    } catch (Exception ignored) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }
            }
        }

        // Registered after the emissions; its onUnsubscribe runs on the main thread and nulls the
        // context shared with call.
        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                context = null;
            }
        });

        // Completion is sent on every path, including a null context or no provider with a
        // location.
        subscriber.onCompleted();
    }
}
