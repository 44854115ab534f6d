package com.talsaro.riding.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.person.domain.SysMessage;

/**
 * 系统消息未读数：显示到 Tab 的角标上
 */
class MessageNotifyCallback implements SysMessage.onMessageCallback {
	final TabSlimActivity activity;

	MessageNotifyCallback(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void messageSuccess(NetResult result, int newMsgCount) {
		activity.unreadCount = newMsgCount;
		activity.refreshUnreadBadge();
	}
}
