/*
 * Renders riding data on a Baidu map inflated from a layout, behind the BaseMapView operations.
 * restoreStateAnimated picks the track or location setup. drawPoints then lays down a finished
 * route as colored two-point polylines, and showRunSummary extends that route live. A separate
 * team marker with an orange trail is moved by addGpsMarker and redrawn whole by drawTrack;
 * showJewelMarkers places box markers with range circles. lastPoint, the route's end, is shared
 * state: the route methods write it, and the team, zoom and jewel code frame or measure against
 * it, while the mode field decides whether the camera follows (0) or frames segments (2).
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.jewelbox.JewelBox;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.ui.widget.b.RunChartFragment.OnBitmapReadyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaiduMapView extends BaseMapView implements BaiduMap.OnMapLoadedCallback {
	/**
	 * Zoom limits applied by both configure methods; the starting zoom of 17 lies inside the 12 to
	 * 18 range.
	 */
	private final static float maxZoom = 18f;
	private final static float minZoom = 12f;

	private final static int routeLineWidth = 10;
	/**
	 * Set in restoreStateAnimated; when true, drawPoints neither builds bounds nor appends to
	 * trackPoints, and the camera centers on the route end instead of fitting the route.
	 */
	private boolean locationMode;
	/**
	 * End of the route drawn so far; drawPoints resets it at the start, and a resume point moves
	 * it without drawing, which leaves a gap for the pause.
	 */
	private LatLng lastPoint;
	private MapView mapView;
	private BaiduMap baiduMap;
	private Marker currentMarker;

	/**
	 * Stays null until configureTrackMode runs; getRoutePoints returns null while it is null, and
	 * drawPoints in track mode needs it set.
	 */
	private LinkedList<LatLng> trackPoints = null;
	/**
	 * Segments of the team trail, kept so drawTrack can remove them before redrawing; the route
	 * polylines from drawPoints are not kept anywhere.
	 */
	private List<Polyline> trackPolylines = new ArrayList<Polyline>();
	private Marker teamMarker;
	/**
	 * End of the team trail, tracked apart from lastPoint so the live route and the team trail
	 * grow independently.
	 */
	private LatLng lastTrackPoint;
	private LinearLayout noGpsLayout;
	private List<Marker> jewelMarkers = new ArrayList<Marker>();// 宝箱marker
	/**
	 * Range circles around nearby jewel boxes, always removed together with jewelMarkers.
	 */
	private List<Circle> jewelCircles = new ArrayList<Circle>();

	public BaiduMapView(Context context) {
		super(context);
		// Attaching to this view (true) places the map and the no-GPS overlay inside it; the
		// fields below are looked up from that layout.
		View v = LayoutInflater.from(context).inflate(R.layout.bmapview_layout, this, true);
		mapView = (MapView) v.findViewById(R.id.bmapview);
		noGpsLayout = (LinearLayout) v.findViewById(R.id.no_gps_layout);
		baiduMap = mapView.getMap();
	}

	@Override
	public void restoreStateAnimated(Bundle mapCenter, boolean locMode) {
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Registering here is what lets onMapLoaded reach mapLoadListener.
		baiduMap.setOnMapLoadedCallback(this);
		this.locationMode = locMode;
		if (locMode) {
			configureLocationMode();
		} else {
			configureTrackMode();
		}
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
	}

	@Override
	public void saveState(Bundle outState) {
	}

	public void configureTrackMode() {
		// A fresh list on every call, so configuring track mode again discards route points
		// already collected.
		trackPoints = new LinkedList<LatLng>();
		mapView.showScaleControl(false);// 不显示比例尺
		mapView.showZoomControls(false);// 不显示放大缩小按钮
		baiduMap.setMyLocationEnabled(false);// 不显示我的位置
		baiduMap.setBaiduHeatMapEnabled(false);// 关闭热力图功能
		baiduMap.setBuildingsEnabled(false);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(false);
		// 设置缩放级别
		setMapZoom(17f);

		// The limits are set after the animated zoom to 17 is requested; since 17 lies within
		// them, the order does not change the result.
		baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);// 取消旋转
		uiSettings.setZoomGesturesEnabled(true);// 设置是否允许缩放手势
		uiSettings.setScrollGesturesEnabled(true);// 设置所图视图的移动状态。默认允许视图平移。
		uiSettings.setOverlookingGesturesEnabled(false);// 取消倾斜
	}

	public void configureLocationMode() {
		baiduMap.setBaiduHeatMapEnabled(false);// 关闭热力图功能
		baiduMap.setBuildingsEnabled(false);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		// FOLLOWING keeps the camera on the location fix that showRunSummary supplies; setMode can
		// switch it to NORMAL later.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
		baiduMap.setMyLocationConfigeration(config);
		baiduMap.setTrafficEnabled(false);// 关闭交通图信息
		baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
		// 设置缩放级别
		setMapZoom(17f);
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setCompassEnabled(false);// 不显示指南针
		uiSettings.setZoomGesturesEnabled(true);// 设置是否允许缩放手势
		uiSettings.setScrollGesturesEnabled(true);// 设置所图视图的移动状态。默认允许视图平移。
	}

	/**
	 * Marks a point with a centered icon at zIndex 2, above the team trail at 1; the marker is not
	 * stored, so repeated calls only add more markers.
	 */
	@Override
	public void highlightPoint(GpsPoint p, int resId) {
		LatLng pt = toLatLng(p);
		BitmapDescriptor b1 = BitmapDescriptorFactory.fromResource(resId);
		MarkerOptions marker1 = new MarkerOptions().position(pt).icon(b1)
				.anchor(0.5f, 0.5f).zIndex(2);
		baiduMap.addOverlay(marker1);
	}

	/**
	 * Each non-resume point after the first is joined to the previous point by a polyline colored
	 * colors.get(i - 1), so a segment takes the color of its starting point. Example: A, B
	 * (resume), C gives no A to B line and a B to C line in colors.get(1). colors needs at least
	 * count - 1 entries.
	 */
	@Override
	public void drawPoints(List<GpsPoint> pts, CircularIntArray colors) {
		LatLngBounds.Builder boundBuilder = null;
		if (!locationMode) {
			boundBuilder = new LatLngBounds.Builder();
		}
		int count = pts.size();
		// Resetting here means the first point never draws a line, so colors.get(i - 1) is only
		// reached with i of 1 or more.
		lastPoint = null;
		for (int i = 0; i != count; ++i) {
			GpsPoint p = pts.get(i);
			LatLng pt = new LatLng(p.latitude, p.longitude);
			if (!locationMode) {
				boundBuilder.include(pt);
				trackPoints.add(pt);
			}
			if (p.resume) {
				lastPoint = pt;
			} else {
				if (lastPoint != null) {
					LinkedList<LatLng> lastAndThis = new LinkedList<LatLng>();
					lastAndThis.add(lastPoint);// 增加上一个点
					lastAndThis.add(pt);// 增加这个点
					OverlayOptions polyLine = new PolylineOptions().width(routeLineWidth).color(colors.get(i - 1)).zIndex(2).points(lastAndThis);
					baiduMap.addOverlay(polyLine);
				}
				lastPoint = pt;
			}
		}
		// The camera moves only in mode 0: track mode fits the whole route's bounds, location mode
		// centers on the last point.
		if (mode == 0) {
			if (!locationMode) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build());
				baiduMap.animateMapStatus(u);
			} else if (locationMode && lastPoint != null) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lastPoint);
				baiduMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * Extends the route by one segment from lastPoint to p in the given color, skipped when p
	 * resumes after a pause or no earlier point exists. In mode 0 the camera centers on p, while
	 * the location layer takes accuracy, heading and position from mapPoint, which can differ from
	 * p.
	 */
	@Override
	public void showRunSummary(MapPoint mapPoint, GpsPoint p, int color, float speed) {
		LatLng pt = new LatLng(p.latitude, p.longitude);
		if (lastPoint != null && !p.resume) {
			LinkedList<LatLng> lastAndThis = new LinkedList<LatLng>();
			lastAndThis.add(lastPoint);// 增加上一个点
			lastAndThis.add(pt);// 增加这个点
			OverlayOptions polyLine = new PolylineOptions().width(routeLineWidth).color(color).zIndex(2).points(lastAndThis);
			baiduMap.addOverlay(polyLine);
		}
		lastPoint = pt;
		if (mode == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);
			baiduMap.animateMapStatus(u);
			// 设置定位位置
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(mapPoint.getAccuracy())
					.direction(mapPoint.getHeading()).latitude(mapPoint.getLat())
					.longitude(mapPoint.getLng()).build();
			baiduMap.setMyLocationData(locData);
			
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
			baiduMap.setMyLocationConfigeration(config);
		}
	}

	/**
	 * Marks a position with a filled circle in the given color at zIndex 1; it is not stored, so
	 * nothing in this class removes it.
	 */
	@Override
	public void addTypedPoint(double lat, double lng, int color) {
		LatLng pt = new LatLng(lat, lng);
		OverlayOptions option = new CircleOptions().center(pt).radius(Integer.MAX_VALUE).zIndex(1).fillColor(color);
		baiduMap.addOverlay(option);
	}

	/**
	 * Converts the collected route to screen pixels with the current projection, so the result
	 * matches the camera at call time and goes stale once the map pans or zooms. Returns null
	 * before configureTrackMode and an empty list if no route was drawn.
	 */
	@Override
	public LinkedList<Point> getRoutePoints() {
		if (trackPoints == null)
			return null;
		Projection proj = baiduMap.getProjection();
		LinkedList<Point> result = new LinkedList<Point>();
		Iterator<LatLng> iter = trackPoints.iterator();
		while (iter.hasNext()) {
			LatLng latlng = iter.next();
			Point p = proj.toScreenLocation(latlng);
			result.add(p);
		}
		return result;
	}

	/**
	 * Only shows the no-GPS overlay; map overlays stay in place, and startTracking hides the
	 * overlay again.
	 */
	@Override
	public void clearOverlays() {
		if (noGpsLayout != null) {
			noGpsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void startTracking() {
		if (noGpsLayout != null) {
			noGpsLayout.setVisibility(View.GONE);
		}
	}

	//设置地图到指定的缩放级别
	private void setMapZoom(final float zoom) {
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.animateMapStatus(u);
	}

	@Override
	public void pauseTracking() {
		mapView.onResume();
	}

	@Override
	public void stopTracking() {
		mapView.onPause();
	}

	/**
	 * The snapshot is taken asynchronously; the listener is called later through
	 * BaiduSnapshotCallback rather than before this returns.
	 */
	@Override
	public void setOverlayListener(final OnBitmapReadyListener callback) {
		baiduMap.snapshot(new BaiduSnapshotCallback(this, callback));
	}

	@Override
	public void resumeMap() {
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
	}

	@Override
	public void releaseMap() {
	}

	/**
	 * Each call adds a new draggable marker and keeps only the latest in currentMarker, which the
	 * two setRunTraceMarker methods and isMapReady rely on.
	 */
	@Override
	public void addPoint(double lat, double lng) {
		LatLng pt = new LatLng(lat, lng);

		MarkerOptions ooA = new MarkerOptions()
				.position(pt)
				.draggable(true)
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.point_current_map)));
		currentMarker = (Marker) baiduMap.addOverlay(ooA);
	}

	@Override
	public void setRunTraceMarkerVisible(boolean visible) {
		// Both trace-marker setters do nothing until addPoint has created the marker.
		if (currentMarker != null) {
			currentMarker.setVisible(visible);
		}
	}

	@Override
	public void setRunTraceMarkerPosition(double lat, double lng) {
		if (currentMarker != null) {
			LatLng p = new LatLng(lat, lng);
			currentMarker.setPosition(p);
		}
	}

	/**
	 * Readiness here means addPoint has run, not that onMapLoaded has fired.
	 */
	@Override
	public boolean isMapReady() {
		return currentMarker != null;
	}

	/**
	 * The label is stored as the marker title, and the icon is decoded from the resource again on
	 * every call.
	 */
	@Override
	public void showPointLabel(GpsPoint p, String label, int resId) {
		LatLng pt = toLatLng(p);
		MarkerOptions ooA = new MarkerOptions()
				.position(pt)
				.anchor(0.5f, 0.5f)
				.title(label)
				.zIndex(2)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(), resId)));
		baiduMap.addOverlay(ooA);
	}

	/**
	 * The (0.5, 1) anchor puts the icon's bottom center on the point, unlike the centered icons
	 * elsewhere; the bitmap comes from createMilestoneBitmap.
	 */
	@Override
	public void unhighlightPoint(GpsPoint p, final int iconId) {
		LatLng pt = toLatLng(p);
		MarkerOptions ooA = new MarkerOptions()
				.position(pt)
				.zIndex(2)
				.anchor(0.5f, 1f)
				.icon(BitmapDescriptorFactory.fromBitmap(createMilestoneBitmap(iconId)));
		baiduMap.addOverlay(ooA);
	}

	private LatLng toLatLng(GpsPoint p) {
		return new LatLng(p.latitude, p.longitude);
	}

	@Override
	public void setZoomLevel(float zoom) {
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.animateMapStatus(u);
	}

	/**
	 * Fired through the callback registered in restoreStateAnimated; does nothing while no
	 * mapLoadListener is set.
	 */
	@Override
	public void onMapLoaded() {
		if (mapLoadListener != null) {
			mapLoadListener.onMapLoaded();
		}
	}

	/**
	 * Moves the team marker to p and grows its trail by one orange segment when the position
	 * changed; the marker is created on the first call and afterwards only moved and re-iconed.
	 * Example: calls at A, A, B record A, skip the repeat, then draw A to B.
	 */
	@Override
	public void addGpsMarker(TGPSPoint p, Bitmap bm) {
		if (p == null || bm == null) {
			return;
		}
		LatLng pt = new LatLng(p.getLatitude(), p.getLongitude());
		// In mode 2 this frames the route end and the team position together; in other modes
		// zoomToSegment returns at once.
		if (lastPoint != null) {
			zoomToSegment(lastPoint, pt);
		}
		if (teamMarker == null) {
			MarkerOptions ooA = new MarkerOptions().position(pt).icon(BitmapDescriptorFactory.fromBitmap(bm)).zIndex(1);
			teamMarker = (Marker) baiduMap.addOverlay(ooA);
		}
		teamMarker.setVisible(true);
		teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bm));
		teamMarker.setPosition(pt);
		if (lastTrackPoint != null
				&& (lastTrackPoint.latitude != pt.latitude || lastTrackPoint.longitude != pt.longitude)) {
			List<LatLng> allColors = new ArrayList<LatLng>();
			allColors.add(lastTrackPoint);// 增加上一个点
			allColors.add(pt);// 增加这个点
			OverlayOptions of = new PolylineOptions().points(allColors).color(Color.rgb(200, 75, 38)) // 橙色
					.zIndex(1).width(routeLineWidth);
			Polyline line = (Polyline) this.baiduMap.addOverlay(of);
			trackPolylines.add(line);
			lastTrackPoint = pt;
		} else {
			lastTrackPoint = pt;
		}
	}
	
	/**
	 * Replaces the whole team trail: old segments are removed, then each consecutive pair in pts
	 * gets one orange segment, so three points give two. lastTrackPoint ends on the last point,
	 * letting addGpsMarker continue the same trail. Null or empty input, or a null bitmap, leaves
	 * everything unchanged.
	 */
	@Override
	public void drawTrack(List<TGPSPoint> pts, Bitmap bitmap) {
		if(pts == null || pts.size() == 0 || bitmap == null){
			return;
		}
		if (trackPolylines != null && trackPolylines.size() > 0) {
			for (Polyline oldLine : trackPolylines) {
				oldLine.remove();
			}
			trackPolylines.clear();
		}
		lastTrackPoint = null;
		for (TGPSPoint point : pts) {
			LatLng thisPt = new LatLng(point.getLatitude(), point.getLongitude());
			if (lastTrackPoint == null) {
				lastTrackPoint = thisPt;
				continue;
			}

			List<LatLng> allColors = new ArrayList<LatLng>();
			allColors.add(lastTrackPoint);// 增加上一个点
			allColors.add(thisPt);// 增加这个点
			OverlayOptions of = new PolylineOptions().width(routeLineWidth)
					.zIndex(1).points(allColors).color(Color.rgb(200, 75, 38)); // 橙色
			Polyline line = (Polyline) baiduMap.addOverlay(of);
			trackPolylines.add(line);
			lastTrackPoint = thisPt;
		}
		// This local shadows the field, hence this.lastPoint for the route end below.
		TGPSPoint lastPoint = pts.get(pts.size() - 1);
		LatLng pt = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
		if (this.lastPoint != null) {
			zoomToSegment(this.lastPoint, pt);
		}
		if (teamMarker == null) {
			MarkerOptions ooA = new MarkerOptions()
					.position(pt).icon(BitmapDescriptorFactory.
							fromBitmap(bitmap)).zIndex(1);
			teamMarker = (Marker) baiduMap.addOverlay(ooA);
		}

		teamMarker.setPosition(pt);
		teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
		teamMarker.setVisible(true);
	
	}

	// 模式 0: 跟随定位, 2: 普通模式
	@Override
	public void setMode(int mode) {
		// Stored before the switch, so values other than 0 and 2 are still kept for the mode
		// checks elsewhere while the location layer stays FOLLOWING.
		this.mode = mode;
		LocationMode lm = LocationMode.FOLLOWING;
		switch (mode) {
		case 0:
			lm = LocationMode.FOLLOWING;
			break;
		case 2:
			lm = LocationMode.NORMAL;
			break;
		}
		MyLocationConfiguration config = new MyLocationConfiguration(lm, true,null);
		baiduMap.setMyLocationConfigeration(config);
	}

	/**
	 * Switches to mode 0 and frames bounds holding only lastPoint, which centers on the route end;
	 * nothing happens before a route point exists.
	 */
	@Override
	public void zoomIn() {
		if (lastPoint != null) {
			setMode(0);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(lastPoint).build());
			baiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Removes all jewel markers and circles; circles are checked only when markers exist, which
	 * holds because circles are only ever added alongside a marker.
	 */
	@Override
	public void zoomOut() {
		if(jewelMarkers != null && jewelMarkers.size() > 0){
			for(Marker marker : jewelMarkers){
				marker.remove();
			}
			for (Circle circle : jewelCircles) {
				circle.remove();
			}
			jewelCircles.clear();
			jewelMarkers.clear();
		}
	}

	// 仅在模式 2 下将两点缩放到视野内
	private void zoomToSegment(LatLng pt1, LatLng pt2) {
		if (mode != 2) {
			return;
		}
		// 100 dp is converted to pixels for the current density and passed as both int arguments
		// of newLatLngBounds.
		int padding = AppUtils.dpToPx(getContext(), 100.0F);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(
				new LatLngBounds.Builder().include(pt1)
						.include(pt2).build(), padding, padding);
		baiduMap.animateMapStatus(u);
	}
	
	/**
	 * Does nothing until addGpsMarker or drawTrack has created the team marker.
	 */
	@Override
	public void setTeamMarkerIcon(Bitmap bitmap) {
		if (teamMarker != null) {
			teamMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
	}
	
	/**
	 * 添加宝箱图标
	 * @param boxes :宝箱对象
	 * @param jewelResList  : 以图片地址为键的显示图标
	 */
	@Override
	public void showJewelMarkers(SparseArray<JewelBox> boxes,HashMap<String, Bitmap> jewelResList) {
		// A null or empty box set, or a null bitmap map, returns here and leaves the previous
		// markers and circles on the map.
		if (boxes == null || boxes.size() == 0 || jewelResList == null) {
			return;
		}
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
		for (int i = 0; i < boxes.size(); i++) {
			JewelBox box = boxes.valueAt(i);
			LatLng latLng = new LatLng(box.getLatitude(), box.getLongitude());
			// Bitmaps are looked up by the box's image URL; a box whose bitmap is missing gets
			// neither a marker nor a circle.
			Bitmap bmp = jewelResList.get(box.getImgUrl());
			if (bmp != null) {
				// The title carries the whole box serialized as JSON, so whoever receives the
				// clicked marker can read the box back.
				MarkerOptions ooA = new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromBitmap(bmp))
						.zIndex(2)
						.anchor(0.5F, 0.5F)
						.title(gson.toJson(box));
				
				Marker marker = (Marker) baiduMap.addOverlay(ooA);
				//如果宝箱离当前点的距离小于drawRange的4倍， 显示范围圈圈
				if (lastPoint != null) {
					double distince = DistanceUtil.getDistance(lastPoint,latLng);
					// Example: with drawRange 50 the circle appears while the box is under 200
					// from lastPoint and its status is 0; before any route point exists no box is
					// circled.
					if (distince < (box.getDrawRange() * 4 ) && box.getStatus() == 0) {
						CircleOptions co = new CircleOptions()
							.center(latLng)
							.radius(box.getDrawRange())
							.fillColor(getResources().getColor(R.color.range_fill))
							.stroke(new Stroke(2, getResources().getColor(R.color.rang_stroke)));
						Circle circle = (Circle) baiduMap.addOverlay(co);
						jewelCircles.add(circle);
					}
				}
				jewelMarkers.add(marker);
			}
		}
	}
	
	/**
	 * Replaces any earlier marker listener; a null markClickListener makes clicks go unconsumed.
	 */
	@Override
	public void setOnMarkClickListener(final MarkClickListener markClickListener) {
		BaiduMap.OnMarkerClickListener listener = new BaiduMarkerClickListener(this, markClickListener);
		baiduMap.setOnMarkerClickListener(listener );
	}
}
