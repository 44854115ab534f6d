/*
 * Forwards each click on the view it is set on to onOutdoorSelected of the held StartRunActivity_.
 */
package com.talsaro.riding.run;

import android.view.View;

class OutdoorClickListener implements View.OnClickListener {
	private final StartRunActivity_ activity;

	OutdoorClickListener(StartRunActivity_ rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onOutdoorSelected();
	}
}
