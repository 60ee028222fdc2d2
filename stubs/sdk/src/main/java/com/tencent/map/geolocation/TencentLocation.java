/*
 * Stand-in for the Tencent location SDK's TencentLocation (the real SDK needs native libraries,
 * a key and Tencent's servers). One fix, as Android's LocationManager reported it.
 * There is no reverse geocoding here, so getCity() is "" (the app stores it but never reads it).
 */
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location fix;

    TencentLocation(Location fix) {
        this.fix = fix;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public float getAccuracy() {
        return fix.getAccuracy();
    }

    public float getBearing() {
        return fix.getBearing();
    }

    public String getProvider() {
        return fix.getProvider();
    }

    public String getCity() {
        return "";
    }
}
