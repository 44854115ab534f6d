/*
 * Keeps an alarm's repeat mode in step with a clicked day box, whose tag holds that day's bit.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;
import android.widget.CheckBox;

class RepeatModeClickListener implements View.OnClickListener {

	final AlarmListAdapter adapter;
	final int position;

	RepeatModeClickListener(AlarmListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		// isChecked gives the state after the click. XOR removes a set bit, so mode 5 with tag 4
		// becomes 1; OR adds it, so mode 1 with tag 4 becomes 5.
		if(((CheckBox)v).isChecked() == false){
			adapter.alarms.get(position).setRepeateMode(
					adapter.alarms.get(position).getRepeateMode()^(Integer)v.getTag());
		} else {
			adapter.alarms.get(position).setRepeateMode(
					adapter.alarms.get(position).getRepeateMode()|(Integer)v.getTag());			
		}
	}
}
