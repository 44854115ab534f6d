/*
 * Background task that calls the sleep activity's loadSleepData for one date, handing any
 * Throwable to the default uncaught-exception handler so it does not escape the executor.
 */
package com.talsaro.riding.bracelet.dostyle;

import java.util.Date;

import org.androidannotations.api.BackgroundExecutor;

class SleepDateTask extends BackgroundExecutor.Task  {

	final SleepQualityActivity_ activity;
	final Date date;

	SleepDateTask(SleepQualityActivity_ activity, String id, int delay, String tag, Date date) {
		super(id, delay, tag);
		this.activity = activity;
		this.date = date;
	}

	public void execute() {
		try {
		activity.loadSleepData(date);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
	
}
