/*
 * Click handler that asks SyncManager's data push manager to push records each time the bound view
 * is tapped.
 */
package com.talsaro.riding.run.outer.view;

import android.view.View;

import com.talsaro.riding.controller.SyncManager;

class RetryClickListener implements View.OnClickListener {
	final NetworkStatusView statusView;

	RetryClickListener(NetworkStatusView networkStatusView) {
		statusView = networkStatusView;
	}

	@Override
	public void onClick(View v) { 
		SyncManager.getDataPushMgr().pushRecords();
	}
}
