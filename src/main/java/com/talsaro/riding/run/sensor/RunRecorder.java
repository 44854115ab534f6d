/*
 * Records a sensor run: start binds a listener to the accelerometer and orientation sensors,
 * points it at fresh log files and arms a ten-minute timer. stop cancels that timer, detaches the
 * listener and uploads the three log files from a SimpleTask. A single eager instance holds the
 * shared state, so start and stop act on the same handler, listener and log paths.
 */
package com.talsaro.riding.run.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.FileUploader;

import java.io.File;

public class RunRecorder {
    private static RunRecorder instance = new RunRecorder();
    private SensorManager sensorManager = null;
    private Context context = null;
    private SensorLocationListener listener = null;
    private LocationManager locationManager = null;
    private boolean running = false;

    /**
     * Set by prepareLogFiles on each start and read by UploadTask after stop.
     */
    private String gpsLogPath;
    private String compassLogPath;
    private String accelLogPath;
    private final String uploadUrl = "https://upload.example/sport/upload_file";
    /**
     * Kept so stop can cancel the delayed runnable that scheduleStop posts.
     */
    private Handler stopHandler = null;
    private Runnable stopRunnable = null;

    private RunRecorder() {
    }

    public static RunRecorder getInstance() {
        return instance;
    }

    /**
     * 使用前需要实例化
     * with context
     */
    public void start(Context context) {
        // scheduleStop builds a Handler with no Looper argument, so start must be called on a
        // thread that has a Looper, such as the main thread.
        this.context = context;
        if (listener == null) {
            listener = new SensorLocationListener();
        }
        if (listener != null) {
            // registerSensors prepares the log paths before it registers, so the first sensor
            // event already has files to go to.
            registerSensors();
            scheduleStop();
            running = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public LocationListener getLocationListener() {
        return listener;
    }

    public void stop() {
        running = false;
        if (stopHandler != null && stopRunnable != null) {
            // Removing the pending runnable keeps the timer from firing after a manual stop.
            stopHandler.removeCallbacks(stopRunnable);
        }
        stopRunnable = null;
        unregisterSensors();
        // Upload comes after unregistering, so the listener gets no new sensor events while the
        // files are sent.
        uploadLogs();
    }

    private void registerSensors() {
        try {
            if (context != null) {
                prepareLogFiles();
                if (sensorManager == null) {
                    sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensorManager != null) {
                    //重力感应器
                    Sensor sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    //方向感应器
                    Sensor sensorMagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    //注册监听
                    sensorManager.registerListener(listener, sensorAccelerometer, sensorManager.SENSOR_DELAY_UI);
                    sensorManager.registerListener(listener, sensorMagnetic, sensorManager.SENSOR_DELAY_UI);
                }
            }
        } catch (Throwable e) {
            // Any failure here, including a null log directory, skips registration, yet start
            // still schedules the stop and sets running to true.
            e.printStackTrace();
        }
    }

    private void unregisterSensors() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        // Cleared so the next start fetches the sensor service again.
        sensorManager = null;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        locationManager = null;
    }

    private void scheduleStop() {
        stopHandler = new Handler();
        stopRunnable = new StopRunnable(this);
        // 600000 ms is 10 minutes.
        stopHandler.postDelayed(stopRunnable, 600000);
    }

    private void uploadLogs() {
        new UploadTask().execute();
    }

    class UploadTask extends SimpleTask {
        @Override
        protected Object doInBackground() {
            return upload();
        }


        @Override
        protected void onPostExecute(Object o) {
            finishUpload((Void) o);
        }

        protected Void upload() {
            // The three uploads run in turn, and the prefix names each log's kind at the server.
            FileUploader.uploadFile(gpsLogPath, uploadUrl, "gps_");
            FileUploader.uploadFile(compassLogPath, uploadUrl, "compass_");
            FileUploader.uploadFile(accelLogPath, uploadUrl, "accelerometer_");
            return null;
        }

        protected void finishUpload(Void param) {
            super.onPostExecute(param);
        }
    }

    private void prepareLogFiles() {
        String path = AppConfig.getInstance().getLogDir();
        // For example, a log dir of "/data/logs" becomes "/data/logs/", which gives
        // "/data/logs/gps.log".
        if (!path.endsWith("/")) {
            path += "/";
        }

        gpsLogPath = path + "gps.log";
        compassLogPath = path + "compass.log";
        accelLogPath = path + "acceler.log";

        // Old logs are deleted so each run begins with empty files.
        deleteFile(gpsLogPath);
        deleteFile(compassLogPath);
        deleteFile(accelLogPath);
        if (listener != null) {
            listener.setLogFiles(gpsLogPath, compassLogPath, accelLogPath);
        }
    }

    private void deleteFile(String logFilePath) {
        try {
            File file = new File(logFilePath);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
