/*
 * Splash screen that reads the launch intent, waits out a short delay, then sends the user to QQ
 * authorization, the first-run guide, login, an unfinished run, or the main tab screen. initialize
 * runs handleSchemeIntent first, so deep-link fields and the AppConfig pending-page values are set
 * before any routing; then it repairs the launcher shortcut once and starts StartDelayTask. When
 * the task fires, loadPreferencesAndRoute chooses a branch using the openId and handled fields and
 * the guide flag. The background route then reads first-launch and user-id state kept in the
 * "mySP" preferences. openMainActivity builds the final intent, prefers deepLinkIntent when one
 * was parsed, and finishes this activity.
 */
package com.talsaro.riding.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import com.litesuits.android.async.TaskExecutor;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.common.image.ProcessUtils;
import com.talsaro.common.net.NetDelegate;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.timer.AppTimerTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.open.qq.AccessTokenListener;
import com.talsaro.open.qq.QqAuthManager;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.register.api.RegisterServiceImpl;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.person.wallet.WalletHelper;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.bind.TencentLoginManager;
import com.talsaro.riding.run.inner.InnerRunActivity;
import com.talsaro.riding.run.outer.RunRecordHelper;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.prepare.ActivityGuide;

/**
 * Also a NetDelegate.Listener: onRequestDone closes the progress display and calls onAuthSuccess
 * when the result is ok, or shows the result message otherwise.
 */
public class WelcomeActivity_ extends ActivitySportBase implements NetDelegate.Listener {
    private static final String TAG = WelcomeActivity_.class.getName();

    private static final String WALK_TYPE = "walk";
    private static final String RUN_TYPE = "run";
    private static final String TYPE_EXTRA = "type";

    private static final int SPLASH_DELAY_MS = 1500;
    private SharedPreferences prefs;
    private boolean guideShown = false;
    private String openId;
    private String accessToken;

    /**
     * Integer.MIN_VALUE means no destination was given; handleSchemeIntent copies both values into
     * AppConfig even when no recognised query value changed them, so the sentinel itself can reach
     * AppConfig.
     */
    private int destTab = Integer.MIN_VALUE;
    private int destTabParam = Integer.MIN_VALUE;

    /**
     * Set by handleOpenIdLogin so that when startDelay runs routing a second time,
     * loadPreferencesAndRoute takes the guide/background branch instead of re-entering the openid
     * flow.
     */
    private boolean handled = false;
    boolean startedFlag = false;
    private boolean serviceStarted = false;
    private boolean fromWidget = false;

    /**
     * Built from a matching custom scheme; when non-null, openMainActivity starts it instead of
     * the intent it computes.
     */
    private Intent deepLinkIntent = null;

    // analysis.
    private static final String START_INFO_EVENT = "start_info";

    @Override
    protected boolean hasNavBar() {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        initialize();
    }

    public void initialize() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // Building a full-screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Intent i = getIntent();
        // Any failure while parsing the scheme or extras is printed and swallowed, so the shortcut
        // repair and the delayed routing still run.
        try {
            handleSchemeIntent();
            Bundle bod = i.getExtras();
            if (null != bod) {
                // openId is later the switch between the QQ login path and normal routing in
                // loadPreferencesAndRoute and openMainActivity.
                this.openId = i.getStringExtra("openid");
                this.accessToken = i.getStringExtra("accesstoken");

            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        fixShortcut();

        MobclickAgent.updateOnlineConfig(getApplicationContext());
        handled = false;
        AppConfig.getInstance().setStartTime(0L);

        // Routing happens only when the delay task fires, never directly from onCreate.
        startDelay();
    }

    /**
     * Builds an INSTALL_SHORTCUT broadcast whose target is a MAIN/LAUNCHER intent for this
     * activity, with duplicates disallowed and the app icon attached.
     */
    private void addLauncherShortcut() {

        final Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "old");
        addShortcutIntent.putExtra("duplicate", false); // 不允许重复创建

        final Intent myIntent = new Intent();
        myIntent.setClassName(WelcomeActivity_.this, WelcomeActivity_.class.getName());
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

        // 快捷方式图标
        final Parcelable iconResource = Intent.ShortcutIconResource.fromContext(WelcomeActivity_.this,
                R.drawable.ic_launcher);

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        sendBroadcast(addShortcutIntent);
    }

