package com.talsaro.riding.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.talsaro.riding.register.domain.IsRegisterResult;
import com.talsaro.riding.run.deamon.RemindType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户与应用的持久设置，存在 SharedPreferences 里。
 * 每个进程先 init(Context)，之后用 getInstance() 取。
 */
public class AppConfig {

    private static final String PREFS_NAME = "app_config";

    // 以下三个键也被 LocalDbHelper 直接读取
    private static final String KEY_USER_ID = "common_data_prefs_user_info_id";
    private static final String KEY_IS_LOGIN = "common_data_prefs_user_info_is_login";
    private static final String KEY_PHONE = "common_data_prefs_user_info_phone_id";

    private static final String KEY_TOKEN = "xyy";
    private static final String KEY_SIGN_KEY = "sign_key";
    private static final String KEY_NEED_RELOGIN = "need_relogin";
    private static final String KEY_NICK = "nick";
    private static final String KEY_SEX = "sex";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_RANK = "rank";
    private static final String KEY_QQ_OPENID = "qq_openid";
    private static final String KEY_QQ_TOKEN = "qq_access_token";
    private static final String KEY_QQ_TOKEN_MISSING = "qq_token_missing";
    private static final String KEY_QQ_NICKNAME = "qq_nickname";
    private static final String KEY_HX_LOGGED_IN = "hx_logged_in";
    private static final String KEY_HX_PASSWORD = "hx_password";
    private static final String KEY_HX_FLAG = "hx_flag_";
    private static final String KEY_MAP_TYPE = "map_type";
    private static final String KEY_RUN_TYPE = "run_type";
    private static final String KEY_RUN_STATE = "run_state";
    private static final String KEY_RUN_TIME_TEXT = "run_time_text";
    private static final String KEY_CURRENT_DISTANCE = "current_distance";
    private static final String KEY_RUN_RESUME_COUNT = "run_resume_count";
    private static final String KEY_PENDING_RECORD = "pending_record";
    private static final String KEY_TEAM_ID = "team_id";
    private static final String KEY_TEAM_MODE = "team_mode";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String KEY_DEVICE_MODEL = "device_model";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_DEVICE_VERSION = "device_version";
    private static final String KEY_DEVICE_PRODUCER = "device_producer";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_STATUS = "device_status";
    private static final String KEY_DEVICE_ADDRESS = "device_address";
    private static final String KEY_DEVICE_BOUND = "device_bound";
    private static final String KEY_DEVICE_CONNECTED = "device_connected";
    private static final String KEY_DEVICE_INITIALIZED = "device_initialized";
    private static final String KEY_CALL_REMIND = "device_call_remind";
    private static final String KEY_MSG_REMIND = "device_msg_remind";
    private static final String KEY_LOSE_ALARM = "device_lose_alarm";
    private static final String KEY_SLEEP_TIMER_END = "device_sleep_timer_end";
    private static final String KEY_LAST_SYNC_TIME = "device_last_sync_time";

    // 启动标记：应用（重新）启动、重新登录后置位
    public static final AtomicBoolean firstRunFlag = new AtomicBoolean(false);
    public static final AtomicBoolean serviceRunning = new AtomicBoolean(false);
    public static final AtomicBoolean reloadFlag = new AtomicBoolean(false);

    // 图片解码的最大边长
    public static int bufferSize = 1024;
    // 网页选择文件的 requestCode
    public static int pollInterval = 1002;

    // 打开主界面时要切到的页面（Integer.MIN_VALUE 表示没有）
    public static int pendingPage = Integer.MIN_VALUE;
    public static int pendingRunType = Integer.MIN_VALUE;
    public static String pendingWebDestAddr;

    // 首页欢迎动画（-1 表示没有）
    public static int pendingPromptType = -1;
    public static int pendingImageHead;
    public static String pendingWelcomeMsg;

    public static boolean debugFlag = false;
    // 手环最近一次上报的步数
    public static int counterZero;
    // 网页要求的裁剪最大尺寸
    public static int maxValueA;
    public static int maxValueB;

    // QQ 健康接口的 oauth_consumer_key
    public static String qqAppId = "YOUR_QQ_APP_ID";

    // 钱包页面返回结果
    public static String typeKey = "result_type";
    public static int sportTypeA = 1;
    public static int sportTypeB = 2;

    private static AppConfig instance;

