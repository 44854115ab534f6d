package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * QQ健康授权对话框：“去授权”开始QQ授权，“取消”关掉本页（由 AuthDialogDismissListener 完成）
 */
class AuthDialogCallback implements SportsDialog.SportsDialogListener {
	final QqAuthDialogActivity activity;

	AuthDialogCallback(QqAuthDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
		activity.startQqAuth();
	}
}
