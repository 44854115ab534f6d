/*
 * Deletes the alarm at a fixed row position from both the adapter's list and the alarm database,
 * then redraws the list so each row is rebound with a listener holding its new position.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.person.domain.Alarm;

class AlarmDeleteClickListener implements View.OnClickListener {

	final AlarmListAdapter adapter;
	final int position;

	AlarmDeleteClickListener(AlarmListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position =position;
	}

	public void onClick(View v) {
		Alarm alarm = adapter.alarms.get(position);
		adapter.alarms.remove(alarm);
		AlarmDatabase.getInstance(adapter.context).deleteAlarm(alarm.getId());
		adapter.notifyDataSetChanged();
	}
}
