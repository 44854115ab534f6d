/*
 * Handles the count request that StepGroupSync starts. A nonzero cnt triggers a request for
 * entries 0 to cnt through the result listener and stores its call. A zero or missing count, or a
 * failure, ends the sync with this result.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class StepGroupCountListener implements YDNetWorkBase.OnNetFinishedListener {
	final StepGroupSync sync;
	StepGroupCountListener(StepGroupSync sync)
	{
		this.sync = sync;
	}
	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult.ok()) {
			JSONObject obj = netResult.getJson();
			int cnt = obj.optInt("cnt");
			if (cnt != 0) {
				sync.call = sync.fetchStepGroups(0, cnt, sync.resultListener);
			} else {
				sync.notifyResult(netResult);
			}
		} else {
			sync.notifyResult(netResult);
		}
	}
}
