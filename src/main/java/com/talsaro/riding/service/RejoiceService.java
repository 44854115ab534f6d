/*
 * Runs indoor step-counted runs and outdoor GPS runs or rides as a long-lived Android service, and
 * also brings up app-wide infrastructure such as the image loader, push connection and a broadcast
 * receiver. Run starts, pauses, resumes, finishes and recoveries arrive through the two EventBus
 * onEvent handlers, or come from restoreRun at startup. Each start takes a partial wake lock,
 * pauses the background auto-step counter, shows a foreground notification and starts an
 * ElapsedTimer; each finish undoes these and resets the run type in AppConfig. Public static
 * AtomicBoolean flags record which kind of run is active. startBackgroundTasks, called from every
 * onStartCommand, does its one-time setup under sLock and the started flag.
 */
package com.talsaro.riding.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.healthsdk.QQHealthManager;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.location.YDLocationManager;
import com.talsaro.riding.common.network.ApiUrlBuilder;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.controller.stepdetect.IndoorRunRecorder;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.controller.stepdetect.StepDetectorEngine;
import com.talsaro.riding.controller.timer.ElapsedTimer;
import com.talsaro.riding.main.deviceability.DeviceAbilityPrefsHelper;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.wallet.WalletHelper;
import com.talsaro.riding.push.PushClient;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.run.PedometerSettingsHelper;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.talsaro.riding.run.inner.EventIndoorRun;
import com.talsaro.riding.run.inner.InnerRunActivity;
import com.talsaro.riding.run.inner.InnerRunCallback;
import com.talsaro.riding.run.outer.EventLocationSport;
import com.talsaro.riding.run.outer.RunRecordHelper;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.run.outer.RunningStateListener;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.domain.BeginRun;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.listenner.RunLocationListener;
import com.talsaro.riding.run.outer.rest.RunApi;

import de.greenrobot.event.EventBus;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EService
public class RejoiceService extends Service {
    /**
     * Action strings for broadcasts. Twelve of them, together with the screen on/off actions and
     * "shealth_action", make up the filter that startBackgroundTasks registers for actionReceiver.
     * onScreenOff sends ACTION_YD_MOVE_TO_BACK.
     */
    public static final String ACTION_PREPARE_LOCATION = "action_prepare_location";
    public static final String ACTION_CANCEL_LOCATION = "action_cancel_location";
    public static final String ACTION_DEAMON_FOOT_UPDATED = "ACTION_DEAMON_FOOT_UPDATED";
    public static final String ACTION_END_INNER_RUN_OBJECT = "ACTION_END_INNER_RUN_OBJECT";
    public static final String ACTION_END_OUT_RUN_OBJECT = "ACTION_END_OUT_RUN_OBJECT";
    public static final String ACTION_END_RUN_OBJECT = "ACTION_END_RUN_OBJECT";
    public static final String ACTION_YD_MOVE_TO_BACK = "ACTION_YD_MOVE_TO_BACK";
    public static final String ACTION_YD_REJOICESERVICE_NEED_START = "ACTION_YD_REJOICESERVICE_NEED_START";

    public static final String ACTION_RUN_TARGET_OBJECT = "ACTION_RUN_TARGET_OBJECT";

    public static final String ACTION_SHAKE_UNLOCK = "ACTION_SHAKE_UNLOCK";

    public static final String ACTION_SIT_LONG_MSG = "ACTION_SIT_LONG_MSG";

    public static final String ACTION_REPORT_NOTIFY_CLICK = "action_report_notify_click";
    public static final String ACTION_CHECK_RECOVERY = "action_check_recovery";
    public static final String ACTION_REPORT_MEMORY = "action_report_memory";

    public static final String ACTION_RESET_VOICE = "action_reset_voice";

