package com.talsaro.riding.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.easemob.util.EMLog;
import com.talsaro.riding.R;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频：预览、录制，录好后加入媒体库并把视频的uri交回
 */
public class RecorderVideoActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = "video";

	Camera camera;
	SurfaceHolder surfaceHolder;
	MediaScannerConnection scanner;
	ProgressDialog progressDialog;
	String videoPath;

	private MediaRecorder mediaRecorder;
	private Button recordButton;
	private boolean recording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_activity);
		SurfaceView preview = (SurfaceView) findViewById(R.id.recorder_preview);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
		recordButton = (Button) findViewById(R.id.recorder_start);
		recordButton.setEnabled(false);
		recordButton.setOnClickListener(new RecordClickListener(this));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			openCamera();
		}
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				onPreviewStarted();
			} catch (IOException e) {
				EMLog.e(TAG, "start preview fail " + e.getMessage());
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	void openCamera() {
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			EMLog.e(TAG, "open camera fail " + e.getMessage());
			new AlertDialog.Builder(this).setMessage(R.string.message_open_camera_failed)
					.setPositiveButton(android.R.string.ok, new FinishRecorderListener(this))
					.setCancelable(false).show();
		}
	}

	void onPreviewStarted() {
		recordButton.setEnabled(true);
	}

	void toggleRecording() {
		if (recording) {
			stopRecording();
		} else {
			startRecording();
		}
	}

	private void startRecording() {
		File dir = new File(getFilesDir(), "video");
		dir.mkdirs();
		videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		try {
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
			recording = true;
			recordButton.setText(R.string.message_stop_recording);
		} catch (Exception e) {
			EMLog.e(TAG, "start recording fail " + e.getMessage());
			releaseRecorder();
		}
	}

	private void stopRecording() {
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			EMLog.e(TAG, "stop recording fail " + e.getMessage());
		}
		releaseRecorder();
		recordButton.setText(R.string.message_start_recording);
		new AlertDialog.Builder(this).setMessage(R.string.message_send_video)
				.setPositiveButton(android.R.string.ok, new SendVideoListener(this))
				.setNegativeButton(R.string.message_record_again, new PreviewRetryListener(this))
				.setCancelable(false).show();
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		recording = false;
		if (camera != null) {
			camera.lock();
		}
	}

	/**
	 * 把录好的视频加入媒体库，完成后交回其uri
	 */
	public void sendVideo(View view) {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.message_processing), true, false);
		scanner = new MediaScannerConnection(this, new VideoScanClient(this));
		scanner.connect();
	}

	@Override
	public void onBackPressed() {
		if (recording) {
			new AlertDialog.Builder(this).setMessage(R.string.message_quit_recording)
					.setPositiveButton(android.R.string.ok, new CloseRecorderListener(this))
					.setNegativeButton(android.R.string.cancel, null).show();
		} else if (videoPath != null && new File(videoPath).exists()) {
			new AlertDialog.Builder(this).setMessage(R.string.message_video_not_sent)
					.setPositiveButton(android.R.string.ok, new ConfirmSendVideoListener(this))
					.setNegativeButton(android.R.string.cancel, new CloseRecorderListener(this)).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recording) {
			releaseRecorder();
		}
	}
}
