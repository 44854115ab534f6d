package com.talsaro.riding.register.domain;

import java.io.Serializable;

/**
 * QQ 用户资料（graph.qq.com user/get_user_info），ret 为 0 时有效
 */
public class QQResult implements Serializable {

	private int ret;
	private String nickname;
	private String gender;
	private String figureurl_qq_2;

	public int getRet() {
		return ret;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}
}
