package com.talsaro.riding.main;

import com.talsaro.riding.common.ui.OptionsDialog;

/**
 * 同步到QQ健康成功后的选择：“返回QQ健康中心”关闭本页
 */
class SyncDialogListener implements OptionsDialog.OptionListener {
	final TabSlimActivity activity;

	SyncDialogListener(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int option) {
		if (option == 0) {
			activity.finish();
		}
	}

	@Override
	public void onDismissed() {
	}
}
