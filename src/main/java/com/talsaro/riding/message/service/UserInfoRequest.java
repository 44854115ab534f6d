/*
 * Issues user-info and group-id requests through a shared request client and relays each outcome
 * to a MessageCallback as status code, message and JSON. Each fetch stores its Call so that cancel
 * can abort it; a second fetch overwrites the first, so only the latest one stays cancellable.
 */
package com.talsaro.riding.message.service;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;

import junit.framework.Assert;

public class UserInfoRequest implements Observer, YDNetWorkBase.OnNetFinishedListener {
	private MessageCallback callback = null;
	private Call call = null;

	public UserInfoRequest(MessageCallback cb) {
		callback = cb;
	}

	@Override
	public void onNetFinished(NetResult nresult) {
		// A null result fails the JUnit assertion and throws rather than reaching the callback.
		Assert.assertTrue(nresult != null);
		if (callback != null)
			callback.onResult(nresult.getCode(), nresult.getMessage(), nresult.getJson());
	}

	@Override
	public void cancel() {
		if (this.call != null) {
			this.call.cancel();
			// Clearing the reference makes a repeated cancel a no-op.
			this.call = null;
		}
	}
	
	private static final String USER_INFO_URL = "http://api.sportapp.example/sport/get_user_info";
	private static final String GROUP_IDS_URL = "http://api.sportapp.example/sport/get_group_ids";

	public void fetchUserInfo(String userIds) {
		YDHttpParams params = new YDHttpParams();
		params.put("user_ids", userIds);
		params.put("get_hx", "1");
		call = com.talsaro.riding.controller.api.YdRequestClient.getInstance().post2(USER_INFO_URL, params, this);
	}
	
	public void fetchGroupIds(String userId) {
		YDHttpParams params = new YDHttpParams();
		params.put("user_id", userId);
		call = com.talsaro.riding.controller.api.YdRequestClient.getInstance().get(GROUP_IDS_URL, params, this);
	}
}
