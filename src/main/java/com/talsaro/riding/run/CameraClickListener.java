/*
 * Forwards each click to showPublishOptions, which shows a login prompt when logged out and
 * otherwise the publish-options dialog.
 */
package com.talsaro.riding.run;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final RunTabViewInflated activity;

	CameraClickListener(RunTabViewInflated rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showPublishOptions();
	}
}
