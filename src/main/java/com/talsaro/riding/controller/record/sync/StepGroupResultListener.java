/*
 * Handles the full step-group request. On success, the infos array from the response replaces the
 * local step-group data through StepDbHelper. In every case the result then goes to
 * StepGroupSync.notifyResult, which ends the sync.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.run.step.StepDbHelper;

import org.json.JSONArray;

class StepGroupResultListener implements YDNetWorkBase.OnNetFinishedListener {
	final StepGroupSync sync;
	StepGroupResultListener(StepGroupSync sync)
	{
		this.sync = sync;
	}
	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult.ok()) {
			JSONArray array = netResult.getJson().optJSONArray("infos");
			StepDbHelper.getInstance(AppEnvironment.getContext())
					.replaceFromJson(array);
		}
		sync.notifyResult(netResult);
	}
}
