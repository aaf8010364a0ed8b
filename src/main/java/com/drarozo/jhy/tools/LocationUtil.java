package com.drarozo.jhy.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

/**
 * The phone's last known position, read from Android's LocationManager. Callers hold the location
 * permission.
 */
public class LocationUtil {
    private final LocationManager locationManager;

    private LocationUtil(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance(Context context) {
        return new LocationUtil(context);
    }

    /**
     * The last known location of any enabled provider, or null when none has one.
     */
    @SuppressWarnings("MissingPermission")
    public BDLocation getLocation() {
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                BDLocation location = new BDLocation();
                location.setLatitude(last.getLatitude());
                location.setLongitude(last.getLongitude());
                return location;
            }
        }
        return null;
    }
}
