/*
 * Holds a reward summary response: a code and message, reward and cash totals, several counters
 * and distance figures. Every member is a plain accessor except getCode, which posts a
 * login-expired event on the default EventBus whenever the stored code is 4004. Subclasses such as
 * RewardHonorResult inherit this behaviour as it stands.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class RewardResult implements Serializable{

	private  int  code;
	private  int  earn_reward_num;
	private  int  earn_reward;
	private  int  total_reward;
	private  int  total_cash;
	private  String msg;
	private int  reward_cnt;
	private int  cert_cnt;
	private int  honor_cnt;
	private int  total_distance;
	private int  autorecord_distance;
	private int  day_max_step;
	private int  week_distance;
	private int  ride_distance;
	private int  week_ride;
	public int getCode() {
		// The check runs on every read, so each call made while the code is 4004 posts one more
		// LoginExpiredEvent to subscribers.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getEarn_reward_num() {
		return earn_reward_num;
	}
	public void setEarn_reward_num(int earn_reward_num) {
		this.earn_reward_num = earn_reward_num;
	}
	public int getEarn_reward() {
		return earn_reward;
	}
	public void setEarn_reward(int earn_reward) {
		this.earn_reward = earn_reward;
	}
	public int getTotal_reward() {
		return total_reward;
	}
	public void setTotal_reward(int total_reward) {
		this.total_reward = total_reward;
	}
	public int getTotal_cash() {
		return total_cash;
	}
	public void setTotal_cash(int total_cash) {
		this.total_cash = total_cash;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Covers only the first six fields, from code through msg. The counters and distances from
	 * reward_cnt onward are left out, so they must be logged separately when needed. It reads code
	 * directly and posts no event.
	 */
	@Override
	public String toString() {
		return "RewardNewResult [code=" + code + ", earn_reward_num="
				+ earn_reward_num + ", earn_reward=" + earn_reward
				+ ", total_reward=" + total_reward + ", total_cash="
				+ total_cash + ", msg=" + msg + "]";
	}
	/**
	 * From here on, the accessors are simple pass-throughs with no checks. A value that is never
	 * set stays at the int default of 0.
	 */
	public int getReward_cnt() {
		return reward_cnt;
	}
	public void setReward_cnt(int reward_cnt) {
		this.reward_cnt = reward_cnt;
	}
	public int getCert_cnt() {
		return cert_cnt;
	}
	public void setCert_cnt(int cert_cnt) {
		this.cert_cnt = cert_cnt;
	}
	public int getHonor_cnt() {
		return honor_cnt;
	}
	public void setHonor_cnt(int honor_cnt) {
		this.honor_cnt = honor_cnt;
	}
	public int getTotal_distance() {
		return total_distance;
	}
	public void setTotal_distance(int total_distance) {
		this.total_distance = total_distance;
	}
	public int getAutorecord_distance() {
		return autorecord_distance;
	}
	public void setAutorecord_distance(int autorecord_distance) {
		this.autorecord_distance = autorecord_distance;
	}
	public int getDay_max_step() {
		return day_max_step;
	}
	public void setDay_max_step(int day_max_step) {
		this.day_max_step = day_max_step;
	}
	public int getWeek_distance() {
		return week_distance;
	}
	public void setWeek_distance(int week_distance) {
		this.week_distance = week_distance;
	}
	public int getRide_distance() {
		return ride_distance;
	}
	public int getWeek_ride() {
		return week_ride;
	}
	public void setWeek_ride(int week_ride) {
		this.week_ride = week_ride;
	}
	public void setRide_distance(int ride_distance) {
		this.ride_distance = ride_distance;
	}
	
}
