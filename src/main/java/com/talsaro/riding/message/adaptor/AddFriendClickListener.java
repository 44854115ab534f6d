/*
 * Handles a tap on a friend row's add button. It queues an AddFriendTask on the annotations
 * BackgroundExecutor with the adapter, the row's user and the tapped view.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;

import com.talsaro.riding.common.domain.UserObject;

import org.androidannotations.api.BackgroundExecutor;

 class AddFriendClickListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	
	final UserObject user; 
	
	AddFriendClickListener(FriendListAdapter adapter, UserObject user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		String id = "";
        int initialDelay = 0;
        String tag = "";
        // No initial delay is given, so the request is queued to run at once; the view goes along
        // so the result can be posted back to its thread.
        BackgroundExecutor.execute(new AddFriendTask(this, id, initialDelay, tag, view));
	}
	
	
	
	
}
