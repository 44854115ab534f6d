/*
 * Executor task that runs AutoRunView's base loadDayRecords off the UI thread through
 * callSuperLoadDayRecords. Any Throwable it raises goes to the default uncaught-exception handler.
 */
package com.talsaro.riding.run.deamon;

import org.androidannotations.api.BackgroundExecutor;

class LoadDayRecordsTask
		extends BackgroundExecutor.Task {
	LoadDayRecordsTask(AutoRunView_ view, String id, int delay, String serial) {
		super(id, delay, serial);
		this.view = view;
	}
	public void execute() {
		try {
			AutoRunView_.callSuperLoadDayRecords(view);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
	final AutoRunView_ view;
}
