/*
 * Requests a share reward for the current user with the given operation code. It returns the
 * OkHttp Call so the caller can cancel it, and the result goes to the supplied listener.
 */
package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;

public class ShareRewardApi {

	private static final String URL_SHARE_REWARD = "http://api.sportservice.example/sport/draw_share_reward";
	
	public static Call requestShareReward(int operation,YDNetWorkBase.OnNetFinishedListener callback){
		return YdRequestClient.getInstance().post2(URL_SHARE_REWARD, 
				new YDHttpParams("user_id",AppConfig.getInstance().getUserId(),"operation",operation), callback);
	}
}
