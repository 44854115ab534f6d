/*
 * Callback interface that receives a chosen hour and a timeslamp value.
 */
package com.talsaro.riding.main;

public interface TimeSlotListener {
	public void onTimeSlotSelected(int hour,long timeslamp);
}
