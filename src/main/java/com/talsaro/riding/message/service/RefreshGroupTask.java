/*
 * Runs the service's refreshGroupInfo for one group id as a BackgroundExecutor task, passing id,
 * serial and tag to the superclass and handing any Throwable to the default uncaught exception
 * handler.
 */
package com.talsaro.riding.message.service;

import org.androidannotations.api.BackgroundExecutor;

class RefreshGroupTask extends BackgroundExecutor.Task {

	final HxMsgService_ service;
	final String groupId;
	
	RefreshGroupTask(HxMsgService_ service, String id, int serial, String tag, String groupId){
		super(id, serial, tag);
		this.service = service;
		this.groupId = groupId;
	}
	
	@Override
	public void execute() {
		try {
			service.refreshGroupInfo(groupId);
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
