package com.talsaro.riding.main.domain;

import com.talsaro.riding.register.domain.BaseResult;

import java.util.List;

/**
 * get_topic_info 的结果
 */
public class CircleResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	private List<CircleObject> infos;

	public List<CircleObject> getInfos() {
		return infos;
	}
}
