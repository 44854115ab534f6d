/*
 * Recovery prompt listener: the right button resumes through recoverRun; the left discards the
 * activity's current runObject and resets the last-run prompt setting to 0.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;

class RunningUiCallback implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;

    RunningUiCallback(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity.recoverRun();
    }

    @Override
    public void onLeftClick() {
        activity.discardRecovery(activity.runObject);
        AppConfig.getInstance().setLastRunPrompt(0);
    }
}
