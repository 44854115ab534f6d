package com.talsaro.riding.common;

import android.app.Activity;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportsDialog;

/**
 * 加入团队成功的提示
 */
public class JoinResultDialog {

	private final Activity activity;

	public JoinResultDialog(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		SportsDialog dialog = new SportsDialog(activity);
		dialog.show();
		dialog.setTitle(activity.getString(R.string.join_result_title));
		dialog.setMessage(activity.getString(R.string.join_result_message));
		dialog.hideLeftButton();
		dialog.setRightButtonText(activity.getString(R.string.join_result_ok));
	}
}
