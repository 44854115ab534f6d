/*
 * Background task for BackgroundExecutor. When run under its id, delay and tag, it calls
 * SubmitModeActivity_.callSuperLoadProductIcon on its owning activity.
 */
package com.talsaro.riding.person.wallet;

import org.androidannotations.api.BackgroundExecutor;

class SubmitModeBackgroundTask extends BackgroundExecutor.Task {
	final SubmitModeActivity_ activity;
	SubmitModeBackgroundTask(SubmitModeActivity_ owner, String id, int delay, String tag) { 
		super(id, delay, tag); 
		activity = owner;
	}
	
	@Override
	public void execute() {
		// Any Throwable goes to the thread's default uncaught-exception handler, so it is reported
		// like a crash on this thread.
		try {
			SubmitModeActivity_.callSuperLoadProductIcon(activity);
		} catch (Throwable e) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
