package com.talsaro.riding.person;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	final ActivityFeedback feedback;
	
	FeedbackClickListener(ActivityFeedback _feedback)
	{
		feedback = _feedback;
	}
	
	@Override
	public void onClick(View v)
	{
		feedback.uploadInBackground();
	}

}
