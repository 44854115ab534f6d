package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 钱包明细中的一条：time 为秒，reward 单位为分，type 1、2 为提现失败
 */
public class RewardItem implements Serializable {
	private long time;
	private String title;
	private int reward;
	private int type;

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getReward() {
		return reward;
	}

	public int getType() {
		return type;
	}
}
