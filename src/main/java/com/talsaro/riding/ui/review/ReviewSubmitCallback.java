/*
 * Completion listener for a submit request of ActivityRecordReview; progress is dismissed first,
 * whatever the result.
 */
package com.talsaro.riding.ui.review;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;

import de.greenrobot.event.EventBus;

/**
 * On success, updates the record and app state, posts a
 * {@link ReviewRefreshEvent} and closes the screen; otherwise shows the error.
 */
class ReviewSubmitCallback implements YDNetWorkBase.OnNetFinishedListener {
    private final ActivityRecordReview owner;

    ReviewSubmitCallback(ActivityRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onNetFinished(NetResult result) {
        owner.dismissProgress();
        if (result.ok()) {
            // Success deletes the local run by its local id, clears and saves the pending-record
            // flag, and only then posts the event and finishes, so subscribers see the updated
            // state.
            RunDatabaseHelper.getInstance().deleteRun(owner.record.getRunObject().getLocal_id());
            AppConfig.getInstance().setHasPendingRecord(false);
            AppConfig.getInstance().save();
            EventBus.getDefault().post(new ReviewRefreshEvent());
            owner.finish();
        } else {
            owner.showToast(result.getMessage());
        }
    }
}
