/*
 * Click handler for the reminder window's change-type text: it opens LongSitActivity_ in a new
 * task and then closes the window through the given receiver.
 */
package com.talsaro.riding.broadcast;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talsaro.riding.run.deamon.LongSitActivity_;

class LongSitOpenListener implements View.OnClickListener {
	final LongSitReceiver receiver;
	final Context context;

	LongSitOpenListener(LongSitReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent ite = new Intent();
		ite.setClass(context, LongSitActivity_.class);
		// The context comes from a broadcast rather than an activity, so the new-task flag is
		// needed to start an activity from it.
		ite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(ite);
		receiver.dismissDialog();
	}
}
