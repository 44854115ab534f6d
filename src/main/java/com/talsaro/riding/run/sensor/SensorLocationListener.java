/*
 * Turns sensor and location callbacks into text lines appended to three log files. Each
 * accelerometer or orientation event, and each location fix, becomes one line that starts with
 * CRLF and lists the time, the values and the accuracy. appendText writes that line to the path
 * set for its source. setLogFiles must be called first: until then the paths are null, so each
 * write throws inside appendText and is dropped. The remaining location and accuracy callbacks do
 * nothing.
 */
package com.talsaro.riding.run.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class SensorLocationListener implements SensorEventListener, LocationListener {
    /**
     * Destination paths set by setLogFiles, one file per source.
     */
    private String gpsFile;

    private String compassFile;

    private String accelFile;



    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // Only accelerometer and orientation events are logged; any other type falls to
            // default and is ignored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // values[0..2] are the x, y and z readings, and timestamp is the event time in
                    // nanoseconds.
                    appendText(new StringBuffer(128)
                            .append("\r\n")
                            .append(" time : ")
                            .append(event.timestamp)
                            .append(" , ")
                            .append("x : ")
                            .append(event.values[0])
                            .append(" , ")
                            .append("y : ")
                            .append(event.values[1])
                            .append(" , ")
                            .append("z : ")
                            .append(event.values[2])
                            .append(" , ")
                            .append("accuracy : ")
                            .append(event.accuracy)
                            .toString(), accelFile);
                    break;
                case Sensor.TYPE_ORIENTATION:
                    // For orientation events, values hold azimuth, pitch and roll in that order.
                    appendText(new StringBuffer(128)
                            .append("\r\n")
                            .append(" time : ")
                            .append(event.timestamp)
                            .append(" , ")
                            .append("Azimuth : ")
                            .append(event.values[0])
                            .append(" , ")
                            .append("Pitch : ")
                            .append(event.values[1])
                            .append(" , ")
                            .append("Roll : ")
                            .append(event.values[2])
                            .append(" , ")
                            .append("accuracy : ")
                            .append(event.accuracy)
                            .toString(), compassFile);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location time is in milliseconds, unlike the nanosecond times in the sensor lines.
        appendText(new StringBuffer(128)
                .append("\r\n")
                .append(" time: ")
                .append(location.getTime())
                .append(" , ")
                .append("Accuracy : ")
                .append(location.getAccuracy())
                .append(" , ")
                .append("Altitude : ")
                .append(location.getAltitude())
                .append(" , ")
                .append("Latitude : ")
                .append(location.getLatitude())
                .append(" , ")
                .append("Longitude : ")
                .append(location.getLongitude())
                .append(" , ")
                .append("Speed : ")
                .append(location.getSpeed())
                .toString(), gpsFile);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void setLogFiles(String gpsFile, String compassFile, String accelFile) {
        this.gpsFile = gpsFile;
        this.compassFile = compassFile;
        this.accelFile = accelFile;
    }

    /**
     * Returns true when the whole text was written, or false when anything threw; the error is
     * only printed.
     */
    private boolean appendText(String text, String file) {
        boolean isSuc = true;
        BufferedReader reader = null;
        try {
            File parentFile = new File(file);
            // Creates missing parent directories so that the first write into a new log folder
            // succeeds.
            if (!parentFile.getParentFile().exists()) {
                parentFile.getParentFile().mkdirs();
            }
            File traceFile = new File(file);

            reader = new BufferedReader(new StringReader(text));
            // Opens the file in append mode on every call, so lines accumulate across events and
            // only a deletion in prepareLogFiles resets the file.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(traceFile, true)));
            char[] buffer = new char[1024];
            int count = 0;
            // Copies the text in chunks of up to 1024 chars until the reader returns -1.
            while (-1 != (count = reader.read(buffer))) {
                out.write(buffer, 0, count);
            }
            out.flush();
            reader.close();
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
            isSuc = false;
        } finally {
            // Closes the reader again when an exception skipped the close in the try; closing an
            // already closed reader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuc;
    }


}
