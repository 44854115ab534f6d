package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 关注列表中的一个用户，status: 0 未关注 1 已关注 2 粉丝 3 互相关注
 */
public class UserFollowInfos implements Serializable {
	private int user_id;
	private String nick;
	private int status;

	public int getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
