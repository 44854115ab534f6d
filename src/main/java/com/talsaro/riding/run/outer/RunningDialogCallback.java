package com.talsaro.riding.run.outer;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

class RunningDialogCallback implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;

    RunningDialogCallback(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {

        try {
            activity.startActivityForResult(new Intent(""), 0);
            activity.showMessage("");

        } catch (Exception e) {
            activity.showMessage("" + e.getMessage());
        }
    }

    @Override
    public void onLeftClick() {
        activity.onPromptCancelled();
        activity.showMessage("");
    }
}
