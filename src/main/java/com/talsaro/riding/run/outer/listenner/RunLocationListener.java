/*
 * Turns location fixes into a recorded run. onLocation checks bounds and accuracy and rejects
 * jumps, jitter and speeds above 17. updateDistance then adds segment length, climb and kilometer
 * splits, and stores the point through RunDatabaseHelper. onCostTimeTick advances costTime, saves
 * whenever it is a multiple of 10, watches for lost GPS and stalled distance, and derives a
 * display speed from recentPoints. Step listeners added to stepDetector write the package-private
 * fields stepCount, correctSteps, trickStepCount and sensorTestSteps, and the dispatcher is
 * registered with StepDetectorEngine only while it has listeners. startRun must run before fixes
 * are recorded; pauseRun and finishRun clear started, so recording stops until startRun runs
 * again.
 */
package com.talsaro.riding.run.outer.listenner;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.gson.Gson;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.common.location.YDLocationManager;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.stepdetect.StepDetectorEngine;
import com.talsaro.riding.controller.stepdetect.StepListenerDispatcher;
import com.talsaro.riding.run.domain.RunExpand;
import com.talsaro.riding.run.outer.RunningStateListener;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.service.RejoiceService;
import com.talsaro.stepdetector.StepDetectListener;

import java.util.ArrayList;
import java.util.List;

public class RunLocationListener implements YDLocationManager.LocationCallback {
    private RunObject currentRun;
    /**
     * The most recent fix seen after lastPoint. It is set before the jump checks, so it also holds
     * rejected fixes, and it becomes the restart point after repeated rejections.
     */
    private GpsPoint secondLastPoint = null;
    private int pointCounter = 0;
    RunningStateListener callback = null;
    private Context context = null;
    /**
     * Counts consecutive fixes dropped by the distance or speed checks; updateDistance resets it
     * to 0 for each stored point.
     */
    private int rejectCount = 0;
    private int saveInterval = 10;
    private int unusedCounter = 0;
    private int exceptionSpeedCount = 100;
    private boolean started = false;
    private boolean paused = false;
    private LocationReadyListener readyListener = null;
    private String source = RunSourceConstants.NORMAL_SOURCE;
    private GpsPoint lastPoint = null;
    /**
     * Whole kilometers already announced, counted on GPS plus step distance.
     */
    private long kilometers = 0;
    /**
     * costTime at the last kilometer split, used to time the next one.
     */
    private long lastKmTimestamp = 0;
    /**
     * Holds every in-bounds fix while running, accurate or not; trimRecentPoints turns it into a
     * display speed and trims it.
     */
    private List<GpsPoint> recentPoints = new ArrayList<>();
    private int recentLimit = 10;
    /**
     * GPS distance in meters. Step distance is kept apart and added only when saving and when
     * checking kilometer splits.
     */
    private double distance = 0;
    /**
     * Steps times the per-step meter value, written by DistanceStepListener; getStepDistance
     * divides it by the stored ratio.
     */
    float stepCount = 0;
    private long startTime = 0;
    public final static float MAX_LONGITUDE = 180;
    public final static float MIN_LONGITUDE = -180;
    public final static float MAX_LATITUDE = 90;
    public final static float MIN_LATITUDE = -90;
    public String logTag = "rejoice_location_listener";
    private RejoiceService rejoiceService = null;
    /**
     * Fixes with accuracy above this are not recorded; a value strictly below it also sets
     * withinGpsRadius.
     */
    private int gpsRadius = 200;
    /**
     * Segments faster than this (dt over the time gap) still count toward distance, but not toward
     * calibration or the sensor test.
     */
    private float maxSpeed = 8;
    /**
     * A checked segment of this length or more is rejected as a jump.
     */
    private int maxSegmentDistance = 30;
    /**
     * After this many consecutive rejections, the next fix is accepted without checks.
     */
    private int minContinuousCount = 3;
    private float minSpeed = 0.5f;
    private int minTrick = 10;
    /**
     * A checked segment of this length or less is rejected as jitter.
     */
    private int minValidStep = 5;
    private int costTime = 0;
    /**
     * Sensor test settings: the accuracy limit for fixes that may start or stop the test, the
     * colon-wrapped user ids allowed to run it, and the GPS meters it needs.
     */
    private int sensorTestRadius = 8;
    private String sensorTestUserIds = "";
    private int sensorTestDistance = 100;
    private boolean withinGpsRadius = false;
    private RunDatabaseHelper store = RunDatabaseHelper.getInstance();
    /**
     * Replaced in startRun by the run's stored cost time.
     */
    private int initialCostTime = 20;
    private boolean locationErrorReported = false;
    int trickStepCount = 0;
    private StepDetectListener stepListener = new TrickStepListener(this);
    /**
     * Holds whichever step listeners are currently added; updateStepDetection registers it with
     * StepDetectorEngine while it has any.
     */
    private StepListenerDispatcher stepDetector = new StepListenerDispatcher();
    private int savedCostTime = 0;
    /**
     * gpsLostCount, minSecond and minLocation are reloaded from Tools on each started tick;
     * minLocation is compared against a millisecond difference.
     */
    private int gpsLostCount = 300;
    /**
     * GPS distance at the previous minSecond check, used to spot stalled distance.
     */
    private double lastDistance = 0;
    private int minSecond = 100;
    private int minLocation = 100000;
    public long audioId = 0;
    public long audioUrl = 0;
    private double altitude = 0;
    private boolean autoStepping = false;
    private boolean gpsCallbackSent = false;

