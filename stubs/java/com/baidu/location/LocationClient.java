// Stand-in for the Baidu location SDK's LocationClient (outside service, not available here). No
// network: start() reads the freshest last known location of any of Android's LocationManager
// providers and reports it, once, to every registered listener on the main Looper, as a BDLocation
// of type TypeLastKnownLocation, or of a failure type when there is none (see BDLocation).
// stop() cancels a report not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation result = readLastKnownLocation();
                for (BDAbstractLocationListener listener : listeners) {
                    if (!started) {
                        break;
                    }
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private BDLocation readLastKnownLocation() {
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new BDLocation(BDLocation.TypeNetWorkException, 0, 0);
        }
        Location best = null;
        boolean denied = false;
        List<String> providers = manager.getAllProviders();
        if (providers != null) {
            for (String provider : providers) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    denied |= e instanceof SecurityException;
                }
            }
        }
        if (best != null) {
            return new BDLocation(BDLocation.TypeLastKnownLocation, best.getLatitude(), best.getLongitude());
        }
        return new BDLocation(denied ? BDLocation.TypeCriteriaException : BDLocation.TypeNetWorkException, 0, 0);
    }
}
