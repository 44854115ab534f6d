/*
 * Runnable that calls BraceletMain_.refresh for the activity on whichever thread runs it.
 */
package com.talsaro.riding.bracelet.dostyle;

class BraceletMainRefreshRunnable implements Runnable {
	
	final BraceletMain_ activity;
	
	BraceletMainRefreshRunnable(BraceletMain_ activity) {
		this.activity = activity;
	}

	public void run() {
		BraceletMain_.refresh(activity);
	}
}
