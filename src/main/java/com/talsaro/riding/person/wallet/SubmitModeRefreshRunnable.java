/*
 * Runnable that calls SubmitModeActivity_.callSuperShowProductIcon on its owning activity, on
 * whichever thread runs it.
 */
package com.talsaro.riding.person.wallet;

class SubmitModeRefreshRunnable implements Runnable {
	final SubmitModeActivity_ activity;
	SubmitModeRefreshRunnable(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void run() {
		SubmitModeActivity_.callSuperShowProductIcon(activity);
	}
}
