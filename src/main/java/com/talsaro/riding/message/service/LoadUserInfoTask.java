/*
 * Runs the service's loadUserInfo for one user id as a BackgroundExecutor task, passing id, serial
 * and tag to the superclass and handing any Throwable to the default uncaught exception handler.
 */
package com.talsaro.riding.message.service;

import org.androidannotations.api.BackgroundExecutor;

class LoadUserInfoTask extends BackgroundExecutor.Task {

	final HxMsgService_ service;
	final String userId;
	
	LoadUserInfoTask(HxMsgService_ service, String id, int serial, String tag, String userId){
		super(id, serial, tag);
		this.service = service;
		this.userId = userId;
	}
	
	@Override
	public void execute() {
		try {
			service.loadUserInfo(userId);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
