/*
 * PhotoPicker callback that, once a photo is picked, builds a step RunRecord from the owner's
 * current values. It launches the water-mask editor with that record, the photo and the reward
 * flag, then reports the click.
 */
package com.talsaro.riding.ui.review;

import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.watermask.ActivityWaterMaskEdit;

import java.io.File;

/**
 * Called after user picks a photo for water-mask sharing.
 * Opens the {@link ActivityWaterMaskEdit} editor.
 */
class WaterMaskShareCallback implements PhotoPicker.PhotoPickerCallback {
    final ActivityStepRecordReview owner;

    WaterMaskShareCallback(ActivityStepRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onPhotoReady(File photo) {
        // Values are read when the photo arrives, so a step-info reply that came first contributes
        // its raised step count and level name.
        RunRecord record = RunRecord.createStep(owner.recordTs, owner.steps, owner.stepInfo.distance, owner.stepInfo.calories, owner.stepInfo.levelName);
        ActivityWaterMaskEdit.launch(owner, record, photo, owner.rewardReceived);
        SportReport.reportMessage("step_share", "watershare=onclick&reward=" + owner.rewardReceived);
    }

    /**
     * Left empty, so picker actions have no effect here.
     */
    @Override public void onActionSelected(int actionType) {
    }
}
