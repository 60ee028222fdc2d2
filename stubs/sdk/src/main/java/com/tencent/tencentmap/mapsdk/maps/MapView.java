/*
 * Stand-in for the Tencent map SDK's MapView (the real one needs native libraries and a key).
 * A plain Android view that owns a TencentMap holding camera, markers, polylines and the location
 * layer; it draws nothing. onDestroy() turns the location layer off, so the host activity's
 * LocationSource is deactivated (the host should call it from its own onDestroy).
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
