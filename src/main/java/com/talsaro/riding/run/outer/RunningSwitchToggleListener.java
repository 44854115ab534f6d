/*
 * Saves the switch state to AppConfig before acting, then starts the jewel hunt when on and stops
 * it when off.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.ToggleButton;

class RunningSwitchToggleListener implements ToggleButton.ToggleListener {
    final RunningActivity activity;

    RunningSwitchToggleListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleChanged(boolean flag) {
        AppConfig.getInstance().setSwitchOn(flag);
        if (flag) {
            activity.startJewelHunt();
        } else {
            activity.stopJewelHunt();
        }
    }
}
