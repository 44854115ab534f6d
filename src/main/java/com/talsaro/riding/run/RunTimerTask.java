/*
 * Runs on the Timer's thread and passes the activity's own countdownTimer to onCountdownTick on
 * each run.
 */
package com.talsaro.riding.run;

import java.util.TimerTask;

class RunTimerTask extends TimerTask {
	final StartRunActivity activity;

	RunTimerTask(StartRunActivity rActivity) {
		activity = rActivity;
	}

	@Override
	public void run() {
		activity.onCountdownTick(activity.countdownTimer);
	}
}
