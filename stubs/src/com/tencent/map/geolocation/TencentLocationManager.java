// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served), a device this
// machine doesn't have: it reports the fix given by the system properties location.latitude and
// location.longitude, else an error, once per request, on the main thread.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {

    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();
    private int coordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * The coordinate type is only stored here and no fix is converted by it, unlike the Tencent
     * SDK, which reports positions in the coordinate system chosen.
     */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(() -> {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    return;
                }
            }
            String lat = System.getProperty("location.latitude");
            String lng = System.getProperty("location.longitude");
            try {
                final double latitude = Double.parseDouble(lat);
                final double longitude = Double.parseDouble(lng);
                listener.onLocationChanged(new Fix(latitude, longitude), TencentLocation.ERROR_OK, "OK");
            } catch (NullPointerException | NumberFormatException e) {
                listener.onLocationChanged(new Fix(0, 0), TencentLocation.ERROR_UNKNOWN, "no location fix");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
