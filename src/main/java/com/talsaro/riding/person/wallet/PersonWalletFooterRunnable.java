package com.talsaro.riding.person.wallet;

class PersonWalletFooterRunnable implements Runnable {
	final PersonWalletActivity_ activity;
	final int state;
	PersonWalletFooterRunnable(PersonWalletActivity_ owner, int state) {
		activity = owner;
		this.state = state;
	}

	@Override
	public void run() {
		PersonWalletActivity_.callSuperSetFooterState(activity, state);
	}
}
