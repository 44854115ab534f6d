/*
 * Handles the reply to a network request for the user's daily maximum step count. A nonzero value
 * is stored on the ServiceAutoStep instance and in its preferences, then that instance is told the
 * maximum changed.
 */
package com.talsaro.riding.controller.stepdetect;

import com.talsaro.common.image.DateUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class DayMaxStepCallback implements YDNetWorkBase.OnNetFinishedListener {
    final ServiceAutoStep step;

    DayMaxStepCallback(ServiceAutoStep step) {
        super();
        this.step = step;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // A missing key and an explicit zero both give 0, and either way the reply is ignored,
            // so an earlier stored maximum is kept.
            int day_max_step = result.getJson().optInt("day_max_step", 0);
            if (day_max_step != 0) {
                step.userMaxStep = day_max_step;
                // The load time is stored as the start of today rather than the current moment.
                long today_ts = DateUtils.getDayStart(System.currentTimeMillis());
                step.preferences.edit().putInt("user_max_step", day_max_step).putLong("last_load_max_ts", today_ts).apply();
                step.onMaxStepUpdated();
            }
        }
    }
}
