package com.talsaro.riding.ui.review;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * Dialog callback: on confirm, shows progress and deletes the runner info.
 */
class ReviewRetryListener implements SportsDialog.SportsDialogListener {
    private final ActivityRecordReview owner;

    ReviewRetryListener(ActivityRecordReview owner) {
        this.owner = owner;
    }

    /**
     * Left button takes no action.
     */
    @Override public void onLeftClick() {
    }

    /**
     * Progress is shown before the deletion starts, so the wait is visible.
     */
    @Override public void onRightClick() {
        owner.showProgress();
        owner.deleteRunnerInfo();
    }
}
