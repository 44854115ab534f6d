/*
 * Passes a picked photo to ActivityWaterMaskEdit together with the ride record and the share
 * screen's reward flag, so that the watermark flow carries the pending reward. Picker actions are
 * ignored.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.watermask.ActivityWaterMaskEdit;

import java.io.File;

class WaterMaskSelectCallback implements PhotoPicker.PhotoPickerCallback {
    final ActivityShareSelect activity;

    WaterMaskSelectCallback(ActivityShareSelect act) {
        activity = act;
    }

    @Override
    public void onPhotoReady(File file) {
        ActivityWaterMaskEdit.launch(activity, ActivityShareSelect.recordInfo, file, activity.rewardEnabled);
    }

    @Override
    public void onActionSelected(int action) {

    }
}
