/*
 * Counts steps during the sensor test into the owner's sensorTestSteps, which stopSensorCounting
 * reports; the logged value is the total before this count.
 */
package com.talsaro.riding.run.outer.listenner;

import android.util.Log;

import com.talsaro.stepdetector.StepDetectListener;

class SensorTestListener implements StepDetectListener {
    final RunLocationListener owner;

    SensorTestListener(RunLocationListener listener) {
        owner = listener;
    }

    @Override
    public void onStepDetected(int count) {
        Log.i(owner.logTag, "sensorTestListener:" + owner.sensorTestSteps);
        owner.sensorTestSteps += count;
    }
}
