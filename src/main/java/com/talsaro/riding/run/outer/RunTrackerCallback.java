/*
 * Receives tracking events and mirrors them onto the running activity: elapsed time, distance,
 * speed, map points, GPS signal and the no-GPS popup. Every handler writes straight into the
 * activity's fields, so the activity owns all the state and this class holds none. Work that draws
 * on the map is skipped while mapView is null.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.listenner.KindId;

class RunTrackerCallback implements RunningStateListener {
    final RunningActivity activity;
    RunTrackerCallback(RunningActivity outer) {
      activity=outer;
    }
    @Override
    public void setProgress(int runningTime) {
      activity.runState = runningTime;
      activity.updateDuration(runningTime);
      // Run kinds store the pace text and bicycle kinds store the speed text; any other kind
      // leaves the saved summary unchanged.
      if(activity.runKind == KindId.run.ordinal()) {
        AppConfig.getInstance().setLastSportSummary(activity.getPaceText());
      } else if(activity.runKind == KindId.bicycle.ordinal()) {
        AppConfig.getInstance().setLastSportSummary(activity.getSpeedText());
      }
    }

    @Override
    public void onPointAdded(MapPoint currentPosition, GpsPoint gpsTracker, int distance, float speed, float heigth) {
      if(activity.mapView != null) {
        // Keeps the distance net of recordedDistance, so a reported 1500 with 500 recorded gives
        // 1000; setSpeed adds the two back together.
        activity.totalDistance = distance - activity.recordedDistance;
        activity.updateDistance(distance);
        activity.pointCount++;
        // Only the first point gets the start marker.
        if(activity.pointCount == 1) {
          activity.mapView.highlightPoint(gpsTracker, R.drawable.path_point_start);
        }

        activity.mapView.showRunSummary(currentPosition, gpsTracker, activity.colorGradient.colorFor(0.1, 4, speed), heigth);
        activity.lastPoint = gpsTracker;
        if(activity.isJewelEnabled()) {
          // Refreshes once the distance has grown by more than 100 since the last refresh:
          // starting from 200, a distance of 301 refreshes and 300 does not. The first point
          // refreshes even when it is under that gap.
          if(distance - activity.lastRefreshDistance > 100) {
            YDLog.debug(activity.logTag, "distance update");
            activity.lastRefreshDistance = distance;
            activity.refreshJewelNow();
          } else if(activity.pointCount == 1) {
            activity.refreshJewelNow();
          }
        }
      }
    }

    @Override
    public void setAltitude(float elvation) {
    }

    @Override
    public int getState() {
      return activity.pointCount;
    }

    @Override
    public void onStart() {
      // The flag is set before reporting, so the report is attempted at most once, even if it
      // throws.
      if(!activity.gpsTimeReported) {
        activity.gpsTimeReported = true;
        try {
          String provider = "baidu";
          if(activity.runObject.getLocation_sdk() == 1) {
            provider = "gaode";
          }
          // Counts whole seconds since lastShowTime, truncated, so 12,500 ms becomes 12.
          int duration = (int) ((System.currentTimeMillis() - activity.lastShowTime) / 1000);
          SportReport.reportWithUser("gpstime", duration, AppConfig.getInstance().getUserId(), provider);
        } catch (Exception e) {
          // reporting failures are ignored
        }
      }
    }

    @Override
    public void setDistance(double startTime) {

    }

    @Override
    public void onStop() {
      activity.showNoGpsPopup();
    }

    @Override
    public void onRecordUpdate(MapPoint currentPosition, int distance, long duration) {
      if(activity.mapView != null) {
        activity.updateDistance(distance);
        // Accuracy is truncated to an int before it is passed on.
        activity.onGpsSignalChanged((int) currentPosition.getAccuracy());
      }
    }

    @Override
    public void setSpeed(float speedReal) {
      activity.setSpeed(speedReal);
      activity.updateDistance((int) activity.totalDistance + activity.recordedDistance);
    }

    @Override
    public void setRunning(boolean isStart) {
      if(isStart) {
        activity.showNoGpsPopup();
      } else {
        activity.dismissNoGpsPopup();
      }
    }

  }
