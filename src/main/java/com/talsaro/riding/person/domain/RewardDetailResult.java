/*
 * Holds one reward-detail response: a message, a code, a count, a total and a list of reward
 * items. Its only behaviour is in getCode, which raises a login-expired event on the shared
 * EventBus when the code is 4004.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class RewardDetailResult implements Serializable{
	private  String msg;
	private  int  code;
	private  int  cnt;
	private  int total_reward;
	private List<RewardItem> infos;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getCode() {
		// Each call with code 4004 posts a fresh LoginExpiredEvent, so a caller that reads the
		// code twice raises two events. setCode and toString do not post.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public int getTotal_reward() {
		return total_reward;
	}
	public void setTotal_reward(int total_reward) {
		this.total_reward = total_reward;
	}
	public List<RewardItem> getInfos() {
		return infos;
	}
	public void setInfos(List<RewardItem> infos) {
		this.infos = infos;
	}
	@Override
	public String toString() {
		// Uses the code field directly rather than getCode, so logging an expired response posts
		// no event.
		return "RewardDetailResult [msg=" + msg + ", code=" + code + ", cnt="
				+ cnt + ", total_reward=" + total_reward + ", infos=" + infos
				+ "]";
	}
	
}
