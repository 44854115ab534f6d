/*
 * Intercepts navigation in a WebView that drives a GroupRunTabView page. Dial links open the phone
 * dialer. URLs that carry the local call marker are parsed into actions that run natively. Other
 * URLs get user parameters appended, are logged to analytics, have the previous page recorded in
 * the back history, and are then loaded. The lifecycle callbacks keep a loadFailed flag so an
 * error state shown by onReceivedError is not hidden by onPageFinished. Named local actions can be
 * registered at runtime, and checkReachable probes a URL on another thread and stores the outcome
 * in reachable. Much of the behaviour is skipped while runPage is null, so setRunPage is expected
 * before use.
 */
package com.talsaro.riding.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.alipay.PayAliActivity;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.main.TeamCreateActivity_;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.ui.LocalActionHandler;

import java.util.HashMap;
import java.util.Map;

public class RunWebViewClient extends WebViewClient {
	private final String logTag = "RunWebViewClient";
	private GroupRunTabView runPage = null;
	/**
	 * Reset on navigation and on page start and set in onReceivedError. onPageFinished checks it
	 * so a failed page keeps its error state.
	 */
	private boolean loadFailed = false;
	private Context context = null;
	/**
	 * Searched for anywhere in the URL. A match sends the URL to handleLocalCall instead of
	 * loading it.
	 */
	private final String localCallPrefix = "/local_call?local_action";
	private final String attendAction = "attend";
	private final String localActionKey = "local_action";
	private boolean forceNative = false;
	private boolean loading = false;
	/**
	 * Package-visible so UrlCheckThread can write the HEAD probe result from its own thread.
	 * Callers read it through isReachable.
	 */
	boolean reachable = false;


	public void setRunPage(GroupRunTabView p) {
		runPage = p;
	}
	
	public RunWebViewClient(Context context) {
		this.context = context;
	}

	public void setForceNative(boolean forceNative) {
		this.forceNative = forceNative;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any URL that contains "tel:" anywhere, not only as its scheme, goes to the dialer
		// through ACTION_DIAL and is consumed.
		if (url.indexOf("tel:") != -1) {
			Intent phoneCallIntent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse(url));
			if (context != null)
				context.startActivity(phoneCallIntent);
			return true;
		}
		if(runPage != null) {
			runPage.blockImages();
			runPage.hideShareButtonIfNoTitle();
		}

		// Cleared before the new load so an earlier failure does not stop the states being hidden
		// for this navigation.
		loadFailed = false;
		url = RunUtils.appendUserParams(url);
		try {
			int start = url.lastIndexOf("/");
			if(start == -1) {
				start = 0;
			}
			int end = url.indexOf("?");
			if(end == -1) {
				end = url.length();
			}
			MobclickAgent.onEvent(runPage.getContext(), "webview", url.substring( start,end));
		} catch(Exception e) {

		}
		// Appends the cached site coordinates. If loading the site info fails, the URL stays
		// unchanged.
		if(url.indexOf("/findNearbyUser") != -1){
			try {
				url = url + "&longitude=" + SiteCacheHelper.getInstance().loadSiteInfo().getLongitude()
						+ "&latitude=" + SiteCacheHelper.getInstance().loadSiteInfo().getLatitude();
			} catch (Throwable e) {

			}
		}