    private boolean stepSensorActive = false;
    /**
     * GPS segment meters gathered while the sensor test is active, compared with
     * sensorTestDistance.
     */
    private int validSteps = 0;
    int sensorTestSteps = 0;
    private StepDetectListener sensorTestListener = new SensorTestListener(this);
    private boolean autoStepStarted = false;
    /**
     * Wall-clock time of the last fix within gpsRadius.
     */
    private long lastLocationTime = 0;
    private StepDetectListener stationaryListener = new DistanceStepListener(this);
    private StepDetectListener correctListener = new CorrectionStepListener(this);
    float correctSteps = 0;
    private boolean correcting = false;
    /**
     * GPS meters from plausible-speed segments since the last calibration; reaching 500 triggers
     * applyStepCorrection.
     */
    private float correctDistance = 0;
    private boolean baiduLocationNotified = false;
    /**
     * Set when unpausing, so the next stored point is flagged as a resume.
     */
    private boolean resumePending = false;
    /**
     * Reused Location objects for computing a heading when a fix has none.
     */
    private Location prevLocation = new Location(LocationManager.GPS_PROVIDER);
    private Location currLocation = new Location(LocationManager.GPS_PROVIDER);
    /**
     * Forces the addGpsPoint flag for the first point this listener stores.
     */
    private boolean firstSave = true;
    /**
     * costTime and GPS distance at the last trimRecentPoints call.
     */
    private int lastTrimTime = 0;
    private double lastTrimDistance = 0;
    private int speedWindow = 0;

