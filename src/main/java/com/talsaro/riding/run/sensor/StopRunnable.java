/*
 * Runnable whose run calls stop on the recorder it was built with, giving RunRecorder its timed
 * stop.
 */
package com.talsaro.riding.run.sensor;

class StopRunnable implements Runnable {

    final RunRecorder recorder;


    StopRunnable(RunRecorder recorder) {
        this.recorder = recorder;
    }


    @Override
    public void run() {
        recorder.stop();
    }
}
