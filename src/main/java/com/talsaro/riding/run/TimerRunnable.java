/*
 * When run, passes the stored activity and Timer to StartRunActivity_.callSuperCountdownTick,
 * giving that countdown step a Runnable form.
 */
package com.talsaro.riding.run;

import java.util.Timer;

class TimerRunnable implements Runnable {
	private final StartRunActivity_ activity;
	private final Timer timer;

	TimerRunnable(StartRunActivity_ rActivity, Timer timer) {
		activity = rActivity;
		this.timer = timer;
	}

	@Override
	public void run() {
		StartRunActivity_.callSuperCountdownTick(activity, timer);
	}
}
