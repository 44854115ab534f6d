/*
 * Background task that runs BraceletMain_.sync for the given activity, handing any Throwable to
 * the default uncaught-exception handler.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class BraceletMainSyncTask extends BackgroundExecutor.Task {
	final BraceletMain_ activity;

	BraceletMainSyncTask(BraceletMain_ activity, String id, int delay, String tag) {
		super(id, delay, tag);
		this.activity = activity;
	}

	public void execute() {
		try {
			BraceletMain_.sync(activity);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
