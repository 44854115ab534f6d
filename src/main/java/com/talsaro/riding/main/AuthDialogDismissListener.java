package com.talsaro.riding.main;

import android.content.DialogInterface;

/**
 * 授权对话框关闭时，没有去授权就关掉本页
 */
class AuthDialogDismissListener implements DialogInterface.OnDismissListener {
	final QqAuthDialogActivity activity;

	AuthDialogDismissListener(QqAuthDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.qqAuthHelper == null) {
			activity.finish();
		}
	}
}