    public RunLocationListener(Context context) {
        super();
        this.context = context;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setReadyListener(LocationReadyListener listener) {
        this.readyListener = listener;
    }

    public void setRejoiceService(RejoiceService service) {
        rejoiceService = service;
    }

    /**
     * Loads tunables from Tools, keeping the defaults if any read throws, then adopts the run's
     * start time, cost time and truncated distance. A restored run continues from its last stored
     * point, so the next fix adds distance from there. It also recomputes kilometers so past
     * splits are not announced again: 2350 m gives 2. started is set last, which enables
     * onLocation.
     */
    public void startRun(RunObject run, boolean restored) {
        try {
            gpsRadius = Tools.getInstance().getInt("gps_radius", gpsRadius);
            minValidStep = Tools.getInstance().getInt("min_valid_step", minValidStep);
            minContinuousCount = Tools.getInstance().getInt("umeng_min_continus_cnt", minContinuousCount);
            minSpeed = Tools.getInstance().getFloat("umeng_min_speed", minSpeed);
            minTrick = Tools.getInstance().getInt("minTrick", minTrick);
            recentLimit = Tools.getInstance().getInt("currentSize", recentLimit);
            sensorTestRadius = Tools.getInstance().getInt("radiusTest", sensorTestRadius);
            sensorTestUserIds = Tools.getInstance().getString("sensor_test_user_id", sensorTestUserIds);
            sensorTestDistance = Tools.getInstance().getInt("sensor_test_distance", sensorTestDistance);
            exceptionSpeedCount = Tools.getInstance().getInt("exception_speed_cnt", exceptionSpeedCount);
            // Kind ids equal to RecordState.STATE_FINISHED get the bicycle limits, which default
            // to 1000 for segment length and 50 for speed.
            if (run.getKind_id() == RecordState.STATE_FINISHED) {
                maxSegmentDistance = Tools.getInstance().getInt("umeng_max_valid_step_bicycle", 1000);
                maxSpeed = Tools.getInstance().getInt("umeng_max_speed_bicycle", 50);
            } else {
                maxSegmentDistance = Tools.getInstance().getInt("max_valid_step", maxSegmentDistance);
                maxSpeed = Tools.getInstance().getFloat("umeng_max_speed", maxSpeed);
            }
        } catch (Throwable e) {
        }
        currentRun = run;
        startTime = run.getTime();
        initialCostTime = run.getCost_time();
        distance = (int) run.getDistance();
        kilometers = 0;
        altitude = 0;
        if (restored) {
            List<GpsPoint> points = store.queryGpsPoints(run.getLocal_id(), run.getLocation_sdk());
            if (points != null && points.size() > 0) {
                lastPoint = points.get(points.size() - 1);
            }
            kilometers = (long) (distance / 1000);
            AppConfig.getInstance().setRunResumeCount(AppConfig.getInstance().getRunResumeCount() + 1);
            String runExpand = run.getExpand();
            Gson gson = new Gson();
            RunExpand runExpand1 = gson.fromJson(runExpand, RunExpand.class);
            // Climb total is restored only when the saved expand holds a positive altitude; a
            // missing expand leaves it at 0.
            if (runExpand1 != null) {
                float tmpAltitude = (float) runExpand1.getAltitude();
                if (tmpAltitude > 0) {
                    altitude = tmpAltitude;
                }
            }
            // A STATE_IDLE kind is logged as a run, any other kind as a ride.
            if (run.getKind_id() == RecordState.STATE_IDLE) {
                YDLog.info(logTag, "恢复跑步 localId" + run.getLocal_id());
            } else {
                YDLog.info(logTag, "恢复骑行 localId" + run.getLocal_id());
            }
        } else {
            if (run.getKind_id() == RecordState.STATE_IDLE) {
                YDLog.info(logTag, "开始跑步 localId" + run.getLocal_id());
            } else {
                YDLog.info(logTag, "开始骑行 localId" + run.getLocal_id());
            }
        }
        started = true;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getInitialCostTime() {
        return initialCostTime;
    }

    public StepListenerDispatcher getStepDetector() {
        return this.stepDetector;
    }

    /**
     * Runs on each accurate fix. The correction listener stays added while steps exist and fewer
     * than 500 calibration meters are gathered; at 500 it is removed and the ratio recomputed.
     */
    private void updateCorrection() {
        if (stepCount > 0 && correctDistance < 500) {
            stepDetector.addListener(correctListener);
        } else if (correctDistance >= 500) {
            stepDetector.removeListener(correctListener);
            applyStepCorrection();
        }
    }

    /**
     * Adds the trick step listener when GPS distance lies strictly between the configured min
     * (which must be positive) and max. While auto stepping is on, it is instead removed once
     * distance passes the max. Engine registration then follows whether the dispatcher has any
     * listener, including the stationary, correction and sensor test ones.
     */
    private void updateStepDetection() {
        int maxLimit_value = AppConfig.getInstance().getAutoStepMaxDistance();
        int minLimit_value = AppConfig.getInstance().getAutoStepMinDistance();
        if (autoStepping) {
            if (distance > maxLimit_value) {
                stepDetector.removeListener(stepListener);
            }
        } else if (minLimit_value > 0 && distance > minLimit_value && distance < maxLimit_value) {
            stepDetector.addListener(stepListener);
        }
        if (stepDetector.hasListeners()) {
            startAutoStepping();
        } else {
            stopAutoStepping();
        }
    }

    /**
     * Saves with CODE_6 first, so points are flushed and the run stored before step detection and
     * the sensor test are stopped.
     */
    public void finishRun() {
        save(RecordCode.CODE_6);
        if (currentRun.getKind_id() == RecordState.STATE_IDLE) {
            recordEvent("finishRun");
        }
        stopAutoStepping();
        stopSensorCounting();
        started = false;
        AppConfig.getInstance().setRunState(0);
    }

    /**
     * Common save path for pause and finish. It clears started, flushes the run's points, and
     * stores distance (GPS plus steps) and cost time, then the expand JSON. A failure building the
     * expand is swallowed, so the report and the AppConfig save still run.
     */
    private void save(long state) {
        started = false;
        AppConfig.getInstance().setRunState(0);
        store.flushGpsPoints(currentRun.local_id);
        saveCostTime(costTime, state);
        try {
            RunExpand runExpand = new RunExpand();
            runExpand.setCount((int) stepCount);
            // The trick sensor count is trickStepCount plus the truncated stepCount.
            runExpand.setTrickSensorCount(trickStepCount + (int) stepCount);
            runExpand.setSource(source);
            runExpand.setAltitude(altitude);
            Gson gson = new Gson();
            currentRun.setExpand(gson.toJson(runExpand));
            currentRun.setIsup(state);
            store.saveRunExtras(currentRun.getLocal_id(), currentRun);

        }catch (Exception e){

        }
        // Pause duration falls back to 0 when no RejoiceService is set.
        Object[] objectArray = {costTime,audioId,audioUrl,rejoiceService!=null?rejoiceService.getPauseDuration():0L,System.currentTimeMillis()};
        SportReport.reportMessage("runTimeReport",
                String.format("{cost_time:%s,mRunStartTime:%s,mRunUsedTime:%s,mRunPauseTime:%s,mRunEndTime:%s}",objectArray));
        AppConfig.getInstance().onRunSaved();
        AppConfig.getInstance().save();
    }

    /**
     * save clears started, so fixes are ignored after a pause until startRun runs again.
     */
    public void pauseRun() {
        save(RecordCode.CODE_3);
        if (currentRun.getKind_id() == RecordState.STATE_IDLE) {
            AppTracker.getInstance().onRunPaused((float) distance, costTime);
        }
        stopAutoStepping();
        stopSensorCounting();
    }

    public void updateTime(long time) {
        currentRun.setTime(time);
        store.saveRun(currentRun.getLocal_id(), currentRun);
    }

    /**
     * Stored distance includes step distance; savedCostTime records the value last written.
     */
    private int saveCostTime(int cost_time, long state) {
        currentRun.setDistance(distance + getStepDistance());
        currentRun.setCost_time(cost_time);
        currentRun.setAudio_id(Long.toString(audioId));
        currentRun.setAudio_url(Long.toString(audioUrl));
        currentRun.setIsup(state);
        store.saveRun(currentRun.getLocal_id(), currentRun);
        savedCostTime = cost_time;
        return cost_time;
    }

    /**
     * A callback set after a point exists, as on a restored run, gets onStart at once.
     */
    public void setCallback(RunningStateListener callback) {
        this.callback = callback;
        if (callback != null && lastPoint != null) {
            callback.onStart();
        }
    }

    public void setGpsRadius(int radius) {
        gpsRadius = radius;
    }

    /**
     * Repeated calls with the same value do nothing, so resumePending is set only on a real
     * unpause.
     */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            if (!paused) {
                resumePending = true;
            }
        }
    }

