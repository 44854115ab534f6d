package com.talsaro.riding.register.domain;

/**
 * 登录/第三方登录的结果：带回 user_id、登录凭证 xyy 和用户资料
 */
public class LoginResult extends IsRegisterResult {

	private String nick;
	private int sex;

	public String getNick() {
		return nick;
	}

	public int getSex() {
		return sex;
	}
}
