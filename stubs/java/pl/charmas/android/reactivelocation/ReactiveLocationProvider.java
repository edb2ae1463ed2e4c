// Stand-in for Android-ReactiveLocation's ReactiveLocationProvider (library not served here; it
// sits on Google Play Services location, an outside service). getLastKnownLocation() reads
// Android's LocationManager instead: it emits the freshest last known location of any provider,
// then completes; with none (or without location permission) it completes without emitting.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import rx.Observable;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(new rx.functions.Func0<Observable<Location>>() {
            @Override
            public Observable<Location> call() {
                Location best = freshestLastKnownLocation();
                return best == null ? Observable.<Location>empty() : Observable.just(best);
            }
        });
    }

    private Location freshestLastKnownLocation() {
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers = manager.getAllProviders();
        if (providers == null) {
            return null;
        }
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or it went away: skip it.
            }
        }
        return best;
    }
}
