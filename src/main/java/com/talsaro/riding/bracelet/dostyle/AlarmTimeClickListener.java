/*
 * Opens a time picker for the alarm whose row position is stored as an Integer tag on the clicked
 * view, preset to that alarm's time, with a callback that writes the chosen time back.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

import com.talsaro.riding.person.domain.Alarm;

class AlarmTimeClickListener implements View.OnClickListener {

	final AlarmListAdapter adapter;

	AlarmTimeClickListener(AlarmListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		AlarmTimePickerDialog dialog = new AlarmTimePickerDialog(adapter.context);
		Alarm alarm = (Alarm) adapter.getItem((Integer)v.getTag());
		dialog.setTime(alarm.getHour(), alarm.getMinute());
		dialog.setOnTimeSetListener(new AlarmTimeCallback(this,alarm ));
		dialog.show();
	}
}