    protected void recordEvent(String name) {
        if (currentRun.getKind_id() == RecordState.STATE_IDLE) {
            AppTracker.getInstance().trackEvent(name);
        }
    }

    public int getCostTime() {
        return costTime;
    }

    /**
     * Called with the elapsed timer; most checks run only after startRun. Every gpsLostCount ticks
     * (300 by default), with under 10 m covered and no fix inside gpsRadius, it tracks a gpsLost
     * event. Every minSecond ticks, unchanged distance plus more than minLocation ms without an
     * accurate fix marks the callback running and adds the stationary listener, so steps carry
     * distance. Otherwise that listener is removed unless correcting.
     */
    public void onCostTimeTick(int timer) {
        if (started) {
            try {
                gpsLostCount = Tools.getInstance().getInt("gpsLostCount", gpsLostCount);
                minSecond = Tools.getInstance().getInt("minSecond", minSecond);
                minLocation = Tools.getInstance().getInt("minLocation", minLocation);
            } catch (Exception e) {

            }
            if (timer > 0 && timer % gpsLostCount == 0 && distance < 10 && !withinGpsRadius) {
                AppTracker.getInstance().trackEvent("gpsLost");
            }
            if ((timer % minSecond) == 0) {
                if (lastDistance == distance && (System.currentTimeMillis() - lastLocationTime > minLocation)) {
                    if (callback != null) {
                        callback.setRunning(true);
                    }
                    stepDetector.addListener(stationaryListener);
                } else if (!correcting) {
                    stepDetector.removeListener(stationaryListener);
                }
                lastDistance = distance;
            }
        }
        // costTime updates even when not started, and any tick that is a multiple of 10 saves it
        // with CODE_4.
        costTime = timer;
        if (costTime % 10 == 0) {
            saveCostTime(costTime, RecordCode.CODE_4);
        }

        // Reported once per listener when still not started past tick 120 while a service is set.
        if (!started && timer > 120 && rejoiceService != null) {
            if (!gpsCallbackSent) {
                Object[] objectArray = {AppConfig.getInstance().isGaodeMap() ? "gaode" : "baidu",AppConfig.getInstance().getUserId()};
                SportReport.reportData("gpsNoCallback",
                        String.format("{mapType:%s,user_id:%s}",objectArray));
                gpsCallbackSent = true;
            }
        }
        // Trims at most once per 5 ticks, since trimRecentPoints records costTime.
        int timerSinceTrim = costTime - lastTrimTime;
        if (timerSinceTrim >= 5) {
            trimRecentPoints(3);
        }
        // Runs last, so listeners added above decide engine registration on this tick.
        updateStepDetection();
    }

