package com.talsaro.riding.person.wallet;

import android.widget.AbsListView;

/** 明细列表滚到底时加载下一页 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final PersonWalletActivity activity;
	ListScrollListener(PersonWalletActivity owner) { activity = owner; }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.isListAtEnd()) {
			activity.loadRewards();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
