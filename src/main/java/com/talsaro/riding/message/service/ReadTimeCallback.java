/*
 * Handles the read-time report: on success it stores flag 2 and starts login for the user, and in
 * every case it then reports success or failure to listeners through onSoundChanged.
 */
package com.talsaro.riding.message.service;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;

class ReadTimeCallback implements YDNetWorkBase.OnNetFinishedListener {

	final MessageService service;
	final int userId;
	
	ReadTimeCallback(MessageService service, int userId){
		this.service = service;
		this.userId = userId;
	}
	
	@Override
	public void onNetFinished(NetResult result) {
		YDLog.debug("registerHx", "result :" + result.toString());
		if (result.ok()) {
			AppConfig.getInstance().setHxFlag(2);
			service.login(userId);
		}
		service.notifySoundChanged(userId, result.ok());
	}

}
