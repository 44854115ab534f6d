/*
 * Shows a ride on an AMap map. restoreStateAnimated must run first, since it binds mapView and
 * aMap, which most other methods dereference. In replay mode the map follows a live position: it
 * feeds AMap's location dot through MapLocationSource and extends the route one segment at a time
 * in showRunSummary. Otherwise drawPoints draws a whole route, records it in trackPoints and fits
 * the camera to it. lastPoint, the end of the drawn route, is shared by the route, camera,
 * team-track and jewel methods.
 */
package com.talsaro.riding.common.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.CircularIntArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.talsaro.riding.R;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.jewelbox.JewelBox;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.ui.widget.b.RunChartFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RunMapView extends BaseMapView implements
		AMap.OnMapLoadedListener {
	private final static int LINE_WIDTH = 15;
	private AMap aMap;
	private MapView mapView;
	private boolean replayMode;
	/**
	 * Set by MapLocationSource when AMap activates the location source; it is null until then, so
	 * showRunSummary checks it.
	 */
	LocationSource.OnLocationChangedListener locationListener;
	private Marker runTraceMarker;
	/**
	 * Created only in track mode, so it stays null in replay mode and getRoutePoints then returns
	 * null.
	 */
	private LinkedList<LatLng> trackPoints = null;
	private Context context;
	private LinearLayout noGpsLayout;

	public RunMapView(Context context, Bundle state) {
		super(context);
		this.context = context;
		LayoutInflater.from(context)
				.inflate(R.layout.amapview_layout, this, true);
	}

	@Override
	public void restoreStateAnimated(Bundle state, boolean replay) {
		mapView = (MapView) findViewById(R.id.amapview);
		this.replayMode = replay;
		noGpsLayout = (LinearLayout) findViewById(R.id.no_gps_layout);
		mapView.onCreate(state);
		aMap = mapView.getMap();
		// The map starts at zoom 17, then centres on the cached site position before the
		// mode-specific setup.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		aMap.setOnMapLoadedListener(this);
		setCenter(new LatLng(SiteCacheHelper.getInstance().loadSiteInfo()
				.getLatitude(), SiteCacheHelper.getInstance().loadSiteInfo()
				.getLongitude()));

		if (replay) {
			setupLocationMode();
		} else {
			setupTrackMode();
		}

	}

	private void setupLocationMode() {
		UiSettings settings = aMap.getUiSettings();
		settings.setAllGesturesEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setZoomGesturesEnabled(true);
		settings.setRotateGesturesEnabled(false);
		settings.setScrollGesturesEnabled(true);
		settings.setCompassEnabled(false);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.gps_current_point));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.argb(51, 0, 0, 180));
		myLocationStyle.strokeWidth(0.1f);
		aMap.setMyLocationStyle(myLocationStyle);

		aMap.setLocationSource(new MapLocationSource(this));
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(2);
	}

	private void setupTrackMode() {
		trackPoints = new LinkedList<LatLng>();
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomGesturesEnabled(true);
		settings.setZoomControlsEnabled(false);
		settings.setRotateGesturesEnabled(false);
		settings.setScrollGesturesEnabled(true);
		settings.setCompassEnabled(false);
	}

	@Override
	public void highlightPoint(GpsPoint point, int imageId) {
		BitmapDescriptor bMap = BitmapDescriptorFactory.fromResource(imageId);
		LatLng latlng = toLatLng(point);
		aMap.addMarker(new MarkerOptions().zIndex(2).anchor(0.5f, 0.5f)
				.position(latlng).icon(bMap));
	}

	/**
	 * Holds the end of the route drawn so far. Each drawPoints call resets it, and showRunSummary
	 * advances it.
	 */
	LatLng lastPoint = null;
	private Polyline currentPolyline = null;

	/**
	 * Draws one polyline per consecutive pair, colouring the segment that ends at point i with
	 * colors.get(i - 1), so colors needs at least size - 1 entries. A resume point starts a new
	 * stretch with no segment leading into it. For example, with p0, p1 (resume), p2, only p1→p2
	 * is drawn, in colors[1]. Outside replay mode the points also go into trackPoints and a bounds
	 * builder. In replay mode with mode 0, the camera zooms to the last point instead.
	 */
	@Override
	public void drawPoints(List<GpsPoint> points, CircularIntArray colors) {
		LatLngBounds.Builder builder = null;
		if (!replayMode)
			builder = new LatLngBounds.Builder();
		lastPoint = null;
		int size = points.size();
		for (int i = 0; i != size; i++) {
			GpsPoint gp = points.get(i);
			LatLng latlng = new LatLng(gp.latitude, gp.longitude);
			if (!replayMode) {
				builder.include(latlng);
				trackPoints.add(latlng);
			}

			if (gp.resume) {
				lastPoint = latlng;
				continue;
			}

			if (lastPoint != null) {
				aMap.addPolyline(new PolylineOptions()
						.add(lastPoint, latlng)
						.color(colors.get(i - 1))
						.width(LINE_WIDTH)
						.geodesic(false).zIndex(2.0f));
			}
			lastPoint = latlng;
		}

		if (!replayMode) {
			// A failure while building or applying the bounds is printed and ignored, leaving the
			// camera where it was.
			try {
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
						builder.build(), (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
										.getDisplayMetrics()));
				aMap.moveCamera(cu);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (replayMode && lastPoint != null && mode == 0) {
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, 17.0f));
		}

	}

	/**
	 * Adds one segment from lastPoint unless the new point is a resume point, then rotates the
	 * location icon. It hands mp's location to AMap once the location source is active. In mode 0
	 * it animates to the point over 2000 ms.
	 */
	@Override
	public void showRunSummary(MapPoint mp, GpsPoint point, int color,
			float rotateAngle) {
		LatLng newPoint = new LatLng(point.latitude, point.longitude);
		if (lastPoint != null && !point.resume) {
			aMap.addPolyline(new PolylineOptions().add(lastPoint, newPoint)
					.color(color).width(LINE_WIDTH)
					.geodesic(false).zIndex(2.0f));
		}
		lastPoint = newPoint;

		aMap.setMyLocationRotateAngle(rotateAngle);

		if (locationListener != null)
			locationListener.onLocationChanged(mp.getLocation());
		if (mode == 0)
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newPoint,
					17.0f), 2000, new MapCameraCallback(this));
	}

	/**
	 * Projects the recorded track into screen pixels, so the result depends on the camera at call
	 * time.
	 */
	@Override
	public LinkedList<Point> getRoutePoints() {
		if (trackPoints == null)
			return null;
		Projection projection = aMap.getProjection();
		LinkedList<Point> pointsCovert = new LinkedList<Point>();
		for (LatLng latlng : trackPoints)
			pointsCovert.add(projection.toScreenLocation(latlng));

		return pointsCovert;
	}

	@Override
	public void addTypedPoint(double latitude, double longtitude, int color) {

		LatLng point = new LatLng(latitude, longtitude);
		aMap.addCircle(new CircleOptions().center(point).radius(199999999)
				.zIndex(1).fillColor(color));
	}

	public void setCenter(LatLng center) {
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
	}

	/**
	 * zoomBy shifts the current zoom by the given amount rather than setting an absolute level.
	 */
	@Override
	public void setZoomLevel(float zoomLevel) {
		aMap.moveCamera(CameraUpdateFactory.zoomBy(zoomLevel));
	}

	/**
	 * Adds one draggable marker centred on the point, using the bitmap decoded from resid.
	 */
	public List<Marker> addBitmapMarkers(LatLng latlng, int resid) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng);
		markerOption.perspective(true);
		markerOption.draggable(true);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), resid)));
		ArrayList<MarkerOptions> optionlist = new ArrayList<MarkerOptions>();
		optionlist.add(markerOption);
		return aMap.addMarkers(optionlist, true);
	}

	public LocationSource.OnLocationChangedListener getLocationChangedListener() {
		return locationListener;
	}

	/**
	 * Only shows the no-GPS notice, which startTracking hides again. Both do nothing if
	 * restoreStateAnimated found no layout.
	 */
	@Override
	public void clearOverlays() {
		if (noGpsLayout != null)
			noGpsLayout.setVisibility(VISIBLE);
	}

	@Override
	public void startTracking() {
		if (noGpsLayout != null)
			noGpsLayout.setVisibility(GONE);
	}

	@Override
	public void pauseTracking() {
		mapView.onResume();
	}

	@Override
	public void stopTracking() {
		mapView.onPause();
	}

	@Override
	public void resumeMap() {
		mapView.onDestroy();
	}

	@Override
	public void restoreState(Bundle state) {
		mapView.onSaveInstanceState(state);
	}

	@Override
	public void saveState(Bundle state) {

	}

	@Override
	public void releaseMap() {

	}

	/**
	 * The screenshot result goes to an AmapScreenShotListener built with this view and l.
	 */
	@Override
	public void setOverlayListener(RunChartFragment.OnBitmapReadyListener l) {
		aMap.getMapScreenShot(new AmapScreenShotListener(this, l));
	}

	/**
	 * Each call adds a new marker and points runTraceMarker at it. isMapReady and the two
	 * runTraceMarker setters depend on this having run once.
	 */
	@Override
	public void addPoint(double lat, double lon) {
		LatLng point = new LatLng(lat, lon);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(point);
		markerOption.perspective(true);
		markerOption.draggable(true);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.point_current_map)));
		runTraceMarker = aMap.addMarker(markerOption);
	}

	@Override
	public void setRunTraceMarkerVisible(boolean visible) {
		if (runTraceMarker != null)
			runTraceMarker.setVisible(visible);
	}

	@Override
	public void setRunTraceMarkerPosition(double lat, double lon) {
		if (runTraceMarker != null) {
			LatLng point = new LatLng(lat, lon);
			runTraceMarker.setPosition(point);
		}
	}

	@Override
	public boolean isMapReady() {
		return (runTraceMarker != null);
	}

	/**
	 * Stores the mode that the camera logic reads: mode 0 follows the route end and mode 2 fits
	 * team segments. It also maps the mode onto AMap's location type, so 2 becomes 1 and any other
	 * mode becomes 2.
	 */
	@Override
	public void setMode(int mode) {
		this.mode = mode;
		int amapMode;
		switch (mode) {
		case 2:
			amapMode = 1;
			break;

		default:
			amapMode = 2;
			break;
		}
		aMap.setMyLocationType(amapMode);
	}

	@Override
	public void showPointLabel(GpsPoint point, String label, int imageId) {
		LatLng latlng = toLatLng(point);
		aMap.addMarker(new MarkerOptions().position(latlng)
				.anchor(0.5f, 0.5f).title(label).zIndex(2f)
				.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								getResources(), imageId))));
	}

	/**
	 * Unlike highlightPoint, the icon comes from createMilestoneBitmap and is anchored at its
	 * bottom centre. Every call adds another marker.
	 */
	@Override
	public void unhighlightPoint(GpsPoint point, int imageId) {
		LatLng latlng = toLatLng(point);
		aMap.addMarker(new MarkerOptions().position(latlng)
				.zIndex(2).anchor(0.5f, 1f)
				.icon(BitmapDescriptorFactory
						.fromBitmap(createMilestoneBitmap(imageId))));
	}

	@Override
	public void onMapLoaded() {
		if (mapLoadListener != null)
			mapLoadListener.onMapLoaded();
	}

	private LatLng toLatLng(GpsPoint point) {
		return new LatLng(point.latitude, point.longitude);
	}

	LatLng previousPoint = null;

	Marker teamMarker;

	/**
	 * Moves the team marker, creating it on first use. A segment from previousPoint is drawn only
	 * when the position changed, so identical repeated fixes add no lines. In mode 2 the camera
	 * first fits lastPoint and the new point.
	 */
	@Override
	public void addGpsMarker(TGPSPoint gpsPoint, Bitmap markerBitmap) {
		if (gpsPoint == null || markerBitmap == null)
			return;

		LatLng newPoint = new LatLng(gpsPoint.getLatitude(),
				gpsPoint.getLongitude());
		if (lastPoint != null)
			zoomToSegment(lastPoint, newPoint);

		if (teamMarker == null)
			teamMarker = aMap.addMarker(new MarkerOptions().zIndex(2f)
					.anchor(0.5f, 1f));
		teamMarker.setPosition(newPoint);
		teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
		teamMarker.setVisible(true);

		if (previousPoint != null && !previousPoint.equals(newPoint)) {
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.add(previousPoint, newPoint)
					.color(Color.rgb(200, 75, 38)).width(LINE_WIDTH)
					.geodesic(false).zIndex(1f);
			Polyline routePolyline = aMap.addPolyline(polylineOptions);
			polylines.add(routePolyline);
			previousPoint = newPoint;
		} else
			previousPoint = newPoint;
	}

	/**
	 * Holds the team-track segments, kept so drawTrack can remove them before redrawing.
	 */
	List<Polyline> polylines = new ArrayList<>();

	/**
	 * Replaces the whole team track: old segments are removed, then n points give n - 1 new
	 * segments, so three points draw two. previousPoint is left at the last point, so later
	 * addGpsMarker calls continue from it.
	 */
	@Override
	public void drawTrack(List<TGPSPoint> routePoints, Bitmap markerBitmap) {
		if (routePoints == null || routePoints.size() == 0 || markerBitmap==null)
			return;

		if (polylines != null && polylines.size() > 0) {
			for (Polyline polyline : polylines) {
				polyline.remove();
			}
			polylines.clear();
		}

		previousPoint = null;
		for (TGPSPoint p : routePoints) {
			LatLng newNode = new LatLng(p.getLatitude(), p.getLongitude());
			if (previousPoint == null) {
				previousPoint = newNode;
				continue;
			}

			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.add(previousPoint, newNode)
					.color(Color.rgb(200, 75, 38)).width(LINE_WIDTH)
					.geodesic(false).zIndex(1f);
			Polyline routePolyline = aMap.addPolyline(polylineOptions);
			polylines.add(routePolyline);
			previousPoint = newNode;
		}

		// This local shadows the field, hence the use of this.lastPoint below for the run's own
		// route end.
		TGPSPoint lastPoint = routePoints.get(routePoints.size() - 1);
		LatLng pointLatLng = new LatLng(lastPoint.getLatitude(),
				lastPoint.getLongitude());

		if (this.lastPoint != null)
			zoomToSegment(this.lastPoint, pointLatLng);
		if (teamMarker == null)
			teamMarker = aMap.addMarker(new MarkerOptions().zIndex(2f)
					.anchor(0.5f, 1f));
		teamMarker.setPosition(pointLatLng);
		teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
		teamMarker.setVisible(true);
	}

	/**
	 * Only in mode 2, fits both points with 120 dp padding so the route end and the team position
	 * are shown together.
	 */
	private void zoomToSegment(LatLng p1, LatLng p2) {
		if (mode == 2) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(p1);
			builder.include(p2);
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
					builder.build(), (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
									.getDisplayMetrics()));
			aMap.moveCamera(cu);
		}
	}

	/**
	 * Switches to mode 0 and recentres on the route end; does nothing before any route point
	 * exists.
	 */
	@Override
	public void zoomIn() {
		if (lastPoint != null) {
			setMode(0);
			setCenter(lastPoint);
		}
	}

	@Override
	public void setTeamMarkerIcon(Bitmap markerBitmap) {
		if(teamMarker != null) {
			teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
		}
	}
	private List<Marker> jewelMarkers = new ArrayList<>();
	private List<Circle> jewelCircles = new ArrayList<>();
	/**
	 * Rebuilds the jewel layer by removing the old markers and circles first. Each jewel whose
	 * image is found in images by image URL then gets a centred marker whose title is the jewel as
	 * JSON. A null or empty input returns before clearing, so the old markers remain.
	 */
	@Override
	public void showJewelMarkers(SparseArray<JewelBox> jewelDatas,
			HashMap<String, Bitmap> images) {
		if (jewelDatas == null || jewelDatas.size() == 0 || images == null)
			return;

		if (jewelMarkers != null && jewelMarkers.size() > 0) {
			for (Marker marker : jewelMarkers) {
				marker.remove();
			}
			jewelMarkers.clear();
		}
		
		if (jewelCircles != null && jewelCircles.size() > 0) {
            for (Circle circle : jewelCircles) {
                circle.remove();
            }
			jewelCircles.clear();
        }

		Gson gson = new Gson();
		for (int i = 0; i < jewelDatas.size(); i++) {
			JewelBox jewelData = jewelDatas.valueAt(i);
			LatLng pointLatLng = new LatLng(jewelData.getLatitude(),
					jewelData.getLongitude());
			Bitmap markerBitmap = images.get(jewelData.getImgUrl());
			if (markerBitmap != null) {
			    Marker marker = aMap.addMarker(new MarkerOptions());
			    marker.setPosition(pointLatLng);
			    marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
			    marker.setAnchor(0.5f, 0.5f);
			    marker.setZIndex(2f);
			    marker.setTitle(gson.toJson(jewelData));
			    
			    // A circle of drawRange metres is added only for status-0 jewels within four
			    // ranges of the route end. For example, drawRange 50 shows the circle when closer
			    // than 200 m.
			    if (lastPoint != null && 
			    		AMapUtils.calculateLineDistance(lastPoint, pointLatLng) < jewelData.getDrawRange()*4 &&
			    		jewelData.getStatus() == 0) {
			        // add circles
    			    Circle circle = aMap.addCircle(new CircleOptions());
                    circle.setCenter(pointLatLng);
                    circle.setRadius(jewelData.getDrawRange());
                    circle.setStrokeColor(this.getResources().getColor(R.color.rang_stroke));
                    circle.setFillColor(this.getResources().getColor(R.color.range_fill));
                    circle.setStrokeWidth(2.0f);
                    jewelCircles.add(circle);
			    }
			    
				jewelMarkers.add(marker);
			}
		}

	}

	@Override
	public void setOnMarkClickListener(final MarkClickListener listener) {
		aMap.setOnMarkerClickListener(new AmapMarkerClickListener(this,
				listener));
	}
	
	/**
	 * Markers and circles are removed together, inside the check that markers exist.
	 */
	@Override
	public void zoomOut() {
	    if (jewelMarkers != null && jewelMarkers.size() > 0) {
            for (Marker marker : jewelMarkers) {
                marker.remove();
            }
            for (Circle circle : jewelCircles) {
                circle.remove();
            }
            jewelCircles.clear();
            jewelMarkers.clear();
        }
	}
}
