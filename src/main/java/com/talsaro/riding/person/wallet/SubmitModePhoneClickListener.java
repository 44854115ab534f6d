/*
 * Click listener that forwards every click to the owning SubmitModeActivity_'s onPhoneClick,
 * whatever view was clicked.
 */
package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModePhoneClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModePhoneClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onPhoneClick();
	}
}
