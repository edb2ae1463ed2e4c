/*
 * Emits at most one last-known location from the enabled platform providers, in the order GPS,
 * network, passive, each tried only while no earlier one gave a location, then completes. It has
 * no static factory, and the context is used exactly as passed in. Only the passive lookup is
 * wrapped in a try block; an exception from the GPS or network lookup leaves call before
 * completion and, under Observable.create, reaches the subscriber as onError. Unsubscribing clears
 * the context so a reused instance only completes.
 */
package com.torvalio.rxkit.subscribe;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

import java.util.List;

public class LocationOnSubscribe implements Observable.OnSubscribe<Location> {
    private Context context;

    /**
     * The context is stored as given, so an Activity passed here is held until the subscriber
     * unsubscribes.
     */
    public LocationOnSubscribe(Context context) {
        this.context = context;
    }

    @Override public void call(Subscriber<? super Location> subscriber) {
        if (context != null) {
            LocationManager locationManager =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed; a null or empty list means no lookup and bare
            // completion.
            List<String> providers = locationManager.getProviders(true);
            if (providers != null && !providers.isEmpty()) {
                Location location = null;
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }

                // Reached with location still null when GPS is not enabled or had no last-known
                // fix.
                if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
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

        // onUnsubscribe runs on the main thread and nulls the context that call reads.
        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                context = null;
            }
        });

        subscriber.onCompleted();
    }
}