    /**
     * Runs its body once per install, guarded by "fix_short_cut" in the default preferences. It
     * removes the old launcher shortcut that points to this activity, creates a new one through
     * ProcessUtils, and then records the flag.
     */
    private void fixShortcut() {
        SharedPreferences sp = AppEnvironment.getDefaultPreferences();
        boolean has = sp.getBoolean("fix_short_cut", false);
        if (!has) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(WelcomeActivity_.this, WelcomeActivity_.class.getName());
            Intent downloadShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            downloadShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            sendBroadcast(downloadShortcutIntent);

            ProcessUtils.createShortcut(WelcomeActivity_.this, R.drawable.ic_launcher, this.getClass(),
                    this.getString(R.string.app_name));
            sp.edit().putBoolean("fix_short_cut", true).commit();
        }
    }

    /**
     * 首次登录显示guide 界面，以后直接进入
     */
    public void showGuide() {
        // isFirstLaunch also clears the first-launch flag, so a later routeAfterSplash in the same
        // install sees a repeat launch. The saved id is what openMainActivity later sends as the
        // old user id.
        int userId = AppConfig.getInstance().getUserId();
        if (isFirstLaunch()) {
            saveOldUserId(userId);
        }
        // prefs is assigned in loadPreferencesAndRoute, which is the caller here, so it is set
        // before this read. The "shotCut" flag makes the shortcut check happen at most once,
        // whether or not a shortcut was added.
        boolean hasShoutCut = prefs.getBoolean("shotCut", false);

        if (!hasShoutCut) {
            if (!hasShortcut()) {
                addShortcutIcon();
            }
            prefs.edit().putBoolean("shotCut", true).commit();
        }
        Intent intent = new Intent(WelcomeActivity_.this, ActivityGuide.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the guide does not return
        // here.
        WelcomeActivity_.this.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NEImageView logoImage = (NEImageView) findViewById(R.id.image_logo);
        if (logoImage != null) {
            logoImage.release();
        }
    }

    /**
     * Caller guarantees openId is non-null. Same openid as the stored QQ one: routing simply
     * restarts, and handled sends it down the normal branch. Different openid while logged in: a
     * confirm dialog appears, the left button finishes, and any dismissal starts authorization.
     * Not logged in: authorization starts at once.
     */
    public void handleOpenIdLogin() {
        this.handled = true;
        String lastOpenid = AppConfig.getInstance().getQqOpenId();
        // equalsIgnoreCase returns false when the stored openid is null, so a device with no
        // previous QQ login goes to the other branches.
        if (openId.equalsIgnoreCase(lastOpenid)) {// 首次登录成功的用户id和这次一致
            startDelay();
        }
        else if (AppConfig.getInstance().isLoggedIn()) {// 该用户已经登录了
            final SportsDialog sDialog = new SportsDialog(this);
            sDialog.show();
            sDialog.hideTitle();
            sDialog.setMessage("你需要切换至手机QQ当前登录的账号，才能在健康中心看到数据哦~");
            sDialog.setLeftButtonText("取消");
            sDialog.setRightButtonText("切换");
            sDialog.setCanceledOnTouchOutside(false);
            sDialog.setClickListener(new SportsDialog.SportsDialogListener() {

                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                }
            });
            sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    authorizeQq();
                }
            });

        }
        else {
            authorizeQq();
        }

    }

    /**
     * Timer task built with the 1500 ms splash delay; its onTick runs the routing decision.
     */
    private class StartDelayTask extends AppTimerTask {

        public StartDelayTask() {
            super(SPLASH_DELAY_MS, false);
        }

        @Override
        protected void onTick() {
            loadPreferencesAndRoute();

        }

    }

    /**
     * Each call creates and starts a new task; it is called from initialize and again from
     * handleOpenIdLogin.
     */
    final void startDelay() {
        StartDelayTask task = new StartDelayTask();
        task.start();
    }

    @Override
    public void onRequestDone(NetResult result, boolean cache) {
        this.dismissProgress();
        if (result.ok()) {
            onAuthSuccess();
        }
        else {
            showToast(result.getMessage());
        }
    }

    /**
     * Reads the guide flag from the "itTwo" preferences under a key supplied by AppConfig. A
     * pending, unhandled openid takes priority. Otherwise, a missing guide flag reports the launch
     * and shows the guide, and a present flag routes on a background task.
     */
    private void loadPreferencesAndRoute() {
        prefs = this.getSharedPreferences("itTwo", 0);
        guideShown = prefs.getBoolean(AppConfig.getInstance().getGuideKey(), false);
        if (openId != null && !handled) {
            this.handleOpenIdLogin();
        }
        else {
            if (!guideShown) {
                uploadAppInfo();
                showGuide();
            }
            else {
                runBackgroundTask();
            }
        }
    }

    /**
     * Starts QQ authorization from this activity through QqAuthManager; the listener returns
     * immediately when a user is already logged in.
     */
    public void authorizeQq() {
        QqAuthManager.getInstance().authorize(this, new AccessTokenListener() {

            @Override
            public void accessTokenChange(String accessToken, String openid, String secret, long phoneNum) {
                if (AppConfig.getInstance().isLoggedIn()) {
                    return;
                }

            }
        });
    }

    /**
     * serviceStarted keeps repeated success callbacks from restarting the service or opening the
     * main screen twice. Any running RejoiceService_ is stopped before a fresh start, and
     * serviceRunning is marked true first.
     */
    protected void onAuthSuccess() {
        if (!serviceStarted) {
            serviceStarted = true;
            RejoiceService_.builder(this).stop();
            AppConfig.serviceRunning.set(true);
            Intent serviceIntent = new Intent(this, RejoiceService_.class);
            startService(serviceIntent);
            openMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session tracks this
        // screen.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void addShortcutIcon() {
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        ProcessUtils.addShortcut(this, getString(R.string.app_name), iconResource);
    }

    /**
     * Looks in the launcher's favorites provider for a row whose title equals the trimmed app
     * name, using the launcher2 authority from API 8. A missing provider or any thrown error
     * leaves the result false, so showGuide then tries to add a shortcut.
     */
    private boolean hasShortcut() {
        boolean result = false;
        try {
            String AUTHORITY;
            if (Build.VERSION.SDK_INT >= 8) {
                AUTHORITY = "com.android.launcher2.settings";
            }
            else {
                AUTHORITY = "com.android.launcher.settings";
            }
            Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            Cursor c = getContentResolver().query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
                    new String[] { getString(R.string.app_name).trim() }, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    result = true;
                }
                c.close();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * routeAfterSplash runs on a TaskExecutor worker rather than on the timer callback.
     */
    public void runBackgroundTask() {
        TaskExecutor.start(new Runnable() {

            @Override
            public void run() {

                routeAfterSplash();
            }
        });
    }

    /**
     * First launch always leads to login. If a user id is already stored, it is first saved as the
     * old id, and user data is cleared when no relogin is required. On later launches, id -1 or a
     * required relogin leads to login and anything else opens the main screen. Example: second
     * launch, userId 42, needRelogin false → openMainActivity.
     */
    void routeAfterSplash() {
        int userId = AppConfig.getInstance().getUserId();
        if (isFirstLaunch()) {
            if (-1 == userId) {
                // 首次登陆进来，并且minfo没有保存下来该userid的用户信息
                openLoginActivity();
            }
            else {
                // 首次进入的人，不能说明用户信息
                saveOldUserId(userId);
                if (!AppConfig.getInstance().needRelogin()) {
                    AppConfig.getInstance().clearUserData();
                }
                openLoginActivity();
            }
        }
        else {
            if (-1 == userId) {
                // 异常情况
                openLoginActivity();
            }
            else if (AppConfig.getInstance().needRelogin()) {
                openLoginActivity();
            }
            else {
                openMainActivity();
            }
        }
    }

    void openLoginActivity() {
        Intent intent = new Intent(WelcomeActivity_.this, LoginActivity.class);
        // The "guide" extra is set to true on every login start from this screen.
        intent.putExtra("guide", true);
        startActivity(intent);
        this.finish();
    }

    /**
     * The old id defaults to -1 when none was saved, and the import request is posted before the
     * target is chosen. An unfinished run wins: kind_id equal to STATE_RUNNING opens
     * InnerRunActivity, any other state opens RunningActivity_.
     */
    void openMainActivity() {
        int oldUserId = getSharedPreferences("mySP", 0).getInt("oldUserId", -1);
        int newUserId = AppConfig.getInstance().getUserId();

        importUserData(oldUserId, newUserId);
        Intent openNextIntent = new Intent();

        // 有没有正在进行的任务
        RunObject r_obj = RunRecordHelper.findUnfinishedRun();
        if (r_obj != null) {
            if (r_obj.getKind_id() == RecordState.STATE_RUNNING) {
                openNextIntent.setClass(getApplicationContext(), InnerRunActivity.class);
            }
            else {
                openNextIntent.setClass(getApplicationContext(), RunningActivity_.class);
            }
        }
        else if (openId != null) {
            Intent intent = this.getIntent();

            String type = intent.getStringExtra(TYPE_EXTRA);
            openNextIntent.setClass(getApplicationContext(), TabSlimActivity_.class);
            if (fromWidget) {
                openNextIntent.putExtra("open_for", 3);
            }
            else {
                if (type == null) {
                    openNextIntent.putExtra("open_for", 2);
                }
                else {
                    if (type.equalsIgnoreCase(RUN_TYPE)) {
                        openNextIntent.putExtra("open_for", 1);
                    }
                    else if (type.equalsIgnoreCase(WALK_TYPE)) {
                        openNextIntent.putExtra("open_for", 2);
                    }
                }
            }

        }
        else {
            openNextIntent.setClass(getApplicationContext(), TabSlimActivity_.class);
            if (AppConfig.getInstance().isLoggedIn()) {
                String headUrl = AppConfig.getInstance().getHeadUrl();
                // A logged-in user with no head image URL has their data cleared and is sent to
                // login instead of the tab screen.
                if (ImageUrls.isEmpty(headUrl)) {
                    // 由于头像链接不存在；所以做清空数据处理，处理重新登陆操作
                    AppConfig.getInstance().clearUserData();
                    openNextIntent.setClass(getApplicationContext(), LoginActivity.class);
                }
            }
        }
        // Current-page extras are added whatever target was chosen, but they are unused when
        // deepLinkIntent replaces this intent.
        TabSlimActivity.putCurrentPageExtras(openNextIntent);
        try {
            // If startActivity throws, the error is printed, the Tencent reset is skipped, and the
            // activity still finishes.
            startActivity(deepLinkIntent != null ? deepLinkIntent : openNextIntent);
            TencentLoginManager.getInstance(getApplicationContext()).reset();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        this.finish();
    }

    /**
     * Reports the launch with latitude and longitude 0.0, the IP, this package's versionName, and
     * the device id and name. If this package's info cannot be found, nothing is sent.
     */
    public void uploadAppInfo() {
        try {
            new RegisterServiceImpl(this).reportLaunch(AppConfig.getInstance().getUserId(), 0.0, 0.0, WalletHelper.getIp(true),
                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName,
                    DeviceInfo.getDeviceId(this.getApplicationContext()), DeviceInfo
                    .getDeviceName(this.getApplicationContext()));
        }
        catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }


    /**
     * 处理通过 scheme 启动的 Intent
     */
    private void handleSchemeIntent() {
        final Intent intent = this.getIntent();

        if (null != intent) {
            String action = intent.getAction();
            String scheme = intent.getScheme();
            if (scheme != null &&
                    (scheme.equalsIgnoreCase("yuedongapp") || scheme.equalsIgnoreCase("huaweiVoice"))) {
                deepLinkIntent = OpenSportUriParser.buildStartIntent(this, intent.getData());
            }

            if (scheme != null && scheme.equalsIgnoreCase("yodoRide")) {
                TabSlimActivity.webOpened = false;
                if (!AppConfig.getInstance().isLoggedIn()) {
                    int uid = intent.getIntExtra("uid", -1);
                    String tokenString = intent.getStringExtra("xyy");
                    if (-1 != uid) {
                        AppConfig.getInstance().setUserIdAndToken(uid, tokenString);
                    }
                }
            }
            if (scheme != null && scheme.equalsIgnoreCase("yodoRiding")) {
                if (!AppConfig.getInstance().isLoggedIn()) {
                    int uid = intent.getIntExtra("uid", -1);
                    String tokenString = intent.getStringExtra("xyy");
                    if (-1 != uid) {
                        AppConfig.getInstance().setUserIdAndToken(uid, tokenString);
                    }
                }
            }

            // Applies to any ACTION_VIEW launch that carries data, whatever its scheme.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String strForm = uri.getQueryParameter("app_key_open_from");
                    String strDest = uri.getQueryParameter("app_key_open_to_tab");
                    String strDestParam = uri.getQueryParameter("app_key_open_to_tab_param");

                    YDLog.debug(TAG, "strForm : " + strForm + " , strDest : " + strDest + " , strDestParam : " +
                            strDestParam);

                    // Example: ?app_key_open_to_tab=0&app_key_open_to_tab_param=1 gives
                    // pendingPage 0, pendingRunType 1, and pendingWebDestAddr "1". Unrecognised
                    // tabs leave pendingPage at Integer.MIN_VALUE.
                    if ("0".equalsIgnoreCase(strDest)) {
                        // tab1
                        destTab = 0;
                        if ("0".equalsIgnoreCase(strDestParam)) {
                            destTabParam = 0;
                        }
                        else if ("1".equalsIgnoreCase(strDestParam)) {
                            destTabParam = 1;
                        }
                        else if ("2".equalsIgnoreCase(strDestParam)) {
                            destTabParam = 2;
                        }
                    }
                    else if ("2".equalsIgnoreCase(strDest)) {
                        // tab3
                        destTab = 2;
                        // For tab 2, the web address from the query is replaced by a fixed
                        // discover page, and that address is what gets logged and stored.
                        strDestParam = "http://circle.sports-app.example/discover/index?";
                    }
                    else if ("4".equalsIgnoreCase(strDest)) {
                        destTab = 4;
                    }
                    AppConfig.pendingPage = destTab;
                    AppConfig.pendingRunType = destTabParam;
                    AppConfig.pendingWebDestAddr = strDestParam;

                    MobclickAgent.onEvent(this.getApplicationContext(), START_INFO_EVENT, "form : " +
                            strForm + " , dest : " + strDest + " , param : " + strDestParam);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the shared dispatcher so handlers registered there receive it,
        // not only this activity.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always writes false after reading, so this returns true only on the very first call per
     * install. Every later call returns false, even within the same launch.
     */
    private boolean isFirstLaunch() {
        SharedPreferences sp = getSharedPreferences("mySP", 0);
        boolean isFirstLunched = sp.getBoolean("isFirstLuncherd", true);
        sp.edit().putBoolean("isFirstLuncherd", false).commit();
        return isFirstLunched;
    }

    private boolean isUserIdLoaded() {
        return getSharedPreferences("mySP", 0).getBoolean("isLoadUserId", false);
    }


    /**
     * Stored in "mySP", where openMainActivity reads it back as the device-side user id for the
     * data import.
     */
    private void saveOldUserId(int userId) {
        getSharedPreferences("mySP", 0).edit().putInt("oldUserId", userId).commit();
    }

    /**
     * Posts the device-side and combined user ids to the data-import endpoint exactly as given, so
     * an unsaved old id is sent as -1.
     */
    public void importUserData(int oldUserId, int newUserId) {

        YDHttpParams params = new YDHttpParams();
        params.put("devide_user_id", oldUserId);
        params.put("combine_user_id", newUserId);
        YdRequestClient.getInstance().post2("http://api.sports-app.example/sport/data_import/from_devide_to_combine", params,
                new YDNetWorkBase.OnNetFinishedListener() {

            @Override
            public void onNetFinished(NetResult result) {


            }
        });
    }

}
