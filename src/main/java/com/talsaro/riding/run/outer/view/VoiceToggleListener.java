/*
 * Listens to the running view's voice toggle. Each change is saved as the voice setting in
 * AppConfig and applied as AppTracker's enabled state, which keeps both in step with the toggle.
 */
package com.talsaro.riding.run.outer.view;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.widget.ToggleButton;

class VoiceToggleListener implements ToggleButton.ToggleListener {
    final RunningDataView runningView;

    VoiceToggleListener(RunningDataView runningView) {
        this.runningView = runningView;
    }

    @Override
    public void onToggleChanged(boolean on) {
        AppConfig.getInstance().setVoiceEnabled(on);
        AppTracker.getInstance().setEnabled(on);
    }
}
