/*
 * Takes the hour and minute picked in the time dialog, writes them into the alarm captured when
 * the dialog opened, and redraws the alarm list.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.person.domain.Alarm;

class AlarmTimeCallback implements AlarmTimePickerDialog.OnTimeSetListener {
	
	final Alarm alarm;
	final AlarmTimeClickListener parent;

	AlarmTimeCallback(AlarmTimeClickListener parent, Alarm alarm) {
		this.parent = parent;
		this.alarm = alarm;
	}

	public void onTimeSet(int hour, int minute) {
		alarm.setHour(hour);
		alarm.setMinute(minute);
		parent.adapter.notifyDataSetChanged();
	}
}
