/*
 * Mirrors the sound toggle in two places: AppTracker is enabled or disabled to match the flag, and
 * the flag is saved as the voice setting in AppConfig on every change.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.widget.ToggleButton;

class RunningSoundToggleListener implements ToggleButton.ToggleListener {
    final RunningActivity activity;

    RunningSoundToggleListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleChanged(boolean flag) {
        if (flag) {
            AppTracker.getInstance().setEnabled(true);
        } else {
            AppTracker.getInstance().setEnabled(false);
        }
        AppConfig.getInstance().setVoiceEnabled(flag);
    }
}
