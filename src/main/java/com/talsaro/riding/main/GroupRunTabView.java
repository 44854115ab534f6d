/*
 * Hosts a WebView for group-run challenge pages and connects those pages to native features:
 * rewards, joining runs, sharing, payment, upload and download notices, and back navigation.
 * initWebView runs after view injection and sets up the WebView, the script bridge, the WebView
 * client and EventBus registration, then loads mainUrl. It does nothing while the view is embedded
 * or already initialized. Background methods call the REST services and pass their results to
 * UiThread methods, which switch the status overlay or load a result page. Back navigation reads
 * the WebView history and skips excluded or same-page entries in one jump, and release undoes the
 * EventBus registration.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.JoinResultDialog;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.NetStatusObserver;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.utils.PackageUtils;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.LoadingView;
import com.talsaro.riding.common.widget.ScrollSwipeRefreshLayout;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.main.adapter.RunWebViewClient;
import com.talsaro.riding.main.api.CircleApi;
import com.talsaro.riding.main.domain.CircleObject;
import com.talsaro.riding.person.api.RewardRestApi;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.DrawReward;
import com.talsaro.riding.person.domain.JoinGroupRunResult;
import com.talsaro.riding.person.wallet.WxPayActivity;
import com.talsaro.riding.run.outer.rest.RunApi;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONObject;

/**
 * 挑战赛页面，也可以展现web 页 也可以展现话题的话题详情 The Html5 View
 */