    /**
     * Feeds the sensor test only after 200 m of GPS distance, and only for users listed in
     * sensorTestUserIds as ':id:'. Fixes with accuracy at or under sensorTestRadius may start or
     * stop the test. While the test is active and below target, each segment's meters are added.
     */
    private void countSensorSteps(float accuracy, double distance1) {
        if (distance >= 200) {
            if (sensorTestUserIds.contains(":" + AppConfig.getInstance().getUserId() + ":")) {
                if (accuracy <= sensorTestRadius) {
                    updateSensorTest();
                }
                if (validSteps < sensorTestDistance && stepSensorActive) {
                    validSteps = (int) (validSteps + distance1);
                }
            }
        }
    }

    /**
     * Starts the test while it is inactive and short of sensorTestDistance, and stops it once that
     * distance is reached.
     */
    public void updateSensorTest() {
        if (!stepSensorActive && validSteps < sensorTestDistance) {
            startSensorCounting();
        }
        if (stepSensorActive && validSteps >= sensorTestDistance) {
            stopSensorCounting();
        }
    }

    /**
     * Registers the listener and starts the engine test only on the first start; sensorTestSteps
     * is zeroed on every call.
     */
    public void startSensorCounting() {
        if (!stepSensorActive) {
            stepDetector.addListener(sensorTestListener);
            StepDetectorEngine.getInstance().startSensorTest();
        }
        stepSensorActive = true;
        sensorTestSteps = 0;
    }

    /**
     * Reports the meter and step counts only when validSteps strictly exceeds the target,
     * otherwise zeros; pause and finish call this too.
     */
    public void stopSensorCounting() {
        stepDetector.removeListener(sensorTestListener);
        if (validSteps > sensorTestDistance) {
            StepDetectorEngine.getInstance().finishSensorTest(validSteps, sensorTestSteps);
        } else {
            StepDetectorEngine.getInstance().finishSensorTest(0, 0);
        }
    }

