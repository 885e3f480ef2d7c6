/*
 * Stand-in for the AMap location SDK's result: an Android Location plus an error code.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 6;

    private final int errorCode;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super(LocationManager.GPS_PROVIDER);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    /** The stand-in has no reverse geocoding. */
    public String getAddress() {
        return "";
    }
}
