/*
 * Filters sensor events by counting each one into the engine's sensorEventCount. The calculation
 * callback is left empty.
 */
package com.talsaro.riding.controller.stepdetect;

import com.talsaro.stepdetector.SenEvent;
import com.talsaro.stepdetector.StepDetector;

import java.util.ArrayList;

class StepCounterFilter implements StepDetector.SensorEventFilter {
    final StepDetectorEngine engine;

    StepCounterFilter(StepDetectorEngine engine) {
        this.engine = engine;
    }

    public void onSenEvent(SenEvent event) {

        // This count is the value EngineResetTask later copies into AppConfig.
        engine.sensorEventCount++;
    }

    @Override
    public void onCalcuate(int arg0, ArrayList<SenEvent> arg1, int arg2) {

    }
}
