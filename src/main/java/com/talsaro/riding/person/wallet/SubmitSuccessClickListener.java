package com.talsaro.riding.person.wallet;

import android.view.View;

/**
 * Click listener that forwards every click to the owning SubmitSuccessActivity_'s
 * finishWithResult.
 */
class SubmitSuccessClickListener implements View.OnClickListener {
	final SubmitSuccessActivity_ activity;
	SubmitSuccessClickListener(SubmitSuccessActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.finishWithResult();
	}
}
