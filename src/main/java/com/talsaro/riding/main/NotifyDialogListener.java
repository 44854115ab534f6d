package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.main.domain.NotifyObject;

/**
 * 通知对话框的回答：左键 0，右键 1，上报后服务器不再下发这条通知
 */
class NotifyDialogListener implements SportsDialog.SportsDialogListener {
	final TabSlimActivity activity;
	final NotifyObject notify;

	NotifyDialogListener(TabSlimActivity activity, NotifyObject notify) {
		this.activity = activity;
		this.notify = notify;
	}

	@Override
	public void onLeftClick() {
		activity.updateRemindStatus(notify.getNotify_id(), 0);
	}

	@Override
	public void onRightClick() {
		activity.updateRemindStatus(notify.getNotify_id(), 1);
	}
}
