/*
 * Holds a ranking result: my_rank, the status code, flag and message, and the list of top RankItem
 * entries.
 */
package com.talsaro.riding.run.outer.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RunnerTopResult {
	private int my_rank;
	private int code;
	private int flag;
	private String msg;
	private List<RankItem> tops;
	public int getMy_rank() {
		return my_rank;
	}
	public void setMy_rank(int my_rank) {
		this.my_rank = my_rank;
	}
	/**
	 * As in RunInfoResult, each call that finds 4004 posts a new LoginExpiredEvent on the default
	 * EventBus before returning the code; setCode posts nothing.
	 */
	public int getCode() {
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<RankItem> getTops() {
		return tops;
	}
	public void setTops(List<RankItem> tops) {
		this.tops = tops;
	}
	@Override
	public String toString() {
		return "RunnerTopResult [my_rank=" + my_rank + ", code=" + code
				+ ", flag=" + flag + ", msg=" + msg + ", tops=" + tops + "]";
	}
}
