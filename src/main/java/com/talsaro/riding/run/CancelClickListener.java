/*
 * Forwards each click on the view it is set on to onCancelClick of the held StartRunActivity_.
 */
package com.talsaro.riding.run;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	private final StartRunActivity_ activity;

	CancelClickListener(StartRunActivity_ rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onCancelClick();
	}
}
