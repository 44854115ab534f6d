/*
 * Timer task that, on each tick, recomputes the activity's elevation delta and then shows the next
 * elevation step toward the target.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.common.timer.AppTimerTask;

class PaceRecalcDelayTimer extends AppTimerTask {
    /**
     * All state read and written on each tick lives on the activity, reached through this
     * callback's activity field.
     */
    final RunTrackerCallback owner;
    PaceRecalcDelayTimer(RunTrackerCallback outer,long millis, boolean isContinue) {
        super(millis, isContinue);
      owner=outer;
    }

    @Override
    protected void onTick() {
      owner.activity.elevationDelta = owner.activity.calcElevationDelta(owner.activity.shownElevation, owner.activity.targetElevation);
      owner.activity.showElevation(owner.activity.nextElevationStep(owner.activity.targetElevation));
    }
  }
