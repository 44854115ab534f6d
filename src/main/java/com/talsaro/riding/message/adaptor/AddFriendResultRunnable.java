/*
 * Shows the outcome of a friend request as a short toast. AddFriendTask posts it to the tapped
 * view, so it runs on the UI thread.
 */
package com.talsaro.riding.message.adaptor;

import android.widget.Toast;

import com.talsaro.riding.register.domain.BaseResult;

 class AddFriendResultRunnable implements Runnable {
	
	final AddFriendTask task;
	
	final BaseResult result;
	
	AddFriendResultRunnable(AddFriendTask task, BaseResult result) {
		super();
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		String tip = "已发送好友请求";
		// Code 11 swaps the fixed request-sent text for the server's own message; any other code
		// keeps the default text.
		if (result.getCode() == 11) {
			tip = result.getMsg();
		}
		Toast.makeText(task.clickListener.adapter.context, tip, Toast.LENGTH_SHORT).show();
	}
	
	
	


}
