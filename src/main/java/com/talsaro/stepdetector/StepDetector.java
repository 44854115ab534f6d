/*
 * Counts steps from accelerometer readings by batching sensor events for a native library. start
 * registers this object for the default accelerometer. Each onSensorChanged converts the event to
 * a SenEvent, offers it to an optional filter and buffers it. Once the buffer holds 200 events,
 * calcuateStep copies and clears it, calls native getStepCount with a matching array of Step
 * records and reports any positive count to the listener. stop flushes the partial batch and
 * unregisters; native state is set up in the constructor and released in finalize.
 */
package com.talsaro.stepdetector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.talsaro.common.image.Clock;
import com.talsaro.common.uibase.AppEnvironment;

import java.util.ArrayList;
import java.util.LinkedList;

import junit.framework.Assert;

public class StepDetector implements SensorEventListener {
	private StepDetectListener listener;

	private SensorManager sensorMgr;

	private SensorEventFilter sensorEventFilter;

	private long st;

	private LinkedList<Step> steps = new LinkedList<Step>();

	private ArrayList<SenEvent> m_arrListSensorEvents = null;

	private int SENSOR_EVENT_CALCU_STEP_VAL = 200;// 在这里修改计算间隔sensor出现的个数

	private int MAX_SENSOR_EVENT_CALCU_VAL = 200;
	private int MIN_SENSOR_EVENT_CALCU_VAL = 100;
	private int SENSOR_EVENT_STEP_BIGGER = 10;
	private int SENSOR_EVENT_STEP_SMALLER = 5;
	private int SENSOR_EVENT_UPDATE_VAL = 10;
	private int MIN_SENSOR_EVENT_CALCU_VAL_PER_STEP = 30;

	private final long TIMER_DELAY_SEC = 10 * 60 * 1000;

	private long nSensorCnt = 0;
	private long nSensorCalStep = 0;
	private final long TIMER_MIN_SENSOR_CNT = 30 * 60 * 1;

