/*
 * Click listener that forwards every click to the owning SubmitModeActivity_'s onTaobaoClick,
 * whatever view was clicked.
 */
package com.talsaro.riding.person.wallet;

import android.view.View;

class SubmitModeTaobaoClickListener implements View.OnClickListener {
	final SubmitModeActivity_ activity;
	SubmitModeTaobaoClickListener(SubmitModeActivity_ owner) { activity = owner; }
	
	@Override
	public void onClick(View view) {
		activity.onTaobaoClick();
	}
}
