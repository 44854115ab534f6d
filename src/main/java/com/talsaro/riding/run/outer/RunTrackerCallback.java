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
    public void onRunningTimeChanged(int runningTime) {
      activity.runningTime = runningTime;
      // reset the target after 15 seconds without an update
      if(runningTime - activity.lastElevationTime >= 15) {
        activity.lastElevationTime = runningTime;
        activity.targetElevation = 0;
        activity.elevationDelta = activity.calcElevationDelta(activity.shownElevation, activity.targetElevation);
        if(Math.abs(activity.elevationDelta) < 0.1) {
          activity.showElevation(activity.targetElevation);
        } else {
          // step towards the target on a timer when the gap is large
          if(activity.elevationTimer != null) {
            activity.elevationTimer.cancel();
            activity.elevationTimer = null;
          }
          activity.elevationTimer = new PaceRecalcTimer(this, 100, true);
          activity.elevationTimer.start();
        }
      }
      activity.showRunningTime(runningTime);
      if(activity.sportKind == KindId.run.ordinal()) {
        AppConfig.getInstance().setLastSportSummary(activity.getRunSummary());
      } else if(activity.sportKind == KindId.bicycle.ordinal()) {
        AppConfig.getInstance().setLastSportSummary(activity.getRideSummary());
      }
    }

    @Override
    public void onLocationChanged(MapPoint currentPosition, GpsPoint gpsTracker, int distance, float speed, float heigth) {
      if(activity.trackMap != null) {
        activity.updateDistance(distance);
        activity.pointCount++;
        if(activity.pointCount == 1) {
          activity.trackMap.addMarker(gpsTracker, R.drawable.path_point_start);
        }
        if(activity.distancePointsEnabled && (activity.lastDistancePoint == -1 || distance - activity.lastDistancePoint > 20)) {
          YDLog.debug(activity.tag, "distance:" + distance + ", old:" + activity.lastDistancePoint);
          activity.lastDistancePoint = distance;
          activity.addDistancePoint(gpsTracker, distance);
        }

        activity.trackMap.addTrackPoint(currentPosition, gpsTracker, activity.colorGradient.colorFor(0.1, 4, speed), heigth);
        activity.lastGpsPoint = gpsTracker;
        if(activity.isDistanceRefreshEnabled()) {
          if(distance - activity.lastRefreshDistance > 100) {
            YDLog.debug(activity.tag, "distance update");
            activity.lastRefreshDistance = distance;
            activity.refreshByDistance();
          } else if(activity.pointCount == 1) {
            activity.refreshByDistance();
          }
        }
      }
    }

    @Override
    public void onElevationChanged(float elvation) {
      activity.lastElevationTime = activity.runningTime;
      activity.targetElevation = elvation;
      activity.elevationDelta = activity.calcElevationDelta(activity.shownElevation, activity.targetElevation);
      if(Math.abs(activity.elevationDelta) < 0.1) {
        activity.showElevation(activity.targetElevation);
      } else {
        if(activity.elevationTimer != null) {
          activity.elevationTimer.cancel();
          activity.elevationTimer = null;
        }
        activity.elevationTimer = new PaceRecalcDelayTimer(this, 100, true);
        activity.elevationTimer.start();
      }
    }

    @Override
    public int getPointCount() {
      return activity.pointCount;
    }

    @Override
    public void onFirstGpsFix() {
      if(!activity.gpsTimeReported) {
        activity.gpsTimeReported = true;
        try {
          String provider = "baidu";
          if(activity.currentRun.getLocation_sdk() == 1) {
            provider = "gaode";
          }
          int duration = (int) ((System.currentTimeMillis() - activity.gpsSearchStartTime) / 1000);
          SportReport.reportDuration("gpstime", duration, AppConfig.getInstance().getUserId(), provider);
        } catch (Exception e) {
          // reporting failures are ignored
        }
      }
    }

    @Override
    public void onRunStarted(double startTime) {

    }

    @Override
    public void onGpsSignalLost() {
      activity.showGpsLostHint();
    }

    @Override
    public void onDistanceUpdated(MapPoint currentPosition, int distance, long duration) {
      if(activity.trackMap != null) {
        activity.updateDistance(distance);
        activity.updateAccuracy((int) currentPosition.getAccuracy());
      }
    }

    @Override
    public void onSpeedChanged(float speedReal) {
      activity.realSpeed = speedReal;
      activity.updateDistance(activity.currentDistance);
    }

    @Override
    public void onRunStateChanged(boolean isStart) {
      if(isStart) {
        if(activity.trackMap != null) {
          activity.trackMap.startTrack();
        }
        if(!activity.started) {
          activity.onFirstStart();
          activity.started = true;
        }
        activity.deviceModel.setStatus(1);
      } else {
        activity.pauseRun();
        activity.showPausedState();
      }
    }

  }
