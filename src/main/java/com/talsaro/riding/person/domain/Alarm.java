/*
 * Holds one alarm's settings as plain ints: its state, id, repeat mode, repeat style and the hour
 * and minute it fires at. Callers fill it through the setters and read it back through the
 * getters, and no value is checked or converted on the way in or out.
 */
package com.talsaro.riding.person.domain;

public class Alarm   {
	
	private int  state;		//闹钟状态
	private int  id;		//闹钟id
	private int  repeateMode; //重复模式
    private int  clock;  //闹钟重复方式
    private int  hour; //时
    private int  minute; //分
    
	public int getClock() {
		return clock;
	}
	public int getHour() {
		return hour;
	}
	public int getId() {
		return id;
	}
	public int getMinute() {
		return minute;
	}
	public int getRepeateMode() {
		return repeateMode;
	}
	public int getState() {
		return state;
	}
	public void setClock(int clock) {
		this.clock = clock;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public void setRepeateMode(int repeateMode) {
		this.repeateMode = repeateMode;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		
		// Prints all six fields in declaration order, which helps when logging a whole alarm list.
		return "Alarm [state=" + state + ", id=" + id + ", repeateMode="
				+ repeateMode + ", clock=" + clock + ", hour="
				+ hour + ", minute=" + minute + "]";
		
	}
    
    

}
