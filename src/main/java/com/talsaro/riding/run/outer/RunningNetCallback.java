/*
 * Passes a network result to the activity's handleJewelPopup only when result.ok() holds; failed
 * results are dropped without feedback.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RunningNetCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RunningActivity activity;

    RunningNetCallback(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.handleJewelPopup(result);
        }
    }
}
