package com.talsaro.riding.message.domain;

import java.io.Serializable;

/**
 * 可邀请加入团队的好友：follow_status 1 我关注的，2 我的粉丝，3 相互关注；incircle 1 已在团队中
 */
public class InviteFriend implements Serializable {

	private static final long serialVersionUID = 1L;

	private int user_id;
	private String nick;
	private int follow_status;
	private int incircle;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public int getIncirlce() {
		return incircle;
	}

	public void setIncirlce(int incircle) {
		this.incircle = incircle;
	}

}
