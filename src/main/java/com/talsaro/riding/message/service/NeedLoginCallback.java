/*
 * Handles the server's need-login answer for a user: need_login 0 is stored as flag 1, 1 as flag
 * 2, and any other value as 0. Listeners get onVibrateChanged with true only for 0. A failed
 * result changes nothing.
 */
package com.talsaro.riding.message.service;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;

class NeedLoginCallback implements YDNetWorkBase.OnNetFinishedListener {

	final MessageService service;
	final int userId;

	NeedLoginCallback(MessageService service, int userId){
		this.service = service;
		this.userId = userId;
	}
	
	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
			int needLogin = result.getJson().optInt("need_login", 0);
			int code = 0;
			if (0 == needLogin)
				code = 1;
			else if (1 == needLogin)
				code = 2;
			service.notifyVibrateChanged(userId, 0 == needLogin);
			AppConfig.getInstance().setHxFlag(code);
		}
	}

}
