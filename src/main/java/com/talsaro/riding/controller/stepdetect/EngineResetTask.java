/*
 * Runs as a timer task that copies the engine's sensor event count and default ratio into
 * AppConfig, sets the poll interval, then clears the engine's scheduled flag and cancels and drops
 * its timer.
 */
package com.talsaro.riding.controller.stepdetect;

import com.talsaro.riding.common.AppConfig;

import java.util.TimerTask;

class EngineResetTask extends TimerTask {
    final StepDetectorEngine engine;

    EngineResetTask(StepDetectorEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        AppConfig.getInstance().setSensorEventCount(engine.sensorEventCount);
        AppConfig.getInstance().setDefaultRatio(engine.defaultRatio);
        // 600000 milliseconds is ten minutes.
        AppConfig.getInstance().setPollInterval(600000L);

        // The flag is cleared before the timer is released, and both are reset together, so the
        // engine's flag and timer stay in step.
        engine.timerScheduled = false;
        if (engine.resetTimer != null) {
            engine.resetTimer.cancel();
            engine.resetTimer = null;
        }
    }
}
