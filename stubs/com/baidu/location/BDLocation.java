package com.baidu.location;

/**
 * STAND-IN for the Baidu location SDK's BDLocation (the SDK can't be had here): a plain position
 * that tools.LocationUtil fills from Android's LocationManager.
 */
public class BDLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
