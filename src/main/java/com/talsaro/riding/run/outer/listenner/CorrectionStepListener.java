/*
 * Accumulates detected steps, scaled by StepConfig's per-step meter value, into the owner's
 * correctSteps. applyStepCorrection later divides that total by correctDistance to set the
 * step-distance ratio.
 */
package com.talsaro.riding.run.outer.listenner;

import android.util.Log;

import com.talsaro.riding.common.StepConfig;
import com.talsaro.stepdetector.StepDetectListener;

class CorrectionStepListener implements StepDetectListener {
    final RunLocationListener owner;

    CorrectionStepListener(RunLocationListener listener) {
        owner = listener;
    }

    @Override
    public void onStepDetected(int count) {
        owner.correctSteps += count * StepConfig.getInstance().getPerStepMeter();
        Log.i(owner.logTag, "correctListener:" + owner.correctSteps);
    }
}
