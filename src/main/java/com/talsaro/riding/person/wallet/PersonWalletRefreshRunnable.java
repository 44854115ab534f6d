/*
 * Runnable that calls PersonWalletActivity_.callSuperRefreshRewardView on its owning activity, on
 * whichever thread runs it.
 */
package com.talsaro.riding.person.wallet;

class PersonWalletRefreshRunnable implements Runnable {
	final PersonWalletActivity_ activity;
	PersonWalletRefreshRunnable(PersonWalletActivity_ owner) { activity = owner; }
	
	@Override
	public void run() {
		PersonWalletActivity_.callSuperRefreshRewardView(activity);
	}
}
