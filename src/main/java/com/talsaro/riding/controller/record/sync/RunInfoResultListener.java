/*
 * Handles the full record-list request. A successful response is parsed into a RunInfoResult and
 * passed to RunInfoSync.handleRunInfos, which continues the sync. A failed request or any parse
 * error ends the sync by reporting this result.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.run.outer.domain.RunInfoResult;

class RunInfoResultListener implements YDNetWorkBase.OnNetFinishedListener {
	final RunInfoSync sync;
	RunInfoResultListener(RunInfoSync sync)
	{
		this.sync = sync;
	}
	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult.ok()) {
			try {
				RunInfoResult result = YdRequestClient
						.parseResult(netResult, RunInfoResult.class);
				sync.handleRunInfos(result);
			} catch (Throwable e) {
				e.printStackTrace();
				sync.notifyResult(netResult);
			}
		} else {
			sync.notifyResult(netResult);
		}
	}
}
