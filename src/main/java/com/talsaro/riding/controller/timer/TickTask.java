package com.talsaro.riding.controller.timer;

import com.talsaro.common.timer.RepeatingTimer;

class TickTask extends RepeatingTimer {

	final ElapsedTimer owner;
	
	TickTask(ElapsedTimer owner, long periodMs, boolean immediateFirstTick) {
		super(periodMs, immediateFirstTick);
		this.owner = owner;
	}

	@Override
	protected void onTimer() {
		owner.onTick();
	}
}
