/*
 * View wrapping a WebView for app pages. initWebView, run after the layout views are bound, turns
 * on JavaScript, DOM storage and an app cache under the files directory, exposes a JavaScript
 * interface, installs the chrome, page and touch helpers, and sets a session cookie. It registers
 * with EventBus so network status events switch the cache mode, and release undoes that
 * registration. Touch handling cooperates with an optional outer ScrollView through scrollView and
 * touchStartY.
 */
package com.talsaro.riding.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.riding.R;
import com.talsaro.riding.common.NetStatusObserver;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.main.YDWebJsInterface;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.register.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.webview)
public class WebContainerView extends LinearLayout implements LifecycleListener {

	// 设置浏览器缓存目录
	private static final String CACHE_DIR = "/webcache";
	final String localCallPrefix = "/local_call?local_action";
	private final String localActionKey = "local_action";


	@ViewById(R.id.webview)
	protected WebView webView;
	@ViewById(R.id.group_run_net_control)
    protected RelativeLayout netControlLayout;
	@ViewById(R.id.loading_failed_layout)
	protected RelativeLayout loadFailedLayout;

	private YDWebJsInterface jsInterface = null;
    private Activity activity = null;

	private String logTag = this.getClass().getSimpleName();

	/**
	 * Outer scroll view the touch listener cooperates with; set only by the Context, ScrollView
	 * constructor.
	 */
	ScrollView scrollView;

	OnProgressListener progressListener = null;

	/**
	 * Read by the chrome client when progress reaches 100 to choose whether the load-failed layout
	 * is shown.
	 */
	boolean showFailedLayout = false;

	// 按下时的Y坐标
	float touchStartY = 0.0F;

	public interface OnProgressListener {
		void onProgress(int progress);
	}

	public WebContainerView(Activity activity) {
		super(activity);
        this.activity = activity;
	}

	public WebContainerView(Activity activity, AttributeSet set) {
		super(activity, set);
        this.activity = activity;
	}

    /**
     * This constructor leaves activity null, and that null is what initWebView hands to the
     * JavaScript interface.
     */
    public WebContainerView(Context context, ScrollView scrollView) {
        super(context);
        this.scrollView=scrollView;
    }
    public WebView getWebView() {
        return webView;
    }

	@Override
	public void release() {
		// Call when the host goes away; it pairs with the register call in initWebView.
		EventBus.getDefault().unregister(this);
	}

	public void setListener(OnProgressListener listener) {
		progressListener = listener;
	}

	public void blockNetworkImages() {
		webView.getSettings().setBlockNetworkImage(true);
	}

	/**
	 * Online, pages load normally; offline, cached copies are used even if stale, with the network
	 * only as a fallback.
	 */
	public void updateCacheMode() {
        if (webView != null) {
            if (Tools.getInstance().isNetworkAvailable()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
	}

	@AfterViews
	public void initWebView() {
		EventBus.getDefault().register(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);

		updateCacheMode();

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小为8M

		String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + CACHE_DIR;
		Log.i(logTag, "cacheDirPath=" + cacheDirPath);

		// 设置数据库缓存路径
		webView.getSettings().setDatabasePath(cacheDirPath);
		// 设置Application caches缓存目录
		webView.getSettings().setAppCachePath(cacheDirPath);
		// 开启Application Cache功能
		webView.getSettings().setAppCacheEnabled(true);

		//开启file协议
		webView.getSettings().setAllowFileAccess(true);

		 jsInterface = new YDWebJsInterface(activity);
        // Page scripts reach jsInterface under the name YDJSInterface.
        webView.addJavascriptInterface(jsInterface, "YDJSInterface");

		webView.setWebChromeClient(new WebContainerChromeClient(this));

		webView.setWebViewClient(new WebContainerViewClient(this));

		webView.setOnTouchListener(new WebContainerTouchListener(this));

		setupCookies();
	}

	/**
	 * EventBus calls this on each network status change because initWebView registered the view.
	 */
	public void onEvent(NetStatusObserver.NetworkStatusEvent event) {
		updateCacheMode();
	}

	@SuppressWarnings("deprecation")
	private void setupCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

		// The session id from AppConfig goes into an sid cookie with a Max-Age of 3600 seconds.
		String cookieString = "sid=" + AppConfig.getInstance().getSessionId();
		int age = 60 * 60;// 缓存60分钟

		CookieManager.getInstance().setCookie("sports.example", cookieString + ";Max-Age=" + age + ";Domain=.sports.example;Path = /");

	}

	protected void handleLocalCall(String data) {
		// data is parsed as query parameters, and local_action picks the target, compared without
		// case: personinfo opens the profile screen for the integer user id in arg0, login opens
		// the login screen, and other actions do nothing. A missing local_action or a non-numeric
		// arg0 throws.
		Map<String,String> params = RunUtils.parseQueryParams(data);
		
		if (params.get(localActionKey).equalsIgnoreCase("personinfo")) {
			
			int userId = Integer.parseInt(params.get("arg0"));
			
			Intent intent = new Intent();
			intent.setClass(getContext().getApplicationContext(), PersonInfoDisplayActivity_.class);
            intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, userId);
			getContext().startActivity(intent);
		}
		if (params.get(localActionKey).equalsIgnoreCase("login")) {

			Intent intent = new Intent();
			intent.setClass(getContext().getApplicationContext(), LoginActivity.class);
			getContext().startActivity(intent);
		}
	}


    boolean urlLoading = false;
	/**
	 * Only the first call loads: urlLoading stays true after it, so later calls are ignored unless
	 * something clears the flag.
	 */
	public void loadUrl(final String url) {
		if (!urlLoading) {
            urlLoading = true;
			webView.loadUrl(url);
		}
	}
}
