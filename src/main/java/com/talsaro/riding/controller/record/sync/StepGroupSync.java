/*
 * Downloads the user's group step records in two requests. startSync asks for one entry to learn
 * the count, and StepGroupCountListener requests the full range. StepGroupResultListener then
 * stores the data and ends the sync.
 */
package com.talsaro.riding.controller.record.sync;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;

/**
 * 获取小组运动记录数据
 */
public class StepGroupSync implements Observer {
	StepSyncCallback callback;
	private YDNetWorkBase.OnNetFinishedListener countListener;
	YDNetWorkBase.OnNetFinishedListener resultListener;
	/**
	 * Holds the request in flight. While it is non-null, isSyncing is true and startSync does
	 * nothing.
	 */
	Call call;

	{
		countListener = new StepGroupCountListener(this);
		resultListener = new StepGroupResultListener(this);
	}

	/**
	 * Unlike notifyResult, cancel does not invoke the callback.
	 */
	@Override public void cancel() {
		if (call != null) {
			call.cancel();
			call = null;
		}
	}

	public boolean isSyncing() {
		return null != call;
	}

	public StepGroupSync(StepSyncCallback callback) {
		this.callback = callback;
	}

	/**
	 * Both listeners call this to end the sync, whether it succeeded or failed.
	 */
	final void notifyResult(NetResult result) {
		if (this.callback != null) {
			this.callback.onResult(result);
		}
		call = null;
	}

	public void startSync() {
		if (call == null) {
			this.call = fetchStepGroups(0, 1, countListener);
		}
	}

	/**
	 * Any exception while building or posting the request is printed and yields null instead of
	 * propagating.
	 */
	final Call fetchStepGroups(int begin, int end, YDNetWorkBase.OnNetFinishedListener listener) {
		Call call = null;
		try {
			YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance()
					.getUserId(), "begin_cnt", begin, "end_cnt", end);
			call = YdRequestClient.getInstance().post2("http://u-api.sport.example/sport/get_user_group_run_step", params, listener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return call;
	}

	public interface StepSyncCallback {
		void onResult(NetResult result);
	}
}
