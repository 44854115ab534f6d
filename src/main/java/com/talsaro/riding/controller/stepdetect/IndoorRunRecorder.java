/*
 * Turns step events into distance for an indoor run and persists it through RunDatabaseHelper.
 * Each step batch adds steps times step length to the distance, records a sparse list of distance
 * and speed points, and stores the distance as a track point. Cost time updates from outside
 * trigger periodic saves. On finish, the point list is thinned, serialized into the run's expand
 * field, and saved.
 */
package com.talsaro.riding.controller.stepdetect;

import com.google.gson.Gson;
import com.talsaro.common.image.Logger;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.device.domain.Expand;
import com.talsaro.riding.device.domain.RunPoint;
import com.talsaro.riding.run.inner.InnerRunCallback;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.stepdetector.StepDetectListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 室内跑
 */
public class IndoorRunRecorder implements StepDetectListener {
	
	/**
	 * Meters per step, read once from StepConfig when the recorder is built.
	 */
	float stepLength; //一步多长
	private final int stepThreshold = 2; // 累计距离阈值，超过后才更新总距离

	private float distance = 0;
	private boolean paused = false;
	/**
	 * Distance from steps that is not yet added to the total. It is added only once it exceeds
	 * stepThreshold.
	 */
	private float unenough = 0;
	
	private InnerRunCallback listener;
	private RunObject runObject;
	
	private int costTimeUpdateCount = 0;
	private int saveInterval = 3;
	/**
	 * A run point is added only when the distance passes lastPointDistance by more than
	 * pointInterval meters.
	 */
	private int lastPointDistance = 0;
	private int pointInterval = 10;
	private List<RunPoint> runPoints = new ArrayList<RunPoint>();
	/**
	 * Above this many points, saveExpand thins the list before saving.
	 */
	private int pointMaxNum = 50;

	private long localId;
	private RunDatabaseHelper runDataStore;
	private long startTimestamp;
	
	public IndoorRunRecorder(InnerRunCallback listener, RunObject runObject) {
		this.listener = listener;
		this.runObject = runObject;

		localId = runObject.getLocal_id();
		// The run time is held in seconds, so it is scaled to milliseconds to match
		// System.currentTimeMillis.
		startTimestamp = runObject.getTime() * 1000L;
		distance = (float) runObject.getDistance();
		Logger.error("start indoor run dis:"+distance);
		runDataStore = RunDatabaseHelper.getInstance();
		stepLength = StepConfig.getInstance().getPerStepMeter();
	}

	public void setRunListener(InnerRunCallback listener) {
		this.listener = listener;
		// The current distance is pushed straight away, so a newly attached listener does not wait
		// for the next step.
		if (listener != null) {
			listener.onDistanceChanged(distance);
		}
	}
	
	public void pause() {
		paused = true;
	}
	
	public void resume() {
		paused = false;

	}

	/**
	 * 根据步数计算距离
	 */
	@Override
	public void onStepDetected(int steps) {
		if (paused) {
			// Steps that arrive while paused are dropped, not buffered.
			return;
		}
		long currentTimestamp = System.currentTimeMillis();
		int duration = (int)(currentTimestamp - startTimestamp) / 1000;
		// A zero elapsed time is replaced by 10 seconds so the speed division below never divides
		// by zero.
		if (duration == 0) {
			duration = 10;
		}
		
		// When the distance is still zero, the first batch sets it directly. For example, 3 steps
		// at 0.7 m gives 2.1 m.
		if (this.distance == 0) {
			this.distance = steps * stepLength;
			addRunPoint((int) distance, distance / duration, duration);
			saveTrackPoint(currentTimestamp);
		} else {
			// With 0.7 m steps arriving one at a time, the pending distance goes 0.7, 1.4, 2.1. At
			// 2.1 it exceeds 2, so 2.1 is added and the pending distance resets.
			this.unenough = unenough + steps * stepLength;
			if (this.unenough > stepThreshold) {
				this.distance = distance + unenough;
				addRunPoint((int) distance, distance / duration, duration);
				this.unenough = 0;
				saveTrackPoint(currentTimestamp);
			}
		}

		// The listener is called on every unpaused batch, even when the distance did not change.
		if (listener != null) {
			listener.onDistanceChanged(distance);
		}
	}
	
