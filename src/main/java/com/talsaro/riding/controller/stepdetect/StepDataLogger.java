/*
 * Buffers raw accelerometer samples as Step objects and appends them as JSON records to a file
 * whose path comes from AppConfig. On a step event, once more than 1000 samples have built up,
 * they are written without device info. saveStepInfo writes the buffer with device, sensor, user
 * and detector-parameter details when the distance is positive. Each write clears the buffer. A
 * separate lock counter lets callers mark the logger busy.
 */
package com.talsaro.riding.controller.stepdetect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.google.gson.Gson;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.domain.Info;
import com.talsaro.riding.run.domain.StepInfo;
import com.talsaro.stepdetector.SenEvent;
import com.talsaro.stepdetector.Step;
import com.talsaro.stepdetector.StepDetectListener;
import com.talsaro.stepdetector.StepDetector;
import com.talsaro.stepdetector.StepParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/*
 * 跑步 数据存储
 */
public class StepDataLogger implements StepDetectListener, StepDetector.SensorEventFilter {

	/**
	 * Samples build up here until a write serializes and then clears them.
	 */
	LinkedList<Step> steps = new LinkedList<Step>();
	private boolean  saving = false;
	/**
	 * lock and unlock change this counter, and isUnlocked is true once it is zero or below, so
	 * nested locks need matching unlocks.
	 */
	int lockCount = 0;
	private StepParams stepParams;
	private String filePath;
	
	StepDataLogger(StepParams stepParams) {
		this.stepParams = stepParams;
		// The file path is read once, so later changes in AppConfig do not affect this logger.
		this.filePath = AppConfig.getInstance().getStepFilePath();
	}

	@Override
	public void onSenEvent(SenEvent senEvent) {
		Step step = new Step();
		step.setX(senEvent.x);
		step.setY(senEvent.y);
		step.setZ(senEvent.z);
		step.setSersorTime(senEvent.tm);
		steps.add(step);
	}

	public void onCalcuate(int arg0, ArrayList<SenEvent> arg1, int arg2) {

	}

	public void lock() {
		lockCount++;
	}

	public void unlock() {
		lockCount--;
	}

	public boolean isUnlocked() {
		return lockCount <= 0;
	}
	
	void saveStepInfo(int distance, int count){
		Info info = null;
		// When distance is zero or negative, info stays null and only the samples are written.
		if(distance > 0){
			SensorManager sensorManager = (SensorManager) AppEnvironment.getApplication()
					.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			info = new Info();
			info.setSensors(sensors);
			info.setOs(android.os.Build.VERSION.RELEASE);
			info.setPhone(android.os.Build.MODEL);
			info.setDistance(distance);
			info.setSensorCount(count);
			info.setUser_id(AppConfig.getInstance().getUserId());
		}
		writeStepInfo(info);
	}
	
	private void writeStepInfo(Info info){
		StepInfo stepInfo = new StepInfo();
		if(info != null){
			// The detector thresholds from StepParams go into the record so it can be read
			// alongside the settings that produced it.
			info.setMaxoffset(stepParams.getMAXAPOFFSET());
			info.setMaxratio(stepParams.getMAXRATIO());
			info.setMaxschoff(stepParams.getMAXSCHOFF());
			info.setMinratio(stepParams.getMINRATIO());
			info.setSchminwavetm(stepParams.getSCHMINWAVETM());
			info.setSchpvthd(stepParams.getSCHPVTHD());
			info.setStpminwavetm(stepParams.getSTPMINWAVETM());
			info.setStppvthd(stepParams.getSTPPVTHD());
			info.setSchcnt(stepParams.getSCHCNT());
			stepInfo.setInfo(info);
		}
		saving = true;
		// The list is serialized before clear runs. Clearing first would write an empty sample
		// list.
		stepInfo.setSteps(steps);
		appendToFile(new Gson().toJson(stepInfo), filePath);
		steps.clear();
		saving = false;
	}

	@Override
	public void onStepDetected(int arg0) {
		// For example, the 1001st buffered sample triggers a write on the next step event. The
		// saving flag skips the write while one is already in progress.
		if (steps.size() > 1000 && !saving) {
			writeStepInfo(null);
		}
	}

	/**
	 * 写入日志
	 */
	public boolean appendToFile(String info, String address) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			File file = new File(address);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file = new File(address);
			if (!file.exists()) {

			}
			br = new BufferedReader(new StringReader(info));
			// OutputStreamWriter is given no charset, so the platform default encoding is used.
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true)));
			char[] buf = new char[1024]; // 字符缓冲区
			int len;
			while ((len = br.read(buf)) != -1) {
				bw.write(buf, 0, len);
			}
			bw.flush();
			br.close();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return true;
	}
}
