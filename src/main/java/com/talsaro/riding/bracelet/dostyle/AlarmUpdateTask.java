/*
 * Runs in the background and passes two alarms to the activity's superSendAlarmsToBracelet. Any
 * Throwable is handed to the default uncaught-exception handler so it does not escape the
 * executor.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.person.domain.Alarm;

import org.androidannotations.api.BackgroundExecutor;

class AlarmUpdateTask extends BackgroundExecutor.Task {
	final AlarmActivity_ activity;
	final Alarm alarm;
	final Alarm otherAlarm;

	AlarmUpdateTask(AlarmActivity_ activity, String id, int delay, String tag, Alarm alarm, Alarm otherAlarm) {
		super(id, delay, tag);
		this.activity = activity;
		this.alarm = alarm;
		this.otherAlarm = otherAlarm;
	}

	public void execute() {
		try {
			activity.superSendAlarmsToBracelet(alarm, otherAlarm);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
	
}
