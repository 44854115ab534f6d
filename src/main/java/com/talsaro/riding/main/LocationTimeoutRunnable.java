package com.talsaro.riding.main;

/**
 * 定位超时
 */
class LocationTimeoutRunnable implements Runnable {
	final TabSlimActivity activity;

	LocationTimeoutRunnable(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onLocationTimeout();
	}
}
