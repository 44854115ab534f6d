/*
 * Forwards each click on the view it is set on to onDeviceClick of the held StartRunActivity_.
 */
package com.talsaro.riding.run;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {
	private final StartRunActivity_ activity;

	DeviceClickListener(StartRunActivity_ rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onDeviceClick();
	}
}
