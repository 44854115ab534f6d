/*
 * Background-executor task that calls the static startReconnect on its BraceletMain_ owner and
 * passes any throwable to the default uncaught-exception handler instead of letting it escape the
 * executor.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class BraceletMainTask extends BackgroundExecutor.Task {

	final BraceletMain_ owner;

	BraceletMainTask(BraceletMain_ owner, String id, int urgency, String tag) {
		super(id, urgency, tag);
		this.owner = owner;
	}

	@Override
	public void execute() {
		try {
			BraceletMain_.startReconnect(owner);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