@EViewGroup(R.layout.tab_main_group_run)
public class GroupRunTabView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,
		LifecycleListener {
	/**
	 * Request code that startWxPay uses when it launches the payment activity for a result. It is
	 * public and non-final, so other code can read it or reassign it.
	 */
	public static int WX_PAY_REQUEST_CODE = 4123;
	public static int PICK_FILE_REQUEST_CODE = 4124;
	/**
	 * Subdirectory of the app's internal files directory; initWebView uses it for both the WebView
	 * database path and the app cache path.
	 */
	private static final String WEB_CACHE_DIR = "/webcache";
	/**
	 * Created on the first showShareRewardPopup call and reused after that; showShareDialog
	 * dismisses it if it exists.
	 */
	PopupWindow popupWindow;
	/**
	 * startWxPay checks that this package is installed before it launches payment; if it is
	 * missing, an explanatory dialog is shown instead.
	 */
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	@ViewById(R.id.title_strip)
	protected ImageView titleStrip;
	@ViewById(R.id.title_image_text)
	protected ImageView titleImage;
	@ViewById(R.id.title_group_run_share)
	protected TextView shareButton;
	@RestService
	protected RunApi runService;
	@RestService
	protected CircleApi mainService;
	@ViewById(R.id.rlt_flower_layout)
	protected RelativeLayout flowerLayout;
	@ViewById(R.id.tab_web_view_title)
	protected RelativeLayout webViewTitle = null;
	@RestService
	protected RewardRestApi rewardService = null;
	@ViewById(R.id.loading_failed)
	protected ImageView loadingFailedImage = null;
	@ViewById(R.id.loading_failed_text)
	protected TextView loadingFailedText = null;
	@ViewById(R.id.text1)
	protected TextView tipText = null;
	@RestService
	protected UserRestClient personService;
	private SportsDialog sportsDialog;
	/**
	 * Reward amount at or above which showPrizeResult loads the surprise page instead of the
	 * claimed page. It is re-read from the "miniReward" config key on every use, with 100 as the
	 * fallback.
	 */
	private int miniRewardThreshold = 100;
	@ViewById(R.id.loading_failed_layout)
	protected RelativeLayout loadingFailedLayout = null;
	@ViewById(R.id.group_run_net_control)
	protected RelativeLayout netControlLayout = null;
	/**
	 * Default page, built once when the instance is created, so the user id in it is whatever
	 * AppConfig held at that moment. The URL constructors replace it.
	 */
	private String mainUrl = "http://u-grouprun.sports.example/main?user_id="
			+ AppConfig.getInstance().getUserId();
	/**
	 * Overwritten by ImageUrls.newCameraFilePath in both initWebView and refreshCameraFile.
	 */
	private String topicPicPath = AppConfig.getInstance().getImageDir()
			+ "/topic_pic.jpg";
	private File cameraFile = null;
    @ViewById(R.id.progressBar)
    protected View progressBar = null;
	public String tag = getClass().getSimpleName();
	@ViewById(R.id.title_group_run_left)
	protected ImageButton titleBackButton = null;
	/**
	 * Captured at construction. joinGroupRun refreshes it before calling the service, while
	 * showPrizeResult, showRewardClaimed and loadAttendUrl use whatever value it holds.
	 */
	int userId = AppConfig.getInstance().getUserId();
	/**
	 * Built during construction with this view's context; initWebView links it back to this view
	 * through setRunPage and installs it as the WebView client.
	 */
	private RunWebViewClient webViewAdapter = new RunWebViewClient(
			getContext());
	@ViewById(R.id.group_run_wb)
	protected WebView webView = null;
	/**
	 * Bridge object that page script reaches under the name YDJSInterface; share reads the title
	 * and text of health-week pages from it.
	 */
	private YDWebJsInterface jsInterface = null;
	boolean loadFailed = false;
	/**
	 * hasFinishListener below stops showTitleBack and hideTitleBack from changing the back button
	 * once a listener is set.
	 */
	private OnFinishListener onFinishListener = null;
	private boolean hasFinishListener = false;
	@ViewById(R.id.title_text_content)
	protected TextView titleText = null;
	@ViewById(R.id.swipe_refresh)
	protected ScrollSwipeRefreshLayout swipeRefresh = null;
	/**
	 * While true, initWebView returns at once; reloadEmbedded clears it only for the duration of
	 * that call.
	 */
	private boolean embedded = false;
	private boolean initialized = false;
	/**
	 * Set by markNeedReload and consumed by reloadIfNeeded, so each mark causes at most one
	 * reload.
	 */
	boolean needReload = false;
	/**
	 * Pages recorded by addBackUrl, newest first, with no duplicates and no pages from the
	 * exclusion list.
	 */
	private LinkedList<String> backUrls = new LinkedList<String>();
	/**
	 * When rightTextSet is true, onShareClick loads rightGotoUrl instead of opening the share
	 * dialog.
	 */
	private boolean rightTextSet = false;
	private String rightGotoUrl = "";
	/**
	 * Set after the share-reward popup is posted and cleared when the red-packet dialog is shown.
	 */
	boolean rewardPending = false;
	/**
	 * Image handed to the share helper. shareFromUrl fills it through loadShareBitmap,
	 * shareWithPic fills it with a WebView capture, and drawOverlay paints onto it.
	 */
	private Bitmap shareBitmap = null;

	/**
	 * When true, showTitleBack and hideTitleBack both leave the back button hidden.
	 */
	private boolean rank = false;

	Activity activity;

	/**
	 * Circle id put into the intro URL by loadCircleIntro; it starts at 0.
	 */
	private int circleId=0;

	private int extraId = 0;

	/**
	 * Keeps the activity for toasts, dialogs and startActivityForResult; mainUrl keeps its default
	 * value.
	 */
	public GroupRunTabView(Activity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * Replaces the default page; initWebView loads url once the views are injected.
	 */
	public GroupRunTabView(Activity context, String url) {
		super(context);
		this.activity = context;
		mainUrl = url;

	}

	public RunWebViewClient getAdapter() {
		return webViewAdapter;
	}

	@Override
	public void release() {
		// Pairs with the register call in initWebView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 绘制loading效果
	 * 
	 * @param loadingType 加载类型
	 */
	public void showLoadingAnimation(int loadingType) {
		/** 加入动画效果 */
		flowerLayout.setVisibility(View.VISIBLE);
		// resolveType returns -1 for unsupported types; the layout is then made visible with no
		// animation inside it. Each call adds a new LoadingView, and earlier ones remain in
		// flowerLayout.
		int loadingTypeTransformed = LoadingView.resolveType(loadingType);
		if (loadingTypeTransformed != -1) {
			/** 加入动画效果 */
			LoadingView loadingView = new LoadingView(getContext(),
					loadingTypeTransformed);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			loadingView.setLayoutParams(layoutParams);
			flowerLayout.addView(loadingView);
			loadingView.start();
		}
		
	}

	/**
	 * showTitleBack runs before hasFinishListener is set, so it still sees the flag as false and
	 * makes the back button visible (unless rank is set). After this the flag freezes the button.
	 */
	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
		showTitleBack();
		hasFinishListener = true;
	}

	public void hideTitle() {
		webViewTitle.setVisibility(View.GONE);
	}

	/**
	 * A resId of 0 selects the default activity background color.
	 */
	public void setTitleBg(int resId) {
         if (resId == 0) {
        	 webViewTitle.setBackgroundResource(R.color.activity_bg);
         } else {
        	 webViewTitle.setBackgroundResource(resId);
         }		
	}
	
	/**
	 * The text view is shown even when the title is rejected, and then keeps its previous text.
	 * The length limit counts bytes in the default charset: with UTF-8, 10 CJK characters take 30
	 * bytes and pass, while 11 take 33 and are skipped.
	 */
	public void setTitle(String title) {
		titleImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		// skip titles containing 502 or longer than 30 bytes
		if (title != null && title.getBytes().length <= 30
				&& title.indexOf("502") == -1) {
			titleText.setText(title);
		}
	}

	public void hideTitleViews() {
		titleStrip.setVisibility(View.GONE);
		titleImage.setVisibility(View.GONE);
	}

	/**
	 * With embedded set, the automatic initWebView call returns early, so nothing loads until
	 * reloadEmbedded.
	 */
	public GroupRunTabView(Activity context, String url, boolean embedded) {
		this(context, url);
		this.embedded = embedded;
	}

	@UiThread
	public void showLongToast(String string) {
		// Both toast methods first clear the loading and error overlays that a background call may
		// have shown.
		hideAllState();
		Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
	}

	@UiThread
	public void showShortToast(String string) {
		hideAllState();
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void disableRefresh() {
		swipeRefresh.setEnabled(false);
	}

	@UiThread
	public void enableRefresh() {
		swipeRefresh.setEnabled(true);
	}

	/**
	 * Example with the default threshold of 100: a reward of 150 loads the surprise page and a
	 * reward of 50 loads the claimed page. Any error while reading the config falls back to 100.
	 */
	@UiThread
	public void showPrizeResult(int rewardValue, int runId) {
		miniRewardThreshold = 100;
		try {
			miniRewardThreshold = Tools.getInstance()
					.getInt("miniReward", miniRewardThreshold);
		} catch (Throwable e) {
			miniRewardThreshold = 100;
		}
		if (rewardValue >= miniRewardThreshold) {
			loadUrl("http://u-grouprun.sports.example/superise?group_run_id="
					+ runId + "&user_id=" + userId);
		} else {
			loadUrl("http://u-grouprun.sports.example/claimed?group_run_id="
					+ runId + "&user_id=" + userId);
		}
	}

	public WebView getWebView() {
		return webView;
	}

	@Background
	public void getReward() {
		try {
			// Type 2 draw; a success loads the share-claimed page. A failed code or an exception
			// shows nothing.
			if (runService.drawShareReward(AppConfig.getInstance().getUserId(), 2).getCode() == 0) {
				getSuccess();
			}
		} catch (Throwable e) {

		}
	}

	@UiThread
	public void getSuccess() {
		loadUrl("http://u-grouprun.sports.example/shareclaimed?user_id="
				+ AppConfig.getInstance().getUserId());
	}

	/**
	 * showLoadingState is a UiThread method, so it is only posted from here. If the service call
	 * throws, nothing more is posted and the loading overlay stays until another method hides it.
	 */
	@Background
	public void drawReward(int reward, int groupRunId) {
		try {
			showLoadingState();
			DrawReward result = rewardService.drawGroupRunReward(reward,
					groupRunId);
			if (result.getCode() == 0) {
				showPrizeResult(result.getReward(), groupRunId);
			} else {
				showShortToast(result.getMsg());
			}
		} catch (Throwable e) {

		}

	}

	/**
	 * Runs one second after it is called. A successful type 1 draw posts the reward popup and then
	 * marks rewardPending.
	 */
	@Background(delay = 1000)
	public void fetchShareReward() {
		try {
			if (runService.drawShareReward(AppConfig.getInstance().getUserId(), 1).getCode() == 0) {
				showShareRewardPopup();
				rewardPending = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as drawReward, but on success it always goes to showRewardClaimed, which loads
	 * the claimed page whatever the amount.
	 */
	@Background(delay = 1000)
	public void drawRewardDelayed(int reward, int groupRunId) {
		showLoadingState();
		try {
			DrawReward result = rewardService.drawGroupRunReward(reward,
					groupRunId);
			if (result.getCode() == 0) {
				showRewardClaimed(result.getReward(), groupRunId);
			} else {
				showShortToast(result.getMsg());
			}
		} catch (Exception e) {

		}
	}

	@UiThread
	public void showRewardClaimed(int rewardValue, int runId) {
		// Also refreshes miniRewardThreshold from config; the page loaded below does not depend on
		// the amount.
		hideAllState();
		miniRewardThreshold = 100;
		try {
			miniRewardThreshold = Tools.getInstance()
					.getInt("miniReward", miniRewardThreshold);
		} catch (Throwable e) {
			miniRewardThreshold = 100;
		}
		loadUrl("http://u-grouprun.sports.example/claimed?group_run_id="
				+ runId + "&user_id=" + userId);

	}

	@UiThread
	public void emptyUiHook() {

	}

	@UiThread
	public void hideShareButtonIfNoTitle() {
		// Hides the share button unless the current URL contains showTitle=true; this method never
		// shows it again.
		if (webView != null && webView.getUrl() != null
				&& webView.getUrl().indexOf("showTitle=true") == -1) {
			shareButton.setVisibility(View.GONE);
		}
	}

	public boolean isEmbedded() {
		return embedded;
	}

	/**
	 * Clearing embedded lets initWebView pass its first check; it still returns early if the view
	 * was already initialized.
	 */
	public void reloadEmbedded() {
		embedded = false;
		initWebView();
		embedded = true;
	}

	@AfterViews
	public void initWebView() {
		// Keeps setup to a single run: initialized becomes true only at the end, and embedded
		// views wait for reloadEmbedded.
		if (embedded || initialized) {
			return;
		}
		backUrls.clear();
		// From here on, onEvent receives network status events until release unregisters the view.
		EventBus.getDefault().register(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(false);
		webView.requestFocus();
		// webview cache
		refreshCacheMode();
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Caps the app cache at 8 MB (8 × 1024 × 1024 = 8,388,608 bytes).
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String cacheDirPath = activity.getFilesDir().getAbsolutePath()
				+ WEB_CACHE_DIR;
		Log.i(tag, "cacheDirPath=" + cacheDirPath);
		File cacheDir = new File(cacheDirPath);
		if (cacheDir.exists() && cacheDir.isDirectory()) {
			YDLog.debug(tag, "exist cache dir");
		} else {
			// A plain file with the directory's name is deleted so that mkdir can create the
			// directory in its place.
			if (cacheDir.exists()) {
				cacheDir.delete();
			}
			cacheDir.mkdir();
		}
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// 禁止混合内容
		if (Build.VERSION.SDK_INT > 21) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		String useragent = webView.getSettings().getUserAgentString();
		// Appends the device model, the OS release and an app marker to the default user agent
		// string.
		String customUserAgent = useragent + "model=" + Build.MODEL
				+ "-osverison=" + Build.VERSION.RELEASE + "-deviceid="
				+ "-app=runclub";
		webView.getSettings().setUserAgentString(customUserAgent);
		jsInterface = new YDWebJsInterface(activity);
		webView.addJavascriptInterface(jsInterface, "YDJSInterface");
		// Gives the bridge this view so it can call back into it, such as to share or to draw
		// rewards.
		jsInterface.setTabGroupRun(this);
		shareButton.setVisibility(View.GONE);
		webViewAdapter.setRunPage(this);
		webView.setWebViewClient(webViewAdapter);
		// use swipe refresh in main page
		swipeRefresh.setColorScheme(R.color.green, R.color.red,
				R.color.blue_50, R.color.white_50);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setViewGroup(webView);
		// 是否取消刷新特效
		if (ImageUrls.isNoRefreshUrl(mainUrl)) {
			disableRefresh();
		} else {
			enableRefresh();
		}
		webView.setWebChromeClient(new WebChromeHandler(this));

		loadUrl(mainUrl);
		// region for upload file initial the file
		topicPicPath = ImageUrls.newCameraFilePath();
		cameraFile = new File(topicPicPath);
		if (cameraFile.exists()) {
			cameraFile.delete();
		} else {
			YDLog.debug(tag, "camera file exist");
		}
		try {
			cameraFile.createNewFile();
			YDLog.debug(tag, "camera file create success");
		} catch (IOException e) {
			e.printStackTrace();
			YDLog.debug(tag, "camera file create exception");
		}
		// endregion
		syncCookies();
		initialized = true;
	}

	public void onEvent(NetStatusObserver.NetworkStatusEvent event) {
		// Switches between network and cache-first loading whenever connectivity changes, and
		// resyncs cookies.
		refreshCacheMode();
	}

	final void hideTitleIfNeeded(WebView web) {
		// Same rule as hideShareButtonIfNoTitle, applied to the WebView that is passed in.
		if (web != null && web.getUrl() != null
				&& web.getUrl().indexOf("showTitle=true") == -1) {
			shareButton.setVisibility(View.GONE);
		}
	}

	public void reloadIfNeeded() {
		if (needReload) {
			// The flag is cleared before reloading, so a second call without a new mark does
			// nothing.
			needReload = false;
			if (webView != null) {
				webView.reload();
			}
		}
	}

	public void markNeedReload() {
		needReload = true;
	}

	// ////////// for file upload
	public ValueCallback<Uri> fileUploadCallback;
    private void openFileChooser() {
    	// Launches the chooser intent that ImageUrls builds, through the host activity, for a
    	// result.
    	Intent i = ImageUrls.createFileChooserIntent();
    	activity.startActivityForResult(i,
                AppConfig.pollInterval);
    }
	private Intent createImageCaptureIntent() {
		Intent captureImage = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Intent captureDocument = new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*");
		return captureImage;
	}

	/**
	 * Deletes the previous file, picks a new path and stores it in AppConfig. Unlike initWebView,
	 * it does not create the new file.
	 */
	private void refreshCameraFile() {
		if (cameraFile.exists()) {
			cameraFile.delete();
		} else {
			YDLog.debug(tag, "camera file not exist");
		}
		topicPicPath = ImageUrls.newCameraFilePath();
		cameraFile = new File(
				topicPicPath);
		YDLog.debug(tag, "camera file create success");
		AppConfig.getInstance().setCameraFilePath(topicPicPath);
	}

	private void syncCookies() {

		// Sets the session id cookie on the two site domains with Max-Age 3600, which is one hour.
		// It runs at init and on every network event.
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager
				.getInstance()
				.setCookie(
						"sports.example",
						"sid="
								+ AppConfig.getInstance().getSessionId()
								+ ";Max-Age=3600;Domain=.sports.example;Path = /");
		CookieManager
				.getInstance()
				.setCookie(
						"runner.example",
						"sid="
								+ AppConfig.getInstance().getSessionId()
								+ ";Max-Age=3600;Domain=.runner.example;Path = /");
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();

	}

	@Background
	public void joinGroupRun(int groupRunId) {
		try {
			// A user who is not logged in gets the login dialog and no request is made.
			if(AppConfig.getInstance().isLoggedIn()){
				showLoadingState();
				userId = AppConfig.getInstance().getUserId();
				JoinGroupRunResult response = rewardService.joinGroupRun(userId,
						groupRunId);
				// Result codes 0 and 14 both lead to the success path, which reloads the page and
				// shows the join dialog. Other codes show the server message, and exceptions are
				// swallowed.
				if (response.getCode() == 0 || response.getCode()==14) {
					showJoinSuccess();
				} else {
					showLongToast(response.getMsg());
				}	
			} else {
				showLoginDialog();
			}
		} catch (Throwable e) {

		}

	}

	@UiThread
	public void showVerifyPhoneDialog() {
		hideAllState();
		SportsDialog dlg = new SportsDialog(getContext());
		dlg.show();
		dlg.hideTitle();
		dlg.setLeftButtonText("取消");
		dlg.setRightButtonText("确定");
		dlg.setMessage("参加活动需要验证手机号码，验证只需要几秒钟。");
		dlg.setClickListener(new VerifyPhoneAction(this));
	}

	public void loadAttendUrl(int groupRunId) {
		loadUrl("http://u-grouprun.sports.example/attend?group_run_id="
				+ groupRunId + "&user_id=" + userId);
	}

	public void loadUrl(String url){
		webView.loadUrl(url);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Analytics page start and end are tied to this view being attached to and detached from
		// the window.
		MobclickAgent.onPageStart("挑战赛打开");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MobclickAgent.onPageEnd("挑战赛关闭");
	}

	public void addBackUrl(String url) {
		// 记录返回时需要的页面，排除列表中的页面不记录
		int i;
		// The exclusion list is a comma-separated string from the "splitStr" config key; the
		// built-in list is used when the key is empty.
		String splitStr = Tools
				.getInstance()
				.getString("splitStr",
						"");
		if (splitStr == null || splitStr.length() < 1) {
			splitStr = "tryCreateCircle,"
					+ "joinVerifyCircle,"
					+ "requestCreateCircle,"
					+ "circleCreateRes,"
					+ "editDiscussion,"
					+ "viewPic,"
					+ "launchChallenge,"
					+ "editCircleContent,"
					+ "joinCircleChallenge,"
					+ "getRank,launchChallenge,"
					+ "joinHundred,"
					+ "editCircleContent,"
					+ "editDiscussion";
		}
		String[] splited = splitStr.split(",");
		// The loop ends with i equal to the list length only when no segment matched. For example,
		// ".../viewPic?id=3" matches "/viewPic" and is not recorded.
		for (i = 0; i < splited.length; i++) {
			if (url.indexOf("/" + splited[i]) != -1) {
				break;
			}
		}
		if (i == splited.length) {
			if (url != null && url.length() > 1 && !backUrls.contains(url)) {
				// Newest first; a URL already in the list, or one of length 0 or 1, is not added.
				backUrls.addFirst(url);
			}
		}
	}

	public LinkedList<String> getBackUrl() {
		// Returns the live list, so changes made by the caller affect this view.
		return backUrls;
	}

	@Click(R.id.title_group_run_left)
	public void onBackClick() {
		// This is the history entry before the current one, or null when the WebView is at its
		// first entry.
		String lastUrl = getLatestHistoryUrl();
		boolean canBack = false;
		if(lastUrl!=null && webView.canGoBack()){
			// 可以返回
			canBack = true;
		}
		if (canBack) {
			// A negative step count jumps past skipped entries in one move. A count of 0 means the
			// walk reached the start of history, so the view asks the listener to finish.
			int stepNum = getBackStepNum();
			if (stepNum<0) {
				webView.goBackOrForward(stepNum);
				setTitle(webView.getTitle());
			} else {
				if (onFinishListener != null) {
					onFinishListener.onFinish();
				}
			}
			
			// Coming back onto either of two external login-page hosts also asks the listener to
			// close the view.
			if((lastUrl.indexOf("//graph.qq.com/oauth2.0/authorize")!=-1
			    || lastUrl.indexOf("//xui.ptlogin2.qq.com")!=-1)
				&& onFinishListener!=null){
				  // 直接关闭
				  onFinishListener.onFinish();
			    }
			
			  // The same happens when the previous entry is an unshareclaimed page carrying
			  // shareReward=true.
			  if ((lastUrl.indexOf("//unshareclaimed?")!=-1
					    && lastUrl.indexOf("&shareReward=true")!=-1)
						&& onFinishListener!=null) {
					  // 直接关闭
					  onFinishListener.onFinish();
				}
			
		} else {
			if (onFinishListener != null) {
				onFinishListener.onFinish();
			}
		}
		// After navigating, the share button is hidden unless the new URL contains showTitle=true,
		// and pages whose URL has is_refresh=true are reloaded.
		hideTitleIfNeeded(webView);
		// refresh if need
		if (webView.getUrl() != null
				&& webView.getUrl().indexOf("&is_refresh=true") != -1) {
			webView.reload();
		}

	}
	
	// 计算返回的步数：跳过排除列表中的页面和与本页相同的页面
	private int getBackStepNum(){
		// Starts at -1 (one step back) and subtracts 1 for each entry skipped. Example with
		// history [/list, /detail?id=1, /editDiscussion, /detail?id=2 (current)]: /editDiscussion
		// is excluded (-2), /detail?id=1 has the same base as the current page (-3), and /list
		// stops the walk, so the result is -3.
		int departDeep = -1;
		boolean keepSearch = true;
		WebBackForwardList historyList = webView
				.copyBackForwardList();
		int curIndex = historyList
				.getCurrentIndex() - 1;
		while ((curIndex >= 0)
				&& (curIndex < historyList
						.getSize()) && keepSearch) {
			String x1 = historyList.getItemAtIndex(
					curIndex).getUrl();
			int i;
			String splitStr = Tools
					.getInstance()
					.getString("splitStr",
							"");
			// The same exclusion list as addBackUrl is re-read from config for each history entry.
			if (splitStr == null || splitStr.length() < 1) {
				splitStr = "tryCreateCircle,"
						+ "joinVerifyCircle,"
						+ "requestCreateCircle,"
						+ "circleCreateRes,"
						+ "editDiscussion,"
						+ "viewPic,"
						+ "launchChallenge,"
						+ "editCircleContent,"
						+ "joinCircleChallenge,"
						+ "getRank,"
						+ "launchChallenge,"
						+ "joinHundred,"
						+ "editCircleContent,"
						+ "editDiscussion";
			}
			String[] splited = splitStr.split(",");
			for (i = 0; i < splited.length; i++) {
				if (x1.indexOf("/" + splited[i]) != -1) {
					departDeep = departDeep - 1;
					keepSearch = true;
					break;
				}
			}

			if (i == splited.length) {
				// 跟本页相符的跳过
				String curUrl2 = getCurrentUrl();
				int catSep = curUrl2.indexOf("?");
				// Without a query string the cut is placed at the last character, so that
				// character is dropped from the base; the same rule applies to both URLs.
				if (catSep == -1) {
					catSep = curUrl2.length() - 1;
				}
				String base = curUrl2.substring(0, catSep);
				catSep = x1.indexOf("?");
				if (catSep == -1) {
					catSep = x1.length() - 1;
				}
				String base2 = x1.substring(0, catSep);
				if (base2.equals(base)) {
					departDeep = departDeep - 1;
					keepSearch = true;
				} else {
					keepSearch = false;
				}
			}
			if (!keepSearch) {
				break;
			}
			curIndex = curIndex - 1;
		}
		// The index only reaches -1 when every earlier entry was skipped; 0 then tells onBackClick
		// to finish instead of moving.
		if (curIndex != -1) {
			return departDeep;
		} else {
			return 0;
		}
	}

	public void setRightText(String rightContent) {
		// Also adds a trailing arrow icon. From now on onShareClick loads rightGotoUrl.
		rightTextSet = true;
		shareButton.setText(rightContent);
		shareButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_title_d, 0);
	}

	/**
	 * 嵌在别的标签页里：标题栏由外层显示
	 */
	public void prepare() {
		hideTitle();
	}

	/**
	 * 外层标题栏的右边按钮：和本页标题栏的分享按钮一样
	 */
	public void sendUpdateCommand() {
		// Gives an outer title bar's right button the same behaviour as this view's share button.
		onShareClick();
	}

	public void setRightGotoUrl(String gotoUrl) {
		rightGotoUrl = gotoUrl;
	}

	@Click(R.id.title_group_run_share)
	public void onShareClick() {
		// Asks the page to run its MetaShareInfo script before anything else. The dialog then
		// opens only when ImageUrls considers the current URL shareable.
		getShareMetaInfo();
		if (rightTextSet) {
			loadUrl(rightGotoUrl);
		} else {
			if (webView.getUrl() != null
					&& ImageUrls.isShareableUrl(webView.getUrl())) {
				openShareDialog();
			}
		}

	}

	public void refreshShareMeta() {
		getShareMetaInfo();
	}

	@UiThread
	public void showShareDialog() {
		// The share text comes from the "group_run_share_tab" config key, with a built-in default.
		String challengeText = Tools
				.getInstance()
				.getString("group_run_share_tab",
						"跑2公里百分百拿红包，简单健康又好玩 ~ @跑友社 #跑友社#");
		shareFromUrl(webView.getUrl(), challengeText);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@UiThread
	public void showShareRewardPopup() {
		// Each call inflates a new content view, but the popup is created only on the first call.
		// The popup is anchored under the share button, and any error is swallowed.
		try {
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.reward_pop_layout, null);
			TextView rewardTextView = (TextView) contentView
					.findViewById(R.id.text1);
			rewardTextView.setText(getContext().getString(R.string.share_reward));
			rewardTextView.setTextColor(0xffff0000);
			rewardTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			rewardTextView.setBackgroundResource(R.drawable.bubble_green_right);
			rewardTextView.setPadding(20, 5, 20, 0);
			if (popupWindow == null) {
				popupWindow = new PopupWindow(contentView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources(), ""));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
			popupWindow.showAsDropDown(shareButton);
		} catch (Throwable e) {

		}

	}

	@Background(delay = 2000)
	public void delayedShowRedPacketDialog() {
		showRedPacketDialog();
	}

	@UiThread
	public void showRedPacketDialog() {
		hideAllState();
		try {
			// One dialog is created and reused; ShareRewardAction receives its button clicks.
			if (sportsDialog == null) {
				sportsDialog = new SportsDialog(activity);
			}
			rewardPending = false;
			sportsDialog.show();
			sportsDialog.hideTitle();
			sportsDialog.setLeftButtonText("取消");
			sportsDialog.setRightButtonText("抽红包");
			sportsDialog.setMessage("成功分享，得到一个红包！现在就去试试手气？");
			sportsDialog.setClickListener(new ShareRewardAction(this));
		} catch (Throwable e) {

		}
	}

	@Background
	public void shareFromUrl(String url, String defaultText) {
		// URLs carrying addr_pic_url go to the capture-and-overlay path. Otherwise the share image
		// is loaded here, off the UI thread, because loadShareBitmap may read from the network.
		if (url.indexOf("&addr_pic_url") != -1) {
			shareWithPic(url, defaultText);
		} else {
			shareBitmap = loadShareBitmap(url);
			share(url, defaultText);
		}
	}

	private String getShareAddrPicUrl(String originUrl) {
		Map<String, String> queryParams = RunUtils.parseQueryParams(originUrl);
		return queryParams.get("addr_pic_url");
	}

	@UiThread
	public void shareWithPic(String url, String text) {
		String fullUrl = url;
		// Example: ".../page?user_id=42&addr_pic_url=x" becomes
		// ".../page?&addr_pic_url=x&is_share=true" once is_share is appended and the id is
		// stripped.
		fullUrl += "&is_share=true";
		fullUrl = fullUrl.replaceAll("user_id=[0-9]+", "");
		ShareHelper.getInstance().init(activity);
		shareBitmap = captureWebView(webView);
		String picUrl = getShareAddrPicUrl(fullUrl);
		// A missing parameter and the literal text "null" both lead to sharing the capture without
		// an overlay.
		if (picUrl != null && !picUrl.equals("null")) {
			downloadAndDrawPic(picUrl);
		} else {
			ShareHelper.getInstance().shareBitmap(activity, "title", "text",
					shareBitmap, 1);
		}
	}

	private Bitmap captureWebView(WebView webView) {
		try {
			// Draws the whole page into an ARGB_8888 bitmap of the same size, at 4 bytes per
			// pixel; a 1080×5000 capture takes about 21.6 MB. Any failure, including an empty
			// picture, returns null.
			Picture snapShot = webView.capturePicture();
			Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
					snapShot.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			snapShot.draw(canvas);
			return bmp;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public void onShareImage(String path, Bitmap bmp) {

	}

	@Background
	protected void downloadAndDrawPic(String urlStr) {
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bt = BitmapFactory.decodeStream(is);
			drawOverlay(bt);
		} catch (IOException e) {

		}
	}

	/**
	 * Returns a scaled copy and recycles the source, so callers must not use orgBmp afterwards.
	 * For example, 300×200 scaled to 120×80 uses a factor of 0.4 on both axes.
	 */
	private Bitmap scaleBitmap(Bitmap orgBmp, float destWidth, float destHeight) {
		Bitmap ret = null;
		if (orgBmp != null) {
			int width = orgBmp.getWidth();
			int height = orgBmp.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = (float) destWidth / width;
			float scaleHeight = (float) destHeight / height;
			matrix.postScale(scaleWidth, scaleHeight);
			ret = Bitmap
					.createBitmap(orgBmp, 0, 0, width, height, matrix, true);
			if (orgBmp != null && !orgBmp.isRecycled()) {
				orgBmp.recycle();
			}
		}
		return ret;
	}

	@UiThread
	protected void drawOverlay(Bitmap pic) {

		if (shareBitmap != null) {
			try {
				Canvas canvas = new Canvas(shareBitmap);
				// The picture width is one third of the capture, computed with integer division
				// first; a 1000-pixel capture gives 333. Example: a 1080×1920 capture with a
				// 300×200 picture draws it at 360×240, at x = 360 and y = 1920 - 240 - 20 = 1660.
				float toDrawWidth = shareBitmap.getWidth() / 3;
				float toDrawHeight = pic.getHeight() * toDrawWidth / pic.getWidth();
				pic = scaleBitmap(pic, toDrawWidth, toDrawHeight);
				float topMargin = shareBitmap.getHeight() - pic.getHeight()
						- 20;

				canvas.drawBitmap(pic, (shareBitmap.getWidth() - pic.getWidth())
						/ 2f, topMargin, null);
				pic.recycle();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Whether or not the overlay succeeded, the capture is saved as a JPEG at quality 80 to a
		// temporary file, and that file is shared.
		File file = StoragePaths.newTmpFile();
		ImageUtil.saveBitmap(shareBitmap, file, Bitmap.CompressFormat.JPEG, 80);
		ShareHelper.getInstance().shareFile(activity, "", "", file, 1, null);
	}

	@UiThread
	public void share(String url, String defaultText) {
		String fullUrl = url;
		fullUrl += "&is_share=true";
		String cacheUrl = fullUrl;

		// Any user id is removed from the shared link, but /claimed links get the current user's
		// id added back. Links that ImageUrls marks as configured are replaced entirely by
		// AppConfig's share URL.
		cacheUrl = cacheUrl.replaceAll("user_id=[0-9]+", "");
		if (fullUrl.indexOf("/claimed") != -1) {
			cacheUrl += "&user_id=" + AppConfig.getInstance().getUserId();
		}
		if (ImageUrls.isConfiguredShareUrl(fullUrl)) {
			cacheUrl = AppConfig.getInstance().getShareUrl();
		}
		String urlTitle = webView.getTitle();

		// The branches are tested in order and only the first match shares: score pages other than
		// superise, then marathon, circle intro, rank challenge, circle discussion, and finally
		// the generic share.
		if (ImageUrls.isScoreShareUrl(fullUrl)
				&& // 配置有分享成绩的主页url内容
				fullUrl.indexOf("superise") == -1) {
			String shareCont = AppConfig.getInstance().getShareContent();
			String shareTitl = AppConfig.getInstance().getShareTitle();
			ShareHelper.getInstance().init(activity, cacheUrl);
			// Health-week pages take their title and text from the script bridge and share the
			// full URL instead of the cleaned one.
			if (fullUrl.indexOf("health/healthWeek") != -1) { // 兼容健康数据的url分享
				// 健康的分享内容从此取得
				shareTitl = jsInterface.getShareTitle();
				shareCont = jsInterface.getShareContent();
				ShareHelper.getInstance().init(activity, fullUrl);
			}
			// The listener passed for /claimed pages is the reload variant; other score pages get
			// the plain start listener.
			if (fullUrl.indexOf("/claimed") == -1) {
				ShareHelper.getInstance().getShareService().getConfig()
						.cleanListeners();
				ShareHelper.getInstance().shareBitmap(activity, shareTitl,
						shareCont, shareBitmap, 1,
						new ShareStartListener(this));
			} else {
				ShareHelper.getInstance().getShareService().getConfig()
						.cleanListeners();
				ShareHelper.getInstance().shareBitmap(activity, shareTitl,
						shareCont, shareBitmap, 1,
						new ShareStartReloadListener(this));
			}

		} else if (fullUrl.indexOf("/marathon") != -1) {
			// Marathon sharing needs a logged-in user, because the text includes the nickname;
			// otherwise the login dialog is shown.
			if (AppConfig.getInstance()
					.isLoggedIn()) {
				String shareText = String.format(
						"我是%s。\n这是我的网络马拉松。\n你是下一个吗？",
						AppConfig.getInstance().getNick());
				ShareHelper.getInstance().init(activity, cacheUrl);
				ShareHelper.getInstance().shareBitmap((Activity) getContext(),
						"我的网络马拉松 | 跑友社", shareText, null, 1);
			} else {
				showLoginDialog();
			}

		} else if (fullUrl.indexOf("/circleIntroInfo") != -1) {
			// 圈子介绍
			String sharestr = activity
					.getString(R.string.cicrl_share_str_hint); 
			ShareHelper.getInstance().init(activity, cacheUrl);
			ShareHelper.getInstance().shareBitmap((Activity) getContext(),
					null, sharestr, null, 1);
		} else if (fullUrl.indexOf("/rankChallenge") != -1) {
			// 圈子排名分享
			String sharestr = activity
					.getString(R.string.cicrl_share_str_hint); 
			ShareHelper.getInstance().init(activity, cacheUrl);
			ShareHelper.getInstance().shareBitmap(activity, null, defaultText,
					null, 1);
		} else if (fullUrl.indexOf("/circleDiscussion") != -1) {
			//话题详情分享
			Map<String, String> queryParams = RunUtils.parseQueryParams(fullUrl);
			String topicId = queryParams.get("topic_id");
			shareCircleTopic(topicId,cacheUrl);
		} else {
			// 通用的分享
			try {
				shareGeneric(cacheUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decides between its two branches by the WebView's current URL, not by cacheUrl. It returns
	 * that current URL.
	 */
	public String shareGeneric(String cacheUrl) {
		String challengeText;
		String toShareUrl = webView.getUrl();
		challengeText = Tools
				.getInstance()
				.getString("challengeCampus",
						"跑步百分百拿红包, 大家一起来参加吧！ @跑友社 #百校大战#");
		Map<String, String> queryParams = RunUtils.parseQueryParams(webView
				.getUrl());
		String toLoadUrl = cacheUrl;
		// Reward result pages get the current user's id appended to the link being shared.
		if (toLoadUrl.indexOf("/claimed") != -1
				|| toLoadUrl.indexOf("/shareclaimed") != -1
				|| toLoadUrl.indexOf("/superise") != -1) {
			toLoadUrl += "&user_id=" + AppConfig.getInstance().getUserId();
		}
		ShareHelper.getInstance().init(activity, toLoadUrl);
		System.gc();
		try {
			ShareHelper.getInstance().getShareService().getConfig()
					.cleanListeners();
			// Superise pages share the configured title and text with shareBitmap, and the
			// listener receives the page's query parameters. Every other page shares the
			// "challengeCampus" config text with no image.
			if (toShareUrl.indexOf("superise") != -1) {
				ShareHelper.getInstance().shareBitmap((Activity) getContext(),
						AppConfig.getInstance().getShareTitle(),
						AppConfig.getInstance().getShareContent(), shareBitmap,
						1, new GroupRunShareListener(this, queryParams));
			} else {
				ShareHelper.getInstance().shareBitmap((Activity) getContext(),
						(String) null, challengeText, (Bitmap) null, 1,
						(SocializeListeners.SnsPostListener) new ShareStartNoReloadListener(this));
			}
		} catch (Throwable e) {

		}
		return toShareUrl;
	}

	/**
	 * Opens the URL on the calling thread, so it must not run on the UI thread. Any failure
	 * returns null.
	 */
	public Bitmap loadDrawableBitmap(String url) {
		Drawable d = null;
		try {
			d = Drawable.createFromStream(new URL(url).openStream(),
					"share_image.jpg");
		} catch (Throwable e) {			
		}
		if (d == null) {
			return null;
		}
		return ((BitmapDrawable) d).getBitmap();
	}

	public void getShareMetaInfo() {
		webView.loadUrl("javascript:MetaShareInfo()");
	}

	/**
	 * A missing kind defaults to country and a missing top_type defaults to week. Unknown values
	 * keep the nationwide area and weekly period labels.
	 */
	@Background
	public void shareRank(String ret) {
		try {
			Map<String, String> queryParams = RunUtils.parseQueryParams(ret);
			String rankTitle = "跑步排行榜排名第";
			String period = "本周";
			String areaStr = "全国";
			String kindStr = queryParams.get("kind");
			String topType = queryParams.get("top_type");
			if (kindStr == null || kindStr.length() < 1) {
				kindStr = "country";
			}
			if (topType == null || topType.length() < 1) {
				topType = "week";
			}
			// Takes the user's own rank field from the first-page response.
			int myRank = runService.getRunnerTopNew(AppConfig.getInstance().getUserId(), topType,
					kindStr, 0, 1).getMy_rank();
			if (kindStr.equals("country")) {
				areaStr = "全国";
			}
			if (kindStr.equals("province")) {
				// Province and city names come from the cached site info; a placeholder label is
				// used when it is empty.
				areaStr = SiteCacheHelper
						.getInstance().loadSiteInfo().getProvince();
				if (areaStr == null || areaStr.length() < 1) {
					areaStr = "本省区";
				}
			}
			if (kindStr.equals("city")) {
				areaStr = SiteCacheHelper
						.getInstance().loadSiteInfo().getCity();
				if (areaStr == null || areaStr.length() < 1) {
					areaStr = "本市区";
				}
			}
			if (kindStr.equals("friend")) {
				areaStr = "好友";
			}
			if (topType.equals("week")) {
				period = "本周";
			}
			if (topType.equals("month")) {
				period = "本月";
			}
			if (topType.equals("year")) {
				period = "本年";
			}
			// Example: kind=city and top_type=month with rank 5 produce the monthly label, the
			// cached city name and the number 5 in the sentence.
			String shareText = String.format("我%s在%s" + rankTitle + "%s名",
					period, areaStr, myRank);
			shareText(ret, shareText);
		} catch (Throwable e) {

		}

	}

	@UiThread
	public void shareText(String ret, String shareText) {
		// Shares the given text with no image, using ret as the link.
		ShareHelper.getInstance().init(activity, ret);
		ShareHelper.getInstance().shareBitmap((Activity) getContext(), null,
				shareText, null, 1);
	}

	@Background
	public void shareMarathon(String ret) {
		try {
			String shareText = String.format(
					"我是%s。\n这是我的网络马拉松。\n你是下一个吗？", AppConfig
							.getInstance().getNick());
			shareText(ret, shareText);
		} catch (Throwable e) {

		}

	}

	@Background
	public void shareCircleTopic(String topicId, String cacheUrl) {
		try {
			// Uses the title of the first returned topic, or a default label when it is null or
			// empty. Any failure, including an empty result list, shares nothing.
			String nShareTitle = ((CircleObject) mainService.getTopicInfo(topicId,
					"topic_ids").getInfos().get(0)).getTitle();
			if (nShareTitle==null || nShareTitle.equalsIgnoreCase("")) {
				nShareTitle = "圈子话题";
			}
			shareTextOnly(nShareTitle, cacheUrl);

		} catch (Throwable e) {

		}

	}
	
	@UiThread
	public void shareTextOnly(String shareText, String ret) {
		ShareHelper.getInstance().init(activity, ret);
		ShareHelper.getInstance().shareBitmap((Activity) getContext(), null,
				shareText, null, 1);
	}

	public void reloadPage() {
		// 刷新页面 web
		webView.reload();
	}

	public void showTitleBack() {
		// The button stays untouched once a finish listener is set, and rank hides it in every
		// case.
		if (!hasFinishListener) {
			titleBackButton.setVisibility(View.VISIBLE);
		}
		if (rank) {
			titleBackButton.setVisibility(View.GONE);
		}
	}

	public void hideTitleBack() {
		if (!hasFinishListener) {
			titleBackButton.setVisibility(View.GONE);
		}
		if (rank) {
			titleBackButton.setVisibility(View.GONE);
		}
	}

	@UiThread
	public void showErrorState() {
		netControlLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		loadingFailedLayout.setVisibility(View.VISIBLE);
		loadingFailedImage.setVisibility(View.VISIBLE);
		loadingFailedText.setVisibility(View.VISIBLE);		
	}

    @UiThread
    public void showLoadingState() {
        netControlLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        loadingFailedLayout.setVisibility(View.GONE);
        loadingFailedImage.setVisibility(View.GONE);
        loadingFailedText.setVisibility(View.GONE);        
    }

	@UiThread
	public void hideAllState() {
		netControlLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		loadingFailedLayout.setVisibility(View.GONE);
		loadingFailedImage.setVisibility(View.GONE);
		loadingFailedText.setVisibility(View.GONE);
	}

	@UiThread
	public void showLoginDialog() {
		new LoginPromptHelper(activity).showLoginDialog();
	}

	@UiThread
	public void showJoinSuccess() {
		// The page is reloaded before the result dialog opens, and errors from the dialog are
		// swallowed.
		reloadPage();
		JoinResultDialog dlg = new JoinResultDialog(activity);
		try {
			dlg.showDialog();
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh clears the error overlay if it is showing, then reloads the page.
		if (loadingFailedLayout.getVisibility() == View.VISIBLE) {
			// 如果显示异常页面，隐藏异常页面
			hideAllState();
		}
		reloadPage();
	}

	@UiThread
	public void startWxPay(String paySource, int orderId, int money,
			String goodsName, int goodCount, String paySuccUrl) {
		// When the payment app is missing, a one-button information dialog replaces the payment
		// flow.
		if (!PackageUtils.isPackageInstalled(activity.getApplicationContext(),
				WECHAT_PACKAGE)) {
			SportsDialog dlg = new SportsDialog(activity);
			dlg.show();
			dlg.setTitle(activity
					.getString(R.string.pay_uninstall_wechat_title));
			dlg.hideLeftButton();
			dlg.setRightButtonText(activity
					.getString(R.string.common_btn_confirm));
			dlg.setMessage(activity
					.getString(R.string.pay_uninstall_wechat_content));
		} else {
			Intent wxPayIntent = new Intent();
			// The order and goods details travel as intent extras. The activity's result comes
			// back with WX_PAY_REQUEST_CODE.
			wxPayIntent.setClass(activity, WxPayActivity.class);
			wxPayIntent.putExtra("order_id", orderId);
			wxPayIntent.putExtra("money", money);
			wxPayIntent.putExtra("isbuy", true);
			wxPayIntent.putExtra("goods_name", goodsName);
			wxPayIntent.putExtra("goods_count", goodCount);
			wxPayIntent.putExtra("pay_source", paySource);
			wxPayIntent.putExtra("pay_succ_url", paySuccUrl);
			activity.startActivityForResult(wxPayIntent, WX_PAY_REQUEST_CODE);
		}
	}
	
	@UiThread
	public void loadCircleIntro() {
		// Shows the loading overlay, then loads the intro page for circleId as the current user.
		showLoadingState();
		loadUrl("http://u-circle.sports.example/circleIntroInfo?circle_id="
				+ circleId + "&user_id="
				+ AppConfig.getInstance().getUserId());
	}

	public void refreshCacheMode() {
		// Online pages load normally; offline pages come from the cache when possible.
		if(Tools.getInstance().isNetworkAvailable()){
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		syncCookies();
	}
	
	public void blockImages(){
		// Reverses the image setting that initWebView applies, so network images stop loading.
		webView.getSettings().setBlockNetworkImage(true);
	}

	public String getCurrentUrl() {
		String ret = null;
		// Returns null if anything fails, for example when the history has no current item.
		try {
			WebBackForwardList historyList = webView.copyBackForwardList();
			WebHistoryItem clicked = historyList.getCurrentItem();
			ret = clicked.getUrl();
		} catch (Exception e) {
		}
		return ret;
	}

	public String getLatestHistoryUrl() {
		WebBackForwardList historyList = webView.copyBackForwardList();
		// Example: with 3 history entries and current index 2, this returns entry 1; at index 0 it
		// returns null.
		int curIndex = historyList.getCurrentIndex() - 1;
		if ((curIndex >= 0) && (curIndex < historyList.getSize())) {
			return historyList.getItemAtIndex(curIndex).getUrl();
		} else {
			return null;
		}
	}

	public String getOriginalUrl() {
		WebBackForwardList historyList = webView.copyBackForwardList();
		WebHistoryItem clicked = historyList.getCurrentItem();
		if (clicked != null) {
			// Returns the URL first requested for the current entry, before any redirects.
			return clicked.getOriginalUrl();
		} else {
			return null;
		}

	}

	public void goBackIfPossible() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void onEmptyHook() {

	}

	public void setLoadFailed(boolean b) {
		loadFailed = b;
	}

	public Bitmap loadShareBitmap(String url) {
		Bitmap backBitmp = null;
		String relativePath = ImageUrls.getShareImagePath(url);

		// A path that contains no "http" makes the method download the configured share icon, when
		// that is an http address. Otherwise the path is opened from the app's assets. Failures
		// return null.
		if (relativePath.indexOf("http") == -1) {
			String featuredImgPath = AppConfig.getInstance().getShareIconUrl();
			if (featuredImgPath.indexOf("http") != -1) {
				backBitmp = loadDrawableBitmap(featuredImgPath);
			}
		} else {
			AssetManager am = activity.getAssets();
			try {
				backBitmp = BitmapFactory.decodeStream(am.open(relativePath));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return backBitmp;
	}

	// region for file upload

	public void notifyUploadStart() {
		webView.loadUrl("javascript:onFileStartUpload()");
	}

	public void notifyUploadProgress(int percent) {
		// Clamps to the range 0 to 100, so 130 becomes 100 and -5 becomes 0.
		percent = Math.max(Math.min(percent, 100), 0);
		webView.loadUrl("javascript:onFileUploadProgress(" + percent + ")");
		Log.i(tag, "javascript:onFileUploadProgress(" + percent + ")");
	}

	public void notifyUploadSuccess(String fileUrl) {
		// JSONObject.quote turns the URL into an escaped string literal, so quotes or backslashes
		// cannot break the script call.
		webView.loadUrl("javascript:onFileUploadSuccess(" + JSONObject.quote(fileUrl) + ")");
		Log.i(tag, "javascript:onFileUploadSuccess(" + fileUrl + ")");
	}

	public void notifyUploadFail(int code, String message) {
		// The message is quoted the same way; the code is passed as a plain number.
		webView.loadUrl("javascript:onFileUploadFail(" + code + ", "
				+ JSONObject.quote(message) + ")");
	}

	// endregion

	// region download file
	public void notifyDownloadStart() {
		// Both download methods only call the matching script function on the page.
		webView.loadUrl("javascript:onStartDownLoadFile()");
	}

	public void notifyDownloadFinish() {
		webView.loadUrl("javascript:onFinishDownLoadFile()");
	}

	// endregion

	public void openShareDialog() {
		// The page's own script opens its share dialog.
		webView.loadUrl("javascript:openShareWebDialog()");
	}

	public void setOpenUrl(boolean b) {
		if (webViewAdapter != null) {
			// Passes the flag to the WebView client's setForceNative.
			webViewAdapter.setForceNative(b);
		}
	}

	public void openDetailPage(String url) {
		// Opens the URL in a separate detail activity instead of this WebView.
		Intent detailPageIntent = new Intent();
		detailPageIntent.putExtra("open_url", url);
		detailPageIntent.setClass(getContext(), WebActivityDetail_.class);
		getContext().startActivity(detailPageIntent);
	}

	public void openTabActivity() {
		Intent tabActivity = new Intent();
		tabActivity.setClass(getContext(), TabSlimActivity_.class);
		// Starts the tab activity with the "curentPage" extra set to 0.
		tabActivity.putExtra("curentPage", 0);
		getContext().startActivity(tabActivity);
	}

	public void setRank(boolean b) {
		rank = b;
	}

	/**
	 * Called by onBackClick when no earlier page can be reached, and for the special pages it
	 * closes directly.
	 */
	public interface OnFinishListener {
		public void onFinish();
	}

}
