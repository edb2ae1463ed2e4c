// Stand-in for the Baidu location SDK's BDLocation (outside service, not available here). Carries
// what the stand-in LocationClient found: coordinates and a loc type. The type values are this
// stand-in's own: TypeLastKnownLocation means success; TypeCriteriaException means no location
// permission; TypeNetWorkException means no provider had a last known location.
package com.baidu.location;

public class BDLocation {
    public static final int TypeLastKnownLocation = 1;
    public static final int TypeCriteriaException = 2;
    public static final int TypeNetWorkException = 3;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeLastKnownLocation:
                return "last known location of the device";
            case TypeCriteriaException:
                return "no location permission";
            case TypeNetWorkException:
                return "no last known location on any provider";
            default:
                return "unknown loc type " + locType;
        }
    }
}
