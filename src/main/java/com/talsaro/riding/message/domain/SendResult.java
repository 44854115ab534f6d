package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

public class SendResult {

	private int code;
	private String msg;

	public int getCode() {
		if (this.code == 4004) {
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "SendResult [code=" + code + ", msg=" + msg + "]";
	}

}
