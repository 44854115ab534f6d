/*
 * Holds process-wide startup and logout for the app. onCreate stores the singleton and looks up
 * the current process. Only when the process name contains the package name does it install crash
 * reporting, logging and the crash handler, then pick a per-process setup from the text after ':'.
 * No suffix means the main process, which gets config, databases, maps, image cache, message
 * login, a network receiver, a session timer and push. The main process also registers with
 * EventBus, so a LoginExpiredEvent leads to a dialog or straight to logout(), which tears down
 * user state and reopens the welcome screen.
 */
package com.talsaro.riding.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.crashlytics.android.Crashlytics;
import com.easemob.EMCallBack;
import com.easemob.chatui.YDHXSDKHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.common.image.Logger;
import com.talsaro.common.image.ProcessUtils;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.NetStatusObserver;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.daylog.DayLogDatabase;
import com.talsaro.riding.common.network.ApiUrlBuilder;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.message.service.MessageService;
import com.talsaro.riding.push.PushManager;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.share.ShareAppConfig;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import junit.framework.Assert;

import org.androidannotations.api.BackgroundExecutor;

/**
 * <p/>
 * 主apk application类
 */
public class RejoiceApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null for any caller that runs earlier.
     */
    private static RejoiceApplication instance = null;

    private static String TAG = RejoiceApplication.class.getName();
    private Timer timer;

    /**
     * Created while the Application object is built on the main thread, so runnables posted from
     * the timer thread run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            // MultiDex must be installed here, before any class from a secondary dex is loaded.
            // Failures are swallowed so startup goes on.
            MultiDex.install(this);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Opens the local step, daemon footprint, day log and run databases. Both the main process and
     * the run process use it.
     */
    private void initModules() {
        StepDatabase.init(getApplicationContext());
        DeamonFootDbHelper.init(getApplicationContext());
        DayLogDatabase.init(getApplicationContext());
        RunDatabaseHelper.getInstance();
    }

    /**
     * Main-process setup, where order matters: the request client and AppConfig come first because
     * later steps read AppConfig. The background pool is sized to five threads per core, so 4
     * cores gives 20. The maximum is raised before the core size because ThreadPoolExecutor
     * rejects a core size above the maximum. purge then drops cancelled tasks still in the queue.
     */
    private void initForMainProcess() {
        YdRequestClient.setInstance(new YdRequestClient(this));
        AppConfig.getInstance().init(this);

        ActivityResultDispatcher.register(this, new ShareAppConfig());

        MessageService.getInstance(getApplicationContext());

        EventBus.getDefault().register(this);

        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).setMaximumPoolSize(Runtime.getRuntime().availableProcessors() * 5);
        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).setCorePoolSize(Runtime.getRuntime().availableProcessors() * 5);
        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).purge();

        initModules();
        StepConfig.getInstance().loadConfig(this);

        SDKInitializer.initialize(getApplicationContext());
        // Once more than 20 launches are counted, a reset is flagged and the counter goes back to
        // 0, so the 21st counted launch triggers it.
        if (AppConfig.getInstance().getLaunchCount() > 20) {
            AppConfig.getInstance().setNeedReset(true);
            AppConfig.getInstance().setLaunchCount(0);
        }

        initImageLoader();
        YDLog.debug(TAG, StepConfig.getInstance().toString());

        // The service starts only for a user id above 0. One try covers all three calls, so if
        // startService throws, firstRunFlag and ApiUrlBuilder.init are skipped and the error is
        // only logged.
        try {
            if (AppConfig.getInstance().getUserId() > 0)
                startService(new Intent(this, RejoiceService_.class));
            AppConfig.firstRunFlag.set(true);
            ApiUrlBuilder.init(getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
            YDLog.error(TAG, e.getMessage());
        }
        if (AppConfig.getInstance().isLoggedIn())
            MessageService.getInstance(getApplicationContext()).login(AppConfig.getInstance().getUserId());
        // 注册NetStatusObserver
        NetStatusObserver mNetStatusObserver = NetStatusObserver.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receives the system connectivity-change broadcast for the life of the process; it is not
        // unregistered here.
        registerReceiver(mNetStatusObserver, intentFilter);
        // The null check keeps one timer per process. The first session check runs after 60 s,
        // then every 180 s on the timer's own thread.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new SessionCheckTask(), 60000, 180000L);
        }

        PushManager.init(this);
    }

    /**
     * Runs in every process of this package before the per-process setup. Logger and DebugAssert
     * are switched on only in debug builds.
     */
    private void initCoreServices() {
        Crashlytics crashlytics = new Crashlytics();
        Fabric.with(this, crashlytics);

        AppEnvironment.init(this);

        boolean isDebugBuild = ProcessUtils.isDebugBuild(this);
        Logger.setEnabled(isDebugBuild);

        DebugAssert.setEnabled(isDebugBuild);

        ActivityBase.setListener(new AppInitCallback(this));

        CrashHandler crashHandler = new CrashHandler(this);
        Tools.getInstance().init(getApplicationContext());
        // Installed after Crashlytics and Tools are set up, and replaces whatever default uncaught
        // handler was in place for all threads of the process.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Sets up the global image loader with memory and disc caching, a 2 MB memory cache, 5 loader
     * threads and a disc cap of 50,000,000 bytes. It then clears both caches when the stored clear
     * time is old enough.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .writeDebugLogs()
                .discCacheFileCount(100)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(2097152)
                .discCacheFileCount(1000)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .discCacheSize(50000000)
                .build();

        ImageLoader.getInstance().init(config);
        SharedPreferences sp = getSharedPreferences("updateImage", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("time", 0);
        // The limit is 10 days: 10*24*3600*1000 = 864,000,000 ms, which still fits in an int. A
        // missing time reads as 0, so the first run always clears and stores the current time.
        if (System.currentTimeMillis() - lastTime > 10 * 24 * 3600 * 1000) {

            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
            sp.edit().putLong("time", System.currentTimeMillis()).commit();
            YDLog.info(getPackageName(), "clear imageLoader Cache 24hours times");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() works during the init steps below.
        instance = this;

        ActivityManager.RunningAppProcessInfo processInfo = ProcessUtils.getProcessInfo(this);

        if (processInfo == null) {
            // With no process info the assertion throws and startup stops.
            Assert.assertTrue(false);
        } else {
            String packageName = getPackageName();

            String processName = processInfo.processName;
            // A process whose name lacks the package name gets no setup at all.
            if (processName.contains(packageName)) {
                initCoreServices();
                // For package com.x and process com.x:run, pos is the colon's index, pos+1 starts
                // the suffix, and substring yields "run", which selects initRunProcess. The match
                // ignores case, and any other suffix gets only the core services.
                int pos = processName.indexOf(':');
                if (pos == -1) {
                    initForMainProcess();
                } else {
                    pos++;

                    String subPorcessName = processName.substring(pos);
                    if (subPorcessName.equalsIgnoreCase("auto_step")) {
                        //自走计步进程
                        initAutoStepProcess();
                    } else if (subPorcessName.equalsIgnoreCase("run")) {
                        //运动进程
                        initRunProcess();
                    }
                    // Logged for every sub-process, whichever branch ran.
                    Logger.error("sub processName");
                }
            }
        }
    }

    /**
     * Run-process setup. It applies the same pool sizing as the main process, then sets up the
     * request client, AppConfig, the local databases and the map SDK. It skips the image loader,
     * message service, timer and push.
     */
    private void initRunProcess() {
        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).setMaximumPoolSize(Runtime.getRuntime().availableProcessors() * 5);
        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).setCorePoolSize(Runtime.getRuntime().availableProcessors() * 5);
        ((ScheduledThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).purge();

        YdRequestClient.setInstance(new YdRequestClient(this));
        AppConfig.getInstance().init(this);
        //初始化本地db
        initModules();
        //  百度Sdk初始化
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * The auto-step process only sets up the request client and AppConfig.
     */
    private void initAutoStepProcess() {
        YdRequestClient.setInstance(new YdRequestClient(this));
        AppConfig.getInstance().init(this);
    }

    /**
     * Returns the instance stored in onCreate, or null before it.
     */
    public static RejoiceApplication getInstance() {
        return instance;
    }

    /**
     * Empty marker posted on EventBus and received by onEventMainThread.
     */
    public static class LoginExpiredEvent {
    }

    //chekc service is alive?
    class SessionCheckTask extends TimerTask {
        int count = 0;

        /**
         * Runs on the timer thread. When AppConfig reports no live session, it hands a
         * StartServiceTask built with this task to the main-thread handler instead of acting here.
         */
        @Override
        public void run() {
            if (!AppConfig.getInstance().isSessionAlive()) {
                handler.post(new StartServiceTask(this));
            }
        }

        /**
         * Scans up to 500 running services for the RejoiceService_ class name, ignoring case. Any
         * error while reading the list yields false.
         */
        final boolean isServiceRunning() {
            try {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(500);
                for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceInfos) {
                    String className = runningServiceInfo.service.getClassName();
                    YDLog.debug(TAG, "serive name : " + className);
                    if ("com.talsaro.riding.service.RejoiceService_".equalsIgnoreCase(className)) return true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return false;
        }

        /**
         * Sends a broadcast with action ACTION_YD_REJOICESERVICE_NEED_START and no extras.
         */
        final void sendStartBroadcast() {
            Intent msgIntent = new Intent("ACTION_YD_REJOICESERVICE_NEED_START");
            sendBroadcast(msgIntent);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, and only the main process
     * registers, so only it handles expiry. With a top activity the user gets a non-cancelable
     * one-button dialog whose listener is given this application; with none, logout runs at once.
     */
    public void onEventMainThread(LoginExpiredEvent loginExpiredEvent) {
        ActivityBase topActivity = ActivityBase.getTopActivity();
        if (topActivity != null) {
            SportsDialog sportsDialog = new SportsDialog(topActivity);
            sportsDialog.show();
            sportsDialog.setTitle("登录信息过期");
            sportsDialog.setMessage("登录信息过期了，需要您重新登录一下");
            sportsDialog.hideLeftButton();
            sportsDialog.setRightButtonText("好的");
            sportsDialog.setCancelable(false);
            sportsDialog.setClickListener(new LogoutDialogListener(this));
        } else logout();
    }

    /**
     * Stops the background service and clears cached and stored user data. It signs out of
     * messaging when AppConfig still reports a login, marks the user offline and broadcasts
     * msg_action_new_message. It then cancels sync, closes all activities and opens the welcome
     * screen.
     */
    public void logout() {
        RejoiceService_.builder(getApplicationContext()).stop();
        //清理内存中user_id
        YdRequestClient.cachedUserId = -1;
        AppConfig.getInstance().clearUserCache();
        if (AppConfig.getInstance().isLoggedIn()) {
            MessageService.getInstance(getApplicationContext()).logout();
            getInstance().logout(new LogoutCallback(this));
        }
        AppConfig.getInstance().setOnline(false);
        sendBroadcast(new Intent("msg_action_new_message"));
        AppConfig.getInstance().clearUserData();
        AppConfig.getInstance().setLoginRequired(true);
        LoginController.clearLogin();
        SyncManager.cancelSyncTasks();
        ActivityBase.finishAll();
        Intent it = new Intent(this, WelcomeActivity_.class);
        // The context here is the Application, not an activity, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start the welcome activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * Passes the callback to the chat SDK helper's logout.
     */
    public void logout(EMCallBack emCallBack) {
        YDHXSDKHelper.getInstance().logout(emCallBack);
    }

}
