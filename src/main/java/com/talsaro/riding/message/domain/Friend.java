package com.talsaro.riding.message.domain;

import java.io.Serializable;

/**
 * 好友关系：status 1 为申请中，2 为已是好友
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	private int user_id;
	private int friend_user_id;
	private int status;

	public int getUser_id() {
		return user_id;
	}

	public int getFriend_user_id() {
		return friend_user_id;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "Friend [user_id=" + user_id + ", friend_user_id=" + friend_user_id + ", status=" + status + "]";
	}

}
