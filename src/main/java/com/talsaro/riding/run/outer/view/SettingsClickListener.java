/*
 * Click handler that opens the system network operator settings screen, using the context of the
 * NetworkStatusView it was built with.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final NetworkStatusView statusView;

	SettingsClickListener(NetworkStatusView networkStatusView) {
		statusView = networkStatusView;
	}

	@Override
	public void onClick(View v) {
		Intent setting = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
		this.statusView.getContext().startActivity(setting);
	}
}
