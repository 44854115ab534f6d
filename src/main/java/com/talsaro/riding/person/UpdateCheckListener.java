package com.talsaro.riding.person;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** 检查更新的结果：0 有新版本，1 已是最新，3 超时 */
class UpdateCheckListener implements UmengUpdateListener {
	final ActivityFeedback activity;

	UpdateCheckListener(ActivityFeedback activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse info) {
		switch (status) {
			case 0:
				Toast.makeText(activity, "发现新版本", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(activity, "已是最新", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(activity, "检查更新超时，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
