/*
 * Exposes methods to page JavaScript so a web page can open a user profile, the outdoor or indoor
 * run screens, or a share panel. Each call starts its work from the context given at construction.
 * Methods marked @JavascriptInterface run on a WebView background thread rather than the UI
 * thread. gotoLogin lacks the annotation, so scripts cannot call it.
 */
package com.talsaro.riding.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.run.inner.InnerRunActivity;
import com.talsaro.riding.run.outer.RunningActivity_;

public class WebInterface {

	public static final String jscallbackName = "JsCallback";
	Context context;

	public WebInterface(Context c) {
		context = c;
	}

	/**
	 * Does nothing with the id it receives.
	 */
	@JavascriptInterface
	public void gotoActivityDetail(int activtiy_id) {

	}

	@JavascriptInterface
	public void gotoUserInfo(int user_id) {
		// Tapping one's own id is ignored. Any other id opens the profile screen with the id as an
		// extra.
		if (user_id != AppConfig.getInstance().getUserId()) {
			Intent intent = new Intent();
			intent.setClass(context, PersonInfoDisplayActivity_.class);
			intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, user_id);
			context.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void gotoOutRun() {
		Intent intent = new Intent();
		intent.setClass(context, RunningActivity_.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void gotoInnerRun() {
		Intent intent = new Intent();
		intent.setClass(context, InnerRunActivity.class);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void sharePanel(String shareurl, String shareFigure) {
		// Both calls cast the context to Activity, so sharing needs an Activity context. The
		// helper is set up with the URL first, then shareBitmap gets shareFigure.
		ShareHelper.getInstance().init((Activity) context, shareurl);
		ShareHelper.getInstance().shareBitmap((Activity)context, null, shareFigure, null, 1);
	}

	public void gotoLogin() {
		new LoginPromptHelper(context).showMessageLoginDialog(context.getString(R.string.web_interface_login_hint));
	}
}
