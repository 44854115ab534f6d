/*
 * Click listener that, on any click, calls uploadInBackground on the ActivityFeedback it was built
 * with.
 */
package com.talsaro.riding.person;

import android.view.View;

class UploadLogsClickListener implements View.OnClickListener
{
	final ActivityFeedback feedback;
	
	UploadLogsClickListener(ActivityFeedback _feedback)
	{
		feedback = _feedback;
	}
	
	@Override
	public void onClick(View v)
	{
		feedback.uploadInBackground();
	}

}
