/*
 * Implements MapController on a Baidu TextureMapView, so bindMapView must run before anything
 * else: almost every method dereferences mapView, and setCenter also needs the geoCoder created
 * there. Location fixes from a LocationClient update the map's my-location dot and go to the
 * MapEventListener and to an optional CoordinateListener. Reverse-geocode results reach the same
 * two listeners. Markers live in a LinkedHashMap keyed by request timestamp, and at most one of
 * them is selected, with its earlier icon held in previousIcon until setHighlightIcon or the next
 * setMarkerIcon. Camera moves end in onMapStatusChangeFinish, which stores the new target in
 * selectedLatLng and reports it through onMapDoubleClick.
 */
package com.hikvision.park.common.location;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.common.feature.NaviLauncher;
import com.hikvision.park.common.map.callback.CoordinateListener;
import com.hikvision.park.common.map.callback.MapController;
import com.hikvision.park.common.map.callback.MapEventListener;
import com.hikvision.park.taiyuan.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaiduMapPresenter implements MapController {

    private final Context context;

    /**
     * Treated as the map's starting position: a status change that settles exactly on these
     * coordinates is recorded but not reported to the callback.
     */
    private final LatLng defaultLatLng = new LatLng(39.914884096217335, 116.40388321804957);
    private TextureMapView mapView;
    /**
     * True means no automatic centering is awaited. onMapLoaded sets it false when no fix exists
     * yet; the first later fix then centers the camera once and sets it back to true.
     */
    private boolean autoCenterPending = true;
    private Marker centerMarker;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private MapEventListener callback;
    private CoordinateListener selectionListener;
    /**
     * Icon the selected marker had before setMarkerIcon replaced it. It is restored on the next
     * setMarkerIcon or recycled in setHighlightIcon.
     */
    private BitmapDescriptor previousIcon;
    private Marker selectedMarker;
    /**
     * Keyed by the reqTs passed to addMarker. Insertion order fixes the iteration order in
     * removeOverlay, onStop and clearOverlays.
     */
    private LinkedHashMap<Long, Marker> markerMap;
    /**
     * Last camera target reported, written by panTo and onMapStatusChangeFinish. getLocation
     * returns it, and clearMarkers places the pole marker there.
     */
    private LatLng selectedLatLng;
    /**
     * Camera target captured when a marker is selected while none was. setHighlightIcon animates
     * back to it and then clears it.
     */
    private LatLng pendingLatLng;

    private BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // If a fix arrived before the tiles finished loading, zoom to it now; otherwise hand
            // the first centering over to locationCallback.
            MyLocationData data = mapView.getMap().getLocationData();
            if (data != null) {
                moveCameraWithZoom(data.latitude, data.longitude);
            } else {
                autoCenterPending = false;
            }
        }
    };

    private BDLocationListener locationCallback = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }

            if (mapView == null) {
                return;
            }

            // Accuracy is fixed at 0 rather than taken from the fix; only the coordinates feed the
            // location dot.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(0).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mapView.getMap().setMyLocationData(locationData);
            if (callback != null) {
                callback.onCoordinateChanged(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
            if (selectionListener != null) {
                selectionListener.onCoordinateChanged(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
            }
            // Runs only after onMapLoaded found no fix. Setting the flag first makes this a
            // one-time centering, with later fixes leaving the camera alone.
            if (!autoCenterPending) {
                autoCenterPending = true;
                moveCameraWithZoom(locationData.latitude, locationData.longitude);
            }
        }
    };

    private BaiduMap.OnMapStatusChangeListener mapStatusListener =
            new BaiduMap.OnMapStatusChangeListener() {
                // Target of the previous finished status change, used to drop repeated finish
                // events on the same point.
                LatLng lastStatusTarget;

                @Override
                public void onMapStatusChangeStart(MapStatus status) {
                    // After 50 ms the current target is compared with selectedLatLng using exact
                    // double equality. onMapReady fires if nothing has been reported yet or the
                    // camera has left the last reported point.
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MapStatus status = mapView.getMap().getMapStatus();
                            LatLng statusNow = status.target;
                            if (selectedLatLng == null
                                    || selectedLatLng.latitude != statusNow.latitude
                                    || selectedLatLng.longitude != statusNow.longitude) {
                                if (callback != null) {
                                    callback.onMapReady();
                                }
                            }

                        }
                    }, 50);
                }

                @Override
                public void onMapStatusChangeStart(MapStatus status, int reason) {

                }

                @Override
                public void onMapStatusChange(MapStatus status) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus status) {
                    // Finish events repeating the previous target exactly are ignored before any
                    // state changes.
                    if (lastStatusTarget != null && lastStatusTarget.latitude
                            == status.target.latitude && lastStatusTarget.longitude
                            == status.target.longitude) {
                        return;
                    }
                    lastStatusTarget = status.target;
                    // A target already set by panTo ends here, so panTo's own onMapDoubleClick is
                    // not sent a second time.
                    if ((selectedLatLng != null && selectedLatLng.latitude == status.target.latitude
                            && selectedLatLng.longitude == status.target.longitude)) {
                        return;
                    }

                    // Updated before the default-position check, so getLocation returns the
                    // default point even though it is never reported.
                    selectedLatLng = status.target;
                    // the map still sits on its initial default position
                    if (Double.compare(status.target.latitude, defaultLatLng.latitude) == 0
                            && Double.compare(status.target.longitude,
                            defaultLatLng.longitude) == 0) {
                        return;
                    }

                    if (callback != null) {
                        callback.onMapDoubleClick(selectedLatLng.latitude, selectedLatLng.longitude);
                    }
                }
            };

    /**
     * Needs the marker, a location fix on the map and the marker's extra Bundle; if any is missing
     * it logs and starts nothing. The destination name comes from the "park_name" entry.
     */
    private void navigateToMarker(Marker marker) {
        if (marker == null) {
            PLog.e("Can not get destination location, navi start fail.");
            return;
        }

        LatLng latLng = getUserLocation();
        if (latLng == null) {
            PLog.e("Can not get user location, navi start fail.");
            return;
        }

        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            PLog.e("Can not get marker extra info, navi start fail.");
            return;
        }

        String parkName = extraInfo.getString("park_name");
        NaviLauncher.navigateToDestination(context, context.getString(R.string.self_location),
                latLng.latitude, latLng.longitude, parkName, marker.getPosition().latitude,
                marker.getPosition().longitude);
    }

    private BaiduMap.OnMarkerClickListener markerClickListener =
            new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // A click on the currently selected marker is consumed with no callback.
                    if (selectedMarker == marker) {
                        return true;
                    }
                    if (marker.isVisible()) {
                        if (callback != null) {
                            // Hidden markers are ignored; visible ones hand their extra Bundle to
                            // onStateRestored.
                            callback.onStateRestored(marker.getExtraInfo());
                        }
                    }
                    return true;
                }
            };
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            notifyMapClick(latLng.latitude, latLng.longitude);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // POI taps are reported like plain map taps, using the POI's position.
            notifyMapClick(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude);
            return true;
        }
    };

    private void notifyMapClick(double latitude, double longitude) {
        if (callback != null) {
            callback.onMapClick(latitude, longitude);
        }
    }

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null) {
                return;
            }

            if (reverseGeoCodeResult.getAddressDetail() == null) {
                return;
            }

            ReverseGeoCodeResult.AddressComponent detail =
                    reverseGeoCodeResult.getAddressDetail();
            if (callback != null) {
                // The street line joins district, street and number with no separator. Under Java
                // string concatenation a null part appears as the text "null".
                callback.onAddressChanged(detail.city, detail.district + detail.street + detail.streetNumber);
            }
            if (selectionListener != null) {
                selectionListener.onAddressChanged(detail.city,
                        detail.district + detail.street + detail.streetNumber);
            }
        }
    };

    /**
     * Reads the map's own location data, which is null until locationCallback has set a fix.
     */
    private LatLng getUserLocation() {
        MyLocationData locationData = mapView.getMap().getLocationData();
        if (locationData == null) {
            return null;
        }

        return new LatLng(locationData.latitude, locationData.longitude);
    }

    /**
     * Only stores the context and creates the marker map; the map view arrives later in
     * bindMapView.
     */
    public BaiduMapPresenter(Context context) {
        this.context = context;
        markerMap = new LinkedHashMap<>();
    }

    @Override
    public Point toScreenPoint(LatLng position) {
        if (position == null) {
            return null;
        }

        return mapView.getMap().getProjection().toScreenLocation(position);
    }

    @Override
    public LatLng getCenter() {
        if (selectedMarker == null) {
            return null;
        }

        return selectedMarker.getPosition();
    }

    @Override
    public LatLng fromScreenPoint(Point point) {
        if (point == null) {
            return null;
        }

        return mapView.getMap().getProjection().fromScreenLocation(point);
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        // Animates to the point and keeps the current zoom. The status listener reports the new
        // target once the animation settles.
        MapStatusUpdate update =
                MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mapView.getMap().animateMapStatus(update);
    }

    @Override
    public void addMarker(double latitude, double longitude, BitmapDescriptor icon,
                          Bundle extraData, Long reqTs) {
        // removeOverlay matches markers by the "req_ts" long in this Bundle, not by the map key.
        MarkerOptions options = new MarkerOptions()
                .icon(icon)
                .position(new LatLng(latitude, longitude))
                .extraInfo(extraData);
        Marker marker = (Marker) mapView.getMap().addOverlay(options);
        // Reusing a reqTs replaces the map entry for that key.
        markerMap.put(reqTs, marker);
    }

    /**
     * Keeps only markers whose bundle "req_ts" equals reqTs and removes every other one. Example:
     * markers tagged 5, 7 and 7 with removeOverlay(7) leave the two tagged 7.
     */
    @Override
    public void removeOverlay(long reqTs) {
        Iterator<Map.Entry<Long, Marker>> iterator = markerMap.entrySet().iterator();
        Map.Entry<Long, Marker> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            Marker marker = entry.getValue();
            long markerReqTs = marker.getExtraInfo().getLong("req_ts");
            if (reqTs == markerReqTs) {
                continue;
            }
            // Each removed marker's icon bitmap is recycled, and the selection is dropped if it
            // pointed at that marker.
            if (marker.getIcon() != null) {
                marker.getIcon().recycle();
            }
            if (marker == selectedMarker) {
                selectedMarker = null;
            }
            marker.remove();
            // Removing through the iterator keeps the ongoing iteration over markerMap valid.
            iterator.remove();
        }
    }

    public void setSelectionListener(CoordinateListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Removes only the overlay and the map entry; the icon and selection state are left as they
     * are.
     */
    @Override
    public void removeMarker(Long reqTs) {
        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            return;
        }
        marker.remove();
        markerMap.remove(reqTs);
    }

    @Override
    public void updateMarkerExtra(Long reqTs, Bundle bundle) {
        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            return;
        }
        // Replaces the whole Bundle, including the "req_ts" entry that removeOverlay reads.
        marker.setExtraInfo(bundle);
    }

    /**
     * First undoes any current selection by recycling its icon and restoring previousIcon; with
     * nothing selected it records the camera target instead. The new marker's icon is then saved,
     * swapped and raised to the top. An unknown reqTs leaves nothing selected.
     */
    @Override
    public void setMarkerIcon(Long reqTs, BitmapDescriptor icon) {
        if (this.selectedMarker == null) {
            this.pendingLatLng = mapView.getMap().getMapStatus().target;
        } else {
            if (selectedMarker.getIcon() != null) {
                selectedMarker.getIcon().recycle();
            }
            selectedMarker.setIcon(previousIcon);
            previousIcon = null;
        }

        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            this.selectedMarker = null;
            return;
        }
        previousIcon = marker.getIcon();
        marker.setIcon(icon);
        marker.setToTop();
        this.selectedMarker = marker;
    }

    /**
     * Recycles the old icon, then sets the new icon and Bundle. Selection and previousIcon are not
     * touched.
     */
    @Override
    public void setMarker(Long reqTs, BitmapDescriptor icon, Bundle bundle) {
        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            return;
        }
        if (marker.getIcon() != null) {
            marker.getIcon().recycle();
        }
        marker.setIcon(icon);
        marker.setExtraInfo(bundle);
    }

    @Override
    public void setMarkerVisible(Long reqTs, boolean visible) {
        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            return;
        }

        // Nothing happens when the marker is already in the requested state.
        if (marker.isVisible() == visible) {
            return;
        }

        marker.setVisible(visible);
    }

    /**
     * With a fix, true zooms to level 15 on it and false pans there at the current zoom. Without a
     * fix it only logs a warning.
     */
    @Override
    public void setLocationEnabled(boolean enabled) {
        MyLocationData locationData = mapView.getMap().getLocationData();
        if (locationData == null) {
            PLog.w("Location is null");
            return;
        }
        double latitude = locationData.latitude;
        double longitude = locationData.longitude;
        if (enabled) {
            moveCameraWithZoom(latitude, longitude);
        } else {
            moveCamera(latitude, longitude);
        }
    }

    /**
     * Null when nothing is selected; otherwise the selected marker's extra Bundle.
     */
    @Override
    public Bundle saveState() {
        if (selectedMarker == null) {
            return null;
        }

        return selectedMarker.getExtraInfo();
    }

    /**
     * selectedLatLng is set before the jump, so the status-finish event that follows sees the same
     * target and returns early. The jump is not animated.
     */
    @Override
    public void panTo(double latitude, double longitude) {
        selectedLatLng = new LatLng(latitude, longitude);
        MapStatusUpdate update =
                MapStatusUpdateFactory.newLatLng(selectedLatLng);
        mapView.getMap().setMapStatus(update);
        if (callback != null) {
            callback.onMapDoubleClick(latitude, longitude);
        }
    }

    @Override
    public void deselectMarker(Long reqTs) {
        Marker marker = markerMap.get(reqTs);
        // Starts navigation from the user's location to this marker. An unknown reqTs reaches
        // navigateToMarker as null and is logged there.
        navigateToMarker(marker);
    }

    /**
     * Acts only when reqTs maps to the selected marker. It sets the new icon, ends the selection,
     * recycles the saved previous icon and animates back to pendingLatLng if one was captured.
     */
    @Override
    public void setHighlightIcon(Long reqTs, BitmapDescriptor icon) {
        if (selectedMarker == null || (selectedMarker != null
                && selectedMarker != markerMap.get(reqTs))) {
            PLog.w("No selected marker exist");
            return;
        }
        if (selectedMarker.getIcon() != null) {
            selectedMarker.getIcon().recycle();
        }
        selectedMarker.setIcon(icon);
        selectedMarker = null;
        if (previousIcon != null) {
            previousIcon.recycle();
            previousIcon = null;
        }

        if (pendingLatLng != null) {
            moveCamera(pendingLatLng.latitude, pendingLatLng.longitude);
            pendingLatLng = null;
        }
    }

    @Override
    public Bundle getMarkerExtra(Long reqTs) {
        Marker marker = markerMap.get(reqTs);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + reqTs);
            return null;
        }

        return marker.getExtraInfo();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    /**
     * Does not move the camera. It starts a reverse geocode whose result arrives asynchronously in
     * geoCoderListener.
     */
    @Override
    public void setCenter(double defaultLatitude, double defaultLongitude) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(defaultLatitude, defaultLongitude)));
    }

    /**
     * Restarts an existing client; before startLocating has run there is nothing to start.
     */
    @Override
    public void onStart() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Always uses zoom level 15, whatever the current zoom.
     */
    public void moveCameraWithZoom(double latitude, double longitude) {
        MapStatusUpdate update =
                MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15f);
        mapView.getMap().animateMapStatus(update);
    }

    @Override
    public void startLocating() {
        // Called on every resume; the previous client is released so onDestroy leaves none behind.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationCallback);
            locationClient.stop();
        }
        // A new client is built on every call. GPS is on, coordinates come back as bd09ll to match
        // the map, address and direction are requested, and a 1000 ms scan span repeats fixes
        // about once per second.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationCallback);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Recycles every tracked icon, empties markerMap and clears all map overlays, the pole marker
     * included. previousIcon and pendingLatLng are kept.
     */
    @Override
    public void onStop() {
        Iterator<Marker> iterator = markerMap.values().iterator();
        Marker marker;
        while (iterator.hasNext()) {
            marker = iterator.next();
            if (marker.getIcon() != null) {
                marker.getIcon().recycle();
            }
        }
        markerMap.clear();
        mapView.getMap().clear();
        selectedMarker = null;
    }

    @Override
    public void onDestroy() {
        // The location layer, client and geocoder are shut down before mapView.onDestroy, because
        // the first step still uses the map.
        mapView.getMap().setMyLocationEnabled(false);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationCallback);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView.onDestroy();
    }

    /**
     * Keeps the client instance so that onStart can restart it.
     */
    @Override
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    /**
     * Removes nothing: each visible marker is raised to the top in insertion order, so later-added
     * markers end up above earlier ones.
     */
    @Override
    public void clearOverlays() {
        Iterator<Marker> iterator = markerMap.values().iterator();
        while (iterator.hasNext()) {
            Marker marker = iterator.next();
            if (marker.isVisible()) {
                marker.setToTop();
            }
        }
    }

    /**
     * Removes the pole marker added by clearMarkers, if any; the field keeps its reference.
     */
    @Override
    public void locate() {
        if (centerMarker != null) {
            centerMarker.remove();
        }
    }

    @Override
    public LatLng getLocation() {
        return selectedLatLng;
    }

    /**
     * Adds a pole icon at selectedLatLng, which must already be set by panTo or a status change.
     * Each call adds another overlay and keeps only the newest reference.
     */
    @Override
    public void clearMarkers() {
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_center_location_pole))
                .position(selectedLatLng);
        centerMarker = (Marker) mapView.getMap().addOverlay(options);
    }

    /**
     * Stores the view and listener, hides zoom controls and the compass, pads 16 dp left and 80 dp
     * top, and turns on the location layer with a custom icon. It then registers every listener
     * and creates the geocoder.
     */
    @Override
    public void bindMapView(TextureMapView textureMapView, MapEventListener listener) {
        mapView = textureMapView;
        callback = listener;
        BaiduMap map = mapView.getMap();
        textureMapView.showZoomControls(false);
        textureMapView.setLogoPosition(LogoPosition.logoPostionleftTop);
        textureMapView.setPadding(DensityUtils.dp2px(textureMapView.getResources(), 16f),
                DensityUtils.dp2px(mapView.getResources(), 80f), 0, 0);
        map.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);
        map.setCompassEnable(false);
        map.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_geo));
        map.setMyLocationConfiguration(configuration);
        // Narrows the zoom range by two levels at each end; a range of 3 to 21 would become 5 to
        // 19.
        map.setMaxAndMinZoomLevel(map.getMaxZoomLevel() - 2,
                map.getMinZoomLevel() + 2);

        map.setOnMapStatusChangeListener(mapStatusListener);
        map.setOnMapLoadedCallback(mapLoadedCallback);
        map.setOnMarkerClickListener(markerClickListener);
        map.setOnMapClickListener(mapClickListener);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
    }
}