    public static final String ACTION_SENSOR_DATA_CHECK_START = "action_sensor_data_check_start";
    public static final String ACTION_SENSOR_DATA_CHECK_END = "action_sensor_data_check_end";
    public static final String ACTION_NEW_WEBSOCKET_INSTANCE = "ACTION_NEW_WEBSOCKET_INSTANCE";
    public static final String ACTION_REPORT_SPEEK = "action_report_speek";
    public static final String ACTION_LIKE_SPEEK = "action_like_speek";
    /**
     * sIndoorRunActive is set by kActionStart and cleared by kActionFinish or kActionCancel.
     * startOutRun sets one of the other two depending on the run kind, and kFinish and kDiscard
     * clear both.
     */
    public static final AtomicBoolean sIndoorRunActive = new AtomicBoolean(false);
    public static final AtomicBoolean sOutdoorRunActive = new AtomicBoolean(false);
    public static final AtomicBoolean sBicycleRunActive = new AtomicBoolean(false);
    /**
     * Static lock that serialises restoreRun with the one-time setup in startBackgroundTasks.
     * restoreRun is also called while that lock is held, which works because Java monitors are
     * reentrant.
     */
    private static final Object sLock = new Object();
    public static final String LOG_TAG = RejoiceService.class.getName();

    /**
     * The broadcast only reaches this service's actionReceiver once startBackgroundTasks has
     * registered it; sendCancelLocation below works the same way.
     */
    public static void sendPrepareLocation(Context context) {
        context.sendBroadcast(new Intent(ACTION_PREPARE_LOCATION));
    }

    public static void sendCancelLocation(Context context) {
        context.sendBroadcast(new Intent(ACTION_CANCEL_LOCATION));
    }

    @Pref
    PedometerSettingsHelper runPrefs;

    @Pref
    DeviceAbilityPrefsHelper mainPrefs;

    @RestService
    protected UserRestClient personRestApi;

    @RestService
    protected RunApi outerRunRestApi;

    @SystemService
    NotificationManager notificationManager;

    /**
     * Created while the service is constructed, which happens on the main thread. HeartbeatTask
     * uses it to move each tick off the Timer thread.
     */
    private Handler handler = new Handler();
    private Timer heartbeatTimer;

    /**
     * Heartbeat period of 60 000 ms; the first tick comes after a 10 000 ms delay set in
     * startBackgroundTasks.
     */
    private final int heartbeatPeriodMs = 60 * 1000;

    private PowerManager.WakeLock wakeLock;

    /**
     * One-shot flag. When it is true, the next onScreenOff sends the user to the home screen and
     * then resets it to false.
     */
    boolean moveToBackOnScreenOff = false;

    IndoorRunRecorder stepDetector;

    /**
     * runStartTime is the wall-clock ms recorded in startOutRun. finishOutRun computes runCostTime
     * as now minus pauseDuration minus runStartTime. For example, a start at 1 000 000, 60 000 ms
     * of pauses and a finish at 1 900 000 give 840 000 ms.
     */
    long runStartTime = 0l;
    long runCostTime = 0l;

    /**
     * Set when a pause begins; onRunResumed turns the interval into an addition to pauseDuration
     * and then zeroes this field.
     */
    private long pauseStartTime = 0l;
    long pauseDuration = 0l;

