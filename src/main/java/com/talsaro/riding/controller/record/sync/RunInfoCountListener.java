/*
 * Handles the count request that RunInfoSync starts. On success with a nonzero total_cnt it
 * requests records 0 to that count through the sync's info listener and stores the new call. A
 * zero or missing count, or a failed request, ends the sync.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class RunInfoCountListener implements YDNetWorkBase.OnNetFinishedListener {
	final RunInfoSync sync;
	RunInfoCountListener(RunInfoSync sync)
	{
		this.sync = sync;
	}
	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult.ok()) {
			JSONObject obj = netResult.getJson();
			int cnt = obj.optInt("total_cnt");
			if (cnt != 0) {
				sync.call = sync.fetchRunInfos(0, cnt, sync.kindId, sync.infoListener);
			} else {
				sync.notifyResult(netResult);
			}
		} else {
			sync.notifyResult(netResult);
		}
	}
}
