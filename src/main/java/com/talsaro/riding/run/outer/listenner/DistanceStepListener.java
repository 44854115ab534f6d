/*
 * Adds scaled steps to the owner's stepCount while GPS distance stalls. It then pushes
 * getStepDistance (stepCount divided by the stored ratio) to the callback, so the shown distance
 * keeps growing.
 */
package com.talsaro.riding.run.outer.listenner;

import com.talsaro.riding.common.StepConfig;
import com.talsaro.stepdetector.StepDetectListener;

class DistanceStepListener implements StepDetectListener {
    final RunLocationListener owner;

    DistanceStepListener(RunLocationListener listener) {
        owner = listener;
    }

    @Override
    public void onStepDetected(int count) {
        owner.stepCount += count * StepConfig.getInstance().getPerStepMeter();
        if (owner.callback != null) {
            owner.callback.setDistance(owner.getStepDistance());
        }
    }
}
