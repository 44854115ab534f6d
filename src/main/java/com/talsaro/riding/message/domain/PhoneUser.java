package com.talsaro.riding.message.domain;

/**
 * 已注册的手机号及其用户
 */
public class PhoneUser {

	private String phone;
	private int user_id;

	public String getPhone() {
		return phone;
	}

	public int getUser_id() {
		return user_id;
	}

	@Override
	public String toString() {
		return "PhoneUser [phone=" + phone + ", user_id=" + user_id + "]";
	}

}
