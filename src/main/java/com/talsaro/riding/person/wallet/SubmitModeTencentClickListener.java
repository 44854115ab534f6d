/*
 * Click listener that forwards every click to the owning SubmitModeActivity_'s onTencentClick,
 * whatever view was clicked.
 */
package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeTencentClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeTencentClickListener(SubmitModeActivity_ owner) { activity = owner; }

	@Override
	public void onClick(View view) {
		activity.onTencentClick();
	}
}
