/*
 * Handles the time dialog's OK button. It reports the wheels' current hour and minute indexes to
 * the listener if one is set, then dismisses the dialog in either case.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class TimePickerOkListener implements View.OnClickListener {
	
	final AlarmTimePickerDialog picker;

	TimePickerOkListener(AlarmTimePickerDialog picker) { 
		this.picker = picker;
	}

	public void onClick(View v) {
		if(picker.listener != null){
			picker.listener.onTimeSet(picker.hourWheel.getCurrentItem(), picker.minuteWheel.getCurrentItem());
		}
	    picker.dialog.dismiss();
	}
}
