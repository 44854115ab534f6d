package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeOptionClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeOptionClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onTaobaoClick();
	}
}
