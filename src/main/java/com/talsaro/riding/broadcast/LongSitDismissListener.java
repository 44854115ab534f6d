/*
 * Click handler that closes the long-sit reminder window and stops its vibration, through the
 * receiver it was given.
 */
package com.talsaro.riding.broadcast;

import android.view.View;

class LongSitDismissListener implements View.OnClickListener {

	final LongSitReceiver receiver;

	LongSitDismissListener(LongSitReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		receiver.dismissDialog();
	}

}
