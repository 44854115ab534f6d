package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeSubmitClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeSubmitClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onPhoneClick();
	}
}
