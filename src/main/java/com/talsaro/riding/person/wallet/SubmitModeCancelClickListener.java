package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeCancelClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeCancelClickListener(SubmitModeActivity_ owner) { activity = owner; }

	@Override
	public void onClick(View view) {
		activity.onTencentClick();
	}
}
