/*
 * Single process-wide holder of a Tencent QQ client that starts QQ login and reports the outcome
 * to one LoginListener. getInstance builds the instance from the first context it receives. Later
 * contexts are ignored until reset clears the instance. login ends any valid session and then
 * starts a fresh one; its callbacks reach loginListener through QqLoginListener and
 * BaseUiListener.
 */
package com.talsaro.riding.bind;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talsaro.riding.bind.api.BindApi;
import com.talsaro.riding.register.api.RegisterService;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginManager {
	private static TencentLoginManager instance = null;
	private static Object lock = new Object();
	private Tencent tencent;
	private Context context;
	private RegisterService registerCallback;
	private BindApi bindListener;
	public static interface LoginListener{
		void onLoginSuccess(JSONObject jsonObject);
		void onLoginError(String string);
		void onLoginCancel();
	}
	
	private JSONObject userInfo;
	private String token;
	private String openId;
	LoginListener loginListener = null;
	private TencentLoginManager(Context context){
		this.context = context;
		if (this.tencent == null) {
			this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
	}
	public static TencentLoginManager getInstance(Context context){
		if (instance == null){
			synchronized (lock) {
				if (instance == null)
					instance = new TencentLoginManager(context);
			}
		}
		return instance;
	}

	public void login(){
		if (this.tencent.isSessionValid())
			this.tencent.logout(this.context);
		// The stored context must be an Activity, or this cast throws ClassCastException. The
		// scope "all" is passed unchanged to the SDK.
		this.tencent.login((Activity)this.context, "all", new QqLoginListener(this));
	}
	
	/** 放掉单例（连同它拿着的 Activity），下次 getInstance 重新创建 */
	public void reset() {
		synchronized (lock) {
			instance = null;
		}
	}
	
	public void setRegisterCallback(RegisterService registerCallback) {
		this.registerCallback = registerCallback;
	}
	
	public void setBindListener(BindApi bindListener) {
		this.bindListener = bindListener;
	}
	public void setLoginListener(LoginListener loginListener) {
		// Only one listener is kept: each call replaces the previous one, and passing null
		// silences every callback.
		this.loginListener = loginListener;
	}
	
	abstract class BaseUiListener implements IUiListener{
		@Override
		public void onComplete(Object v) {
			// A null result is ignored. A result whose text parses to an empty JSON object returns
			// without calling handleResult. Text that is not a JSON object only has its stack
			// trace printed.
			if (v != null){
				try {
					JSONObject obj = new JSONObject(v.toString());
					if ((obj != null) && (obj.length() == 0))
						return;
					handleResult(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		protected abstract void handleResult(JSONObject jsonObject);

		@Override
		public void onError(UiError e) {
			if (loginListener != null)
				loginListener.onLoginError(e.errorMessage);
		}

		@Override
		public void onCancel() {
			if (loginListener != null){
				loginListener.onLoginCancel();
			}
		}

	}
}