    /**
     * Registers the whole dispatcher with the engine once per start; autoStepStarted lets the stop
     * path unregister it.
     */
    private void startAutoStepping() {
        if (!autoStepping) {
            autoStepping = true;
            StepDetectorEngine.getInstance().register(StepDetectorEngine.Usage.kOutdoorRun, stepDetector);
            autoStepStarted = true;
            YDLog.info(logTag, "开启自动计步");
        }
    }

    /**
     * Unregisters the dispatcher and tells the callback the runner is not moving; does nothing
     * when not stepping.
     */
    private void stopAutoStepping() {
        if (autoStepping) {
            autoStepping = false;
            YDLog.info(logTag, "结束自动计步");
            if (autoStepStarted) {
                StepDetectorEngine.getInstance().unregister(StepDetectorEngine.Usage.kOutdoorRun);
            }
            autoStepStarted = false;
            if (callback != null) {
                callback.setRunning(false);
            }
        }
    }

    /**
     * Sets the ratio as correctSteps per calibration meter: 650 over 500 m gives 1.3, so a
     * stepCount of 130 then shows 100 m. If either total is zero or less, it does nothing and
     * keeps the old ratio; otherwise both totals reset, so a fresh 500 m window starts.
     */
    private void applyStepCorrection() {
        if (correctSteps <= 0 || correctDistance <= 0) {
            return;
        }
        if (rejoiceService != null) {
            rejoiceService.reportSensorGpsCount((int) stepCount, (int) correctDistance);
        }
        AppConfig.getInstance().setStepDistanceRatio(correctSteps / correctDistance);
        Log.i(logTag, "校验值：" + AppConfig.getInstance().getStepDistanceRatio());
        if (callback != null) {
            callback.setDistance(getStepDistance());
        }
        correcting = false;
        correctSteps = 0;
        correctDistance = 0;
    }

    /**
     * stepCount divided by the stored ratio; read by the step listeners, kilometer splits and
     * every save.
     */
    final float getStepDistance() {
        return this.stepCount / AppConfig.getInstance().getStepDistanceRatio();
    }

    public long getLocalId() {
        return currentRun.getLocal_id();
    }

    /**
     * Only strictly below gpsRadius counts as within; onCostTimeTick uses this to judge GPS loss.
     */
    private void updateWithinGpsRadius(double accuracy) {
        if (accuracy < gpsRadius) {
            withinGpsRadius = true;
        } else {
            withinGpsRadius = false;
        }
    }

