package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 邀请短信中的短链接
 */
public class ShotUrlResutl extends BaseResult {
	private String short_url;

	public String getShort_url() {
		return short_url;
	}
}
