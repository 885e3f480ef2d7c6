/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which under Robolectric never reports
 * a fix. It reports the device's last known location from Android's LocationManager instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code when the device has no location to report. */
    public static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, while AMap's client takes its mode and one-fix setting from it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Reports once, on the main thread: the last known GPS or network fix (error code 0), or error
     * code {@link #ERROR_NO_LOCATION} when there is none.
     */
    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Location last = lastKnownLocation();
                    listener.onLocationChanged(last == null
                            ? new AMapLocation(ERROR_NO_LOCATION) : new AMapLocation(last));
                }
            }
        });
    }

    /** Ends the client: a report not yet made is dropped. */
    public void onDestroy() {
        listener = null;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