    /**
     * Handles one fix. The local named longitude holds getLat() and latitude holds getLng(). They
     * must not both be zero, getLat() must lie within ±90 and getLng() within ±180, and then the
     * narrower box below applies. Readiness and onStart fire for any fix in that box; recording
     * also needs started and not paused.
     */
    @Override
    public void onLocation(MapPoint point) {
        double longitude = point.getLat();
        double latitude = point.getLng();
        if ((longitude != 0 || latitude != 0) && !(longitude < MIN_LATITUDE) && !(longitude > MAX_LATITUDE) && !(latitude < MIN_LONGITUDE) && !(latitude > MAX_LONGITUDE)) {
            // only points inside the rough bounds of China are accepted
            if (latitude > 73 && latitude < 136 && longitude > 3 && longitude < 54) {
                if (readyListener != null) {
                    readyListener.onLocationReady();
                }
                if (callback != null) {
                    if (!baiduLocationNotified) {
                        callback.onStart();
                        baiduLocationNotified = true;
                    }
                    callback.setRunning(false);
                }
                // Any coord type other than these two accepted values is reported once per
                // listener.
                if (point.getCoordType() != 61 && point.getCoordType() != 161) {
                    if (!locationErrorReported) {
                        Object[] objectArray = {point.getCoordType(), AppConfig.getInstance().getUserId()};
                        SportReport.reportData("baiduLocationError",
                                String.format("{errorCode:%s,user_id:%s}", objectArray));
                        locationErrorReported = true;
                    }
                }
                // Fixes before startRun only drive the readiness notifications above.
                if (!started) {
                    YDLog.info(logTag, "没初始化return");
                } else {
                    if (paused) {
                        YDLog.info(logTag, "暂停return");
                        // Dropping lastPoint keeps the paused stretch out of distance; the first
                        // fix after resuming starts a new segment.
                        lastPoint = null;
                    } else {
                        if (callback != null) {
                            // The callback sees every running fix, before the accuracy check, with
                            // the GPS distance so far.
                            callback.onRecordUpdate(point, (int) distance, currentRun.getLocal_id());
                        }
                        GpsPoint currentPoint = new GpsPoint(point.getLat(), point.getLng());
                        currentPoint.gpsSign = String.valueOf(point.getAccuracy());
                        recentPoints.add(currentPoint);
                        // Inaccurate fixes stay in recentPoints but are neither stored nor
                        // measured.
                        if (point.getAccuracy() > gpsRadius) {
                            YDLog.info(logTag, String.format("精度为%sreturn", point.getAccuracy()));
                        } else {
                            lastLocationTime = System.currentTimeMillis();
                            // An accurate fix ends stationary step counting until onCostTimeTick
                            // sees distance stall again.
                            stepDetector.removeListener(stationaryListener);
                            updateCorrection();
                            updateStepDetection();

                            boolean checkDistance;
                            double curDistance = 0.0f;
                            // Jump filter: with the defaults 30 and 5, a 40 m or 3 m step from
                            // lastPoint is rejected. After minContinuousCount rejections in a row,
                            // the next fix is taken unchecked and measured from the latest
                            // rejected fix, which becomes lastPoint. The span from the old
                            // lastPoint to that fix is therefore never counted.
                            if (lastPoint != null) {
                                long curTime = (long) (currentPoint.time - lastPoint.time);
                                double gpsDistance = GeoDistance.distanceBetween(lastPoint, currentPoint, point.getSource());
                                if (secondLastPoint != null) {
                                    if (secondLastPoint == lastPoint) {
                                        curDistance = gpsDistance;
                                    } else {
                                        curDistance = GeoDistance.distanceBetween(secondLastPoint, currentPoint, point.getSource());
                                    }
                                }
                                if (rejectCount >= minContinuousCount) {
                                    checkDistance = false;
                                    lastPoint = secondLastPoint;
                                    curTime = (long) (currentPoint.time - lastPoint.time);
                                } else {
                                    checkDistance = true;
                                    curDistance = gpsDistance;
                                }
                                secondLastPoint = currentPoint;
                                if (checkDistance) {
                                    if (curDistance >= maxSegmentDistance) {
                                        rejectCount++;
                                        YDLog.info(logTag, String.format("distance 1 %s return", curDistance));
                                        return;
                                    } else if (curDistance <= minValidStep) {
                                        rejectCount++;
                                        YDLog.info(logTag, String.format("distance 2 %s return", curDistance));
                                        return;
                                    }
                                }
                                // Speed is distance over the points' time gap. A checked fix
                                // faster than 17 is rejected; an accepted one overwrites the fix's
                                // speed for storage and for the callback.
                                float curSpeed = (float) (curDistance / (long) curTime);
                                if (checkDistance && curSpeed > 17) {
                                    rejectCount++;
                                    YDLog.info(logTag, String.format("speed %s return", curSpeed));
                                    return;
                                } else {
                                    point.setSpeed(curSpeed);
                                }
                            }
                            // The first fix after a start or resume reaches here with lastPoint
                            // null and only starts the track.
                            updateDistance(currentPoint, point);
                        }
                    }
                }
            } else {
                YDLog.info(logTag, "lng : " + latitude + " , lat " + longitude);
            }
        }
    }

