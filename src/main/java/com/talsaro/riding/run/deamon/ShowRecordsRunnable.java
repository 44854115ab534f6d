/*
 * Posted to the main handler by showRecords; it runs the base showRecords with the captured list.
 */
package com.talsaro.riding.run.deamon;

import java.util.List;

class ShowRecordsRunnable implements Runnable {
	final AutoRunView_ view;
	final List records;
	ShowRecordsRunnable(AutoRunView_ view, List records) {
		this.view = view;
		this.records = records;
	}
	public void run() {
		AutoRunView_.callSuperShowRecords(view, records);
	}
}
