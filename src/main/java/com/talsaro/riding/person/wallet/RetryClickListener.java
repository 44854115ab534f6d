/*
 * Lets the footer's retry callback start loadRewards again on the PersonWalletActivity that
 * created this listener.
 */
package com.talsaro.riding.person.wallet;

import com.talsaro.riding.widget.LoadMoreFooter;

/** 加载失败后点击底部重试 */
class RetryClickListener implements LoadMoreFooter.OnRetryListener {
	final PersonWalletActivity activity;
	RetryClickListener(PersonWalletActivity owner) { activity = owner; }

	@Override
	public void onRetry() {
		activity.loadRewards();
	}
}
