/*
 * Hosts the app's main screen: a radio group of tabs whose content views are built on first use
 * and swapped into one frame, plus the startup work that runs behind them. onCreate runs first and
 * only starts services and drops any cached tab views. initViews runs once the layout is bound: it
 * reads the launch intent to choose a tab, registers the broadcast receiver, starts a one-shot
 * location request, and queues delayed background jobs such as record pushing, profile loading,
 * crash-log upload and the city database copy. Server notifications reach the dialogs through a
 * broadcast sent to this app's own package. Static fields and the AppConfig singleton carry state
 * across instances and to other screens.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.Permissions;
import com.talsaro.riding.R;
import com.talsaro.riding.UninstalledDaemon;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.UploadClient;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.network.ApiUrlBuilder;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.common.domain.SiteObject;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.location.YDLocationManager;
import com.talsaro.riding.common.ui.OptionsDialog;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.FileUploader;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.ChallengeDialog;
import com.talsaro.riding.common.widget.LoadingView;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.DataSyncHelper;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.main.api.DynamicApi;
import com.talsaro.riding.main.api.NotifyApi;
import com.talsaro.riding.main.domain.ChallengeNotify;
import com.talsaro.riding.main.domain.FeedNumObject;
import com.talsaro.riding.main.domain.NotifyObject;
import com.talsaro.riding.main.domain.NotifyResult;
import com.talsaro.riding.main.domain.Welcome;
import com.talsaro.riding.message.service.MessageService;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.TabFindView;
import com.talsaro.riding.person.database.CityDatabaseFile;
import com.talsaro.riding.person.domain.SysMessage;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.wallet.WalletHelper;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.store.KindSelectionStore;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.run.outer.rest.RunApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.tab_main)
public class TabSlimActivity extends ActivityBase implements LifecycleListener, YDLocationManager.LocationCallback {

	/**
	 * 刷新钱包余额
	 */
	public static final int REQUEST_REFRESH = 102;

	/**
	 * Holds a Parcelable Intent; initViews hands it to a JumpActivityTimer with a 1000 ms delay.
	 */
	public static final String JUMP_ACTIVITY_KEY = "jump_activity";
	/**
	 * Tab index extra read by initViews and onNewIntent, and written by putCurrentPageExtras;
	 * onNewIntent treats -1 as "no page requested".
	 */
	public static final String PAGE_KEY = "curentPage";
	/**
	 * When true, initBackgroundData sends the sport and friend choices kept in KindSelectionStore
	 * to the server.
	 */
	public static final String FROM_REGIST_KEY = "from_regist";
	/**
	 * Any nonzero value forces initViews to open tab 0; onResume resets the stored value to 0.
	 */
	public static final String OPEN_FOR_KEY = "open_for";

	/**
	 * Indexes accepted by selectTab and syncToQq; the person tab uses the literal 4 in both
	 * selectTab and switchTab.
	 */
	public static final int TAB_INDEX_MSG = 0;
	public static final int TAB_INDEX_1 = 1;
	public static final int TAB_INDEX_RUN = 2;
	public static final int TAB_INDEX_ACTIVITY = 3;

	/**
	 * Written only by putCurrentPageExtras, from AppConfig.pendingRunType.
	 */
	public static final String RUN_TYPE_KEY = "set_cur_run_type";
	/**
	 * Read once by getWebDestAddr, which then blanks it so the page is not opened a second time.
	 */
	public static final String WEB_DEST_KEY = "set_web_dest_addr";
	/**
	 * selectTab case 4 acts on the values "wechat", "mall" and "invite"; any other value, or none,
	 * does nothing.
	 */
	public static final String WALLET_OPEN_KEY = "wallet_open";

	/**
	 * Action for the broadcasts sent by loadNotifications and handled by ActionReceiver, which
	 * shows the notify dialog.
	 */
	public static final String ACTION_USER_NOTIFY_KEY = "action_user_notify";
	public static final int STATE_NONE = 0;
	public static final int STATE_SECOND = 2;
	public static final int STATE_THIRD = 3;
	public static final int STATE_FOURTH = 4;

	/**
	 * Set in initViews; a SoftReference lets the activity be collected under memory pressure even
	 * while this static is held.
	 */
	public static SoftReference<Activity> activityRef = null;

	/**
	 * Static so the discover page outlives a tab switch; onCreate nulls it so a new activity never
	 * reuses a view built for an old one.
	 */
	public static WebViewHeader discoverPage = null;
	private static final String TAG = TabSlimActivity.class.getSimpleName();

	/**
	 * Set true in onResume and false only in onDestroy, so it stays true while the activity is
	 * paused.
	 */
	public static Boolean isVisible = false;

	/**
	 * Static guard for openWebDetailOnce; only openWebDetailOnce writes it, setting it to true, so
	 * the destination page opens at most once per process.
	 */
	public static boolean webOpened = false; // 是否开启webView页面

	public static boolean unusedFlag = false;
	/**
	 * Assigned in onCreate to the newest instance.
	 */
	public static TabSlimActivity instance = null;

	@RestService
	protected MessageRestService messageService;

	@ViewById(R.id.uread_msg_number)
	protected TextView unreadCountView;

	@ViewById(R.id.msg_notify)
	protected RelativeLayout unreadMsgLayout;
	
	@ViewById(R.id.content)
	protected FrameLayout contentFrame;

	@ViewById(R.id.tab_main_rlt_hint)
	protected RelativeLayout hintLayout;

	@ViewById(R.id.tab_main_tx_hint)
	protected TextView hintText;

	@ViewById(R.id.tab_main_bu_setting)
	protected Button settingButton;

	/**
	 * These tab views are built lazily by switchTab and reset to null in onCreate.
	 */
	private GroupRunTabView webTab = null;
	private MessageTabView messageTab = null;
	private TabFindView findView = null;
	private WebViewHeader circleTab = null;

	/**
	 * Event id passed to MobclickAgent.onEvent in switchTab, with the tab name as the event label.
	 */
	private String eventTag = "tabContainer";

	/**
	 * Unbinds drawables from each tab view that has been built; the null checks skip tabs the user
	 * never opened.
	 */
	@Override
	public void release(){
		if(personTab != null){
			unbindDrawables(personTab);
		}
		
		if(findView != null){
			unbindDrawables(findView);
		}
		
		if(messageTab != null){
			unbindDrawables(messageTab);
		}
		
		if(circleTab != null){
			unbindDrawables(circleTab);
		}
	}
	
	@RestService
	protected UserRestClient userService = null;

	@RestService
	protected DynamicApi feedService = null;

	@RestService
	protected NotifyApi notifyService = null;

	/**
	 * Set from the intent in initViews and passed to selectTab.
	 */
	private int currentPage = 0; // 当前选中的Tab页
	private PersonTabView personTab = null;

	/**
	 * Time of the last back press that showed the exit toast; onBackPressed exits only when the
	 * next press comes within 3000 ms.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Read from the "group_run_id" extra; -1 means the extra was absent.
	 */
	private int groupRunId = -1;
	/**
	 * Pixel size for topic pictures; initViews loads it from preferences and raises it to at least
	 * 100.
	 */
	private int topicPicSize = 300;
	/**
	 * initViews loads it from preferences and puts back 5 when the stored value is zero or
	 * negative.
	 */
	private int picCompressStep = 5;

	public YDLocationManager locationManager = null;

	/**
	 * Built once, at field initialisation, from the image directory AppConfig reports at that
	 * moment.
	 */
	private String topicPicPath = AppConfig.getInstance().getImageDir() + "/topic_pic.jpg";

	@RestService
	protected RunApi runService = null;

    private YDLocationManager.LocationCallback locationListener = null;
	/**
	 * Delay in ms before LocationTimeoutRunnable is posted by onLocationTimeoutBind.
	 */
	private int locationTimeout = 4000;
	private int unusedInt = 0;

	/**
	 * True between onPause and onResume; ActionReceiver shows no notify dialog while it is set, so
	 * broadcasts received then are dropped.
	 */
	private boolean paused = false;
	/**
	 * Created in onCreate only when push is not disabled in Tools, so it can stay null.
	 */
	PushAgent pushAgent = null;

	/**
	 * onResume sets it to true; onStop sets it to false only when the app is no longer in the
	 * foreground.
	 */
	private boolean stopped = true;

	/**
	 * Result of the AppUtils check in initViews; switchTab passes its negation to
	 * MessageTabFactory.create.
	 */
	public boolean gpsEnabled = false;

	@AfterInject
	protected void requestNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Handles a relaunch of this running activity with new extras, switching tabs and refreshing
	 * the message and team tabs.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, in getWebDestAddr and in selectTab case 4, read
		// the new extras instead of the launch ones.
		setIntent(intent);

		// Example: an extra of 2 selects the run tab and then tries to open the pending web
		// destination; an extra of 0 first writes launch mode 3 through setDefaultTab.
		int curentPage = intent.getIntExtra(PAGE_KEY, -1);

		if (-1 != curentPage) {
			if (curentPage == 0) {
				setDefaultTab();
			}

			selectTab(curentPage);

			if (curentPage == TAB_INDEX_RUN) {
				openWebDetailOnce();
			}
		}

		// A "key" extra equal to "key", compared ignoring case, stops here and skips both reloads
		// below.
		String m = intent.getStringExtra("key");
		if (m != null && m.equalsIgnoreCase("key")) {
			return;
		}

		// Reloads the message tab only when the login state has changed since the tab loaded its
		// data.
		if (messageTab != null
				&& AppConfig.getInstance().isLoggedIn() != messageTab
						.isLoggedIn()) {
			messageTab.reloadData();
		}

		if (circleTab != null) {
			String url = RunUtils
					.appendUserParams("http://web.example/main");
			// Reloads the team page with the current user parameters, so a changed login is picked
			// up.
			circleTab.loadUrl(url);
		}
	}

	@RestService
	protected NotifyApi mainService;

	@ViewById(R.id.tab_main_rg)
	protected RadioGroup tabGroup = null;

	@ViewById(R.id.content)
	protected FrameLayout contentContainer = null;

	long locationStartMillis = 0;
	boolean needLocation = true;

	private ActionReceiver actionReceiver = null;

	public int unreadCount = 0;

	private List<SysMessage> sysMessages = new ArrayList<SysMessage>();

	@RestService
	protected RegisterService registerService = null;

	/**
	 * Runs after the views are bound, so the injected views used here and by onLocationTimeoutBind
	 * are non-null.
	 */
	@AfterViews
	public void initViews() {
        // Tags crash reports with the current user id.
        Crashlytics.getInstance().core.setLong("user_id", AppConfig.getInstance().getUserId());

		// Posts the location timeout 4000 ms later on the content frame's handler.
		onLocationTimeoutBind(this);
		activityRef = new SoftReference<Activity>(this);
		StepDatabase.init(getApplicationContext());

		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		// onResume calls this again, but the null check inside keeps it to a single registration.
		registerActionReceiver();
		// Clearing before the listener is attached means the later setChecked in selectTab is a
		// real change, so the listener fires for the first tab shown.
		tabGroup.clearCheck();

		// Routes the hardware volume keys to the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		gpsEnabled = AppUtils.startHuaweiCheck(this);

		openFor = getIntent().getIntExtra(OPEN_FOR_KEY, 0);

		if (openFor != 0) {
			currentPage = 0;
		} else {
			// Without a page extra the message tab, index 0, is opened.
			int curentPage = getIntent().getIntExtra(PAGE_KEY, TAB_INDEX_MSG);
			currentPage = curentPage;
			// 获得当前页索引
		}

		setDefaultTab();

		groupRunId = getIntent().getIntExtra("group_run_id", -1);

		// Set before selectTab so the initial selection goes through the listener and builds the
		// tab content.
		tabGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

		selectTab(currentPage);

		// Turns on the debug flag only for listed users. Example: user 42 with a stored value of
		// ":7:42:" contains ":42:", so debugFlag becomes true; the empty default turns it off.
		String v = Tools.getInstance().getString("reportRun", "");

		try {
			int id = AppConfig.getInstance().getUserId();
			String sub = ":" + id + ":";
			if (v.indexOf(sub) != -1) {
				AppConfig.debugFlag = true;
			} else {
				AppConfig.debugFlag = false;
			}
		} catch (Throwable tt) {
		}

		// Example: a stored 60 becomes 100 after the max below.
		topicPicSize = Tools.getInstance()
				.getInt("topic_pic_size", topicPicSize);
		topicPicSize = Math.max(100, topicPicSize);
		picCompressStep = Tools.getInstance().getInt("pic_compress_step",
				picCompressStep);

		if (picCompressStep <= 0) {
			picCompressStep = 5;
		}

		// Reset so the first valid fix in onLocation triggers exactly one uploadLocation.
		notifiedLocation = false;
		initLocationService();

        // 24 * 3600 * 1000 = 86,400,000 ms, so the GPS prompt is checked at most once a day, and
        // the time is saved only after the check runs.
        if(System.currentTimeMillis() - AppConfig.getInstance().getLastCheckTime() > 24 * 3600 * 1000){
        	checkGpsEnabled();
			AppConfig.getInstance().setLastCheckTime(System.currentTimeMillis());
        }
        
        // Shows the background-protection hint; HintCloseListener handles the settings button.
        if(AppConfig.getInstance().needsBackgroundProtect()){
        	hintLayout.setVisibility(View.VISIBLE);
        	hintText.setText("为了保证您的运动记录不被中断，需要后台保护健身伙伴");
        	settingButton.setOnClickListener(new HintCloseListener(this));
        }

		// Annotated @Background with a 5000 ms delay, so this call returns at once and the work
		// runs later on a background thread.
		initBackgroundData();
		
        if (getIntent().hasExtra(JUMP_ACTIVITY_KEY)) {
        	Intent jumpIntent = (Intent)getIntent().getParcelableExtra(JUMP_ACTIVITY_KEY);
        	(new JumpActivityTimer(this, 1000, false, jumpIntent)).start();
        }
	}

	private boolean notifiedLocation = false;

	@Override
	public void onLocation(MapPoint loc) {
		if (needLocation) {
			if (loc == null) {
				if (locationManager != null)
					locationManager.stop();
				locationManager = null;
			} else {
				// Copies the point into a SiteObject field by field, as mapped below, before the
				// range check.
				SiteObject site = new SiteObject();
				site.setAddress(loc.getName());
				site.setProvince(loc.getAddress());
				site.setCity(loc.getCity());
				site.setArea(loc.getDistrict());
				site.setCityCode(loc.getProvider());

				double lat = loc.getLat();
				double lng = loc.getLng();
				// 只接受中国范围内的经纬度
				if (lng > 73 && lng < 136 && lat > 3 && lat < 54) {
					site.setLatitude(lat);
					site.setLongitude(lng);

					SiteCacheHelper.getInstance().saveSiteInfo(site);
					if (!notifiedLocation) {
						uploadLocation();
						notifiedLocation = true;
					}

					if (locationManager != null) {
						locationManager.stop();
						locationManager = null;
					}

					needLocation = false;
				}
				// Gives up 10000 ms after initLocationService started, even when no fix fell
				// inside the box, so the request never runs on.
				if (System.currentTimeMillis() - locationStartMillis > 10000) {
					if (locationManager != null) {
						locationManager.stop();
						locationManager = null;
					}

					needLocation = false;
				}
			}
		}
	}

	private boolean uploadingCrash = false;
	
	/**
	 * Tapping the hint strip hides it; nothing is stored, so it can show again on the next
	 * initViews.
	 */
	@Click(R.id.tab_main_rlt_hint)
	public void hideHint(){
		hintLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs 5 s after initViews on a background thread, so the blocking REST calls and file work
	 * here stay off the UI thread.
	 */
	@Background(delay = 5000)
	public void initBackgroundData() {
		SyncManager.getDataPushMgr().pushRecords();
		if (getIntent().getBooleanExtra(FROM_REGIST_KEY, false)) {
			// A failure of either registration update is printed and ignored, so the steps after
			// it still run.
			try {
				userService.modifyLoveSports(AppConfig.getInstance()
						.getUserId(), KindSelectionStore.getInstance()
						.getKindValue());

				// Sends 1 or 0 for KindSelectionStore's selection-pending and options-loaded
				// flags.
				userService.modifyFriendSetting(AppConfig.getInstance()
						.getUserId(), KindSelectionStore.getInstance()
						.isSelectionPending() ? 1 : 0, KindSelectionStore
						.getInstance().isOptionsLoaded() ? 1 : 0);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}

		if (AppConfig.getInstance().isLoggedIn()) {
			loadUserProfile();
		}

		SyncManager.getScheduler().start();
		AppUtils.clearLogIfLarge();

		// Crash logs are uploaded only over Wi-Fi.
		if (isWifiConnected()) {
			uploadCrashLogs();
		}

		// The UninstalledDaemon is built from the device and app fields in ApiUrlBuilder; any
		// throwable from it is printed so the last two steps still run.
		try{
			new UninstalledDaemon(ApiUrlBuilder.appVersion,
							ApiUrlBuilder.channel, ApiUrlBuilder.phoneModel,
							ApiUrlBuilder.sdkVersion + "",
							ApiUrlBuilder.osVersion);
		} catch (Throwable t){
			t.printStackTrace();
		}

		WaterMaskManager.checkForUpdates();
		copyLocationDatabase();
	}

	/**
	 * INVISIBLE keeps the badge's space in the layout, so the tab bar does not shift.
	 */
	public void hideUnreadBadge() {
		unreadMsgLayout.setVisibility(View.INVISIBLE);
	}

	public void showUnreadBadge() {
		unreadMsgLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Example: 5 shows "5" and passes 5 to the person tab; 150 shows "99+" and passes 100; 0 or a
	 * negative count hides the badge.
	 */
	final void refreshUnreadBadge() {
		if (unreadCount > 0 && unreadCount < 100) {
			showUnreadBadge();
			unreadCountView.setText(String.valueOf(unreadCount));

			if (personTab != null) {
				personTab.setMessage(unreadCount);
			}
		} else if (unreadCount >= 100) {
			showUnreadBadge();
			unreadCountView.setText(String.valueOf("99+"));

			if (personTab != null) {
				personTab.setMessage(100);
			}
		} else {
			hideUnreadBadge();
		}
	}

	/**
	 * Only writes launch mode 3 to AppConfig; nothing on screen changes.
	 */
	private void setDefaultTab() {
		AppConfig.getInstance().setLaunchMode(3);
	}

	/**
	 * Type 0 does nothing; types 1 and 2 start a sync and let SyncResultListener show the outcome;
	 * type 3 shows the success choices at once without syncing.
	 */
	private void syncToQq(int type) {
		switch (type) {
		case TAB_INDEX_MSG:
			break;

		case TAB_INDEX_1:
		case TAB_INDEX_RUN:
			String text = DataSyncHelper.getSyncText();
			DataSyncHelper.getInstance().syncWithNotify(
					DataSyncHelper.NotifyWay.kNotifyNotification, text, this,
					new SyncResultListener(type));
			break;

		case TAB_INDEX_ACTIVITY:

			String[] options = new String[] { "返回QQ健康中心", "留在健身伙伴" };

			OptionsDialog dlg = new OptionsDialog(options, "成功同步数据到QQ健康",
					new SyncDialogListener(this), this, true);

			dlg.showDialog();
			break;
		}
	}

	/**
	 * Shows a two-button dialog when the GPS provider is off; any failure, for example a missing
	 * location service, is printed and ignored.
	 */
	private void checkGpsEnabled() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean enabled = manager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!enabled) {
				SportsDialog sportsDialog = new SportsDialog(this);
				sportsDialog.show();
				sportsDialog.setTitle("GPS提示");
				sportsDialog.setLeftButtonText("取消");
				sportsDialog.setRightButtonText("确认");
				// API 14 and later get the wording for the newer location settings screen; older
				// versions get the older wording.
				if (Build.VERSION.SDK_INT >= 14) {
					sportsDialog.setMessage("为了更精准的记录，请到\"位置信息\"中，选择模式为\"准确度高\"。");
				} else {
					sportsDialog
							.setMessage("为了更精准的记录，请到 \"位置和安全设置\"中，勾选\"使用GPS卫星\"。");
				}
				sportsDialog.setCanceledOnTouchOutside(false);
				sportsDialog.setClickListener(new GpsSettingsListener(this));
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Makes a blocking REST call, so callers must be off the UI thread; initBackgroundData calls
	 * it only when logged in.
	 */
	public void loadUserProfile() {
		int id = AppConfig.getInstance().getUserId();
		try {
			UserObject obj = userService.getUserInfos(Integer.toString(id))
					.getUserObjectById(id);
			if (obj != null) {
				// A height of 0 means no stored profile values: sex 0 gets 170 and 70, any other
				// sex 156 and 45.
				if (obj.getHeight() == 0) {
					if (obj.getSex() == 0) {
						AppConfig.getInstance().setHeight(170);
						AppConfig.getInstance().setWeight(70);
					} else {
						AppConfig.getInstance().setHeight(156);
						AppConfig.getInstance().setWeight(45);
					}
				} else {
					AppConfig.getInstance().setHeight(obj.getHeight());
					AppConfig.getInstance().setWeight(obj.getWeight());
				}

				AppConfig.getInstance().setSex(obj.getSex());
				AppConfig.getInstance().setNick(obj.getNick());
				AppConfig.getInstance().setRank(obj.getRank());
				AppConfig.getInstance().setHxPassword(obj.getHx_pwd());

			} else {
				AppConfig.getInstance().setHeight(170);
				AppConfig.getInstance().setWeight(70);
				AppConfig.getInstance().setSex(0);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs 4 s after each call on a background thread; onResume reaches it through loadNotifyData.
	 */
	@Background(delay = 4000)
	public void loadNotifications() {
		try {
			NotifyResult result = mainService.getUserNotify(AppConfig
					.getInstance().getUserId(), AppConfig.getInstance()
					.getVersionName());
			AppConfig.getInstance().setUserStatus(result.getUser_status());

			// Each notification is sent as a broadcast to this app's own package; ActionReceiver
			// shows it as a dialog unless the activity is paused.
			List<NotifyObject> notifyObjs = result.getInfos();
			if (notifyObjs != null) {
				for (int i = 0; i < notifyObjs.size(); i++) {
					NotifyObject obj = notifyObjs.get(i);
					Intent intent = new Intent();
					intent.setAction(ACTION_USER_NOTIFY_KEY);
					intent.setPackage(getPackageName());
					intent.putExtra("notify_obj", obj);
					sendBroadcast(intent);
				}
			}
			
			// Only the first welcome is kept, in static AppConfig fields that other screens can
			// read later.
			if(result != null && result.getWelcomes() != null && (result.getWelcomes().size() > 0)){
				Welcome welcome = result.getWelcomes().get(0);
				AppConfig.pendingPromptType = LoadingView.resolveType(welcome.getWelcome_type());
				
				AppConfig.pendingImageHead = welcome.getFrom_user_id();
				AppConfig.pendingWelcomeMsg = welcome.getWelcome_msg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread and uses only the first guide; a failure of show() is ignored and the
	 * fields are still filled in.
	 */
	@UiThread
	public void showChallengeDialog(NotifyResult obj) {
		try {
			if (obj != null && obj.getGuides() != null
					&& obj.getGuides().size() > 0) {
				final ChallengeNotify notify = obj.getGuides().get(0);
				final ChallengeDialog challengeDialog = new ChallengeDialog(
						this);

				try {
					challengeDialog.show();
				} catch (Exception ex) {
				}

				challengeDialog.setTitle(notify.getTitle());
				challengeDialog.setContent(notify.getContent());
				challengeDialog.setSubTitle(notify.getSub_title());
				challengeDialog.setLinkName(notify.getLink_name());
				challengeDialog.setIconUrl(notify.getIcon_url());

				challengeDialog
						.setClickListener(new ChallengeClickListener(this,
								notify, challengeDialog));
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Runs on a background thread and forwards the count only when the response code is 0; errors
	 * are dropped.
	 */
	@Background
	public void loadFeedCount() {
		try {
			FeedNumObject obj = feedService.getFeedNotify(AppConfig
					.getInstance().getUserId());
			int cnt = 0;

			if (obj.getCode() == 0) {
				cnt = obj.getCnt();
				setUnreadCount(cnt);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Example: 5 stores "5", 120 stores "99+"; zero or a negative count leaves the stored text
	 * unchanged.
	 */
	@UiThread
	public void setUnreadCount(int count) {
		if (count > 0) {
			String text = count <= 99 ? "" + count : "99+";
			AppConfig.getInstance().setUnreadText(text);
		}
	}

	private Intent pendingIntent = null;

	/**
	 * Nothing is shown when the activity is finishing. One button or fewer hides the left button,
	 * two set both defaults, and more than two keep the dialog's own defaults; server texts then
	 * replace the defaults.
	 */
	public void showNotifyDialog(final NotifyObject obj) {
		String title = obj.getTitle();
		String content = obj.getContent();
		String okButText = obj.getRightButText();
		String cancelButText = obj.getLeftButText();

		final SportsDialog reminderDialog = new SportsDialog(this);

		if (!this.isFinishing()) {
			reminderDialog.show();
			reminderDialog.setTitle(title);
			reminderDialog.setMessage(content);
			reminderDialog.setCancelable(false);
			reminderDialog.setCanceledOnTouchOutside(false);

			int buttonCnt = obj.getButton_cnt();
			if (buttonCnt <= 1) {
				reminderDialog.hideLeftButton();
				reminderDialog.setRightButtonText(getString(R.string.common_info_ok));
			} else if (buttonCnt == 2) {
				reminderDialog.setRightButtonText(getString(R.string.common_info_ok));
				reminderDialog.setLeftButtonText(getString(R.string.common_info_cancl));
			}

			if (!ImageUrls.isEmpty(okButText)) {
				reminderDialog.setRightButtonText(okButText);
			}

			if (!ImageUrls.isEmpty(cancelButText)) {
				reminderDialog.setLeftButtonText(cancelButText);
			}

			reminderDialog
					.setClickListener(new NotifyDialogListener(this, obj));
		}
	}

	/**
	 * Reports the user's choice on a background thread; failures are dropped, so nothing retries.
	 */
	@Background
	public void updateRemindStatus(int notifyId, int action) {
		try {
			mainService.reportUserNotify(AppConfig.getInstance().getUserId(),
					notifyId, action);
		} catch (Exception e) {

		}
	}

	/**
	 * Dispatches the broadcasts registered in registerActionReceiver. The foot-update action is
	 * ignored, notify actions open a dialog, end-of-run actions store a distance, and the
	 * move-to-back action sends the task to the background.
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			YDLog.info(TAG, "Action : " + intent.getAction());
			if (!intent.getAction().equalsIgnoreCase(
					"ACTION_DEAMON_FOOT_UPDATED")) {

				if (intent.getAction().equalsIgnoreCase(ACTION_USER_NOTIFY_KEY)) {
					if (!paused) {
						NotifyObject obj = (NotifyObject) intent
								.getSerializableExtra("notify_obj");
						showNotifyDialog(obj);
					}
				} else if (intent
						.getAction()
						.equalsIgnoreCase(
								"ACTION_END_INNER_RUN_OBJECT")
						|| intent
								.getAction()
								.equalsIgnoreCase(
										"ACTION_END_OUT_RUN_OBJECT")) {
					// The distance comes as a double with 0 as the default and is narrowed to
					// float.
					float runDistance = (float) intent.getDoubleExtra(
							"ACTION_END_RUN_OBJECT", 0);
					if (intent
							.getAction()
							.equalsIgnoreCase(
									"ACTION_END_INNER_RUN_OBJECT")) {
						endedInnerRunDistance = runDistance;
					} else if (intent
							.getAction()
							.equalsIgnoreCase(
									"ACTION_END_OUT_RUN_OBJECT")) {
						endedOuterRunDistance = runDistance;

					}
				} else if ("ACTION_YD_MOVE_TO_BACK"
						.equalsIgnoreCase(intent.getAction())) {
					try {
						moveTaskToBack(true);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Written by ActionReceiver when a run ends; each holds the last reported distance for its run
	 * type.
	 */
	private float endedInnerDistance = 0;
	private float endedDistanceA = 0;
	private float endedInnerRunDistance = 0;
	private float endedOuterRunDistance = 0;

	/**
	 * The null check makes this idempotent, which is why both initViews and onResume can call it;
	 * onDestroy unregisters the receiver and clears the field.
	 */
	private void registerActionReceiver() {
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
			IntentFilter filter = new IntentFilter();

			filter.addAction(ACTION_USER_NOTIFY_KEY);
			filter.addAction("ACTION_DEAMON_FOOT_UPDATED");

			filter.addAction("action_end_deamon_change");
			filter.addAction("ACTION_END_INNER_RUN_OBJECT");
			filter.addAction("ACTION_END_OUT_RUN_OBJECT");
			filter.addAction("ACTION_YD_MOVE_TO_BACK");

			// The lowest priority means this receiver runs after other ordered receivers of the
			// same actions.
			filter.setPriority(Integer.MIN_VALUE);
			// 只收持有本应用签名权限的发送者(即本应用)的广播
			registerReceiver(actionReceiver, filter, Permissions.MiPushPermissions.RECEIVE_PERMISSION, null);
		}
	}

	private int unusedCounter = 0;

	/**
	 * Clears the paused flag before anything else, so notification broadcasts that arrive during
	 * the rest of resume can open dialogs.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
		isVisible = true;

		MobclickAgent.onResume(this);
		StatService.onResume(this);

		registerActionReceiver();

		loadNotifyData();

		// A pending wallet refresh reloads the message tab's data before its normal resume
		// refresh.
		if (AppConfig.getInstance().isWalletRefreshNeeded()
				&& messageTab != null) {
			messageTab.reloadData();
		}

		if (messageTab != null) {
			messageTab.refreshOnResume();
		}

		if (personTab != null) {
			personTab.refreshUser();
		}

		BindManager.getInstance().ensureLoaded();
		// Clears the open-for value once the first resume has happened.
		openFor = 0;
		stopped = true;

		// Pushes stored records on each resume, as initBackgroundData also does at startup.
		SyncManager.getDataPushMgr().pushRecords();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stopped becomes false only when the whole app has left the foreground, not when another
		// of its screens covers this one.
		if (!Tools.getInstance().isAppInForeground()) {
			stopped = false;
		}
	}

	public void loadNotifyData() {
		loadNotifications();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Writes foreground state 2 to AppConfig on every start.
		AppConfig.getInstance().setForegroundState(2);
	}

	@Override
	protected void onPause() {
		super.onPause();

		paused = true;

		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Called from initBackgroundData, so the copy runs on a background thread; an existing valid
	 * file is left in place.
	 */
	private void copyLocationDatabase() {
		YDLog.debug(TAG, "copy location database");

		CityDatabaseFile cdf = new CityDatabaseFile(TabSlimActivity.this);

		if (cdf.isDefaultDatabaseValid()) // 判断数据库文件是否存在，若不存在则执行导入
		{
			YDLog.debug("tag", "The database is exist.");
		} else {
			try {
				cdf.copyDefaultDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Maps a tab index to its radio button and checks it, which fires the group listener when the
	 * choice changes. An already-checked button gets a tab-specific refresh instead; index 1 and
	 * unknown values do nothing.
	 */
	public void selectTab(int id) {
		switch (id) {
		case TAB_INDEX_MSG: {
			RadioButton btn = (RadioButton) tabGroup
					.findViewById(R.id.tab_main_msg);
			boolean checked = btn.isChecked();

			btn.setChecked(true);

			AppConfig.getInstance().setCurrentTab(TAB_INDEX_MSG);

			// checked was read before setChecked, so this refresh runs only when the tab was
			// already showing and no listener event came.
			if (checked && messageTab != null) {
				messageTab.setCurrentType(AppConfig.getInstance()
						.getCurrentType());
			}
		}
			break;

		case TAB_INDEX_RUN: {
			RadioButton btnRun = (RadioButton) tabGroup
					.findViewById(R.id.tab_main_run);
			btnRun.setChecked(true);
			AppConfig.getInstance().setCurrentTab(TAB_INDEX_RUN);
		}
			break;

		case TAB_INDEX_ACTIVITY: {

			RadioButton btnRun = (RadioButton) tabGroup
					.findViewById(R.id.tab_main_activity);
			boolean checked = btnRun.isChecked();

			btnRun.setChecked(true);
			AppConfig.getInstance().setCurrentTab(TAB_INDEX_ACTIVITY);

			if (checked && circleTab != null) {
				openWebDetailOnce();
			}
		}
			break;

		case 4: {
			RadioButton btnRun = (RadioButton) tabGroup
					.findViewById(R.id.tab_main_person);
			btnRun.setChecked(true);
			AppConfig.getInstance().setCurrentTab(4);

			// The wallet extra is read from the current intent, so extras set by onNewIntent apply
			// here too.
			if (personTab != null) {
				String walletOpen = null;
				if (getIntent() != null) {
					walletOpen = getIntent().getStringExtra(WALLET_OPEN_KEY);
				}

				if (walletOpen != null && walletOpen.equals("wechat")) {
					personTab.uploadSteps();
				} else if (walletOpen != null && walletOpen.equals("mall")) {
					personTab.openExchange();
				} else if (walletOpen != null && walletOpen.equals("invite")) {
					personTab.openSearchUser();
				}
			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * The generated onCreate calls this before the layout is set, so it uses no injected views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		try {
			// Starting the alarm service is best effort; a failure is printed and startup goes on.
			Intent intent = new Intent(getApplicationContext(), AlarmService.class);
			getApplicationContext().startService(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Drops any tab views, including the static discover page, so this instance builds its
		// own; the person tab first leaves its event bus.
		webTab = null;
		messageTab = null;
		if (personTab != null) {
			personTab.unregisterBus();
		}

		personTab = null;
		findView = null;
		circleTab = null;
		discoverPage = null;

		// Push is enabled only when Tools does not report it disabled.
		if (!Tools.getInstance().isPushDisabled()) {
			pushAgent = PushAgent.getInstance(this.getApplicationContext());
			pushAgent.enable();
		}

		// Starts the step detection service and binds to it.
		ServiceAutoStep.start(this);
		ServiceAutoStep.bind(this);

		initMessageNotify();
	}

	public void initMessageNotify() {
		SysMessage sysMsg = new SysMessage(this);

		sysMsg.initMessageNotify(new MessageNotifyCallback(this));
	}

	/**
	 * Takes radio button view ids, not tab indexes. It clears the content frame, then builds the
	 * chosen tab on first use or refreshes the cached one, adds it, logs the event and stores the
	 * tab index.
	 */
	final void switchTab(int id) {
		try{
			contentContainer.removeAllViews();
		} catch (Throwable t){
			t.printStackTrace();
		}
		
		switch (id) {
		case R.id.tab_main_msg:
			if (messageTab == null) {
				messageTab = MessageTabFactory.create(this, !gpsEnabled);
			} else {
				messageTab.setCurrentType(AppConfig.getInstance()
						.getCurrentType());
			}

			contentContainer.addView(messageTab);
			messageTab.refreshContent();
			MobclickAgent.onEvent(this, eventTag, "rank");
			AppConfig.getInstance().setCurrentTab(0);
			break;

		case R.id.tab_main_run:
			// The discover page is built once per activity, since onCreate resets the static
			// field.
			if (discoverPage == null) {
				String url = RunUtils
						.appendUserParams("http://web.example/discoverMain");
				discoverPage = WebViewHeaderLayout.create(this, url);
				discoverPage.setTitle("发现");
			}

			// Called before the page is added, so a pending web destination opens as a separate
			// activity over it.
			openWebDetailOnce();
			contentContainer.addView(discoverPage);
			MobclickAgent.onEvent(this, eventTag, "foot");

			loadFeedCount();

			AppConfig.getInstance().setCurrentTab(2);
			break;

		case R.id.tab_main_activity:
			if (circleTab == null) {
				String url = RunUtils
						.appendUserParams("http://web.example/main");
				circleTab = WebViewHeaderLayout.create(this, url);
				circleTab.setTitle("团队");
			}

			openWebDetailOnce();
			contentContainer.addView(circleTab);
			MobclickAgent.onEvent(this, eventTag, "circle");

			AppConfig.getInstance().setCurrentTab(3);
			break;

		case R.id.tab_main_person:
			if (personTab == null) {
				personTab = PersonCard.create(this);
			} else {
				personTab.refreshUser();
			}
			
			if(sysMessages != null){
				contentContainer.addView(personTab);
			}
			MobclickAgent.onEvent(this, eventTag, "person");
			AppConfig.getInstance()
					.setCurrentTab(4);
			break;

		default:
			break;
		}
	}

	private int openFor = 0;

	/**
	 * Starts a single location request with provider type 1 or 0, chosen from the AppConfig map
	 * setting; the activity is both context and callback.
	 */
	private void initLocationService() {
		YDLog.debug(TAG, "initLocationService");
		int type = AppConfig.getInstance().isGaodeMap() ? 1 : 0;
		locationManager = new YDLocationManager(type, this, this);
		locationManager.setSingleRequest(true);
		locationManager.start();
		YDLog.debug(TAG, "startLocationService");

		// Set after start() and used by onLocation for its 10000 ms cutoff.
		locationStartMillis = System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 2001 the running screen opens only if GPS is now enabled; request codes 0
		// and 100 are ignored.
		if (requestCode == 2001) {
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Intent intent = new Intent();
				intent.setClass(this, RunningActivity_.class);
				startActivity(intent);
			}
		} else if (requestCode != 0 && requestCode != 100) {
			if (requestCode == REQUEST_REFRESH) {
				if (resultCode == Activity.RESULT_OK) {
					refreshWallet();
				}
			} else if (requestCode == 10011) {
				if (Activity.RESULT_OK == resultCode && messageTab != null) {
					messageTab.refreshOnLogin();
				}
			} else if(requestCode == 5331){
				if(personTab != null && Activity.RESULT_OK == resultCode){
					personTab.rebuildAdapter();
				}
			} else if(requestCode == MessageTabView.REQUEST_SHARE_REWARD && messageTab != null){
				if (resultCode == Activity.RESULT_OK) {
					messageTab.rewardGranted = true;
					messageTab.rewardInfo.setToday_reward(1);
				} else {
					messageTab.rewardGranted = false;
				}
				messageTab.refreshReward(messageTab.rewardInfo);
			}
		}
	}

	/**
	 * Returns inside the group-run web tab only while its URL does not contain "main"; otherwise
	 * two presses within 3000 ms exit. Example: a press at 0 ms shows a toast, a press at 2000 ms
	 * exits, and a press at 3500 ms shows the toast again.
	 */
	@Override
	public void onBackPressed() {

		if (contentContainer.getChildAt(0) instanceof GroupRunTabView
				&& (webTab != null)) {

			String url = webTab.getWebView().getUrl();

			if (url != null) {

				int idx = url.indexOf("main");
				if (idx == -1) {
					webTab.onBackClick();
					return;
				}
			}
		}

		if (System.currentTimeMillis() - lastBackPressTime > 3000) {
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// Logs out of messaging, finishes the activity, then ends the process with
			// System.exit, so the gc call after it is never reached.
			MessageService.getInstance(getApplicationContext()).logout();
			finish();
			System.exit(0);
			System.gc();
		}
	}

	/**
	 * Runs 2 s after being called on a background thread and sends the cached site's coordinates,
	 * the IP, the app version and the device ids; any throwable is swallowed.
	 */
	@Background(delay = 2000)
	public void uploadLocation() {
		try {
			registerService
					.reportLocation(AppConfig.getInstance().getUserId(),
							SiteCacheHelper.getInstance().loadSiteInfo()
									.getLongitude(), SiteCacheHelper
									.getInstance().loadSiteInfo()
									.getLatitude(), WalletHelper
							.getIp(true),
							getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName,
									DeviceInfo.getDeviceId(getApplicationContext()),
									DeviceInfo.getDeviceToken(getApplicationContext()));
		} catch (Throwable tt) {
			System.out.println();
		}
	}

	@UiThread
	public void showToast(String text) {
		// Uses the application context so the toast does not hold a reference to this activity.
		Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Unregisters the receivers, stops location and leaves the person tab's bus before
	 * super.onDestroy; failures while unregistering are caught so the rest still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (actionReceiver != null) {
				unregisterReceiver(actionReceiver);
				actionReceiver = null;
			}
		} catch (Throwable tt) {
		}

		isVisible = false;

		if (locationManager != null) {
			locationManager.stop();
			locationManager = null;
		}

		if (personTab != null) {
			personTab.unregisterBus();
		}

		try {
			if (eventReceiver != null) {
				unregisterReceiver(eventReceiver);
				eventReceiver = null;
			}
		} catch (Throwable tt) {
			tt.printStackTrace();
		}

		super.onDestroy();
	}

	private BroadcastReceiver eventReceiver = null;

	/**
	 * Rebuilds the person tab's view when it exists; otherwise it does nothing.
	 */
	public void refreshWallet() {
		if (personTab != null) {
			personTab.initView();
		}
	}

	/**
	 * No active network returns false.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		return (info == null) ? false : info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The flag keeps a second call from starting while one is running. Each crash file is posted
	 * with the device and user ids and deleted only when the read and post throw no IOException,
	 * so failed files are retried on a later run.
	 */
	public void uploadCrashLogs() {
		if (uploadingCrash) {
			return;
		}

		uploadingCrash = true;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			File crashDir = new File("/sdcard/sportsapp/crash/");

			if (crashDir != null && crashDir.exists()) {
				File[] files = crashDir.listFiles();

				if (files != null) {
					for (File file : files) {
						try {
							String data = FileUploader.readFileContent(file.getPath());
							Map<String, String> params = new HashMap<String, String>();
							params.put("cmd", "logCat");
							params.put("device_id", DeviceInfo.getDeviceId(getApplicationContext()));
							params.put("data", data);
							params.put("user_id", AppConfig.getInstance()
									.getUserId() + "");

							String url = "https://api.example/sport/report";
							UploadClient.postParams(url, params, "utf-8");
							file.delete();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		uploadingCrash = false;
	}

	@UiThread
	public void onLocationTimeout() {
	}

	/**
	 * Needs contentContainer bound, so it is called from initViews and not from onCreate.
	 */
	final void onLocationTimeoutBind(TabSlimActivity activity) {
		contentContainer.postDelayed(new LocationTimeoutRunnable(activity), locationTimeout);
	}

	/**
	 * Copies the pending page, run type and web destination from AppConfig into an intent;
	 * Integer.MIN_VALUE and an empty address mean "not set" and are skipped.
	 */
	public static void putCurrentPageExtras(Intent intent){
		if(AppConfig.pendingPage != Integer.MIN_VALUE){
			intent.putExtra(PAGE_KEY, AppConfig.pendingPage);
		}
		
		if(AppConfig.pendingRunType != Integer.MIN_VALUE){
			intent.putExtra(RUN_TYPE_KEY, AppConfig.pendingRunType);
		}
		
		if(!TextUtils.isEmpty(AppConfig.pendingWebDestAddr)){
			intent.putExtra(WEB_DEST_KEY, AppConfig.pendingWebDestAddr);
		}
	}
	
	/**
	 * Example: "page?a=1" for user 42 becomes "page?a=1&user_id=42". The extra is then blanked, so
	 * a second call returns an empty string.
	 */
	private String getWebDestAddr() {
		String addr = getIntent().getStringExtra(WEB_DEST_KEY);

		if (!TextUtils.isEmpty(addr)) {
			addr = addr + "&user_id=" + AppConfig.getInstance().getUserId();
			getIntent().putExtra(WEB_DEST_KEY, "");
		}

		return addr;
	}
	
	@Override
	public void supportFinishAfterTransition() {
		super.supportFinishAfterTransition();
	}
	
	/**
	 * The flag is set before the address check, so a call with no destination still uses up the
	 * single chance. It returns true only when the detail activity was started.
	 */
	private boolean openWebDetailOnce(){
		if (!webOpened) {
			webOpened = true;
			String addr = getWebDestAddr();

			if (!TextUtils.isEmpty(addr)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						WebActivityDetail_.class);
				intent.putExtra("open_url", addr);
				startActivity(intent);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Receives the sync result and then serves as the option listener of the dialog it shows:
	 * after success choice 0 finishes the activity, and after failure choice 0 retries the sync
	 * with the same type.
	 */
	private class SyncResultListener implements OptionsDialog.OptionListener,
			DataSyncHelper.SyncListener {
		private boolean success = false;
		private int syncType = 0;
		private OptionsDialog dlg;

		private SyncResultListener(int syncType) {
			this.syncType = syncType;
		}

		@Override
		public void onDismissed() {

		}

		@Override
		public void onSyncResult(boolean success) {
			this.success = success;
			if (success) {
				dlg = new OptionsDialog(new String[] { "返回QQ健康中心",
						"留在健身伙伴"
				}, "成功同步数据到QQ健康", this, TabSlimActivity.this, true);
			} else {
				dlg = new OptionsDialog(new String[] { "再次尝试", "稍后同步" },
						"同步数据出现问题", this, TabSlimActivity.this, false);
			}

			dlg.showDialog();
		}

		@Override
		public void onOptionSelected(int id) {
			if (success) {
				if (id == 0) {
					finish();
				}
			} else if (id == 0) {
				syncToQq(syncType);
			}
		}
	}
}
