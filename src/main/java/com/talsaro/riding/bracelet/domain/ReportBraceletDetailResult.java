/*
 * Wraps a server reply holding a code, a message and a runner_id; as in the list replies, getCode
 * posts a LoginExpiredEvent on the default EventBus each time it reads 4004.
 */
package com.talsaro.riding.bracelet.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

public class ReportBraceletDetailResult {

	private int code;
	private String msg;
	private int runner_id;
	
	@Override
	public String toString() {
		// toString reads the code field directly, so logging never posts the event.
		return "ReportBraceletDetailResult [code=" + code + ", msg=" + msg + ", runner_id="
				+ runner_id + "]";
	}

	public int getCode() {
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

	public int getRunner_id() {
		return runner_id;
	}

	public void setRunner_id(int runner_id) {
		this.runner_id = runner_id;
	}
	
	

}
