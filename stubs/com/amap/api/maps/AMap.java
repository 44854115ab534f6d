// Stand-in for the AMap map SDK map object. The map is a renderer: this one draws nothing, but keeps what the app
// puts on it (markers, lines, circles), its camera, the my-location source, and calls the app's listeners.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		void onMapScreenShot(Bitmap bitmap, int status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 20;
	private static final int LOCATION_TYPE_LOCATE = 1;
	/** How far from a marker's position, in pixels, a tap still hits it. */
	private static final int TOUCH_RADIUS = 40;

	final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
	private OnMapLoadedListener onMapLoadedListener;
	private boolean loaded;
	private OnMarkerClickListener onMarkerClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean located;
	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, mapView.getWidth(), mapView.getHeight(), MIN_ZOOM, MAX_ZOOM);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	/** The map view has its size: the map is loaded. */
	void onLaidOut() {
		if (loaded)
			return;
		loaded = true;
		if (onMapLoadedListener != null)
			onMapLoadedListener.onMapLoaded();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning my-location on activates the location source, which then pushes its fixes into the map. */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled)
				locationSource.activate(new MyLocationListener());
			else
				locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	/** 1 centres the map on the first fix; 2 (follow) and 3 (rotate) on every fix. */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (MarkerOptions option : options) {
			Marker marker = addMarker(option);
			added.add(marker);
			bounds.include(marker.getPosition());
		}
		if (moveToCenter && !added.isEmpty())
			moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
		return added;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, circles);
		circles.add(circle);
		return circle;
	}

	public void getMapScreenShot(OnMapScreenShotListener listener) {
		listener.onMapScreenShot(mapView.snapshot());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** A tap on the map view: the topmost visible marker near it is clicked. */
	void onTap(float x, float y) {
		if (onMarkerClickListener == null)
			return;
		List<Marker> candidates = new ArrayList<Marker>(markers);
		Collections.sort(candidates, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return Float.compare(b.getZIndex(), a.getZIndex());
			}
		});
		Projection projection = getProjection();
		for (Marker marker : candidates) {
			if (!marker.isVisible() || marker.getPosition() == null)
				continue;
			Point point = projection.toScreenLocation(marker.getPosition());
			if (Math.hypot(point.x - x, point.y - y) <= TOUCH_RADIUS) {
				onMarkerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}

	private class MyLocationListener implements LocationSource.OnLocationChangedListener {
		@Override
		public void onLocationChanged(Location location) {
			if (!myLocationEnabled || location == null)
				return;
			if (myLocationType != LOCATION_TYPE_LOCATE || !located)
				moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			located = true;
		}
	}
}