    private Context context;
    private SharedPreferences prefs;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            init(Tools.getInstance().getContext());
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    private Context context() {
        prefs();
        return context;
    }

    // ---------------- 通用读写 ----------------

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private void remove(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** 把未写盘的修改同步写入 */
    public void save() {
        prefs().edit().commit();
    }

    // ---------------- 账号 ----------------

    public int getUserId() {
        return getInt(KEY_USER_ID, -1);
    }

    public void setUserId(int userId) {
        prefs().edit().putInt(KEY_USER_ID, userId).putBoolean(KEY_IS_LOGIN, userId > 0)
                .putBoolean(KEY_NEED_RELOGIN, false).apply();
    }

    public void setUserIdAndToken(int userId, String token) {
        setUserId(userId);
        setToken(token);
    }

    public void saveLoginResult(IsRegisterResult result) {
        setUserIdAndToken(result.getUser_id(), result.getXyy());
    }

    /** 登录凭证 xyy，未登录时为 null */
    public String getToken() {
        return getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /** 网页会话 sid 即登录凭证 */
    public String getSessionId() {
        return getToken();
    }

    /** 接口签名的密钥 */
    public String getSignKey() {
        return getString(KEY_SIGN_KEY, "");
    }

    /** 有用户、并且没有被要求重新登录（退出登录后要求重新登录） */
    public boolean isLoggedIn() {
        return getBoolean(KEY_IS_LOGIN, false) && getUserId() > 0 && !needRelogin();
    }

    public boolean needRelogin() {
        return getBoolean(KEY_NEED_RELOGIN, false);
    }

    public void setLoginRequired(boolean required) {
        putBoolean(KEY_NEED_RELOGIN, required);
    }

    public boolean isSessionAlive() {
        return serviceRunning.get();
    }

    public void setSessionState(int state) {
        putInt("session_state", state);
    }

    public void setOnline(boolean online) {
        putBoolean("online", online);
    }

    public void setTokenMissing(boolean missing) {
        putBoolean(KEY_QQ_TOKEN_MISSING, missing);
    }

    /** 退出登录时清掉缓存的用户资料，账号本身留到重新登录 */
    public void clearUserCache() {
        remove(KEY_NICK, KEY_SEX, KEY_HEIGHT, KEY_WEIGHT, KEY_RANK, KEY_HX_LOGGED_IN, KEY_HX_PASSWORD,
                KEY_QQ_NICKNAME, "notify_flags", "unread_text");
    }

    /** 清掉账号与用户资料 */
    public void clearUserData() {
        clearUserCache();
        remove(KEY_USER_ID, KEY_IS_LOGIN, KEY_TOKEN, KEY_PHONE, KEY_QQ_OPENID, KEY_QQ_TOKEN);
    }

    public void setUserStatus(int status) {
        putInt("user_status", status);
    }

    /** 1 为广告用户 */
    public int getUserType() {
        return getInt("user_type", 0);
    }

    public int getUserLevel() {
        return getInt("user_level", 0);
    }

    // ---------------- 资料 ----------------

    public String getNick() {
        return getString(KEY_NICK, "");
    }

    public void setNick(String nick) {
        putString(KEY_NICK, nick);
    }

    public String getHeadUrl() {
        int userId = getUserId();
        return userId > 0 ? ImageUrls.getAvatarUrl(userId) : "";
    }

    public void setHeadImagePath(String path) {
        putString("head_image_path", path);
    }

    public String getHeadImagePath() {
        return getString("head_image_path", "");
    }

    /** 0 男 1 女 */
    public int getSex() {
        return getInt(KEY_SEX, 0);
    }

    public void setSex(int sex) {
        putInt(KEY_SEX, sex);
    }

    public int getHeight() {
        return getInt(KEY_HEIGHT, 0);
    }

    public void setHeight(int height) {
        putInt(KEY_HEIGHT, height);
    }

    public int getWeight() {
        return getInt(KEY_WEIGHT, 0);
    }

    public void setWeight(int weight) {
        putInt(KEY_WEIGHT, weight);
    }

    public int getRank() {
        return getInt(KEY_RANK, 0);
    }

    public void setRank(int rank) {
        putInt(KEY_RANK, rank);
    }

    public void savePhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public String getPhone() {
        return getString(KEY_PHONE, "");
    }

    public String getTrackingId() {
        return getString("tracking_id", "");
    }

    // ---------------- QQ ----------------

    public String getQqOpenId() {
        return getString(KEY_QQ_OPENID, "");
    }

    public void setQqOpenId(String openId) {
        putString(KEY_QQ_OPENID, openId);
    }

    public String getQqAccessToken() {
        return getString(KEY_QQ_TOKEN, "");
    }

    public void setQqAccessToken(String accessToken) {
        prefs().edit().putString(KEY_QQ_TOKEN, accessToken)
                .putBoolean(KEY_QQ_TOKEN_MISSING, TextUtils.isEmpty(accessToken)).apply();
    }

    public String getQqNickname() {
        return getString(KEY_QQ_NICKNAME, "");
    }

    public void saveQqLogin(int sex, String nickname) {
        prefs().edit().putInt(KEY_SEX, sex).putString(KEY_QQ_NICKNAME, nickname).apply();
    }

    public boolean isQqLogin() {
        return !TextUtils.isEmpty(getQqOpenId());
    }

    public boolean needQqAuth() {
        return getBoolean(KEY_QQ_TOKEN_MISSING, false) || TextUtils.isEmpty(getQqAccessToken());
    }

    public void setQqBound(boolean bound) {
        putBoolean("qq_bound", bound);
    }

    public void setQqSyncedSteps(int steps) {
        putInt("qq_synced_steps", steps);
    }

    public void setQqSyncedDistance(int distance) {
        putInt("qq_synced_distance", distance);
    }

    public void saveLastDistance(int distance) {
        putInt("qq_last_distance", distance);
    }

    public String getXiaoMiRegId() {
        return getString("xiaomi_reg_id", "");
    }

    // ---------------- 聊天 ----------------

    public boolean isHxLoggedIn() {
        return getBoolean(KEY_HX_LOGGED_IN, false);
    }

    public void setHxLoggedIn(boolean loggedIn) {
        putBoolean(KEY_HX_LOGGED_IN, loggedIn);
    }

    public String getHxPassword() {
        return getString(KEY_HX_PASSWORD, "");
    }

    public void setHxPassword(String password) {
        putString(KEY_HX_PASSWORD, password);
    }

    public boolean isHxPasswordSaved() {
        return !TextUtils.isEmpty(getHxPassword());
    }

    /** 当前用户的聊天登录标记：0 未知，2 需要登录 */
    public void setHxFlag(int flag) {
        putInt(KEY_HX_FLAG + getUserId(), flag);
    }

    public int getHxFlag(int userId) {
        return getInt(KEY_HX_FLAG + userId, 0);
    }

    /** 0 可以聊天 */
    public int getChatState() {
        return getInt("chat_state", 0);
    }

    /** 运动中暂存的声音/振动提醒位 */
    public int getNotifyFlags() {
        return getInt("notify_flags", 0);
    }

    public void setNotifyFlags(int flags) {
        putInt("notify_flags", flags);
    }

    public List<Integer> getNoNotifyUserIds() {
        List<Integer> ids = new ArrayList<Integer>();
        String value = getString("no_notify_user_ids", "");
        for (String id : value.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    public void enableNewMsgNotify() {
        putBoolean("circle_notify_disabled", false);
    }

    public void disableNewMsgNotify() {
        putBoolean("circle_notify_disabled", true);
    }

    public boolean isCircleNotifyDisabled() {
        return getBoolean("circle_notify_disabled", false);
    }

    public boolean isMsgNotifyOff() {
        return getBoolean("msg_push_disabled", false);
    }

    public boolean isMsgPushDisabled() {
        return getBoolean("msg_push_disabled", false);
    }

    public boolean isMsgSoundOn() {
        return getBoolean("msg_sound", true);
    }

    public boolean isMsgVibrateOn() {
        return getBoolean("msg_vibrate", true);
    }

    public void setMsgVibrate(boolean on) {
        putBoolean("msg_vibrate", on);
    }

    public boolean isNotifySoundAndVibrate() {
        return getBoolean("msg_sound_and_vibrate", true);
    }

    public void onFollowChanged() {
        putBoolean("follow_list_updated", false);
    }

    public void setFollowListUpdated(boolean updated) {
        putBoolean("follow_list_updated", updated);
    }

    public void setPersonDirty(boolean dirty) {
        putBoolean("person_dirty", dirty);
    }

    public void setUnreadText(String text) {
        putString("unread_text", text);
    }

    // ---------------- 应用状态 ----------------

    public int getLaunchCount() {
        return getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        putInt("launch_count", count);
    }

    public void setNeedReset(boolean needReset) {
        putBoolean("need_reset", needReset);
    }

    public long getStartTime() {
        return getLong("start_time", 0L);
    }

    public void setStartTime(long time) {
        putLong("start_time", time);
    }

    /** 引导页已看过的标记在 "itTwo" 里的键 */
    public String getGuideKey() {
        return "guide_shown";
    }

    public void setCurrentTab(int tab) {
        putInt("current_tab", tab);
    }

    public int getCurrentType() {
        return getInt("current_type", 0);
    }

    public void setLaunchMode(int mode) {
        putInt("launch_mode", mode);
    }

    public void setStartMode(int mode) {
        putInt("start_mode", mode);
    }

    public void setForegroundState(int state) {
        putInt("foreground_state", state);
    }

    public boolean isAppRunning() {
        return getInt("foreground_state", 0) != 0;
    }

    public long getLastCheckTime() {
        return getLong("last_check_time", 0L);
    }

    public void setLastCheckTime(long time) {
        putLong("last_check_time", time);
    }

    public boolean needsBackgroundProtect() {
        return getBoolean("background_protect", false);
    }

    public boolean isHuaweiCheckShown() {
        return getBoolean("huawei_check_shown", false);
    }

    public void setHuaweiCheckShown(boolean shown) {
        putBoolean("huawei_check_shown", shown);
    }

    public long getLastAutoLaunchTime() {
        return getLong("last_auto_launch_time", 0L);
    }

    public void setLastAutoLaunchTime(long time) {
        putLong("last_auto_launch_time", time);
    }

    public boolean isScreenLaunchSuppressed() {
        return getBoolean("screen_launch_suppressed", false);
    }

    public String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getLanguage() {
        return getString("language", Locale.getDefault().toString());
    }

    public void setLanguage(String language) {
        putString("language", language);
    }

    // ---------------- 钱包 ----------------

    public boolean isWalletRefreshNeeded() {
        return getBoolean("wallet_refresh", false);
    }

    public String getWalletCashMoney() {
        return getString("wallet_cash_money", "");
    }

    public int getTotalCash() {
        return getInt("total_cash", 0);
    }

    public void setTotalCash(int cash) {
        putInt("total_cash", cash);
    }

    public int getGiftBalance() {
        return getInt("gift_balance", 0);
    }

    public int getTotalReward() {
        return getInt("total_reward", 0);
    }

    public void setTotalReward(int reward) {
        putInt("total_reward", reward);
    }

    public void setRewardType(String type) {
        putString("reward_type", type);
    }

    // ---------------- 功能开关 ----------------

    public boolean isRewardEnabled() {
        return getBoolean("reward_enabled", false);
    }

    public boolean isShareRewardEnabled() {
        return getBoolean("share_reward_enabled", false);
    }

    public boolean isFeedEnabled() {
        return getBoolean("feed_enabled", false);
    }

    public boolean isJewelOn() {
        return getBoolean("jewel_on", false);
    }

    public boolean shouldOpenOfflineDownloadTab() {
        return getBoolean("open_offline_download_tab", false);
    }

    /** S Health 计步：ShealthStatusReceiver 写入的 step_count_type 为 1 */
    public boolean isShealthEnabled() {
        return getInt("step_count_type", 0) == 1;
    }

    public boolean isAutoStepOn() {
        return getBoolean("auto_step", false);
    }

    public boolean isIndoorDeviceEnabled() {
        return getBoolean("indoor_device_enabled", false);
    }

    public boolean isNotifyEnabled() {
        return getBoolean("notify_enabled", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        putBoolean("notify_enabled", enabled);
    }

    public void setAutoUpload(boolean autoUpload) {
        putBoolean("auto_upload", autoUpload);
    }

    public void clearUploadCache() {
        remove("upload_url", "upload_image_path");
    }

    public void setStepNotify(boolean on) {
        putBoolean("step_notify", on);
    }

    public void setCustomNotify(boolean on) {
        putBoolean("custom_notify", on);
    }

    public void setContactUploadEnabled(boolean enabled) {
        putBoolean("contact_upload_enabled", enabled);
    }

    // ---------------- 地图 ----------------

    /** 1 百度地图，2 高德地图 */
    public void setMapType(int type) {
        putInt(KEY_MAP_TYPE, type);
    }

    public boolean isGaodeMap() {
        return getInt(KEY_MAP_TYPE, 1) == 2;
    }

    public boolean isBaiduLocation() {
        return !isGaodeMap();
    }

    // ---------------- 语音 ----------------

    public boolean isVoiceEnabled() {
        return getBoolean("voice_enabled", true);
    }

    public void setVoiceEnabled(boolean enabled) {
        putBoolean("voice_enabled", enabled);
    }

    public int getVoiceType() {
        return getInt("voice_type", 1);
    }

    public void setVoiceType(int type) {
        putInt("voice_type", type);
    }

    public void setSwitchOn(boolean on) {
        putBoolean("running_switch", on);
    }

    // ---------------- 久坐提醒 ----------------

    public RemindType getRemindType() {
        return RemindType.valueOf(getString("remind_type", RemindType.Notify.name()));
    }

    public void setRemindType(RemindType type) {
        putString("remind_type", type.name());
    }

    public boolean isLongSitDialogShowing() {
        return getBoolean("long_sit_dialog_showing", false);
    }

    public void setLongSitDialogShowing(boolean showing) {
        putBoolean("long_sit_dialog_showing", showing);
    }

    // ---------------- 计步校准 ----------------

    public boolean isStepCountCustomized() {
        return getBoolean("step_count_customized", false);
    }

    public void markStepCountCustomized() {
        putBoolean("step_count_customized", true);
    }

    public void setShakeDetected(boolean detected) {
        putBoolean("shake_detected", detected);
    }

    public void setSensorEventCount(int count) {
        putInt("sensor_event_count", count);
    }

    public void setDefaultRatio(float ratio) {
        prefs().edit().putFloat("default_ratio", ratio).apply();
    }

    public void setPollInterval(long interval) {
        putLong("poll_interval", interval);
    }

    // ---------------- 分享与文件 ----------------

    public String getShareTitle() {
        return getString("share_title", "");
    }

    public void setShareTitle(String title) {
        putString("share_title", title);
    }

    public String getShareContent() {
        return getString("share_content", "");
    }

    public void setShareContent(String content) {
        putString("share_content", content);
    }

    public String getShareIconUrl() {
        return getString("share_icon_url", "");
    }

    public void setShareIconUrl(String url) {
        putString("share_icon_url", url);
    }

    public String getShareUrl() {
        return getString("share_url", "");
    }

    public void setShareUrl(String url) {
        putString("share_url", url);
    }

    public void setUploadUrl(String url) {
        putString("upload_url", url);
    }

    public String getUploadToken() {
        return getString("upload_token", "");
    }

    public void setCropWidth(int width) {
        putInt("crop_width", width);
    }

    public void setCropHeight(int height) {
        putInt("crop_height", height);
    }

    public String getCameraFilePath() {
        return getString("camera_file_path", "");
    }

    public void setCameraFilePath(String path) {
        putString("camera_file_path", path);
    }

    public String getUploadImagePath() {
        return getString("upload_image_path", "");
    }

    public void setUploadImagePath(String path) {
        putString("upload_image_path", path);
    }

    private String dir(String name) {
        File root = context().getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getImageDir() {
        return dir("image");
    }

    public String getLogDir() {
        return dir("log");
    }

    public String getCropImagePath() {
        return getImageDir() + "/crop.jpg";
    }

    public String getStepFilePath() {
        return getLogDir() + "/step.txt";
    }

    /** DownloadManager 下载到公共目录下的这个子目录 */
    public String getDownloadDir() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    public String getApkFilePath(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(getDownloadDir()), fileName).getAbsolutePath();
    }

    public void setDownloadId(long id) {
        putLong("download_id", id);
    }

    public void setDownloadApkFileName(String fileName) {
        putString("download_apk_file_name", fileName);
    }

    // ---------------- 运动状态 ----------------

    /** 0 没有运动，1 户外跑，2 室内跑，3 骑行 */
    public int getRunType() {
        return getInt(KEY_RUN_TYPE, 0);
    }

    public void setRunType(int type) {
        putInt(KEY_RUN_TYPE, type);
    }

    public void resetRunType() {
        setRunType(0);
    }

    public void resetRunIndexType() {
        putInt("run_index_type", 0);
    }

    public boolean isExercising() {
        return getRunType() != 0;
    }

    /** 服务重启时运动还没结束，要恢复 */
    public boolean isRunRestoreNeeded() {
        return getRunType() != 0;
    }

    public void setRunState(int state) {
        putInt(KEY_RUN_STATE, state);
    }

    public void clearRunState() {
        remove(KEY_RUN_STATE, KEY_RUN_TIME_TEXT, KEY_CURRENT_DISTANCE, KEY_RUN_RESUME_COUNT, KEY_TEAM_MODE,
                "run_speed_text");
    }

    public void onRunFinished() {
        setRunState(0);
    }

    public void onRunSaved() {
        setHasPendingRecord(true);
    }

    public void onRunUploaded() {
        setHasPendingRecord(false);
    }

    public void setHasPendingRecord(boolean pending) {
        putBoolean(KEY_PENDING_RECORD, pending);
    }

    public String getRunTimeText() {
        return getString(KEY_RUN_TIME_TEXT, "");
    }

    public void setRunTimeText(String text) {
        putString(KEY_RUN_TIME_TEXT, text);
    }

    public String getSpeedText() {
        return getString("run_speed_text", "");
    }

    public int getCurrentDistance() {
        return getInt(KEY_CURRENT_DISTANCE, 0);
    }

    public void setCurrentDistance(int distance) {
        putInt(KEY_CURRENT_DISTANCE, distance);
    }

    public void setTotalDistance(int distance) {
        putInt("total_distance", distance);
    }

    public void setLastSportSummary(String summary) {
        putString("last_sport_summary", summary);
    }

    public void setLastRunPrompt(int prompt) {
        putInt("last_run_prompt", prompt);
    }

    public void setLockScreenInfoEnabled(boolean enabled) {
        putBoolean("lock_screen_info", enabled);
    }

    public int getRunResumeCount() {
        return getInt(KEY_RUN_RESUME_COUNT, 0);
    }

    public void setRunResumeCount(int count) {
        putInt(KEY_RUN_RESUME_COUNT, count);
    }

    /** 每米步数，没校准过时按步长算 */
    public float getStepDistanceRatio() {
        return prefs().getFloat("step_distance_ratio", 1f / StepConfig.getInstance().getPerStepMeter());
    }

    public void setStepDistanceRatio(float ratio) {
        prefs().edit().putFloat("step_distance_ratio", ratio).apply();
    }

    public int getAutoStepMinDistance() {
        return getInt("auto_step_min_distance", 0);
    }

    public int getAutoStepMaxDistance() {
        return getInt("auto_step_max_distance", 0);
    }

    public void setRandomSeed(int seed) {
        putInt("random_seed", seed);
    }

    /** 组队骑行的队伍，-1 表示没有 */
    public int getTeamId() {
        return getInt(KEY_TEAM_ID, -1);
    }

    public void setTeamId(int teamId) {
        putInt(KEY_TEAM_ID, teamId);
    }

    /** 1 组队骑行 */
    public int getTeamMode() {
        return getInt(KEY_TEAM_MODE, 0);
    }

    public void setTeamMode(int mode) {
        putInt(KEY_TEAM_MODE, mode);
    }

    public int getDefaultRunMode() {
        return getInt("default_run_mode", 0);
    }

    public void setDefaultRunMode(int mode) {
        putInt("default_run_mode", mode);
    }

    public int getSportTarget() {
        return getInt("sport_target", 500);
    }

    public void setSportTarget(int target) {
        putInt("sport_target", target);
    }

    public int getStepTarget() {
        return getInt("step_target", 10000);
    }

    public void setSyncState(int state) {
        putInt("sync_state", state);
    }

    public int getDeamonStartTime() {
        return getInt("deamon_start_time", 0);
    }

    public void setDeamonStartTime(int time) {
        putInt("deamon_start_time", time);
    }

    public long getEarliestStepTime() {
        return getLong("earliest_step_time", Long.MAX_VALUE);
    }

    public void setEarliestStepTime(long time) {
        putLong("earliest_step_time", time);
    }

    // ---------------- 手环 ----------------

    /** 手环型号：1 一代（BraceletManager），3 三代（BraceletProtocol） */
    public int getDeviceType() {
        return getInt(KEY_DEVICE_TYPE, 1);
    }

    public void setDeviceType(int type) {
        putInt(KEY_DEVICE_TYPE, type);
    }

    /** "V1" 或 "Y1" */
    public String getDeviceModel() {
        return getString(KEY_DEVICE_MODEL, "");
    }

    public void setDeviceModel(String model) {
        putString(KEY_DEVICE_MODEL, model);
    }

    public String getDeviceName() {
        return getString(KEY_DEVICE_NAME, "");
    }

    public void setDeviceName(String name) {
        putString(KEY_DEVICE_NAME, name);
    }

    public String getDeviceVersion() {
        return getString(KEY_DEVICE_VERSION, "");
    }

    public void setDeviceVersion(String version) {
        putString(KEY_DEVICE_VERSION, version);
    }

    /** 固件版本号，取版本串里的数字 */
    public int getDeviceVersionCode() {
        String digits = getDeviceVersion().replaceAll("\\D", "");
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDeviceProducer() {
        return getString(KEY_DEVICE_PRODUCER, "");
    }

    public void setDeviceProducer(String producer) {
        putString(KEY_DEVICE_PRODUCER, producer);
    }

    public String getDeviceId() {
        return getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String id) {
        putString(KEY_DEVICE_ID, id);
    }

    public void setStatusValue(int value) {
        putInt(KEY_DEVICE_STATUS, value);
    }

    public String getDeviceAddress() {
        return getString(KEY_DEVICE_ADDRESS, "");
    }

    public void setDeviceAddress(String address) {
        putString(KEY_DEVICE_ADDRESS, address);
    }

    public boolean isDeviceBound() {
        return getBoolean(KEY_DEVICE_BOUND, false);
    }

    public void setDeviceBound(boolean bound) {
        putBoolean(KEY_DEVICE_BOUND, bound);
    }

    public boolean isDeviceConnected() {
        return getBoolean(KEY_DEVICE_CONNECTED, false);
    }

    public void setDeviceConnected(boolean connected) {
        putBoolean(KEY_DEVICE_CONNECTED, connected);
    }

    public void setDeviceInitialized(boolean initialized) {
        putBoolean(KEY_DEVICE_INITIALIZED, initialized);
    }

    /** 解绑后清掉手环上报的信息 */
    public void clearDeviceInfo() {
        remove(KEY_DEVICE_NAME, KEY_DEVICE_VERSION, KEY_DEVICE_PRODUCER, KEY_DEVICE_ID,
                KEY_DEVICE_STATUS, KEY_LAST_SYNC_TIME);
    }

    /** 手环恢复出厂：提醒、防丢、睡眠定时都回到关闭 */
    public void resetDeviceSettings() {
        remove(KEY_CALL_REMIND, KEY_MSG_REMIND, KEY_LOSE_ALARM, KEY_SLEEP_TIMER_END);
    }

    public void resetDeviceRecords() {
        remove(KEY_LAST_SYNC_TIME, "earliest_step_time");
    }

    public long getLastSyncTime() {
        return getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public void setLastSyncTime(long time) {
        putLong(KEY_LAST_SYNC_TIME, time);
    }

    public boolean needsViewRebuild() {
        return getBoolean("device_view_rebuild", false);
    }

    public boolean isCallRemindOn() {
        return getBoolean(KEY_CALL_REMIND, false);
    }

    public void enableCallRemind() {
        putBoolean(KEY_CALL_REMIND, true);
    }

    public void disableCallRemind() {
        putBoolean(KEY_CALL_REMIND, false);
    }

    public boolean isMsgRemindOn() {
        return getBoolean(KEY_MSG_REMIND, false);
    }

    public void enableMsgRemind() {
        putBoolean(KEY_MSG_REMIND, true);
    }

    public void disableMsgRemind() {
        putBoolean(KEY_MSG_REMIND, false);
    }

    public boolean isLoseAlarmOn() {
        return getBoolean(KEY_LOSE_ALARM, false);
    }

    public void enableLoseAlarm() {
        putBoolean(KEY_LOSE_ALARM, true);
    }

    public void disableLoseAlarm() {
        putBoolean(KEY_LOSE_ALARM, false);
    }

    /** 睡眠定时结束的时刻（秒），0 表示没有定时 */
    public long getSleepTimerEnd() {
        return getLong(KEY_SLEEP_TIMER_END, 0L);
    }

    public void setSleepTimer(int minutes) {
        putLong(KEY_SLEEP_TIMER_END, minutes <= 0 ? 0L : System.currentTimeMillis() / 1000 + minutes * 60L);
    }
}