    private void updateDistance(GpsPoint currentPoint, MapPoint point) {
        // The split check uses GPS plus step distance and runs before this segment is added.
        // Example: 2003 m with kilometers at 1 gives 2.003 - 2 >= 0, so kilometers becomes 2, and
        // a split from cost 600 to 1290 reads 11 min 30 s.
        if ((((distance + getStepDistance()) / 1000) - (kilometers + 1)) >= 0) {
            kilometers = (int) ((distance + getStepDistance()) / 1000);
            long curPassTime = costTime - lastKmTimestamp;
            int minutes = (int) (curPassTime / 60);
            int seconds = (int) (curPassTime % 60);
            if (currentRun.getKind_id() == RecordState.STATE_IDLE) {
                AppTracker.getInstance().onKilometer((int) kilometers, minutes, seconds, costTime / 60);
            }
            lastKmTimestamp = costTime;
            long prevKMTime = lastKmTimestamp;
            YDLog.info(logTag, "prevKM：" + kilometers + " runLength :" + distance + " , prevKMTimestamp : " + prevKMTime);
        }
        if (lastPoint != null) {
            // Adding 1 to the time gap keeps a zero gap from dividing by zero. Every segment adds
            // to distance, but only those at or under maxSpeed feed calibration and the sensor
            // test.
            double dt = GeoDistance.distanceBetween(lastPoint, currentPoint, point.getSource());
            long gpsTime = currentPoint.time - lastPoint.time + 1;
            distance += dt;
            double speedOfDistance = dt / gpsTime;

            if (speedOfDistance <= maxSpeed) {
                correctDistance = (float) (correctDistance + dt);
                countSensorSteps(point.getAccuracy(), dt);
            }
            YDLog.info(logTag, "计算：" + distance + " add:" + dt);
            // Only climbs accumulate; descents are ignored.
            float altitudeNow = (float) point.getAltitude() - lastPoint.altitude;
            if (altitudeNow > 0) {
                altitude = (altitude + altitudeNow);
            }
            float degree = point.getHeading();
            // A fix without a heading gets the bearing from the current point toward the previous
            // one, via Location.bearingTo.
            if (degree == 0.0) {
                prevLocation.setLatitude(lastPoint.latitude);
                prevLocation.setLongitude(lastPoint.longitude);
                currLocation.setLatitude(currentPoint.latitude);
                currLocation.setLongitude(currentPoint.longitude);
                point.setHeading(currLocation.bearingTo(prevLocation));
            }
        } else {
            YDLog.info(logTag, "first_point");
        }
        currentPoint.encodeIntro((float) point.getAltitude(), point.getSpeed(), resumePending, (int) distance);
        if (callback != null) {
            callback.onPointAdded(point, currentPoint, (int) distance, point.getSpeed(), point.getHeading());
        }
        lastPoint = currentPoint;
        pointCounter++;
        // Saves on every stored point that takes pointCounter past saveInterval, which is every
        // 11th point with the default of 10.
        if (pointCounter > saveInterval) {
            pointCounter = 0;
            saveCostTime(costTime, RecordCode.CODE_4);
        }
        resumePending = false;
        rejectCount = 0;
        // The true flag goes with the first point stored by this listener and with points whose
        // resume flag is set.
        store.addGpsPoint(currentRun.local_id, currentPoint, firstSave || currentPoint.resume);
        firstSave = false;
        updateWithinGpsRadius(point.getAccuracy());
    }

    /**
     * Derives a display speed from recentPoints. With at least threshold points, the distance over
     * the first-to-last time span times 3.6 is pushed only if below 100, and the oldest point is
     * dropped. At threshold * 2 or more, the older half goes: 7 points with threshold 3 lose 3.
     */
    private void trimRecentPoints(int threshold) {
        int countRecentPoints = recentPoints.size();
        if (countRecentPoints >= threshold) {
            if (countRecentPoints > 0) {
                countRecentPoints--;
            } else {
                countRecentPoints = 0;
            }
            int timeSec = (int) (recentPoints.get(countRecentPoints).time - recentPoints.get(0).time);
            if (timeSec > 0) {
                float speed = (float) ((float) RunUtils.totalDistance(recentPoints, speedWindow) / timeSec * 3.6);
                if (callback != null && speed < 100) {
                    callback.setSpeed(speed);
                }
                recentPoints.remove(0);
            }
            int threshold2 = threshold * 2;
            countRecentPoints = recentPoints.size();
            if (countRecentPoints >= threshold2) {
                for (int i = 0; i < (countRecentPoints / 2); i++) {
                    recentPoints.remove(0);
                }
            }
        }
        // A GPS gain of 2 or less since the last trim empties the buffer, so no speed comes from
        // near-still points.
        if (2 >= (distance - lastTrimDistance)) {
            recentPoints.clear();
        }
        lastTrimDistance = distance;
        lastTrimTime = costTime;
    }
}
