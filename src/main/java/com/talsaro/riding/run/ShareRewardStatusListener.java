package com.talsaro.riding.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ShareRewardStatusListener implements YDNetWorkBase.OnNetFinishedListener {
	final WeekReportFragment activity;

	ShareRewardStatusListener(WeekReportFragment rActivity) {
		activity = rActivity;
	}

	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
			if (activity.isAdded() && activity.activity != null) {
				activity.shareButton.setText("分享(100%得红包)");
				activity.activity.setLoading(true);
			}
		} else {
			if (activity.isAdded() && activity.activity != null) {
				activity.shareButton.setText("分享");
				activity.activity.setLoading(false);
			}

		}
	}
}
