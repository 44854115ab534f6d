/*
 * Updates the week report after a network call: success sets the share label that promises a red
 * packet and calls setLoading(true); failure sets the plain label and calls setLoading(false).
 */
package com.talsaro.riding.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ShareRewardStatusListener implements YDNetWorkBase.OnNetFinishedListener {
	final WeekReportFragment fragment;

	ShareRewardStatusListener(WeekReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
			// UI work is skipped when the fragment is detached or has no activity.
			if (fragment.isAdded() && fragment.activity != null) {
				fragment.shareButton.setText("分享(100%得红包)");
				fragment.activity.setLoading(true);
			}
		} else {
			if (fragment.isAdded() && fragment.activity != null) {
				fragment.shareButton.setText("分享");
				fragment.activity.setLoading(false);
			}

		}
	}
}
