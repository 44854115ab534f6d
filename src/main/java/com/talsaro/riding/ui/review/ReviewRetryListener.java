package com.talsaro.riding.ui.review;

import com.talsaro.riding.common.widget.ConfirmDialog;

/**
 * Dialog callback: on confirm, shows progress and deletes the runner info.
 */
class ReviewRetryListener implements ConfirmDialog.DialogCallback {
    private final ActivityRecordReview owner;

    ReviewRetryListener(ActivityRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onCancel() {
    }

    @Override public void onConfirm() {
        owner.showProgress();
        owner.deleteRunnerInfo();
    }
}
