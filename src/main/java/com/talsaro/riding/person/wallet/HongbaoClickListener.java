package com.talsaro.riding.person.wallet;

import android.view.View;

/** 红包提现 */
class HongbaoClickListener implements View.OnClickListener {
	final PersonWalletActivity activity;
	HongbaoClickListener(PersonWalletActivity owner) { activity = owner; }

	@Override
	public void onClick(View v) {
		activity.openDrawCash();
	}
}
