package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 邀请排行中的一个用户，money 单位为分
 */
public class InviteTopItem implements Serializable {
	private int user_id;
	private String nick;
	private int people_cnt;
	private int money;
	private int rank;

	public int getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public int getPeople_cnt() {
		return people_cnt;
	}

	public int getMoney() {
		return money;
	}

	public int getRank() {
		return rank;
	}
}
