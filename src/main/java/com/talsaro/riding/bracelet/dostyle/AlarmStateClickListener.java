/*
 * Switches the alarm at a fixed row to state 1 when its state is 0, and to 0 for any other value;
 * the list is not redrawn.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class AlarmStateClickListener implements View.OnClickListener {

	final AlarmListAdapter adapter;
	final int position;

	AlarmStateClickListener(AlarmListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if(adapter.alarms.get(position).getState() == 0){
			adapter.alarms.get(position).setState(1);
		} else {
			adapter.alarms.get(position).setState(0);
		}
	}
}
