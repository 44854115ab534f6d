package com.talsaro.riding.main;

import android.app.Activity;

/**
 * 主界面第一个 Tab（消息）
 */
class MessageTabFactory {

	/**
	 * @param noGps 是否没有弹出华为后台保护检查（本页不用）
	 */
	static MessageTabView create(Activity activity, boolean noGps) {
		return MessageTabViewImpl.build(activity);
	}
}
