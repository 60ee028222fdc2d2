package com.example.myapplication.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * Hosts a map with a route summary bar (ll_noral, tv_time, tv_distance). tencentMap is ready
 * once onCreate returns.
 */
public class SupportMapFragmentActivity extends AppCompatActivity {
    protected TencentMap tencentMap;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_map);
        mapView = findViewById(R.id.map_view);
        tencentMap = mapView.getMap();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
