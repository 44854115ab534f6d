package com.talsaro.riding.person;

import android.view.View;

class ActivityFeedbackCloseListener implements View.OnClickListener {
	final ActivityFeedback activity;

	ActivityFeedbackCloseListener(ActivityFeedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
