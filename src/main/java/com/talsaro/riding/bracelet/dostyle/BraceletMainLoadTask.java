/*
 * Background task that runs BraceletMain_.load for the given activity, handing any Throwable to
 * the default uncaught-exception handler.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class BraceletMainLoadTask extends BackgroundExecutor.Task {
	final BraceletMain_ activity;

	BraceletMainLoadTask(BraceletMain_ activity, String id, int delay, String tag) {
		super(id, delay, tag);
		this.activity = activity;
	}

	public void execute() {
		try {
			BraceletMain_.load(activity);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
