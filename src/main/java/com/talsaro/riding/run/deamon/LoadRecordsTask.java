/*
 * Executor task that runs AutoRunView's base loadRestRecords off the UI thread through
 * callSuperLoadRestRecords. Any Throwable it raises goes to the default uncaught-exception
 * handler.
 */
package com.talsaro.riding.run.deamon;

import org.androidannotations.api.BackgroundExecutor;

class LoadRecordsTask
		extends BackgroundExecutor.Task {
	LoadRecordsTask(AutoRunView_ view, String id, int delay, String serial) {
		super(id, delay, serial);
		this.view = view;
	}
	public void execute() {
		try {
			AutoRunView_.callSuperLoadRestRecords(view);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
	final AutoRunView_ view;
}
