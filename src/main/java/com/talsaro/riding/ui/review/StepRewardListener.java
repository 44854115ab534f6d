/*
 * Reward-request listener for ActivityStepRecordReview; on success it writes the owner's
 * package-private shareLabel and rewardReceived, and a failure changes nothing.
 */
package com.talsaro.riding.ui.review;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class StepRewardListener implements YDNetWorkBase.OnNetFinishedListener {
    final ActivityStepRecordReview owner;

    StepRewardListener(ActivityStepRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onNetFinished(NetResult res) {
        if (res.ok()) {
            owner.shareLabel.setText("分享(100%得红包)");
            owner.rewardReceived = true;
        }
    }
}
