// Stand-in for the Baidu map SDK map object. The map is a renderer: this one draws nothing, but keeps what the app
// puts on it (overlays), its status (target and zoom), its my-location settings, and calls the app's callbacks.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	/** How far from a marker's position, in pixels, a tap still hits it. */
	private static final int TOUCH_RADIUS = 40;

	final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private float minZoom = 3;
	private float maxZoom = 21;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean heatMapEnabled;
	private boolean buildingsEnabled = true;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private OnMapLoadedCallback onMapLoadedCallback;
	private boolean loaded;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setBaiduHeatMapEnabled(boolean enabled) {
		heatMapEnabled = enabled;
	}

	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
	}

	/** The map view has its size: the map is loaded. */
	void onLaidOut() {
		if (loaded)
			return;
		loaded = true;
		if (onMapLoadedCallback != null)
			onMapLoadedCallback.onMapLoaded();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		mapStatus = new MapStatus(mapStatus.target, Math.max(minZoom, Math.min(maxZoom, mapStatus.zoom)));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.apply(mapStatus, mapView.getWidth(), mapView.getHeight(), minZoom, maxZoom);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	/** With my-location on in following mode, the map moves to the location. */
	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (myLocationEnabled && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING)
			animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.mapOverlays = overlays;
		overlays.add(overlay);
		return overlay;
	}

	public void snapshot(SnapshotReadyCallback callback) {
		callback.onSnapshotReady(mapView.snapshot());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** A tap on the map view: the topmost visible marker near it is clicked. */
	void onTap(float x, float y) {
		if (onMarkerClickListener == null)
			return;
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && overlay.isVisible() && ((Marker) overlay).getPosition() != null)
				markers.add((Marker) overlay);
		}
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return b.zIndex - a.zIndex;
			}
		});
		Projection projection = getProjection();
		for (Marker marker : markers) {
			Point point = projection.toScreenLocation(marker.getPosition());
			if (Math.hypot(point.x - x, point.y - y) <= TOUCH_RADIUS) {
				onMarkerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}
}
