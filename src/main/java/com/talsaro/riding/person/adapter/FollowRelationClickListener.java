package com.talsaro.riding.person.adapter;

import android.view.View;

import com.talsaro.riding.person.domain.UserFollowInfos;

/** 关注按钮：未关注或粉丝时加关注，已关注或互相关注时取消关注 */
class FollowRelationClickListener implements View.OnClickListener {
	final FollowListAdapter adapter;
	final int position;

	FollowRelationClickListener(FollowListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener == null) {
			return;
		}
		int status = ((UserFollowInfos) adapter.getItem(position)).getStatus();
		if (status == 1 || status == 3) {
			adapter.listener.onUnfollow(position);
		} else {
			adapter.listener.onFollow(position);
		}
	}
}
