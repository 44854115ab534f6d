package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 关注数和粉丝数
 */
public class UserRelativeNumInfo extends BaseResult {
	private int follow_num;
	private int followed_num;

	public int getFollow_num() {
		return follow_num;
	}

	public int getFollowed_num() {
		return followed_num;
	}
}
