/*
 * Holds one friend relation as three plain ints: the user, the friend and a status. There are only
 * accessors and a toString that prints all three.
 */
package com.talsaro.riding.person.domain;

public class UserFriend {
	private int friend_user_id;
	private int status;
	private int user_id;
	public int getFriend_user_id() {
		return friend_user_id;
	}
	public int getStatus() {
		return status;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setFriend_user_id(int friend_user_id) {
		this.friend_user_id = friend_user_id;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		return "UserFriend [friend_user_id=" + friend_user_id + ", status="
				+ status + ", user_id=" + user_id + "]";
	}

}
