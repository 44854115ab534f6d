/*
 * Network listener for fire-and-forget reports that receives each result and takes no action on
 * it.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class NoopReportCallback implements YDNetWorkBase.OnNetFinishedListener {
	@Override
	public void onNetFinished(NetResult result) {
		if (!result.ok()) {
		} else {
		}
	}
}
