/*
 * Forwards each click to onNotifyClick, which hides the badge and opens the notification page in
 * WebActivityDetail_.
 */
package com.talsaro.riding.run;

import android.view.View;

class NotifyClickListener implements View.OnClickListener {
	final RunTabViewInflated activity;

	NotifyClickListener(RunTabViewInflated rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onNotifyClick();
	}
}
