/*
 * Stand-in for the Tencent map SDK's LocationSource: whoever feeds the map's location layer.
 * The map activates it when the layer is turned on and deactivates it when turned off.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
