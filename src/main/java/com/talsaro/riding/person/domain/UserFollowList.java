package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

import java.util.List;

/**
 * user_follow 接口的返回：关注/粉丝列表，或 check_follow 的关注状态
 */
public class UserFollowList extends BaseResult {
	private int cnt;
	private int status;
	private List<UserFollowInfos> infos;

	public int getCnt() {
		return cnt;
	}

	public int getStatus() {
		return status;
	}

	public List<UserFollowInfos> getInfos() {
		return infos;
	}
}
