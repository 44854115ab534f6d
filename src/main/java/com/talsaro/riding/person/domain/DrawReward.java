package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 领取团骑红包的结果，reward 单位为分
 */
public class DrawReward extends BaseResult {
	private int reward;

	public int getReward() {
		return reward;
	}
}
