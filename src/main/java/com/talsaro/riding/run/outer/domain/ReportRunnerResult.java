package com.talsaro.riding.run.outer.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 上传跑步记录的返回结果
 */
public class ReportRunnerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private long runner_id;

	@Override
	public String toString() {
		return "ReportRunnerResult [code=" + code + ", msg=" + msg + ", runner_id="
				+ runner_id + "]";
	}

	public int getCode() {
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public long getRunner_id() {
		return runner_id;
	}

}
