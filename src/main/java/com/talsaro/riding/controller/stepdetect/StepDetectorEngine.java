package com.talsaro.riding.controller.stepdetect;

import android.hardware.SensorManager;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.stepdetector.StepDetectListener;
import com.talsaro.stepdetector.StepDetector;

import java.util.EnumMap;
import java.util.Timer;

/*
 * 计步引擎: 共用一个加速度计步器, 把检测到的步数分发给室内跑、户外跑、全天计步
 */
public class StepDetectorEngine implements StepDetectListener {

	public enum Usage {
		kIndoorRun, kOutdoorRun, kAutoStep
	}

	private static StepDetectorEngine instance;

	private final String logTag = "StepDetectorEngine";
	private final long resetDelayMs = 60 * 1000;

	int sensorEventCount = 0;
	float defaultRatio = 0;
	boolean timerScheduled = false;
	Timer resetTimer;

	private StepDetector detector;
	private StepDataLogger dataLogger;
	private final EnumMap<Usage, StepDetectListener> listeners = new EnumMap<Usage, StepDetectListener>(Usage.class);

	public static synchronized StepDetectorEngine getInstance() {
		if (instance == null) {
			instance = new StepDetectorEngine();
		}
		return instance;
	}

	public synchronized void register(Usage usage, StepDetectListener listener) {
		listeners.put(usage, listener);
		if (detector == null) {
			YDLog.info(logTag, "开始计步 " + usage);
			detector = new StepDetector(this);
			detector.setSensorEventFilter(new StepCounterFilter(this));
			detector.start(SensorManager.SENSOR_DELAY_GAME);
			scheduleReset();
		}
	}

	public synchronized void unregister(Usage usage) {
		listeners.remove(usage);
		if (listeners.isEmpty() && detector != null) {
			YDLog.info(logTag, "结束计步 " + usage);
			detector.stop();
			detector = null;
		}
	}

	@Override
	public void onStepDetected(int steps) {
		StepDetectListener[] targets;
		synchronized (this) {
			targets = listeners.values().toArray(new StepDetectListener[listeners.size()]);
		}
		for (StepDetectListener listener : targets) {
			listener.onStepDetected(steps);
		}
	}

	/**
	 * 记录传感器原始数据, 用于校验步长
	 */
	public synchronized void startSensorTest() {
		if (detector != null && dataLogger == null) {
			dataLogger = new StepDataLogger(detector.getsParam());
			detector.setSensorEventFilter(dataLogger);
		}
	}

	public synchronized void finishSensorTest(int validDistance, int sensorSteps) {
		if (dataLogger == null) {
			return;
		}
		if (validDistance > 0) {
			defaultRatio = (float) sensorSteps / validDistance;
		}
		dataLogger.saveStepInfo(validDistance, sensorSteps);
		dataLogger = null;
		if (detector != null) {
			detector.setSensorEventFilter(new StepCounterFilter(this));
		}
	}

	// 一段时间后把传感器事件数和步长比例存下来
	private void scheduleReset() {
		if (!timerScheduled) {
			timerScheduled = true;
			defaultRatio = AppConfig.getInstance().getStepDistanceRatio();
			resetTimer = new Timer();
			resetTimer.schedule(new EngineResetTask(this), resetDelayMs);
		}
	}
}
