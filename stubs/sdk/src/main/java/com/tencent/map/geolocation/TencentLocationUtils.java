/* Stand-in for the Tencent location SDK's TencentLocationUtils: distance in metres between two points. */
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocationUtils {
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] metres = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, metres);
        return metres[0];
    }
}
