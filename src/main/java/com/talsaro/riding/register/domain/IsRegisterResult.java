package com.talsaro.riding.register.domain;

/**
 * 注册/登录检查的结果：code 0 已注册，带回 user_id 与登录凭证 xyy
 */
public class IsRegisterResult extends BaseResult {

	private int user_id;
	private String xyy;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getXyy() {
		return xyy;
	}

	public void setXyy(String xyy) {
		this.xyy = xyy;
	}
}
