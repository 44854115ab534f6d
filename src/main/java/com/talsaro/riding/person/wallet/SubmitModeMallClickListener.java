/*
 * Click listener that forwards every click to the owning SubmitModeActivity_'s onMallClick,
 * whatever view was clicked.
 */
package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeMallClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeMallClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onMallClick();
	}
}
