/*
 * Adds raw detected step counts to the owner's trickStepCount; save stores that total plus
 * stepCount as the trick sensor count.
 */
package com.talsaro.riding.run.outer.listenner;

import com.talsaro.stepdetector.StepDetectListener;

class TrickStepListener implements StepDetectListener {
    final RunLocationListener owner;

    TrickStepListener(RunLocationListener listener) {
        owner = listener;
    }

    @Override
    public void onStepDetected(int count) {
        owner.trickStepCount += count;
    }
}
