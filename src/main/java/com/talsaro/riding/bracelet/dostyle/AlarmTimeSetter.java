package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.person.domain.Alarm;

class AlarmTimeSetter implements AlarmTimeDialog.OnTimeSetListener {

	final AlarmActivity activity;

	AlarmTimeSetter(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(int hour, int minutes) {
		Alarm alarm = new Alarm();
		alarm.setRepeateMode(62);
		alarm.setHour(hour);
		alarm.setMinute(minutes);
		alarm.setState(0x00);
		activity.loadAlarms();
	}
}
