/*
 * Background task for BackgroundExecutor. When run under its id, delay and tag, it calls
 * PersonWalletActivity_.callSuperLoadRewards on its owning activity.
 */
package com.talsaro.riding.person.wallet;

import org.androidannotations.api.BackgroundExecutor;

class PersonWalletBackgroundTask extends BackgroundExecutor.Task {
	final PersonWalletActivity_ activity;
	PersonWalletBackgroundTask(PersonWalletActivity_ owner, String id, int delay, String tag) { 
		super(id, delay, tag); 
		activity = owner;
	}
	
	@Override
	public void execute() {
		// Any Throwable goes to the thread's default uncaught-exception handler, so it is reported
		// like a crash on this thread.
		try {
			PersonWalletActivity_.callSuperLoadRewards(activity);
		} catch (Throwable e) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