		// Order matters. A local call comes first, and otherwise forceNative hands the URL to
		// openDetailPage instead of loading it here.
		if (url.indexOf(localCallPrefix) != -1) {
			handleLocalCall(url);
		} else if (forceNative && runPage != null) {
			runPage.openDetailPage(url);

		} else {
			if (runPage != null)
				runPage.showTitleBack();
			if (runPage != null) {
				runPage.showLoadingState();
				// QQ login and binding pages are not kept in the back history
				if (view.getUrl() != null
						&& view.getUrl().indexOf(
								"xui.ptlogin2.qq.com/cgi-bin/xlogin") == -1
						&& view.getUrl().indexOf(
								"/bind/qqLogin") == -1
						&& view.getUrl().indexOf(
								"/bind/qqBindNeedMerge") == -1
						&& view.getUrl().indexOf(
								"/bind/qqBindFinish") == -1
						&& view.getUrl().indexOf(
								"/bind/ydQQRegisterCb?") == -1
						&& view.getUrl().indexOf(
								"/bind/qqAuth") == -1
						&& view.getUrl().indexOf(
								"/login/qqAuth") == -1
						&& view.getUrl().indexOf(
								"/login/ydQQRegisterCb") == -1
						&& view.getUrl().indexOf(
								"/login/qqLoginFinish") == -1
				) {
					// The URL recorded is the one the view is still showing, that is, the page
					// being left, not the new url.
					if (runPage != null)
						runPage.addBackUrl(view.getUrl());
				}
			}
			// Refresh is switched on or off for each navigation, so each page replaces the
			// previous page's setting.
			if (ImageUrls.isNoRefreshUrl(url)) {

				if (runPage != null) {
					runPage.disableRefresh();
				}
			} else {
				if (runPage != null) {
					runPage.enableRefresh();
				}
			}
			// The load happens here, and the method always returns true, so the WebView never
			// follows a link by itself.
			view.loadUrl(url);
			// Once a URL containing "/claimed" has been loaded, the page also fetches a share
			// reward.
			if(url.indexOf("/claimed") != -1){
				if(runPage != null) {
					runPage.fetchShareReward();
				}
			}
		}
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		YDLog.debug(logTag, "web load res:" + url);
	}

	public String getLatestUrl() {
		// Calls runPage with no null check, so setRunPage must already have been called.
		return runPage.getLatestHistoryUrl();
	}

	/**
	 * Parses the query into args and dispatches on local_action. A registered action runs first.
	 * LocalActionHandler then gets a turn, and only if it declines is the name compared, ignoring
	 * case, against the built-in names. A registered action does not stop the later checks, so a
	 * name known to both paths is handled twice.
	 */
	private void handleLocalCall(String url) {
		if (runPage != null) {
			Map<String, String> args = RunUtils.parseQueryParams(url);
			// Throws if local_action is absent. Registered names are lowercased in
			// registerLocalAction too, so the lookup ignores case.
			String actionName = args.get(localActionKey).toLowerCase();
			LocalAction action = localActions.get(actionName);
			if(action != null){
				action.handler.handle(action, args);
			}
			if(LocalActionHandler.handleLocalAction(context, args)) {
				// already handled by the shared local action handler
			} else if (args.get(localActionKey).equalsIgnoreCase(attendAction)) {
				try {
					// attend reads the group run id from arg0. A missing or non-numeric value ends
					// the call silently.
					int group_run_id = Integer
							.parseInt(args.get("arg0"));
					runPage.joinGroupRun(group_run_id);
				} catch (Exception e) {
					return;
				}
			} else if (args.get(localActionKey).equalsIgnoreCase("share")) {
				runPage.refreshShareMeta();
			}else if (args.get(localActionKey).equalsIgnoreCase("drawreward")) {
				// drawreward checks the raw URL for "&args1=true", and otherwise reads its type
				// from "args0" rather than the "arg0" that the other actions use.
				if(url.indexOf("&args1=true") != -1){
					runPage.getReward();
				}else {
					try {
						int type = Integer.parseInt(args.get("args0"));
						runPage.drawReward(AppConfig.getInstance().getUserId(), type);
					}catch (Exception e){
						return;
					}
				}
			} else if(args.get(localActionKey).equalsIgnoreCase("pay")) {
				try{
					String productCode = args.get("arg0");
					// pay needs arg1, arg2 and arg4 to parse as ints, or the payment is dropped
					// silently. Without arg5, the latest history URL becomes the callback.
					int productType = Integer.parseInt(args.get("arg1"));
					int payType = Integer.parseInt(args.get("arg2"));
					String productName = args.get("arg3");
					int cents = Integer.parseInt(args.get("arg4"));
					String callbackUrl = args.get("arg5");
					if(callbackUrl == null){
						callbackUrl = getLatestUrl();
					}
					runPage.startWxPay(productCode, productType, payType, productName, cents, callbackUrl);
				}catch(Throwable e){

				}
			} else if(args.get(localActionKey).equalsIgnoreCase("play_welcome_new_runner_animation")){
					try{
						// arg0 is parsed as an int and passed through, and a parse failure is
						// ignored.
						int isshow = Integer.parseInt(args.get("arg0"));
						runPage.showLoadingAnimation(isshow);
					} catch (Throwable e){

					}
			} else if(args.get(localActionKey).equalsIgnoreCase("rightTitleText")) {
				String title,link;
				// Both values are passed as they are and are null when absent.
				title = args.get("arg0");
				link = args.get("arg1");
				runPage.setRightText(title);
				runPage.setRightGotoUrl(link);
			} else if(args.get(localActionKey).equalsIgnoreCase("alipay")){
				try {
					String pay_source = args.get("pay_source");
					String order_id = args.get("order_id");
					// alipay reads named keys instead of argN, and money must parse as an int.
					int amount = Integer.parseInt(args.get("money"));
					String reUrl = args.get("reUrl");

					PayAliActivity.startPay(context, amount, pay_source, order_id, reUrl);
				}catch (Throwable e){

				}

			} else if(args.get(localActionKey).equalsIgnoreCase("start_run")){

				try {
					Intent intent = new Intent(context, RunningActivity_.class);
					if(context != null) {
						context.startActivity(intent);
					}
				} catch (Throwable e){

				}

			}else if("true".equalsIgnoreCase(args.get("is_show"))){
				// Reached for any action name not matched above whose is_show is "true". It shows
				// a one-button dialog with msg, so start_team_ride only runs when is_show is not
				// "true".
				SportsDialog dialog = new SportsDialog(context);
				dialog.show();
				dialog.setRightButtonText("ok");
				dialog.hideTitle();
				dialog.hideLeftButton();
				dialog.setMessage(args.get("msg"));
			} else if(args.get(localActionKey).equalsIgnoreCase("start_team_ride")){
				Intent intent = new Intent(context, TeamCreateActivity_.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// With runPage null, loadFailed stays as it was, and only the page gets told about the
		// flag.
		if (runPage != null) {
			runPage.showErrorState();
			loadFailed = true;
		}
		if(runPage != null)
			runPage.setLoadFailed(loadFailed);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Clears any earlier failure so a fresh load can hide its states when it finishes.
		loadFailed = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		loading = false;
		if (loadFailed == false && runPage != null) {
			runPage.hideAllState();

		}
	}

	public boolean isReachable() {
		return reachable;
	}

	public void checkReachable(String url) {
		// Each call starts a new thread. reachable keeps its old value until that thread finishes,
		// so isReachable called right away reports the previous result.
		loading = true;
		new UrlCheckThread(this, url).start();
	}

	/**
	 * Receives the matched action and the whole parsed query map.
	 */
	public static  interface LocalCallHandler{
		void handle(LocalAction action, Map<String, String> args);
	}

	public static class LocalAction{
		/**
		 * name is the key compared with local_action, ignoring case.
		 */
		public LocalAction(String name, int type, LocalCallHandler handler){
			this.name = name;
			this.type = type;
			this.handler = handler;
		}
		public String name;
		public int type;
		public LocalCallHandler handler;
	}

	/**
	 * Keyed by lowercased name, so registering a second action under the same name replaces the
	 * first.
	 */
	private HashMap<String, LocalAction> localActions = new HashMap<>();

	public void registerLocalAction(LocalAction action){
		localActions.put(action.name.toLowerCase(), action);
	}

	public void clearLocalActions(){
		localActions.clear();
	}

}