	static {
		try {
			System.loadLibrary("stepdetect");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private boolean bCheckStep = false;


	private StepParams sParam;

	/**
	 * Copies the timestamp, the first three values and the accuracy; the filter sees the event
	 * before it is buffered, so any change it makes is kept.
	 */
	private void trans2CplusEvent(SensorEvent event, SenEvent senEvent) {

		senEvent.tm = event.timestamp;
		senEvent.x = event.values[0];
		senEvent.y = event.values[1];
		senEvent.z = event.values[2];
		senEvent.accuracy = event.accuracy;

		if (sensorEventFilter != null) {
			sensorEventFilter.onSenEvent(senEvent);
		}
	}

	public native int initStepCount();

	public native int releaseStepCount();

	public native int getStepCount(SenEvent[] senEventArray, Step[] stepArray);

	public native int setStepParams(StepParams sParam);

	public StepDetector(StepDetectListener listener) {

		this.listener = listener;
		sParam = new StepParams();
		// The native side is initialised before the default parameters are handed to it.
		initStepCount();
		setStepParams(sParam);
		m_arrListSensorEvents = new ArrayList<SenEvent>(MAX_SENSOR_EVENT_CALCU_VAL * 2);

	}

	@Override
	protected void finalize() {
		releaseStepCount();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setSensitivity(float sensitivity) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		SenEvent senEvent = new SenEvent();
		trans2CplusEvent(event, senEvent);
		m_arrListSensorEvents.add(senEvent);

		if (m_arrListSensorEvents.size() >= SENSOR_EVENT_CALCU_STEP_VAL) {
			calcuateStep();
		}


	}

	@SuppressLint("NewApi")
	private void calcuateStep() {
		getCalculData();
		calcute();
		calcuteSuccess();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	protected static float norm(int[] xyz) {
		return (float) Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2]
				* xyz[2]);
	}

	/**
	 * Integer mean of the diffs, truncated: diffs 3 and 4 give 7 / 2 = 3; an empty list gives 0.
	 */
	protected static int getAvg(LinkedList<DiffPoint> list) {
		int retval = 0;
		int sum = 0;
		int length = list.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				sum += list.get(i).getDiff();
			}
			retval = sum / length;
		}
		return retval;
	}

	/**
	 * Returns the integer square root of the mean squared deviation from avg: diffs 1 and 5 with
	 * avg 3 give 8 / 2 = 4, so the result is 2; an empty list gives 0.
	 */
	protected static int getVariance(int avg, LinkedList<DiffPoint> list) {
		int retval = 0;
		int sum = 0;
		int length = list.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				int diff = list.get(i).getDiff();
				sum += (diff - avg) * (diff - avg);
			}
			retval = (int) Math.sqrt(sum / length);
		}
		return retval;
	}

	private boolean inDetect = false;

	ArrayList<SenEvent> arrSenEvents = new ArrayList<SenEvent>();
	int stepCnt = 0;

	public boolean isInDetect() {
		return inDetect;
	}

	private void getCalculData() {
		arrSenEvents.clear();
		// Copies buffered events in order up to the first null and then clears the whole buffer,
		// so events after a null are dropped.
		if (m_arrListSensorEvents.size() > 0) {
            for (int i = 0; i < m_arrListSensorEvents.size(); i++) {
                SenEvent sParam = m_arrListSensorEvents.get(i);
                if (sParam == null){
                    break;
                }
                arrSenEvents.add(sParam);
            }
			if (bCheckStep) {
				nSensorCnt += arrSenEvents.size();
			}
			m_arrListSensorEvents.clear();
		}
	}

	private void calcute() {
		SenEvent[] senEventArray = new SenEvent[arrSenEvents.size()];
		arrSenEvents.toArray(senEventArray);
		Step[] stepArray = new Step[arrSenEvents.size()];
		for (int i = 0; i < stepArray.length; i++) {
			stepArray[i] = new Step();
		}
		// The native return value becomes the batch step count that calcuteSuccess reports.
		stepCnt = getStepCount(senEventArray, stepArray);
	}

	private void calcuteSuccess() {
		long timeNow = System.currentTimeMillis();
		// Zero or negative counts are not reported.
		if (stepCnt > 0) {
			if (listener != null) {
				listener.onStepDetected(stepCnt);
			}
			if (bCheckStep) {
				nSensorCalStep += stepCnt;
			}
		}
		st = timeNow;

	}

	public void start(int rate) {

		// Calling start twice without stop in between throws an assertion failure.
		Assert.assertFalse(inDetect);
		st = Clock.now();
		if (sensorMgr == null) {
			sensorMgr = (SensorManager) AppEnvironment.getApplication()
					.getSystemService(Context.SENSOR_SERVICE);
		}
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		boolean isSuccess = false;
		// On API 19 and later, registration first asks for a 1000 microsecond maximum report
		// latency; if that fails, or on older versions, the plain registration is used.
		if (Build.VERSION.SDK_INT >= 19) {
			isSuccess = sensorMgr.registerListener(StepDetector.this, sensor,
					rate, 1000);
		}

		if (!isSuccess) {
			sensorMgr.registerListener(StepDetector.this, sensor, rate);
		}
		inDetect = true;
	}

	public StepParams getsParam() {
		return sParam;
	}


	public void stop() {
		if (inDetect) {
			// Runs the pending partial batch first so its steps are still reported, then clears
			// the listener so this instance delivers no further counts.
			calcuateStep();
			sensorMgr.unregisterListener(StepDetector.this);
			listener = null;
			inDetect = false;
		}
	}

	public void setSensorEventFilter(SensorEventFilter sensorEventFilter) {
		this.sensorEventFilter = sensorEventFilter;
	}

	public interface SensorEventFilter {

		public void onCalcuate(int stepCnt, ArrayList<SenEvent> arrIn, int start);

		public void onSenEvent(SenEvent senEvent);

	}

}
