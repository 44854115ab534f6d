/*
 * Forwards each click on the view it is set on to onIndoorSelected of the held StartRunActivity_.
 */
package com.talsaro.riding.run;

import android.view.View;

class IndoorClickListener implements View.OnClickListener {
	private final StartRunActivity_ activity;

	IndoorClickListener(StartRunActivity_ rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onIndoorSelected();
	}
}
