/*
 * Shows a recorded GPS track on a BaseMapView, coloured by smoothed speed, with start and end
 * labels and numbered distance markers. loadPath keeps the points and a fresh colour array.
 * Drawing starts only once startDrawing, called from onMapLoaded, has set visible and the fragment
 * is added; whichever of loadPath, startDrawing or onAttach comes last triggers drawTrace.
 * drawTrace runs RunTraceMapSpeedTask, which computes speeds, paces and markers in doInBackground.
 * On completion it labels the end, draws the path with its markers and reports the lists to the
 * OnPathReadyListener. Touch callbacks from RunChartView move a marker along the track.
 */
package com.talsaro.riding.ui.widget.b;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.CircularIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.riding.R;
import com.talsaro.riding.common.map.BaseMapView;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.run.outer.chart.ColorGradient;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.domain.LineObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RunTraceMapFragment extends RunChartFragment implements BaseMapView.MapLoadListener {

    private static float speedFactor = 1.0f / 5.5f;

    private BaseMapView mapView;
    private CircularIntArray segmentIndices;
    private List<GpsPoint> points;
    /**
     * When true, the speed task still runs, but it adds no distance markers and no end label.
     */
    private boolean skipSpeedTask = false;

    private boolean visible = false;

    /**
     * The range for the colour gradient, kept on the fragment and not reset between task runs.
     */
    private double maxSpeed = 0;
    private double minSpeed = 0;

    private OnPathReadyListener dataListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The map view is built from the saved bundle, which is null on a first creation.
        mapView = BaseMapView.createFromBundle(container.getContext(), bundle);
        mapView.setOnMapLoadListener(this);
        mapView.restoreStateAnimated(bundle, false);
        return mapView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.restoreState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.pauseTracking();
    }

    @Override
    public void onDestroy() {
        dataListener = null;
        mapView.resumeMap();
        super.onDestroy();
    }

    @Override
    public void loadPath(List<GpsPoint> pathPoints, boolean disableSpeedTask, OnPathReadyListener listener) {
        dataListener = listener;
        this.skipSpeedTask = disableSpeedTask;
        if (pathPoints == null || pathPoints.isEmpty()) {
            // Null or empty input is reported at once with three nulls and keeps any earlier
            // points; the listener must be non-null here.
            dataListener.onPathReady(null, null, null);
        } else {
            points = pathPoints;
            // One colour entry per computed speed is appended later, which is one fewer than the
            // point count.
            segmentIndices = new CircularIntArray(pathPoints.size() + 2);
            if (visible && isAdded()) drawTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (visible && points != null && !points.isEmpty()) drawTrace();
    }

    @Override
    public void setBitmapReadyListener(OnBitmapReadyListener listener) {
        mapView.setOverlayListener(listener);
    }

    @Override
    protected List<Point> getPathPoints() {
        return mapView.getRoutePoints();
    }

    @Override
    protected CircularIntArray getSegmentIndices() {
        return segmentIndices;
    }

    public void startDrawing() {
        visible = true;
        if (!isAdded()) return;
        if (points != null) {
            drawTrace();
        } else {
            // With no path yet, the map is only zoomed; because visible is now true, a later
            // loadPath draws as soon as points arrive.
            mapView.setZoomLevel(17.f);
        }
    }

    private void drawPathWithMarkers(List<GpsPoint> pathPoints, CircularIntArray colorIndices, Set<Integer> indices) {
        mapView.drawPoints(pathPoints, colorIndices);
        // The start label always appears, even when skipSpeedTask hides the end label and the
        // markers.
        mapView.showPointLabel(pathPoints.get(0), "start", R.drawable.path_point_start);

        int count = 1;
        Iterator<Integer> iterator = indices.iterator();
        // TreeSet iteration is ascending, so count numbers the markers from 1 in path order.
        while (iterator.hasNext()) {
            int idx = iterator.next();
            GpsPoint point = pathPoints.get(idx);
            mapView.unhighlightPoint(point, count);
            count++;
        }
    }

    private void drawTrace() {
        if (points == null) return;
        if (!points.isEmpty()) {
            GpsPoint trkBegin = points.get(0);
            mapView.addTypedPoint(
                    trkBegin.latitude,
                    trkBegin.longitude,
                    Integer.MIN_VALUE);
        }
        new RunTraceMapSpeedTask().execute();
    }

    @Override
    public void onPositionChanged(float position) {
        // position is expected in 0..1; with 101 points, 0.5 selects index 50.
        if (!points.isEmpty()) {
            int index = (int) (position * (points.size() - 1));
            GpsPoint point = points.get(index);
            if (!mapView.isMapReady()) {
                mapView.addPoint(point.latitude, point.longitude);
            } else {
                mapView.setRunTraceMarkerPosition(point.latitude, point.longitude);
                mapView.setRunTraceMarkerVisible(true);
            }
        }
    }

    @Override
    public void onTouchReleased() {
        mapView.setRunTraceMarkerVisible(false);
    }

    @Override
    public void onMapLoaded() {
        startDrawing();
    }

    private class RunTraceMapSpeedTask extends SimpleTask {

        private LinkedList<Float> speeds = new LinkedList<Float>();
        private TreeSet<Integer> markerIndices = new TreeSet<Integer>();
        private LinkedList<Float> paces = new LinkedList<Float>();
        private LinkedList<LineObject> lineObjects = new LinkedList<LineObject>();

        /**
         * These are kept as task fields so that applyResult can read lastPoint, which holds the
         * final path point once the loop completes.
         */
        GpsPoint lastPoint = null;
        float speed = 0.0f;
        float last_speed = 0.0f;
        float distance = 0;

        ColorGradient calculator = new ColorGradient();

        @Override
        protected Object doInBackground() {
            return computeSpeeds();
        }

        @Override
        protected void onPostExecute(Object o) {
            applyResult((Void) o);
        }

        protected Void computeSpeeds() {
            int distanceKm = 0;

            int pointCount = points.size();
            try {
                int count = 0;
                for (GpsPoint gp : points) {
                    paces.add(gp.speed);
                    if (lastPoint != null) {
                        if (gp.resume) {
                            // A resume point repeats last_speed and adds no distance, so the gap
                            // across a pause is not counted.
                            speeds.add(last_speed);
                        } else {
                            double d = GeoDistance.distanceBetween(lastPoint, gp, 1);
                            // Equal timestamps would divide by zero, so the previous speed is kept
                            // instead.
                            if (timeGap(lastPoint, gp) == 0) {
                                speed = last_speed;
                            } else {
                                // blend the raw speed with the previous one to smooth the curve
                                speed = (float) (d / (timeGap(lastPoint, gp)));
                                // Averages last_speed with a blend weighted by speedFactor: a
                                // last_speed of 2 and a raw speed of 4 give about 2.18.
                                speed = last_speed * (1 - speedFactor) + speed * speedFactor + last_speed;
                                speed = speed / 2;
                            }
                            if (maxSpeed < speed) {
                                maxSpeed = speed;
                            } else if (minSpeed > speed) {
                                minSpeed = speed;
                            }
                            last_speed = speed;
                            distance += d;
                            speeds.add(speed);
                        }
                    }
                    lastPoint = gp;
                    // Example: with 200 points, a distance total that first reaches 1000 at point
                    // 50 yields a marker labelled "1" at x = 0.25.
                    int dk = (int) (distance / 1000);
                    if (!skipSpeedTask && dk != distanceKm) {
                        LineObject lineObject = new LineObject();
                        lineObject.setSpeed(speed);
                        lineObject.setStr(Integer.toString(dk));
                        lineObject.setX(count * 1.0F / pointCount);
                        markerIndices.add(count);
                        lineObjects.add(lineObject);
                        distanceKm = dk;
                    }
                    count++;
                }
                for (Float aFloat : speeds) {
                    // Maps each speed, in path order, to a colour index within the min..max range
                    // seen so far.
                    segmentIndices.addLast(calculator.colorFor(minSpeed, maxSpeed, aFloat));
                }
            } catch (Throwable e) {
                // Failures are only logged, and applyResult still draws whatever was computed.
                e.printStackTrace();
            }
            return null;
        }

        protected void applyResult(Void o) {
            // The end label goes on the last point the loop reached, and only when markers are
            // enabled.
            if (!skipSpeedTask && lastPoint != null) {
                mapView.showPointLabel(lastPoint, "end", R.drawable.path_point_end);
            }
            drawPathWithMarkers(points, segmentIndices, markerIndices);
            // The listener is skipped if onDestroy has already cleared it.
            if (dataListener != null) dataListener.onPathReady(speeds, paces, lineObjects);
        }
    }
}
