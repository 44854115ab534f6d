/*
 * Timer task fetching boxes near the activity's last point; jewelDirty and jewelUpdateTime on the
 * activity form the shared throttle state.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.timer.AppTimerTask;
import com.talsaro.riding.main.jewelbox.JewelBoxApi;

class RunningJewelRequestTask extends AppTimerTask {
    final RunningActivity activity;

    RunningJewelRequestTask(RunningActivity activity, long interval, boolean isRunning) {
        super(interval, isRunning);
        this.activity = activity;
    }

    // Requests nearby boxes at most once a minute unless a refresh is forced
    @Override
    protected void onTick() {
        if (activity.jewelDirty ||
                System.currentTimeMillis() - activity.jewelUpdateTime >= 60 * 1000) {
            // With no last point, time and flag are left as they were, so the next tick tries
            // again.
            if (activity.lastPoint == null)
                return;
            YDNetWorkBase.OnNetFinishedListener callback = new RunningJewelCallback(this);
            JewelBoxApi.fetchNearbyBoxes(activity.lastPoint.latitude,activity.lastPoint.longitude,activity.mapMode, callback);
            // Stamped when the request is sent, not when it answers: after a stamp at 10,000 ms, a
            // tick at 65,000 waits and one at 70,000 fetches.
            activity.jewelUpdateTime = System.currentTimeMillis();
            activity.jewelDirty = false;
        }
    }
}
