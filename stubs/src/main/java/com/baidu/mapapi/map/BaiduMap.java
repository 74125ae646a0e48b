/*
 * Stand-in for the Baidu Map SDK's BaiduMap (the SDK is a renderer no registry serves): keeps the
 * camera, the user position and the markers, and calls the stored listeners when the camera moves,
 * the map has loaded, or the map view is tapped on a marker or elsewhere. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the location data, the location-layer switch, the location configuration and the compass
 * switch but reads back only the data, while the SDK draws the user's position and a compass from
 * them.
 */
public class BaiduMap {
    final TextureMapView view;
    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus(new LatLng(39.914884096217335, 116.40388321804957), 12f);
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean loaded;
    private boolean myLocationEnabled;
    private boolean compassEnabled = true;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    /**
     * Takes only MarkerOptions and returns a Marker, whereas the SDK's addOverlay takes any
     * OverlayOptions, such as polylines or text, and returns an Overlay.
     */
    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    /** The stand-in has no animation: the camera moves at once, with the same callbacks. */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    private void moveTo(MapStatusUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
        LatLng target = update.target == null ? status.target : update.target;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setCompassEnable(boolean enable) {
        compassEnabled = enable;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Called by the view once it is attached: the map counts as loaded from then on. */
    void onViewAttached() {
        // Fires when the view attaches, not after the map's first render as in the SDK.
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /** A tap at view pixel (x, y): the topmost visible marker whose icon holds it, else the map. */
    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            Point anchor = projection.toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            if (x >= anchor.x - icon.width / 2f && x <= anchor.x + icon.width / 2f
                    && y >= anchor.y - icon.height && y <= anchor.y) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onDragStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    /** Moves the centre by a drag of (dx, dy) pixels. */
    void onDrag(float dx, float dy) {
        Point center = new Point(view.getWidth() / 2 - Math.round(dx), view.getHeight() / 2 - Math.round(dy));
        status = new MapStatus(projection.fromScreenLocation(center), status.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void onDragEnd() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }
}
