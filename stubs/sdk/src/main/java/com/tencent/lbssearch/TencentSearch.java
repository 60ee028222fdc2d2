/*
 * Stand-in for the Tencent location-service search SDK's TencentSearch (the real one asks Tencent's
 * servers with a key). A bicycling route plan is computed here: one straight-line route between
 * the two points, its distance in metres and its duration in minutes at a cycling speed of
 * 15 km/h. The answer is delivered later on the main thread, as the caller touches views in it.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.BicyclingParam;
import com.tencent.lbssearch.object.result.BicyclingResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Arrays;
import java.util.Collections;

public class TencentSearch {
    private static final float CYCLING_METRES_PER_MINUTE = 15000f / 60f;

    public TencentSearch(Context context, String key) {
    }

    public void getRoutePlan(BicyclingParam param, HttpResponseListener<BicyclingResultObject> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LatLng from = param.getFrom();
            LatLng to = param.getTo();
            if (from == null || to == null) {
                listener.onFailure(-1, "起点或终点为空", null);
                return;
            }
            float[] metres = new float[1];
            Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, metres);
            BicyclingResultObject.Route route = new BicyclingResultObject.Route(
                    metres[0], metres[0] / CYCLING_METRES_PER_MINUTE, Arrays.asList(from, to));
            listener.onSuccess(0, new BicyclingResultObject(Collections.singletonList(route)));
        });
    }
}
