/*
 * Dialog listener whose right button opens the system location settings for a result with request
 * code 0, while the left button only logs.
 */
package com.talsaro.riding.run.outer;

import android.content.Intent;
import android.provider.Settings;

import com.talsaro.riding.common.widget.SportsDialog;

class RunningDialogCallback implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;

    RunningDialogCallback(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {

        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            activity.logRunEvent("");

        } catch (Exception e) {
            activity.logRunEvent("" + e.getMessage());
        }
    }

    @Override
    public void onLeftClick() {
        activity.logRunEvent("");
    }
}
