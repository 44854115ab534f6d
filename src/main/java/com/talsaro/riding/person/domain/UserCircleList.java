/*
 * Holds a user's circle list response: a circle count, a code and a list of circle infos. getCode
 * posts a login-expired event on the default EventBus when the code is 4004.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class UserCircleList implements Serializable{
	/**
	 * Set only through its setter. Nothing ties it to the size of infos.
	 */
	private int circle_num;
	private int code;
	private List<UserCircleInfo> infos;
	public List<UserCircleInfo> getInfos() {
		return infos;
	}
	public void setInfos(List<UserCircleInfo> infos) {
		this.infos = infos;
	}
	public int getCode() {
		// Each read made while the code is 4004 posts another LoginExpiredEvent.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getCircle_num() {
		return circle_num;
	}
	public void setCircle_num(int circle_num) {
		this.circle_num = circle_num;
	}

}
