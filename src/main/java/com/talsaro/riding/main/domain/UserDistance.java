package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * 团队骑行中一个成员和他的距离；按距离从大到小排序
 */
public class UserDistance implements Serializable, Comparable<UserDistance> {
	private static final long serialVersionUID = 1L;

	private int user_id;
	private int distance;

	public int getUserId() {
		return user_id;
	}

	@Override
	public int compareTo(UserDistance another) {
		return another.distance - distance;
	}

	@Override
	public String toString() {
		return "UserDistance [user_id=" + user_id + ", distance=" + distance + "]";
	}
}
