package com.talsaro.riding.main;

import com.talsaro.riding.bind.TencentLoginManager;

import org.json.JSONObject;

/**
 * QQ授权的结果：拿到 openid 和 access_token 后去服务器核对是否为当前账号
 */
class AuthResultCallback implements TencentLoginManager.LoginListener {
	final QqAuthDialogActivity activity;

	AuthResultCallback(QqAuthDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(JSONObject jsonObject) {
		activity.showLoading();
		activity.handleAuthResponse(jsonObject);
	}

	@Override
	public void onLoginError(String message) {
		activity.onAuthResult("授权出错");
	}

	@Override
	public void onLoginCancel() {
		activity.dismissAndFinish();
	}
}
