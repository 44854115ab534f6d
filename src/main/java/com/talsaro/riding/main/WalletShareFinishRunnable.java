/*
 * Runs after a successful wallet share: it asks the activity to dispatch a reward and sets the
 * result to -1, which is Activity.RESULT_OK.
 */
package com.talsaro.riding.main;

class WalletShareFinishRunnable implements Runnable {

	final WalletShareListener listener;

	public void run() {
		listener.activity.dispatchReward();
		listener.activity.setResult(-1);
	}

	WalletShareFinishRunnable(WalletShareListener walletShareListener) {
		super();
		listener = walletShareListener;
	}
}
