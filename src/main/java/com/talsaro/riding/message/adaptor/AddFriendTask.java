package com.talsaro.riding.message.adaptor;

import android.view.View;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.api.BackgroundExecutor;

 /**
  * Sends the add-friend request on a BackgroundExecutor thread and hands the result back through
  * view.post.
  */
 class AddFriendTask extends BackgroundExecutor.Task {
	
	final AddFriendClickListener clickListener;
	final View view;
	AddFriendTask(AddFriendClickListener clickListener,
			String id, int initialDelay, String tag,
			View view) {
		super(id, initialDelay, tag);
		this.clickListener = clickListener;
		this.view = view;
	}
	@Override
	public void execute() {
		try {
			// The sender is the logged-in user from AppConfig; the target is the user of the
			// tapped row.
			BaseResult result = clickListener.adapter.infoProvider.applyAddFriend(AppConfig.getInstance().getUserId(), clickListener.user.getUserId());
			// view.post queues the result onto the UI thread, where the Toast must be shown.
			view.post(new AddFriendResultRunnable(this, result));
		} catch (Throwable e) {
		// WARNING: do not catch any exception or error here
		// unless you know what you are doing!!! And you probably
		// don't since you are reading this!
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
