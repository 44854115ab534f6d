/*
 * Runs on each heartbeat to keep the transparent floating window up. It shows the window when it
 * isn't showing and refreshes it otherwise. It logs analytics events and updates the tick counter
 * and running flag in the shared heartbeat state.
 */
package com.talsaro.riding.service;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.floatwindow.TransparentWindowHelper;

class TransparentWindowTask implements Runnable {
    final RejoiceService.HeartbeatTask state;

    TransparentWindowTask(RejoiceService.HeartbeatTask heartbeatTask) {
        this.state = heartbeatTask;
    }

    @Override
    public void run() {
        if (!TransparentWindowHelper.isShowing()) {
            TransparentWindowHelper.show(state.service.getApplicationContext());
            if (!state.running) {
                MobclickAgent.onEvent(state.service.getApplicationContext(),
                        "transparentwindow", "closed");
                state.running = true;
            }
        } else {
            if (state.running) {
                MobclickAgent.onEvent(state.service.getApplicationContext(),
                        "transparentwindow", "show");
            }
            TransparentWindowHelper.refresh(state.service.getApplicationContext(), 5);
        }
        // After each run tickCount lies between 1 and 30: a count of 0 or 30 resets to 0 before
        // the increment, so 30 becomes 1, while 29 becomes 30.
        if (state.tickCount == 0 || state.tickCount == 30) {
            state.tickCount = 0;
        }
        state.tickCount++;
        state.running = false;
    }
}