	private void saveTrackPoint(long currentTimestamp) {
		GpsPoint point = new GpsPoint(0.0, 0.0);
		// 室内跑没有坐标，用经度字段记录距离
		point.longitude = distance / 1E06;
		point.time = currentTimestamp / 1000L;
		RunDatabaseHelper.getInstance().addGpsPoint(runObject.getLocal_id(), point, true);
	}

	public void updateCostTime(int cost_time) {
		if (listener != null) {
			listener.onCostTimeChanged(cost_time);
		}
		runObject.setCost_time(cost_time);
		costTimeUpdateCount ++;
		// The run is saved on every third call: the count reaches 3, the save happens, and the
		// count resets to 0.
		if (costTimeUpdateCount > 2 ) {
			saveRun((int) RecordCode.CODE_4);
			costTimeUpdateCount = 0;
		}
	}
	
	public void addRunPoint(int distance, float speed, int time) {
		// The test is strictly greater than. With the last point at 0, a distance of 10 adds
		// nothing but 11 adds a point.
		if (distance - lastPointDistance > pointInterval) {
			RunPoint point = new RunPoint();
			point.setDistance(distance);
			point.setSpeed(speed);
			point.setTime(time);
			runPoints.add(point);
		
			lastPointDistance = distance;
		}
	}
	
	/**
	 * The run is saved with CODE_3 first, then the run index type is reset, the expand data is
	 * saved, and the tracker gets the final distance and cost time.
	 */
	public void finishRun() {
		saveRun((int) RecordCode.CODE_3);
		AppConfig.getInstance().resetRunIndexType();
		saveExpand();

		AppTracker.getInstance().onRunFinished(distance, runObject.getCost_time());
		
	}
	
	public void saveExpand() {
		List<RunPoint> params = new ArrayList<RunPoint>();
	
		int size = runPoints.size();
		// If there are more than 50 points, the spacing is the last distance divided by 50. For
		// example, a last point at 5000 m gives 100 m. The first and last points are always kept.
		if (runPoints.size() > pointMaxNum) {
			int interval = (int) ((float)runPoints.get(size - 1).getDistance() / pointMaxNum);
			for (int i = 0; i < runPoints.size(); i++) {
				if (i == 0 || runPoints.size() - 1 == i) {
					params.add(runPoints.get(i));
				} else if (runPoints.get(i).getDistance() - params.get(params.size() - 1).getDistance() > interval) {
					params.add(runPoints.get(i));
				} else if (runPoints.get(i).getDistance() / 1000 - params.get(params.size() - 1).getDistance() / 1000 >= 1) {
					params.add(runPoints.get(i));
				}
			}
		} else {
			params.addAll(runPoints);
		}
		
		Expand expand = new Expand();
		expand.setType(0);
		expand.setRunPoints(params);
		
		Gson gson = new Gson();
		runObject.setExpand(gson.toJson(expand));
		
		runDataStore.saveRunExtras(localId, runObject);
	}
	
	/**
	 * The distance and isUp code are stored, the run is saved, and then the buffered track points
	 * for this local id are flushed.
	 */
	private void saveRun(int isUp) {
		runObject.setDistance(distance);
		runObject.setIsup(isUp);
		runDataStore.saveRun(localId, runObject);
		runDataStore.flushGpsPoints(localId);
	}
	
	public void onRunEnded(boolean bManual) {
		// When the flag is false, the run is finished and the listener is told. Otherwise the run
		// is only saved with CODE_6 and is not finished.
		if (!bManual) {
		    finishRun();
			if (this.listener != null)
				this.listener.onRunFinished();
		} else {
			saveRun((int) RecordCode.CODE_6);
		}
	}
	
	public void deleteRun() {
		runDataStore.deleteRun(localId);
	}

}
