package com.talsaro.riding.main;

import android.view.View;

import com.talsaro.riding.common.widget.ChallengeDialog;
import com.talsaro.riding.main.domain.ChallengeNotify;

/**
 * 挑战引导对话框的按钮：关闭对话框，转到“团队”页参加挑战
 */
class ChallengeClickListener implements View.OnClickListener {
	final TabSlimActivity activity;
	final ChallengeNotify notify;
	final ChallengeDialog dialog;

	ChallengeClickListener(TabSlimActivity activity, ChallengeNotify notify, ChallengeDialog dialog) {
		this.activity = activity;
		this.notify = notify;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.selectTab(TabSlimActivity.TAB_INDEX_ACTIVITY);
	}
}