    private final IBinder binder = new LocalBinder();
    /**
     * Becomes true only near the end of the first full setup pass, so later onStartCommand calls
     * skip that setup. If an exception escapes before that point, the next call tries the whole
     * setup again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Id passed to startForeground; stopForeground(true) in the finish methods removes that
     * notification.
     */
    private int notificationId = 1;

    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * Returned by onBind so that in-process clients can get the service instance and call its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public RejoiceService getService() {
            return RejoiceService.this;
        }
    }

    private Handler mainHandler = new Handler();

    /**
     * Static so that it can be set before any run exists. startInnerRun hands its current value to
     * a new IndoorRunRecorder, or reattaches it to an existing one.
     */
    private static InnerRunCallback sInnerRunCallback;

    public static void setInnerRunCallback(InnerRunCallback callback) {
        sInnerRunCallback = callback;
    }

    /**
     * outRunListener is non-null only while an outdoor run or ride is in progress here.
     * startOutRun creates it, and finishOutRun or detachOutRunListener clear it. kRecover treats
     * null as "no run yet". outerRunCallback is kept apart from the listener so that it can be set
     * before a run and attached when startOutRun creates the listener.
     */
    public RunLocationListener outRunListener = null;
    RunningStateListener outerRunCallback = null;

    /**
     * runTracker is created once per run by startRunTracker and nulled by stopRunTracker. Nothing
     * shown resets gpsNoPointReported, so that report goes out at most once per service instance.
     */
    ElapsedTimer runTracker = null;
    private boolean gpsNoPointReported = false;

    public long getPauseDuration() {
        return pauseDuration;
    }

    /**
     * Indoor runs do not count here; only the outdoor and bicycle flags are checked.
     */
    public boolean isRunActive() {
        return sOutdoorRunActive.get() || sBicycleRunActive.get();
    }

    /**
     * Acts only when no outdoor or bicycle run is flagged. An unfinished record whose kind_id
     * equals RecordState.STATE_RUNNING is resumed through the indoor start path; any other kind
     * goes through outdoor recovery. When there is no unfinished record, background auto step
     * counting is resumed instead.
     */
    void restoreRun() {
        if (!sOutdoorRunActive.get() && !sBicycleRunActive.get()) {
            synchronized (sLock) {
                RunObject unfinishedRun = RunRecordHelper.findUnfinishedRun();
                if (unfinishedRun != null) {
                    if (unfinishedRun.getKind_id() == RecordState.STATE_RUNNING) {
                        onEvent(new EventIndoorRun(EventIndoorRun.Action.kActionStart, unfinishedRun));
                    } else {
                        onEvent(new EventLocationSport(EventLocationSport.Action.kRecover, unfinishedRun));
                    }
                } else {
                    ServiceAutoStep.resume(this);
                }
            }
        }
    }

    /**
     * Sent on each outdoor recovery through kRecover. The report key and payload are used exactly
     * as written.
     */
    public void reportCrash() {
        SportReport.reportData("runCrach", "{'crach':'true'}");
    }

    /**
     * The callback is cleared before the reference is dropped, so the detached listener cannot
     * keep calling the old callback.
     */
    public void detachOutRunListener() {
        if (outRunListener != null) {
            outRunListener.setCallback(null);
        }
        outRunListener = null;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(LOG_TAG, "[SERVICE] onBind");
        return binder;
    }

    /**
     * Registering with EventBus lets the two onEvent methods receive posted EventLocationSport and
     * EventIndoorRun objects; onDestroy unregisters it. In RejoiceService_, the annotated fields
     * are already injected when this runs.
     */
    @Override
    public void onCreate() {
        Log.i(LOG_TAG, "[SERVICE] onCreate");
        super.onCreate();
        AppTracker.getInstance().init();
        EventBus.getDefault().register(this);
        ServiceAutoStep.init(this);
        initImageLoader();
    }

    /**
     * Configures the process-wide ImageLoader singleton. On first use the stored "time" is 0, so
     * the difference exceeds 864 000 000 ms (1000*60*60*24*10, which still fits in an int). The
     * caches are then cleared and the current time is saved.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).writeDebugLogs().discCacheFileCount(100).memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).memoryCacheSize(2 * 1024 * 1024).discCacheFileCount(1000).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().writeDebugLogs().discCacheSize(50000000).build();
        ImageLoader.getInstance().init(config);

        // Clear the image caches at most once every ten days
        SharedPreferences sp = getSharedPreferences("updateImage", MODE_PRIVATE);
        long lastTime = sp.getLong("time", 0);
        if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24 * 10) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
            sp.edit().putLong("time", System.currentTimeMillis()).commit();
            YDLog.debug(getPackageName(), "clear imageLoader Cache 24hours times");
        }
    }

    /**
     * kStart and kRecover both go through startOutRun. Only kRecover also reports a crash and
     * starts runTracker from the saved cost_time, and it is ignored while outRunListener exists,
     * so a repeated recovery cannot start a second run. kPause and kRestart update the timer and
     * pause bookkeeping even when there is no listener. kFinish and kDiscard differ only in the
     * flag passed to finishOutRun, and both clear both outdoor flags afterwards.
     */
    public void onEvent(EventLocationSport event) {
        switch (event.action) {
            case kStart: {
                YDLog.info(LOG_TAG, "start out run");
                AppTracker.getInstance().trackEvent(AppConfig.getInstance().getTrackingId());
                this.startOutRun(false, event.label, event.runObject);
                break;
            }
            case kRecover: {
                if (outRunListener == null) {
                    YDLog.info(LOG_TAG, "recover");
                    AppTracker.getInstance().trackEvent(AppConfig.getInstance().getTrackingId());
                    this.startOutRun(true, event.label, event.runObject);
                    this.reportCrash();
                    startRunTracker(event.runObject.getCost_time());
                }
                break;
            }
            case kPause: {
                onRunPaused();
                logRunEvent("pauseRun");
                if (outRunListener != null) {
                    outRunListener.setPaused(true);
                }
                break;
            }
            case kRestart: {
                logRunEvent("resumeRun");
                onRunResumed();
                if (outRunListener != null) {
                    outRunListener.setPaused(false);
                }
                break;
            }
            case kFinish: {
                YDLog.info(LOG_TAG, "finish run");
                logRunEvent("finishRun");
                this.finishOutRun(false);
                sBicycleRunActive.set(false);
                sOutdoorRunActive.set(false);
                break;
            }
            case kDiscard:
                YDLog.info(LOG_TAG, "discard run");
                this.finishOutRun(true);
                sBicycleRunActive.set(false);
                sOutdoorRunActive.set(false);
                break;
            default:
                break;
        }
    }

    /**
     * kActionFinish acts only while sIndoorRunActive is set, so a repeated finish is ignored.
     * kActionCancel acts unconditionally. kActionStart is ignored while a stepDetector exists,
     * which also covers starts coming from restoreRun. Any other action trips the debug assertion
     * when assertions are enabled.
     */
    public void onEvent(EventIndoorRun event) {
        switch (event.action) {
            case kActionFinish: {
                if (sIndoorRunActive.get()) {
                    stepDetector.onRunEnded(false);
                    this.finishInnerRun();
                    sIndoorRunActive.set(false);
                }
                break;
            }
            case kActionCancel: {
                sIndoorRunActive.set(false);
                stepDetector.onRunEnded(true);
                this.finishInnerRun();
                break;
            }
            case kActionPause: {
                this.logRunEvent("pauseRun");
                this.stepDetector.pause();
                this.onRunPaused();
                break;
            }
            case kActionRestart: {
                this.onRunResumed();
                this.stepDetector.resume();
                this.logRunEvent("resumeRun");
                break;
            }
            case kActionStart: {
                AppTracker.getInstance().trackEvent(AppConfig.getInstance().getTrackingId());
                if (stepDetector == null) {
                    if (!sIndoorRunActive.get()) {
                        sIndoorRunActive.set(true);
                    }
                    this.startInnerRun(event.runObject);
                }
                break;
            }
            default: {
                DebugAssert.assertTrueIfEnabled(false);
                break;
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * because startBackgroundTasks never ran; the empty catch absorbs that. The heartbeat timer is
     * cancelled and nulled, so no further ticks are posted.
     */
    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "[SERVICE] onDestroy");
        EventBus.getDefault().unregister(this);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        PushClient.getClient().close();
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * The pause start is stamped here, and onRunResumed turns it into paused time. For example, a
     * pause at 100 000 and a resume at 130 000 add 30 000 ms to pauseDuration.
     */
    private void onRunPaused() {
        if (runTracker != null) {
            runTracker.pause();
        }
        pauseStartTime = System.currentTimeMillis();
    }

    private void onRunResumed() {
        if (runTracker != null) {
            runTracker.resume();
        }
        pauseDuration += System.currentTimeMillis() - pauseStartTime;
        pauseStartTime = 0;
    }

    /**
     * Only logs. The setup happens in onStartCommand, whose base implementation calls this method.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(LOG_TAG, "[SERVICE] onStart");
    }

    /**
     * Treats a ringing or off-hook call like a screen-off event, so the move-to-back broadcast and
     * the screen logging can run during a call.
     */
    class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    RejoiceService.this.onScreenOff();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread and posts a TransparentWindowTask to handler, so the work of each
     * tick runs on the main thread. intervalSeconds evaluates to 30.
     */
    class HeartbeatTask extends TimerTask {
        final RejoiceService service = RejoiceService.this;
        boolean running = true;
        int tickCount = 0;
        final int intervalSeconds = 60 / 2;

        @Override
        public void run() {
            handler.post(new TransparentWindowTask(this));
        }
    }

    /**
     * Double-checked setup. The outer check skips the lock once setup is done, and the inner check
     * keeps a second thread that waited on sLock from repeating it. If the primary push client
     * throws, the fallback client is tried. The receiver is registered and DeamonFootDbHelper is
     * initialised before restoreRun, and started is set before the analytics resume and the device
     * report.
     */
    protected void startBackgroundTasks() {
        if (!started.get()) {
            synchronized (sLock) {
                if (heartbeatTimer == null) {
                    try {
                        heartbeatTimer = new Timer();
                        heartbeatTimer.scheduleAtFixedRate(new HeartbeatTask(), 10 * 1000, heartbeatPeriodMs);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                listenPhoneState();

                if (!started.get()) {
                    try {
                        if (!PushClient.getClient().isOpen()) {
                            PushClient.init(getApplicationContext());
                            PushClient.getClient().connect();
                        }
                    } catch (Throwable e) {
                        try {
                            if (!PushClient.getFallbackClient().isOpen()) {
                                PushClient.init(getApplicationContext());
                                PushClient.getFallbackClient().connect();
                            }
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        }
                    }
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_NEW_WEBSOCKET_INSTANCE);
                    filter.addAction(ACTION_REPORT_SPEEK);
                    filter.addAction(ACTION_LIKE_SPEEK);
                    filter.addAction(ACTION_REPORT_NOTIFY_CLICK);
                    filter.addAction(ACTION_CHECK_RECOVERY);
                    filter.addAction(ACTION_REPORT_MEMORY);
                    filter.addAction(ACTION_RESET_VOICE);
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(RejoiceService.ACTION_SENSOR_DATA_CHECK_START);
                    filter.addAction(RejoiceService.ACTION_SENSOR_DATA_CHECK_END);
                    filter.addAction(ACTION_RUN_TARGET_OBJECT);
                    filter.addAction(ACTION_PREPARE_LOCATION);
                    filter.addAction(ACTION_CANCEL_LOCATION);
                    filter.addAction("shealth_action");
                    // Priority affects only the delivery order of ordered broadcasts among
                    // receivers of the same action.
                    filter.setPriority(1000);
                    registerReceiver(actionReceiver, filter);
                    DeamonFootDbHelper.init(getApplicationContext());
                    if (AppConfig.getInstance().isRunRestoreNeeded()) {
                        restoreRun();
                    }

                    if (AppConfig.getInstance().isShealthEnabled()) {
                        if (AppConfig.getInstance().isAppRunning()) {
                            registerHealthCallback();
                        }
                    }

                    started.set(true);

                    MobclickAgent.onResume(this);
                    reportDeviceInfo();
                }
            }
        }
    }

    /**
     * Records in AppConfig that the health sync token is missing, instead of registering the
     * callback.
     */
    final void handleMissingToken() {
        Log.i(LOG_TAG, "没有token");
        AppConfig.getInstance().setTokenMissing(true);
    }


    /**
     * Registers the health callback only when both the access token and the open id are non-empty;
     * a null or empty value in either one leads to handleMissingToken.
     */
    private void registerHealthCallback() {
        String access_token = AppConfig.getInstance().getQqAccessToken();
        String openId = AppConfig.getInstance().getQqOpenId();
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openId)) {
            handleMissingToken();
            return;
        }

        QQHealthManager manager = QQHealthManager.getInstance();
        manager.addHealthCallback(this, new HealthSyncCallback(this));
    }

    /**
     * A failure in ApiUrlBuilder.init is ignored and setup continues. The base onStartCommand
     * calls onStart and returns the platform default, START_STICKY on current platforms, which
     * asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YDLog.info(LOG_TAG, "onStartCommand() executed");
        try {
            ApiUrlBuilder.init(getApplicationContext());
        } catch (Exception e) {
        }
        this.startBackgroundTasks();
        AppTracker.getInstance().trackEvent(AppConfig.getInstance().getTrackingId());
        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    /**
     * kind is compared with KindId ordinals; any other value keeps the built-in default title. A
     * tap opens RunningActivity_ for outdoor runs and rides, and InnerRunActivity otherwise. The
     * request code is the current time cast to int, so each call builds its own PendingIntent. The
     * detail text depends only on sOutdoorRunActive.
     */
    @UiThread
    public void showRunNotification(int kind) {
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        String runTitle = "正在跑步";
        if (kind == KindId.run.ordinal()) {
            runTitle = this.getString(R.string.run_notification_title);
        } else if (kind == KindId.bicycle.ordinal()) {
            runTitle = this.getString(R.string.run_notification_title_bicycle);
        }
        notification.tickerText = runTitle;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        Intent notificationIntent = null;
        if (sOutdoorRunActive.get() || kind == KindId.bicycle.ordinal()) {
            notificationIntent = new Intent(this, RunningActivity_.class);
        } else {
            notificationIntent = new Intent(this, InnerRunActivity.class);
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (sOutdoorRunActive.get()) {
            String runType = this.getString(R.string.run_notification_detail);
            notification.setLatestEventInfo(this, runTitle, runType, contentIntent);
        } else {
            String runType = this.getString(R.string.run_notification_data);
            notification.setLatestEventInfo(this, runTitle, runType, contentIntent);
        }
        startForeground(this.notificationId, notification);
    }

    /**
     * A new partial wake lock, which keeps the CPU running with the screen off, is created only
     * when none is held. Repeated starts therefore leave exactly one held lock.
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null || !wakeLock.isHeld()) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
            wakeLock.acquire();
        }
    }

    /**
     * Releasing is skipped when no lock is held, so a finish without a matching start, or a
     * repeated finish, does not throw.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Only flushes AppTracker.
     */
    public void clearCache() {
        AppTracker.flush();
    }


    public void onIdle() {

    }

    /**
     * Can be called before or during a run. Passing null detaches the callback from the current
     * listener, and the stored value is attached to the next listener that startOutRun creates.
     */
    public void setOuterRunCallback(RunningStateListener callback) {
        outerRunCallback = callback;
        if (outRunListener != null) {
            outRunListener.setCallback(outerRunCallback);
        }
    }

    /**
     * For example, counts of 120 and 95 produce the payload {sersorLength:120,gpsLength:95}.
     */
    public void reportSensorGpsCount(int sensorCount, int gpsCount) {
        SportReport.reportData("reportCorrect", String.format("{sersorLength:%s,gpsLength:%s}", sensorCount, gpsCount));
    }


    /**
     * Does nothing while a tracker already exists, so a second call during a run keeps the running
     * timer and ignores recoverSeconds. StepUpdateListener receives the ticks.
     */
    void startRunTracker(int recoverSeconds) {
        if (this.runTracker == null) {
            this.runTracker = new ElapsedTimer();
            this.runTracker.setTickListener(new StepUpdateListener(this));
            this.runTracker.start(recoverSeconds);
        }
    }

    private void stopRunTracker() {
        if (this.runTracker != null) {
            this.runTracker.stop();
            this.runTracker = null;
        }

    }

    /**
     * If runTracker is null, the resulting exception is swallowed and the flag stays false, so a
     * later call tries the report again.
     */
    public void reportGpsNoPoint() {
        if (!gpsNoPointReported) {
            try {
                String mapProvider = AppConfig.getInstance().isGaodeMap() ? "gaode" : "baidu";
                SportReport.reportWithUser("gpsNoPoint", runTracker.getElapsedSeconds(), AppConfig.getInstance().getUserId(), mapProvider);
                gpsNoPointReported = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Run type 2 marks an indoor run; startOutRun uses 1 for outdoor runs and 3 for rides, and the
     * finish methods reset it to 0. A new recorder is registered with StepDetectorEngine under
     * kIndoorRun, and finishInnerRun unregisters it. An existing recorder keeps its state and only
     * gets the current callback.
     */
    public void startInnerRun(RunObject runObject) {
        this.acquireWakeLock();
        YDLog.info(LOG_TAG, "RejoiceService.ACTION_START_INNER_RUN startInnerRun()");
        AppConfig.getInstance().setRunType(2);
        ServiceAutoStep.pause(this);
        this.showRunNotification(KindId.run.ordinal());
        if (stepDetector == null) {
            stepDetector = new IndoorRunRecorder(sInnerRunCallback, runObject);
            StepDetectorEngine.getInstance().register(StepDetectorEngine.Usage.kIndoorRun, stepDetector);
            this.showRunNotification(KindId.run.ordinal());
            logRunEvent("beginRun");
        } else {
            stepDetector.setRunListener(sInnerRunCallback);
        }
        startRunTracker(runObject.getCost_time());
    }

    /**
     * Runs on a background executor through RejoiceService_. Both values are sent as strings, and
     * any failure is ignored.
     */
    @Background
    public void reportRunTime(int runTime) {
        try {
            personRestApi.getUserIdByUbanName(AppConfig.getInstance().getUserId() + "", runTime + "");
        } catch (Exception e) {

        }
    }

    protected void logRunEvent(String label) {
        AppTracker.getInstance().trackEvent(label);
    }

    /**
     * Tracked only during an outdoor run; rides and indoor runs are excluded.
     */
    protected void sendLikeEvent() {
        if (sOutdoorRunActive.get()) {
            AppTracker.getInstance().trackEvent("like");
        }
    }

    /**
     * Passes the server timestamp to the listener only if a run is still in progress when the
     * request returns. Network or parse failures are ignored.
     */
    @Background
    public void syncRunStartTime() {
        try {
            BeginRun beginRun = outerRunRestApi.reportRunning(AppConfig.getInstance().getUserId(), 0);
            if (null != outRunListener) {
                outRunListener.updateTime(beginRun.getServer_ts());
            }
        } catch (Exception e) {
        }
    }

    /**
     * A kind_id equal to RecordState.STATE_IDLE marks an outdoor run; every other kind is a ride.
     * "beginRun" is tracked only for fresh starts, never for recovery. The listener is created and
     * started before the location manager's callback points to it. startLocation runs only when no
     * manager exists, so a manager from an earlier run is reused. The random seed lies between 0
     * and 99.
     */
    public void startOutRun(boolean recover, String label, RunObject runObject) {
        this.acquireWakeLock();
        ServiceAutoStep.pause(this);
        if (runObject.getKind_id() == RecordState.STATE_IDLE) {
            sOutdoorRunActive.set(true);
            AppConfig.getInstance().setRunType(1);
            if (!recover) {
                logRunEvent("beginRun");
            }
        } else {
            sBicycleRunActive.set(true);
            AppConfig.getInstance().setRunType(3);
            if (!recover) {
                logRunEvent("beginRun");
            }
        }
        AppConfig.getInstance().setRandomSeed(new Random()
                .nextInt(100));
        this.showRunNotification(runObject.getKind_id());
        runStartTime = System.currentTimeMillis();
        outRunListener = new RunLocationListener(getApplicationContext());
        if (runObject.getKind_id() == RecordState.STATE_IDLE) {
            outRunListener.audioId = runStartTime;
        }
        outRunListener.startRun(runObject, recover);
        if (!TextUtils.isEmpty(label)) {
            outRunListener.setSource(label);
        }
        this.outRunListener.setCallback(outerRunCallback);
        if (outerRunCallback == null) {
            YDLog.info(LOG_TAG, "回调为空...");
        }
        if (locationManager == null) {
            this.startLocation();
        }
        outRunListener.setReadyListener(new CostTimeListener(this, runObject));
        locationManager.setCallback(outRunListener);

        outRunListener.setRejoiceService(this);
        sendBroadcast(new Intent(ACTION_REPORT_MEMORY));
    }

    /**
     * The single location source, shared by startOutRun and finishOutRun; it is null whenever
     * location is stopped.
     */
    YDLocationManager locationManager = null;

    /**
     * Provider type 1 is used when AppConfig reports the Gaode map setting, and 0 otherwise.
     * Calling this while a manager exists has no effect.
     */
    final void startLocation() {
        boolean gd = AppConfig.getInstance().isGaodeMap();
        int providerType = 0;
        if (gd) {
            providerType = 1;
        }
        if (locationManager == null) {
            locationManager = new YDLocationManager(providerType, this);
            locationManager.start();
        }
    }

    /**
     * Nulling the field lets the next startOutRun create and start a fresh manager.
     */
    final void stopLocation() {
        if (locationManager != null) {
            locationManager.stop();
            locationManager = null;
        }

    }

    public void reportMemory(String value) {
        SportReport.reportData("memory", value);
    }

    /**
     * Undoes startInnerRun: the wake lock, detector registration, timer, auto-step pause and
     * foreground notification. It then resets the run type and clears the stored run state.
     * sIndoorRunActive is left to the event handler that called this method.
     */
    public void finishInnerRun() {
        this.releaseWakeLock();
        stepDetector = null;
        logRunEvent("finishRun");
        StepDetectorEngine.getInstance().unregister(StepDetectorEngine.Usage.kIndoorRun);
        this.stopRunTracker();
        ServiceAutoStep.resume(this);
        stopForeground(true);
        AppConfig.getInstance().setRunType(0);
        AppConfig.getInstance().clearRunState();
    }

    @RestService
    protected RegisterService registerRestApi;

    /**
     * runCostTime is computed before the timing fields are zeroed and handed to the listener. Time
     * in a pause that is still open at finish is not subtracted, because only onRunResumed adds to
     * pauseDuration. Afterwards outRunListener and outerRunCallback are null, so a later kRecover
     * is accepted and a later start builds everything again.
     */
    public void finishOutRun(boolean discard) {
        this.releaseWakeLock();
        runCostTime = System.currentTimeMillis() - pauseDuration - runStartTime;
        ServiceAutoStep.resume(this);
        if (outRunListener != null) {
            outRunListener.audioUrl = runCostTime;
            if (discard) {
                outRunListener.finishRun();
            } else {
                outRunListener.pauseRun();
            }
        }
        this.stopRunTracker();
        YDLog.info(LOG_TAG, "mRunCostTime : " + runCostTime + " , mRunStartTime : " + runStartTime + " , mRunPauseTime : " + pauseDuration);
        runStartTime = 0l;
        pauseDuration = 0l;
        runCostTime = 0l;
        this.stopLocation();
        if (outRunListener != null) {
            outRunListener.setCallback(null);
            outRunListener = null;
        }
        outerRunCallback = null;
        this.stopForeground(true);
        sendBroadcast(new Intent(ACTION_REPORT_MEMORY));
        AppConfig.getInstance().setRunType(0);
        AppConfig.getInstance().clearRunState();
    }

    /**
     * Runs on a background executor through RejoiceService_. It sends the user id, fixed
     * coordinates of 0.01, the value from WalletHelper.getIp(true), the app version name, the
     * device IMEI and the model. Any Throwable, including a missing package info, is swallowed.
     */
    @Background
    public void reportDeviceInfo() {
        try {
            String accountInfo = WalletHelper.getIp(true);
            registerRestApi.reportLaunch(AppConfig.getInstance().getUserId(), 0.01, 0.01, accountInfo, this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName, DeviceInfo.getDeviceImei(this.getApplicationContext()), DeviceInfo.getDeviceModel(this.getApplicationContext()));
        } catch (Throwable e) {
            System.out.println();
        }
    }


    /**
     * Only when the stored "move2foreground" value is "0" (the default is "1") is a
     * ScreenOffLauncher run 30 000 ms later. The Handler is bound to the calling thread's looper.
     */
    void onScreenOn() {
        if ("0".equalsIgnoreCase(Tools.getInstance().getString("move2foreground", "1"))) {
            new Handler().postDelayed(new ScreenOffLauncher(this), 30 * 1000);
        }
        logScreenEvent("screen_on");
    }

    /**
     * Does anything beyond logging only when moveToBackOnScreenOff is set. If a call is in
     * progress, the method returns right after the broadcast, skipping the home launch, the flag
     * reset and the logging. Otherwise it first tries the standard CATEGORY_HOME intent, then an
     * explicit launcher class, and clears the flag whichever attempt worked.
     */
    void onScreenOff() {
        if (moveToBackOnScreenOff) {
            try {
                sendBroadcast(new Intent(ACTION_YD_MOVE_TO_BACK));
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (tm != null) {
                    if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.putExtra("GOHOME", "GOHOME");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setClassName("com.android.launcher", "com.android.launcher.HomeScreen");
                    getApplicationContext().startActivity(intent);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            moveToBackOnScreenOff = false;
        }
        logScreenEvent("screen_off");
    }

    /**
     * Registers a new PhoneCallListener on every call, so each pass through startBackgroundTasks
     * before started is set adds one more listener.
     */
    private void listenPhoneState() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps screen reports at three per service instance; for example, on, off and on are sent, and
     * a fourth event is dropped.
     */
    private int screenLogCount = 0;

    private void logScreenEvent(String value) {
        if (screenLogCount < 3) {
            try {
                SportReport.reportMessage("screen_on_off", value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            screenLogCount++;
        }
    }

}
