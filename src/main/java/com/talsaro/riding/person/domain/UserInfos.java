/*
 * Holds a user-list response with a code, message, count, flag and two separate lists of
 * UserObject. Here the login-expired check sits in getInfo, not in getCode. getUserObjectById
 * looks up a user in the info list only.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class UserInfos implements Serializable{
	private static final long serialVersionUID = 1L;
	private int cnt;
	private int code;
	private int flag;
	/**
	 * info and infos are independent lists. Lookups by id use only info, so users set through
	 * setInfos are never found by getUserObjectById.
	 */
	private List<UserObject> info;
	private List<UserObject> infos;
	private String msg;
	/**
	 * Unlike the other result classes, this getter posts no event; the 4004 check is done in
	 * getInfo.
	 */
	public int getCode() {
		return code;
	}
	public List<UserObject> getInfo() {
		// Posts a LoginExpiredEvent on every call while the code is 4004, then still returns the
		// list.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<UserObject> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "UserInfos [msg=" + msg + ", code=" + code + ", info=" + info
				+ "]";
	}
	/**
	 * Scans info in order and returns the first user whose id matches. It returns null when info
	 * is null or no entry matches. Reading the field directly means a lookup never posts the
	 * expiry event.
	 */
	public UserObject getUserObjectById(int userId) {
		if(info != null){
			for(UserObject object : info){
				if(object.getUserId() == userId){
					return object;
				}
			}
		}
		return null;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public List<UserObject> getInfos() {
		return infos;
	}
	public void setInfos(List<UserObject> infos) {
		this.infos = infos;
	}

}
