/*
 * Runnable that carries a RunInfoResult and, when run, passes it with the activity to
 * DeamonListActivity_.callSuperShowRuns.
 */
package com.talsaro.riding.run.deamon;

import com.talsaro.riding.run.outer.domain.RunInfoResult;

class ResultCallRunnable implements Runnable {
	final DeamonListActivity_ activity;
	final RunInfoResult result;
	ResultCallRunnable(DeamonListActivity_ activity, RunInfoResult result) {
		this.activity = activity;
		this.result = result;
	}
	public void run() {
		DeamonListActivity_.callSuperShowRuns(activity, result);
	}
}
