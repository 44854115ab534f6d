/*
 * Shows a recorded GPS track on a BaseMapView, coloured by smoothed speed and marked at each whole
 * thousand of distance. loadPath stores the points and a fresh colour array. Drawing starts only
 * once startDrawing, called from onMapLoaded, has set visible and the fragment is added; whichever
 * of loadPath, startDrawing or onAttach comes last triggers drawTrace. drawTrace highlights the
 * start and end, then runs RunTraceSpeedTask, which computes speeds, paces and markers in
 * doInBackground. On completion the task draws the coloured path, zooms, numbers the markers and
 * reports the lists. Touch callbacks from RunChartView move a marker along the track.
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

public class RunTraceFragment extends RunChartFragment implements BaseMapView.MapLoadListener {

    /**
     * The weight of the new raw speed in the smoothing step, about 0.18.
     */
    private static float speedFactor = 1.0f / 5.5f;

    private OnPathReadyListener dataListener;
    private BaseMapView mapView;
    private List<GpsPoint> pathPoints;
    private CircularIntArray segmentIndices;

    /**
     * Set by startDrawing; drawTrace runs only when this is true and the fragment is added.
     */
    private boolean visible = false;
    private boolean skipMarkers = false;

    /**
     * The speed range for the colour gradient; these are fragment fields, so they are not reset
     * between task runs.
     */
    private double maxSpeed = 0;
    private double minSpeed = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = BaseMapView.create(container.getContext());
        mapView.restoreStateAnimated(savedInstanceState, false);
        mapView.setOnMapLoadListener(this);
        if (savedInstanceState != null)
            mapView.restoreState(savedInstanceState);
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.pauseTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.stopTracking();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Draws on attach if startDrawing has already run and a non-empty path is loaded.
        if (visible && pathPoints != null && !pathPoints.isEmpty()) drawTrace();
    }

    @Override
    public void onDestroy() {
        dataListener = null;
        mapView.resumeMap();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.restoreState(outState);
    }

    @Override
    public void loadPath(List<GpsPoint> path, boolean disableMarkers, OnPathReadyListener listener) {
        dataListener = listener;
        skipMarkers = disableMarkers;
        if (path == null || path.isEmpty()) {
            // A null or empty path is reported at once with three nulls and leaves any earlier
            // pathPoints in place; the listener must be non-null here.
            dataListener.onPathReady(null, null, null);
        } else {
            pathPoints = path;
            // Creates a fresh colour array for each load; computeSpeeds appends one entry per
            // speed, which is one fewer than the point count.
            segmentIndices = new CircularIntArray(pathPoints.size() + 2);
            // If the map has not loaded yet, drawing waits for onMapLoaded to call startDrawing.
            if (visible && isAdded()) {
                drawTrace();
            }
        }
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
        if (!isAdded() || pathPoints == null) return;
        drawTrace();
    }

    private void drawMarkers(Set<Integer> indices) {
        Iterator<Integer> iterator = indices.iterator();
        // The indices come from a TreeSet, so they arrive in ascending order and i numbers the
        // markers from 1 in path order.
        for (int i = 1; iterator.hasNext(); ++i) {
            int idx = iterator.next();
            GpsPoint point = pathPoints.get(idx);
            mapView.unhighlightPoint(point, i);
        }
    }

    private void drawTrace() {
        // skipMarkers suppresses the start and end highlights here and the distance markers in the
        // task; pathPoints is non-empty on every path that reaches this, because loadPath stores
        // only non-empty lists.
        if (!skipMarkers && !pathPoints.isEmpty()) {
            mapView.highlightPoint(pathPoints.get(0), R.drawable.path_point_start);
            mapView.highlightPoint(pathPoints.get(pathPoints.size() - 1), R.drawable.path_point_end);
            GpsPoint trkBegin = pathPoints.get(0);
            mapView.addTypedPoint(
                    trkBegin.latitude,
                    trkBegin.longitude,
                    Integer.MIN_VALUE);
        }
        new RunTraceSpeedTask().execute();
    }

    @Override
    public void onPositionChanged(float position) {
        if (!pathPoints.isEmpty()) {
            // position is expected in 0..1; with 101 points, 0.5 selects index 50 and 1.0 selects
            // the last point.
            int index = (int) (position * (pathPoints.size() - 1));
            GpsPoint point = pathPoints.get(index);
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

    private class RunTraceSpeedTask extends SimpleTask {

        /**
         * speeds gets one value per point after the first, and paces copies each point's own speed
         * field; lineObjects and markerIndices gain an entry each time the whole-thousand distance
         * count changes.
         */
        private LinkedList<Float> speeds = new LinkedList<Float>();
        private TreeSet<Integer> markerIndices = new TreeSet<Integer>();
        private LinkedList<Float> paces = new LinkedList<Float>();
        private LinkedList<LineObject> lineObjects = new LinkedList<LineObject>();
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
            GpsPoint lastPoint = null;
            float speed = 0.0f;
            float last_speed = 0.0f;
            float distance = 0;
            int distanceKm = 0;
            int pointCount = pathPoints.size();
            try {
                int count = 0;
                for (GpsPoint gp : pathPoints) {
                    paces.add(gp.speed);
                    if (lastPoint != null) {
                        // A resume point repeats the current smoothed speed and adds no distance,
                        // so the gap across a pause is not counted.
                        if (gp.resume) {
                            speeds.add(speed);
                        } else {
                            double d = GeoDistance.distanceBetween(lastPoint, gp, 0);
                            if (timeGap(lastPoint, gp) == 0) {
                                // Two points with the same time would divide by zero, so the
                                // previous speed is reused instead.
                                speed = last_speed;
                            } else {
                                // blend the raw speed with the previous one to smooth the curve
                                speed = (float) (d / (timeGap(lastPoint, gp)));
                                // Averages last_speed with a blend weighted by speedFactor: with
                                // last_speed 2 and a raw speed of 4 this gives (1.64 + 0.73 + 2) /
                                // 2 ≈ 2.18.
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
                    // 50 adds a marker labelled "1" at x = 0.25.
                    int dk = (int) (distance / 1000);
                    if (!skipMarkers && dk != distanceKm) {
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
                    // Each speed maps, in path order, to a colour index within the observed
                    // min..max range, for drawPoints.
                    segmentIndices.addLast(calculator.colorFor(minSpeed, maxSpeed, aFloat));
                }
            } catch (Throwable e) {
                // A failure is only logged, and applyResult still uses the lists built up to that
                // point.
                e.printStackTrace();
            }
            return null;
        }

        protected void applyResult(Void o) {
            super.onPostExecute(o);
            // The coloured path is drawn first, then the zoom and the markers, and only then are
            // the lists reported, provided onDestroy has not cleared the listener.
            mapView.drawPoints(pathPoints, segmentIndices);
            zoomToTrace();
            drawMarkers(markerIndices);
            if (dataListener != null) dataListener.onPathReady(speeds, paces, lineObjects);
        }
    }


    @Override
    public void onMapLoaded() {
        startDrawing();
    }

    private void zoomToTrace() {
        mapView.setZoomLevel(17.f);
    }
}
