/*
 * Forwards each click to the tab view's onBackClick, which calls onBackPressed on the hosting
 * activity.
 */
package com.talsaro.riding.run;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RunTabViewInflated activity;

	BackClickListener(RunTabViewInflated rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackClick();
	}
}
