/*
 * Stand-in for the Tencent location-service search SDK's BicyclingResultObject: the routes found,
 * each with its distance (metres), duration (minutes) and line of points.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class BicyclingResultObject {
    public final Result result;

    public BicyclingResultObject(List<Route> routes) {
        result = new Result(routes);
    }

    public static class Result {
        public final List<Route> routes;

        Result(List<Route> routes) {
            this.routes = routes;
        }
    }

    public static class Route {
        public final float distance;
        public final float duration;
        public final List<LatLng> polyline;

        public Route(float distance, float duration, List<LatLng> polyline) {
            this.distance = distance;
            this.duration = duration;
            this.polyline = polyline;
        }
    }
}
