/*
 * Timer task that fires at a fixed period and forwards each tick to its owning ElapsedTimer.
 */
package com.talsaro.riding.controller.timer;

import com.talsaro.common.timer.AppTimerTask;

class TickTask extends AppTimerTask {

	final ElapsedTimer owner;
	
	TickTask(ElapsedTimer owner, long periodMs, boolean immediateFirstTick) {
		super(periodMs, immediateFirstTick);
		this.owner = owner;
	}

	@Override
	protected void onTick() {
		owner.onTick();
	}
}
