package com.talsaro.riding.ui.review;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

/**
 * Labels the share button with the red-packet reward text and enables
 * the reward once the request succeeds.
 */
class ReviewRewardListener implements YDNetWorkBase.OnNetFinishedListener {
    private final ActivityRecordReview owner;

    ReviewRewardListener(ActivityRecordReview owner) {
        this.owner = owner;
    }

    /**
     * Failure changes nothing: the label keeps its text and rewardEnabled keeps the value that is
     * later passed to the share screen.
     */
    @Override public void onNetFinished(NetResult result) {
        if (result.ok()) {
            owner.shareLabel.setText("分享(100%得红包)");
            owner.rewardEnabled = true;
        }
    }
}
