/*
 * Receives the result of the SDK login started by MessageService.login and keeps the service's
 * loggingIn flag, the AppConfig logged-in flag and the listeners in step with it.
 */
package com.talsaro.riding.message.service;

import com.easemob.EMCallBack;
import com.talsaro.riding.common.AppConfig;

class LoginCallback implements EMCallBack {

	final MessageService service;
	final int userId;
	
	LoginCallback(MessageService service, int userId){
		this.service = service;
		this.userId = userId;
	}
	
	@Override
	public void onSuccess() {
		service.loggingIn = false;
		AppConfig.getInstance().setHxLoggedIn(true);
		// Data is loaded before listeners receive onFlagChanged with true.
		service.loadData(userId);
		service.notifyFlagChanged(userId, true);
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onError(int arg0, String arg1) {
		service.loggingIn = false;
		AppConfig.getInstance().setHxLoggedIn(false);
		service.notifyFlagChanged(userId, false);
	}

}
