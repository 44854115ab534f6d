// Stand-in for the Easemob chat SDK 2.x entry point: the app's context, login state, app-ready flag.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	Context appContext;
	boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().isConnected();
	}

	/** The app's receivers are registered: messages that came while it was not ready are broadcast now. */
	public void setAppInited() {
		appInited = true;
		EMChatManager.getInstance().broadcastPending();
	}
}
