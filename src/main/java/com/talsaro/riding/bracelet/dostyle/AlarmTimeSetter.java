/*
 * Turns a time chosen in the alarm picker into a new Alarm with repeat mode 62 and state 0, stores
 * it in the alarm database and appends it to the activity's adapter. The clock is 2 when the first
 * listed alarm holds clock 1, and 1 otherwise, including when the list is empty.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.person.domain.Alarm;

class AlarmTimeSetter implements AlarmTimePickerDialog.OnTimeSetListener {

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
		// 手环只有 1、2 两个闹钟，新加的用空着的那个
		alarm.setClock(activity.adapter.getCount() > 0 && ((Alarm) activity.adapter.getItem(0)).getClock() == 1 ? 2 : 1);
		AlarmDatabase.getInstance(activity).insertAlarmState(alarm);
		// 列到表里等“完成”再发给手环；再问手环，它会拿空着的闹钟把这条盖掉
		activity.adapter.addAlarm(alarm);
	}
}
