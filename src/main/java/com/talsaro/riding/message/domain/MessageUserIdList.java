/*
 * Serializable holder for a message, a status code, an apply count and a list of MessageObject
 * entries; getCode posts a LoginExpiredEvent on the default EventBus each time the code is 4004.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class MessageUserIdList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;
	private int code;
	private int apply_cnt;
	private List<MessageObject> user_ids;

	public MessageUserIdList() {

	}

	/**
	 * The check runs on every call, so code that reads getCode twice on a 4004 result posts two
	 * events.
	 */
	public int getCode() {
		if (this.code == 4004) {
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<MessageObject> getUser_ids() {
		return user_ids;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUser_ids(List<MessageObject> user_ids) {
		this.user_ids = user_ids;
	}

	@Override
	public String toString() {
		// apply_cnt is not part of this text, so it never shows up in logged output.
		return "MessageUserIdList [msg=" + msg + ", code=" + code
				+ ", user_ids=" + user_ids + "]";
	}

	public int getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(int apply_cnt) {
		this.apply_cnt = apply_cnt;
	}

}
