/*
 * Holds a user's settings response: notification, voice, map and step switches, two sensor
 * distances and a list of ids to mute. Several switches start at fixed defaults, and those hold
 * unless a setter replaces them. getCode posts a login-expired event on the default EventBus when
 * the code is 4004. Every other member stores or returns its field unchanged.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class SettingResult implements Serializable{

	private int code;
	private String msg;
	/**
	 * Starts at 1, so a response that never sets this field reads as 1 rather than 0.
	 */
	private int allow_circle_notify = 1;
	/**
	 * The begin and end distances have no initialiser, so they read 0 until they are set.
	 */
	private int begin_sensor_distance;
	private int end_sensor_distance;
	/**
	 * voice_report, voice_type and run_map all start at 1 and auto_step starts at 0. A getter
	 * called before any setter returns these values.
	 */
	private int voice_report=1;
	private int voice_type=1;
	private int  run_map =1;
	private int auto_step=0;
	/**
	 * Has no initialiser, so getHx_no_notify_uins returns null until setHx_no_notify_uins is
	 * called.
	 */
	private List<Integer> hx_no_notify_uins;
	public int getCode() {
		// Every call made while the code is 4004 posts another LoginExpiredEvent.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getAllow_circle_notify() {
		return allow_circle_notify;
	}
	public void setAllow_circle_notify(int allow_circle_notify) {
		this.allow_circle_notify = allow_circle_notify;
	}
	public List<Integer> getHx_no_notify_uins() {
		return hx_no_notify_uins;
	}
	public void setHx_no_notify_uins(List<Integer> hx_no_notify_uins) {
		this.hx_no_notify_uins = hx_no_notify_uins;
	}
	
	@Override
	public String toString() {
		// Prints only code, msg, allow_circle_notify and the mute list. The sensor, voice, map and
		// step fields are omitted.
		return "SettingResult [code=" + code + ", msg=" + msg
				+ ", allow_circle_notify=" + allow_circle_notify
				+ ", hx_no_notify_uins=" + hx_no_notify_uins + "]";
	}
	public int getBegin_sensor_distance() {
		return begin_sensor_distance;
	}
	public void setBegin_sensor_distance(int begin_sensor_distance) {
		this.begin_sensor_distance = begin_sensor_distance;
	}
	public int getEnd_sensor_distance() {
		return end_sensor_distance;
	}
	public void setEnd_sensor_distance(int end_sensor_distance) {
		this.end_sensor_distance = end_sensor_distance;
	}
	public int getVoice_report() {
		return voice_report;
	}
	public void setVoice_report(int voice_report) {
		this.voice_report = voice_report;
	}
	public int getVoice_type() {
		return voice_type;
	}
	public void setVoice_type(int voice_type) {
		this.voice_type = voice_type;
	}
	public int getRun_map() {
		return run_map;
	}
	public void setRun_map(int run_map) {
		this.run_map = run_map;
	}
	public int getAuto_step() {
		return auto_step;
	}
	public void setAuto_step(int auto_step) {
		this.auto_step = auto_step;
	}

}
