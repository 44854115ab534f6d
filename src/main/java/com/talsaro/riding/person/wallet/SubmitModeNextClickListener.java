package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeNextClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeNextClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onMallClick();
	}
}
