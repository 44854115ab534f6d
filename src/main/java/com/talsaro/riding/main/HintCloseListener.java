package com.talsaro.riding.main;

import android.view.View;

import com.talsaro.riding.common.utils.AppUtils;

/**
 * 后台保护提示的“设置”按钮：打开保护设置并收起提示
 */
class HintCloseListener implements View.OnClickListener {
	final TabSlimActivity activity;

	HintCloseListener(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openHuaweiProtectSettings(activity);
		activity.hideHint();
	}
}
