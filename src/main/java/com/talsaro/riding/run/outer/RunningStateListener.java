/*
 * Callback contract a running session reports through, mixing value setters, start and stop
 * notices, point and record update events, and a single int-returning query, getState.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.run.outer.db.GpsPoint;

public interface RunningStateListener {
    void setAltitude(float altitude);

    void onRecordUpdate(MapPoint startPoint, int distance, long time);

    int getState();

    void onPointAdded(MapPoint currentPoint, GpsPoint lastPoint,
                      int duration, float totalDistance, float speed);

    void setDistance(double distance);

    void onStop();

    void setProgress(int progress);

    void setSpeed(float speed);

    void onStart();

    void setRunning(boolean isRunning);
}
