/*
 * Shows one point on a Baidu map with a marker. parseIntent reads the coordinates from the intent.
 * initViews inflates the layout and finds the map view. loadContent then places the marker and
 * moves the camera, so it relies on location and mapView already being set by the other two. The
 * map view's own lifecycle methods are called from onResume, onPause and onDestroy.
 */
package com.hikvision.park.detail;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Shows the point in the "latitude" and "longitude" extras on the map, with a marker.
 */
public class DisplayLocationActivity extends BaseActivity {

    private TextureMapView mapView;
    private LatLng location;

    @Override
    protected void parseIntent() {
        // Missing extras default to 0, so a launch without coordinates puts the marker at latitude
        // 0, longitude 0.
        location = new LatLng(getIntent().getDoubleExtra("latitude", 0),
                getIntent().getDoubleExtra("longitude", 0));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display_location);
        setToolbarTitle(getString(R.string.parking_location));
        mapView = findViewById(R.id.map_view);
    }

    @Override
    protected void loadContent() {
        BaiduMap map = mapView.getMap();
        map.addOverlay(new MarkerOptions().position(location)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_center_location_pole)));
        // Centres the camera on the same point as the marker, at zoom level 17.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, 17f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The texture map view gets its lifecycle calls only through these overrides, after the
        // activity's own super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
