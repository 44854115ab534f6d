package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 微信服务号的 access token
 */
public class TokenResult extends BaseResult {
	private String token;

	public String getToken() {
		return token;
	}
}
