/*
 * Stand-in for BDLocation of the Baidu location SDK (com.baidu.location), written from the app's
 * callers: one position fix. Latitude and longitude are both Double.MIN_VALUE when there is no fix.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
