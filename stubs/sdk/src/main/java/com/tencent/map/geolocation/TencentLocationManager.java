/*
 * Stand-in for the Tencent location SDK's TencentLocationManager (the real SDK needs native
 * libraries, a key and Tencent's servers). Fixes come from Android's LocationManager, GPS and
 * network providers, so a device or the test host (Robolectric's ShadowLocationManager) supplies
 * them; the newest last known fix is handed on first. Coordinates are passed on as the device
 * reports them (no GCJ-02 shift): the app, the map stand-in and the stand-in server share them.
 * Consent gate: nothing is requested until setUserAgreePrivacy(true) has been called (the app
 * does that in ZgwApplication.initSdk after the privacy dialog); until then
 * requestLocationUpdates returns ERROR_NO_CONSENT and registers nothing.
 * Return codes of requestLocationUpdates: 0 started, 1 no location provider or no permission,
 * 4 privacy policy not agreed.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static final int ERROR_NO_PROVIDER = 1;
    private static final int ERROR_NO_CONSENT = 4;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static TencentLocationManager instance;
    private static volatile boolean userAgreePrivacy;

    private final LocationManager system;
    private final Map<TencentLocationListener, LocationListener> relays = new HashMap<>();
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager(Context context) {
        system = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Fixes are delivered on the main thread. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.getMainLooper());
    }

    /** Fixes are delivered on the given looper's thread. Asking again for the same listener replaces its request. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) {
            return ERROR_NO_CONSENT;
        }
        if (system == null) {
            return ERROR_NO_PROVIDER;
        }
        removeUpdates(listener);
        TencentLocationRequest wanted = request != null ? request : TencentLocationRequest.create();
        LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                listener.onLocationChanged(new TencentLocation(fix), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        Location newest = null;
        for (String provider : PROVIDERS) {
            if ((provider.equals(LocationManager.GPS_PROVIDER) && !wanted.isAllowGPS())
                    || !system.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                system.requestLocationUpdates(provider, wanted.getInterval(), 0f, relay, looper);
                relays.put(listener, relay);
                Location last = system.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                Log.i("wtf", "no location permission for " + provider + ": " + e);
            }
        }
        if (!relays.containsKey(listener)) {
            return ERROR_NO_PROVIDER;
        }
        Location first = newest;
        if (first != null) {
            new Handler(looper).post(() -> {
                if (relays.get(listener) == relay) {
                    relay.onLocationChanged(first);
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener relay = relays.remove(listener);
        if (relay != null) {
            system.removeUpdates(relay);
        }
    }
}
