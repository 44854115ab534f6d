/*
 * Records microphone audio to a 3GP/AAC file under the external cache and reports a level from the
 * recorder's peak amplitude. Level reads return 0 until startRecording succeeds. stopRecording
 * releases and clears the recorder, so a later start builds a new one. getSmoothedVolume blends
 * each reading into the previous level.
 */
package com.talsaro.riding.run;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SoundMeter {
	private static final double SMOOTHING = 0.6; // ewma [weight adjust]
	private MediaRecorder recorder = null;
	private File cacheDir;
	private double volume = 0;

	public SoundMeter(Context context) {
		cacheDir = context.getExternalCacheDir();
	}

	public void startRecording(String fileName) {
		// Does nothing unless external storage is mounted; "mounted" is the value of
		// Environment.MEDIA_MOUNTED.
		if (!Environment.getExternalStorageState().equals("mounted"))
			return;

		// A second call while a recorder exists is ignored, because recorder stays non-null until
		// stopRecording clears it.
		if (recorder == null) {
			try {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				String path = cacheDir + "/sound/" + fileName;
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs(); // 创建文件夹
					file.delete(); // 删除多建的同名文件夹
				}
				recorder.setOutputFile(path);
				recorder.prepare();
				recorder.start();
				volume = 0;				
			} catch (IllegalStateException e) {
				System.out.print(e.getMessage());
			} catch (IOException e) {
				System.out.print(e.getMessage());
			} catch (Throwable e) {	
				e.printStackTrace();
			}
		}
	}

	public void stopRecording() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.reset(); 
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseRecording() {
		if (recorder != null) {
			recorder.stop();
		}
	}

	public void resumeRecording() {
		if (recorder != null) {
			recorder.start();
		}
	}

	/**
	 * getMaxAmplitude returns the peak since the previous call, so each read also resets it; the
	 * peak is divided by 2700, and 0 is returned when there is no recorder.
	 */
	public double getAmplitude() {
		if (recorder != null)
			return (recorder.getMaxAmplitude() / 2700.0);		
		else
			return 0;
	}

	public double getSmoothedVolume() {
		double v = getAmplitude();
		// New readings weigh 0.6: starting from 0, readings of 10 and then 0 give 6 and then 2.4.
		volume = SMOOTHING * v + (1 - SMOOTHING) * volume;
		return volume;
	}
}
