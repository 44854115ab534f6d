package com.talsaro.riding.person.wallet;

import android.view.View;

/** 提现失败的一条：重新提现 */
class RewardFailedClickListener implements View.OnClickListener {
	final PersonWalletActivity.RewardAdapter adapter;
	RewardFailedClickListener(PersonWalletActivity.RewardAdapter owner) { adapter = owner; }

	@Override
	public void onClick(View v) {
		((PersonWalletActivity) v.getContext()).openDrawCashWithTotal();
	}
}
