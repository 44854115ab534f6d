/*
 * Forwards each click on the view it is set on to onStartClick of the held StartRunActivity_.
 */
package com.talsaro.riding.run;

import android.view.View;

class StartClickListener implements View.OnClickListener {
	private final StartRunActivity_ activity;

	StartClickListener(StartRunActivity_ rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onStartClick();
	}
}
