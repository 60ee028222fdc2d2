/*
 * Stand-in for the Tencent location SDK's TencentLocationRequest: how often fixes are wanted
 * and whether GPS may be used (on unless turned off). The request level is kept; the stand-in
 * always gives coordinates only.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;
    private boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public void setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
    }

    boolean isAllowGPS() {
        return allowGPS;
    }
}
