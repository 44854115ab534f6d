/*
 * Runs the outdoor run or ride screen around a record held in runObject. onCreate starts
 * RejoiceService, and initViews binds to it, builds the map and the stop/pause pager, then either
 * recovers an unfinished record or starts a new one. Every lifecycle step is announced as an
 * EventLocationSport on EventBus. The listener objects built with this activity (stateListener,
 * netCallback, serviceConnection and the click, toggle and timer listeners) call back into its
 * methods to refresh the dashboard, GPS state, team members and jewel boxes. Team polling runs on
 * background loops that stop when pollingTrace and pollingMembers are cleared, and ending the run
 * either discards it under 200 m or saves it before finishing.
 */
package com.talsaro.riding.run.outer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.CircularIntArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.timer.AppTimerTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.AppTracker;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.map.BaseMapView;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.DashBoard;
import com.talsaro.riding.common.widget.GpsSigntView;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.common.widget.ToggleButton;
import com.talsaro.riding.controller.record.sync.DataPushMgr;
import com.talsaro.riding.main.ActivityAd;
import com.talsaro.riding.main.TabSlimActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.TeamShareActivity_;
import com.talsaro.riding.main.adapter.TeamMembersAdapter;
import com.talsaro.riding.main.api.TeamRunApi;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.domain.TeamStatus;
import com.talsaro.riding.main.jewelbox.JewelBox;
import com.talsaro.riding.main.jewelbox.JewelDialog;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.run.outer.chart.ColorGradient;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.rest.RunApi;
import com.talsaro.riding.run.outer.view.RunningPauseViewImpl;
import com.talsaro.riding.run.outer.view.RunningStopView;
import com.talsaro.riding.run.outer.view.RunningStopViewImpl;
import com.talsaro.riding.service.RejoiceService;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.ui.review.ActivityRecordReview;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONObject;

/**
 * 跑步
 */

@EActivity(R.layout.running_layout)
public class RunningActivity extends FragmentActivity implements View.OnClickListener {

  /**
   * Boolean intent extra that initViews copies into isTrain, defaulting to false when absent.
   */
  public static final String EXTRA_IS_TRAIN = "istrain";

  /**
   * Upper bound handed to ColorGradient.colorFor when colouring route segments by distance over
   * time difference; the lower bound there is the literal 0.1.
   */
  private static final double PACE_UPPER = 4.0;
  private static final double PACE_LOWER = 0.1;

  /**
   * onNewIntent reads this extra by the same literal and compares it case-insensitively with
   * OPERATE_PAUSE and OPERATE_STOP.
   */
  public static final String OPERATE_EXTRA = "opreate";
  public static final String OPERATE_PAUSE = "opreate_pause";
  public static final String OPERATE_STOP = "opreate_stop";
  /**
   * Intent extra read by startNewRun with default 3; it is a mutable static, so assigning it
   * changes the key for every instance.
   */
  public static String currentTypeKey = "currentType";

  /**
   * Holds two pages: index 0 is the stop view with stop and restart buttons, index 1 the pause
   * view shown first; onNewIntent and onRestartClick switch between them.
   */
  protected RunningPagerDotsView pagerView;

  @ViewById(R.id.dash_board_layout)
  RelativeLayout dashBoardLayout; //仪表盘布局, 可关闭

  @ViewById(R.id.dash_board_small_layout)
  LinearLayout dashBoardSmallLayout;

  /** 切换视图时候显示的距离*/
  @ViewById(R.id.ride_small_distance)
  TextView smallDistanceText;

  /** 切换视图时候显示的时间*/
  @ViewById(R.id.ride_small_time)
  TextView smallTimeText;

  /**
   * Horizontal strip of other team members, filled by membersAdapter in team mode only.
   */
  @ViewById(R.id.members_list)
  RecyclerView membersList; //队伍成员列表

  /**
   * Created in initTeamMode; refreshMembers creates a fresh one only if it is still null.
   */
  TeamMembersAdapter membersAdapter;
  @RestService
  TeamRunApi teamRunApi;

  @RestService
  protected RunApi runApi;

  @ViewById(R.id.members_layout)
  FrameLayout membersLayout; //队伍成员布局

  @ViewById(R.id.sport_voice_toggle)
  protected ToggleButton voiceToggle; //声音开关
  @ViewById(R.id.sport_voice_tx)
  protected TextView voiceText; //声音文字

  @ViewById(R.id.sport_jewel_toggle)
  ToggleButton jewelToggle; //开宝箱开关
  @ViewById(R.id.sport_jewel_tx)
  TextView jewelText; //开宝箱文字

  @ViewById(R.id.tips_txt)
  TextView tipsText; //gps/jewel tips文字提示

  /**
   * Replaced on every showWeakGpsDialog call; onGpsSignalChanged dismisses the current one once
   * the signal is good again.
   */
  private SportsDialog gpsWeakDialog; //gps弱时弹框

  /** 手机通话监听*/
  class PhoneCallListener extends PhoneStateListener
  {
    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
      // Ringing and off-hook both count as being in a call, and idle clears it; the flag is
      // mirrored into the shared AppTracker.isInCall as well as this activity's onPhoneCall.
      switch (state) {
        case TelephonyManager.CALL_STATE_IDLE: {
          AppTracker.isInCall = onPhoneCall = false;
        }
        break;
        case TelephonyManager.CALL_STATE_RINGING: {
          AppTracker.isInCall = onPhoneCall = true;
        }
        break;
        case TelephonyManager.CALL_STATE_OFFHOOK: {
          AppTracker.isInCall = onPhoneCall = true;
        }
        break;
      }
    }
  }

  @ViewById(R.id.tv_cheat_record_tips)
  protected TextView cheatTipsText; //作弊文字提示
  @ViewById(R.id.vg_cheat_record_flag)
  protected View cheatFlagView; //作弊视图提示
  @ViewById(R.id.bn_close_cheat_record_flag)
  protected ImageView cheatCloseButton; //关闭作弊提示按钮

  /**
   * Starts false and changes only through notifyNetChange while jewel hunting is enabled;
   * drawJewelsOnMap uses it to pick coloured or gray icons.
   */
  private boolean netConnected; //网络是否可达
  /**
   * Boxes keyed by the integer parsed from each JSON key; stays null until startJewelHunt creates
   * it together with both bitmap caches.
   */
  private SparseArray<JewelBox> jewelBoxes;
  //缓存宝箱icon
  private HashMap<String, Bitmap> jewelBitmaps;
  //缓存宝箱icon (灰色)
  private HashMap<String, Bitmap> jewelGrayBitmaps;
  /**
   * jewelCount and jewelUpdateTime are reset to 0 by stopJewelHunt.
   */
  int jewelCount;
  int lastRefreshDistance = 0;
  long jewelUpdateTime;
  /**
   * Reference position for updateNearestJewel; drawRoutePoints sets it to the last stored route
   * point.
   */
  GpsPoint lastPoint;

  // 小图标显示
  @ViewById(R.id.make_button)
  public Button makeButton;

  // GPS相关
  @ViewById(R.id.gps_hint_llt)
  protected LinearLayout gpsHintLayout; //没GPS

  @ViewById(R.id.running_gps_sign_view)
  protected GpsSigntView gpsSignView;

  // 仪表盘
  @ViewById(R.id.ride_dash_board)
  DashBoard dashBoard; //仪表盘视图
  @ViewById(R.id.ride_big_speed)
  TextView bigSpeedText; //仪表盘速度文字
  @ViewById(R.id.ride_big_distance)
  TextView bigDistanceText; //仪表盘距离文字
  @ViewById(R.id.ride_big_time)
  TextView bigTimeText; //仪表盘时间文字
  @ViewById(R.id.ride_big_cal)
  TextView bigCalText; //仪表盘卡路里文字

  @ViewById(R.id.sport_map_layout)
  protected RelativeLayout mapLayout; //地图视图

  @ViewById(R.id.running_but_layout)
  protected LinearLayout buttonLayout; //按钮布局

  /**
   * The record being tracked, set by startNewRun or restoreRunState and passed in every
   * EventLocationSport.
   */
  RunObject runObject;

  // GPS 提示弹框, 已显示次数
  private int gpsWarnCount = 0;
  // GPS 弱信号提示最多次数
  private int maxGpsWarnCount = 1;
  // 上一次的 gps status
  int lastGpsStatus = 1;

  /**
   * Set from EXTRA_IS_TRAIN in initViews.
   */
  private boolean isTrain = false;
  /**
   * Default 1; initViews overrides it from the remote "speedRang" setting and keeps the default if
   * that lookup throws.
   */
  private float speedRange = 1f;
  /**
   * Tag for the platform logs; resolves to the runtime class name.
   */
  public String logTag = getClass().getSimpleName();

  /**
   * Found in initViews and hidden by hideCountDown; null-checked there because hideCountDown can
   * be called before lookup.
   */
  private RelativeLayout countDownContainer = null; //倒计时容器
  /**
   * onCountDownTick shows 2, 1, 0 and hides on the fourth tick, when the value has dropped to -1.
   */
  private int countDown = 2;
  ColorGradient colorGradient = new ColorGradient();
  // 为0时才显示无GPS提示
  private int noGpsPopupState = 0;

  /** 倒计时*/
  @ViewById(R.id.count_down_tx_number)
  protected TextView countDownText = null;

  /**
   * Number of stored route points drawn by drawRoutePoints.
   */
  int pointCount = 0;
  /**
   * Passed to ActivityRecordReview; initViews resets it to -1.
   */
  private int reviewIndex = -1;
  RejoiceService rejoiceService = null;
  /** 跑步service连接*/
  private ServiceConnection serviceConnection = new RunningServiceConnection(this);

  /**
   * setSpeed ignores updates while this is 0, the weak-GPS dialog waits until it reaches
   * gpsCheckThreshold, and it is the second argument of the pace and speed formatters.
   */
  int runState = 0;
  /**
   * Minimum runState before a weak-GPS dialog may appear.
   */
  private int gpsCheckThreshold = 30;
  /**
   * Starts as the run kind and is replaced by the record's kind_id; showRecoveryDialog chooses its
   * wording from it.
   */
  int runKind = KindId.run.ordinal();
  int unusedCount = 0;
  /**
   * Increment applied by stepSpeed on each call.
   */
  float speedStep = 0.0f;

  float unusedSpeed = 0.0f;
  /**
   * Handed to the service elsewhere; teardown paths detach it with setOuterRunCallback(null) so
   * the service stops calling this activity.
   */
  RunningStateListener stateListener = new RunTrackerCallback(this);
  /**
   * Set by recoverRun once a stored record is resumed.
   */
  boolean recovered = false;
  boolean tracking = false;
  /**
   * Distance already stored in a recovered record; shown distance is recordedDistance plus the
   * integer part of totalDistance.
   */
  int recordedDistance = 0;
  /**
   * Distance added in this session; with recordedDistance it decides the 200 m save threshold in
   * onRunStopped.
   */
  float totalDistance = 0.0f;
  /**
   * 180000 ms, three minutes: while the signal stays weak, "gpsLost" is spoken again after each
   * such interval.
   */
  private long gpsLostInterval = 180000L;
  /**
   * Time the signal last turned weak, or 0 while it is good; onGpsSignalChanged restarts it after
   * each repeated "gpsLost" speech.
   */
  private long gpsLostSince = 0; //上一次GPS信号变弱的时间
  /**
   * True after "gpsLost" has been spoken; only then does a weak-to-good change speak "gpsGood".
   */
  private boolean gpsLost = false;
  /**
   * Time of the last GPS speech; with minSpeekInterval (20 s, remotely overridable) it limits GPS
   * speech to one per interval.
   */
  long lastSpeekTime = 0;
  int minSpeekInterval = 1000 * 20;
  /** 显示数据恢复动画*/
  LoadingDialog loadingDialog = null;
  /**
   * Set before bindService so onDestroy unbinds only what was bound, then cleared.
   */
  private boolean serviceBound = false;
  private boolean unusedFlag = false;
  private int cachedVersion = RunRecordCache.cacheVersion;
  /**
   * Saved instance state from onCreate, used when initViews creates and restores the map view.
   */
  Bundle savedState = null;
  /**
   * Written by PhoneCallListener; ringing or off-hook sets it true.
   */
  boolean onPhoneCall = false;
  /** 无GPS提示对话框*/
  private PopupWindow noGpsPopup = null;
  /**
   * Closed by dismissPendingDialog, markShowTime and finishRunSave whenever it is showing.
   */
  LoadingDialog pendingDialog = null;

  /**
   * Wall-clock time of the last start or recovery, set by markShowTime.
   */
  long lastShowTime = -1;
  boolean gpsTimeReported = false;
  /**
   * True only between onResume and onPause.
   */
  boolean isShowing = false;
  private int stepLimit = 10;
  /**
   * typeZero and typeOne are final fields with constant initializers, so they are compile-time
   * constants and can serve as case labels in showVehicleTip.
   */
  private final int typeZero = 0;
  private final int typeOne = 1;
  private int stepCount = 0;
  float currentSpeed = 0;
  /**
   * "#0.0" keeps at least one integer digit, so 5 prints as "5.0"; the two-digit pattern turns
   * 1.234 into "1.23".
   */
  DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
  private DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

  // 组队相关
  boolean teamMode = false;
  //队长相关
  int lastLeaderId = -1;
  /**
   * User whose trace is drawn on the map; -1 means none, and initTeamMode sets it from the
   * "extra_leader_id" extra.
   */
  private int leaderId = -1;
  /**
   * Volatile because the UI thread clears it while pollTeamTrace reads it on a background thread;
   * clearing it ends the loop after its current sleep.
   */
  private volatile boolean pollingTrace = false; //是否拉取队伍轨迹
  /**
   * Same role for pollTeamMembers; cleared in onRunStopped and onDestroy.
   */
  private volatile boolean pollingMembers = false; //是否拉取队伍成员
  /**
   * Sleep between trace requests in pollTeamTrace, in milliseconds.
   */
  final private int traceInterval = 4000; // 默认拉取队伍成员轨迹间隔
  /**
   * Sleep between member requests in pollTeamMembers, in milliseconds.
   */
  final private int memberInterval = 3000; // 默认拉取队伍成员信息间隔

  //队伍成员ID列表 本人除外
  List<Integer> memberIds = new ArrayList<>();
  //队伍成员轨迹列表
  private HashMap<Integer, ArrayList<TGPSPoint>> memberTraces = new HashMap<Integer, ArrayList<TGPSPoint>>();
  //队伍成员头像列表缓存
  private Hashtable<Integer, Bitmap> memberHeads = new Hashtable<>();

  //打开宝箱相关
  boolean jewelDirty = true;
  /**
   * Period passed to RunningJewelRequestTask in startJewelHunt.
   */
  private final long jewelPeriodMs = 60 * 1000; //宝箱请求周期(毫秒)
  private final long jewelTickMs = 100;
  /**
   * One id shared by the jewel notification; onRunStopped cancels it with the same id.
   */
  private final int notifyId = 0x0220; //通知ID

  /**
   * Last announced distance level from updateJewelHint; 5 matches no level that method produces,
   * so the first match always announces.
   */
  private int jewelLevel = 5; //宝箱近远程度标志 越小越近

  /**
   * Cancelled and nulled by stepSpeed once the target speed is reached.
   */
  AppTimerTask speedTimer;
  /**
   * Created by startJewelHunt; stopJewelHunt and onDestroy cancel it, and refreshJewelNow does
   * nothing while it is null.
   */
  private AppTimerTask jewelTimer;

  // 以下是地图相关
  int mapMode = -1;

  /**
   * Passed to each JewelDialog so its network result comes back to this activity.
   */
  YDNetWorkBase.OnNetFinishedListener netCallback = new RunningNetCallback(this);

  BaseMapView mapView;

  final void startNewRun() {
    // With no extra the default 3 applies and the record is created in STATE_FINISHED; any other
    // value creates it in STATE_IDLE.
    int intExtra = getIntent().getIntExtra(currentTypeKey, 3);
    long state = RecordState.STATE_IDLE;
    if (intExtra == 3) {
      state = RecordState.STATE_FINISHED;
    }
    this.runObject = RunRecordHelper.createRun(state);
    // runKind follows the new record's kind so later checks use it.
    this.runKind = this.runObject.getKind_id();
    // Stamps lastShowTime and closes any pending dialog before the start event is posted.
    markShowTime();
    EventLocationSport eventLocationSport =
        new EventLocationSport(EventLocationSport.Action.kStart, this.runObject);
    // Tags the start event with the "runSource" extra; getStringExtra yields null when it is
    // absent.
    eventLocationSport.label = getIntent().getStringExtra("runSource");
    EventBus.getDefault().post(eventLocationSport);
  }

  final void drawRoutePoints() {
    // Loads the stored points for this record and location SDK; nothing is drawn if there are none
    // or the map is not yet created.
    List<GpsPoint> queryGpsPoints = RunDatabaseHelper.getInstance()
        .queryGpsPoints(this.runObject.local_id, this.runObject.getLocation_sdk());
    if (!(queryGpsPoints == null || this.mapView == null
        || queryGpsPoints.isEmpty())) {
      // The first stored point gets the start marker.
      this.mapView
          .highlightPoint(queryGpsPoints.get(0),
              R.drawable.path_point_start);
      // Holds one colour per consecutive pair of points, so n points give n-1 colours.
      CircularIntArray circularIntArray = new CircularIntArray(queryGpsPoints.size());
      int size = queryGpsPoints.size();
      int location_sdk = this.runObject.getLocation_sdk();
      int i = 0;
      GpsPoint gpsPoint = null;
      // gpsPoint trails one step behind gpsPoint2, so the first pass only primes it.
      while (i != size) {
        GpsPoint gpsPoint2 = queryGpsPoints.get(i);
        if (gpsPoint != null) {
          // Segment value is distance over the time difference; points 30 apart with times 10
          // apart give 3.0, inside the 0.1 to PACE_UPPER range.
          double d = GeoDistance
              .distanceBetween(gpsPoint, gpsPoint2, location_sdk)
              /
              ((double) (gpsPoint2.time - gpsPoint.time));
          circularIntArray.addLast(this.colorGradient
              .colorFor(0.1d, PACE_UPPER, d));
        }
        i++;
        gpsPoint = gpsPoint2;
      }
      // When jewel hunting is on, the last stored point becomes the reference for box distances
      // and boxes are requested at once.
      if (isJewelEnabled()) {
        this.lastPoint = gpsPoint;
        refreshJewelNow();
      }
      this.pointCount = queryGpsPoints.size();
      // Points and colours go to the map together; the colour list is one shorter than the point
      // list.
      this.mapView.drawPoints(queryGpsPoints, circularIntArray);
    }
  }

  final void recoverRun() {
    // The stored distance becomes recordedDistance so the dashboard resumes from it rather than
    // from zero.
    addRecordedDistance((int) this.runObject.getDistance());
    // Closes the recovery animation if one was shown.
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
    }
    this.recovered = true;
    markShowTime();
    // Tells the tracking side to resume this record instead of starting a new one.
    EventBus.getDefault()
        .post(new EventLocationSport(EventLocationSport.Action.kRecover, this.runObject));
  }

  private void showRecoveryDialog() {
    SportsDialog sportsDialog = new SportsDialog(this);
    Log.i(this.logTag, "数据恢复中...");
    logRunEvent("点击数据恢复中...");
    sportsDialog.show();
    sportsDialog.hideTitle();
    // Run records use string resources; any other kind uses the ride wording.
    if (this.runKind == KindId.run.ordinal()) {
      sportsDialog.setMessage(getString(R.string.recovery_run_tip));
      sportsDialog.setLeftButtonText(getString(R.string.recovery_run_left));
    } else {
      sportsDialog.setMessage("发现你上次骑行意外终止，是否继续上次骑行？");
      sportsDialog.setLeftButtonText("新的骑行");
    }
    sportsDialog.setRightButtonText(getString(R.string.recovery_run_right));
    // The dialog cannot be dismissed by touching outside, so one of its buttons must be chosen.
    sportsDialog.setCanceledOnTouchOutside(false);
    sportsDialog.setClickListener(new RunningUiCallback(this));
  }

// 点击事件 start

  /** 隐藏倒计时UI*/
  @Click({R.id.hide_count_down})
  public void onHideCountDownClick() {
    // Passing null hides the countdown container without cancelling any timer.
    hideCountDown((Timer) null);
  }

  /** 中止运动按钮*/
  @Click(R.id.discard_run)
  public void onDiscardClick() {
    discardRun();
  }
// 点击事件 end

  /** 整个UI没有title bar*/
  @AfterInject
  public void requestNoTitle() {
    // requestWindowFeature takes effect only before the content view is set, so it runs in the
    // @AfterInject hook rather than @AfterViews.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /**
   *  暂停跑步
   */
  public void onPauseClick() {
    // Pausing only posts the kPause event; the record state changes wherever that event is
    // handled.
    EventBus.getDefault()
        .post(new EventLocationSport(EventLocationSport.Action.kPause, this.runObject));
    logRunEvent("点击暂停跑步");
  }

  /**
   *  重新开始跑步
   */
  public void onRestartClick() {
    EventBus.getDefault()
        .post(new EventLocationSport(EventLocationSport.Action.kRestart, this.runObject));
    logRunEvent("点击重新开始跑步");
    // Returns to the pause page after a restart.
    if (this.pagerView.getViewPager().getCurrentItem() != 1) {
      this.pagerView.getViewPager().setCurrentItem(1);
    }
  }

  /**
   * 不恢复跑步记录时, 确认清理数据
   */
  public void discardRecovery(RunObject runObject) {
    Log.i(this.logTag, "数据清理中...");
    logRunEvent("不恢复，数据清理中...");
    // Asks for confirmation before discarding; RunSaveListener receives the record the user
    // declined to recover.
    SportsDialog sportsDialog = new SportsDialog(this);
    sportsDialog.show();
    sportsDialog.hideTitle();
    sportsDialog.setMessage(getString(R.string.recovery_run_not_tip));
    sportsDialog.setRightButtonText(getString(R.string.recovery_run_not_right));
    sportsDialog.setLeftButtonText(getString(R.string.recovery_run_not_left));
    sportsDialog.setClickListener(new RunSaveListener(this, runObject));
  }

  private float stepFraction(float from, float to) {
    // One tenth of the gap: from 2 to 7 gives 0.5.
    return (to - from) / 10.0f;
  }

  private float stepSpeed(float targetSpeed) {
    // Moves currentSpeed by speedStep until it equals targetSpeed exactly; at that point
    // speedTimer is cancelled and nulled, so it must be set on entry.
    if (this.currentSpeed != targetSpeed) {
      this.currentSpeed += this.speedStep;
    } else {
      this.speedTimer.cancel();
      this.speedTimer = null;
    }
    return this.currentSpeed;
  }

  /**
   * 处理作弊
   */
  final void showCheatRecord() {
    // Shows the abnormal-record banner; its close button gets GoneOnClickListener.
    this.cheatFlagView.setVisibility(View.VISIBLE);
    this.cheatTipsText
        .setText(getResources().getString(R.string.run_record_exception_tip));
    this.cheatCloseButton.setOnClickListener(new GoneOnClickListener(this));
  }

  /**
   *  重启绘制追踪
   */
  final void startMapTracking() {
    if (this.mapView != null) {
      // Resumes camera tracking on the map and clears the tracking flag.
      this.mapView.startTracking();
    }
    this.tracking = false;
  }

  /**
   *  显示GPS信号状态
   */
  final void onGpsSignalChanged(int radius) {
    int parseInt;
    // The weak-signal radius comes from the remote "gps_radius" setting; 200 is used as default
    // and when the lookup throws.
    try {
      parseInt = Tools.getInstance().getInt("gps_radius", 200);
    } catch (Exception e) {
      e.printStackTrace();
      parseInt = 200;
    }
    // At or above the threshold the signal counts as weak (status 1), otherwise good (status 3).
    // With the default 200, radius 250 is weak and shows the dialog only if fewer than
    // maxGpsWarnCount dialogs were shown and runState has reached gpsCheckThreshold.
    if (radius >= parseInt) {
      if (this.gpsWarnCount < this.maxGpsWarnCount && this.runState >= this.gpsCheckThreshold) {
        showWeakGpsDialog();
        this.gpsWarnCount++;
      }
      this.gpsSignView.setStatus(1);
    } else {
      // Recovering signal closes the weak dialog, restarts map tracking and dismisses the no-GPS
      // popup.
      if (this.gpsWeakDialog != null && this.gpsWeakDialog.isShowing()) {
        this.gpsWeakDialog.dismiss();
      }
      this.gpsSignView.setStatus(3);
      startMapTracking();
      dismissNoGpsPopup();
    }
    // On a real status change, "gpsGood" is spoken only if "gpsLost" was spoken before and the
    // change is weak to good; gpsLostSince then starts on weak and is cleared on good.
    if (this.lastGpsStatus != this.gpsSignView.getStatus() && this.gpsSignView.getStatus() != 0) {
      if (this.gpsLost && this.lastGpsStatus == 1 &&
          this.gpsSignView.getStatus() == 3) {
        onGpsStatusChanged(3);
      }
      this.lastGpsStatus = this.gpsSignView.getStatus();
      if (this.gpsSignView.getStatus() == 1) {
        this.gpsLostSince = System.currentTimeMillis();
      } else {
        this.gpsLostSince = 0L;
      }
    } else if (this.lastGpsStatus == 1 && this.gpsLostSince != 0 &&
        System.currentTimeMillis() - this.gpsLostSince > this.gpsLostInterval) {
      onGpsStatusChanged(1);
      this.gpsLostSince = System.currentTimeMillis();
    }
  }

  /**
   * 记录已有的跑步距离并刷新显示
   */
  final void addRecordedDistance(int recordedDistance) {
    this.recordedDistance = recordedDistance;
    // Shown distance is session plus stored distance: totalDistance 350.7 and 1200 stored display
    // 1550 m, "1.55".
    updateDistance((int) this.totalDistance + recordedDistance);
    // The combined distance is also stored in AppConfig.
    AppConfig.getInstance().setCurrentDistance((int) this.totalDistance + recordedDistance);
  }

  /**
   * gps 状态发生变化后，触发语音播报
   */
  public void onGpsStatusChanged(int gpsStatus) {
    try {
      // A failed remote lookup is ignored and the previous interval is kept.
      this.minSpeekInterval = Tools.getInstance().getInt("minSpeekTime", this.minSpeekInterval);
    } catch (Exception e) {
    }
    // Throttled calls change nothing, including gpsLost, so a status change inside the interval is
    // neither spoken nor recorded.
    if (System.currentTimeMillis() - this.lastSpeekTime >= this.minSpeekInterval) {
      this.lastSpeekTime = System.currentTimeMillis();
      if (gpsStatus == 1) {
        reportSpeek("gpsLost");
        this.gpsLost = true;
      }
      if (gpsStatus == 3) {
        reportSpeek("gpsGood");
        this.gpsLost = false;
      }
    }
  }

  /**
   * 展示弱GPS信息
   */
  public void showWeakGpsDialog() {
    this.gpsWeakDialog = new SportsDialog(this);
    this.gpsWeakDialog.show();
    this.gpsWeakDialog.setTitle("您的GPS信号较弱");
    this.gpsWeakDialog.setMessage(
        "1. 建议打开2G/3G网络帮助快速准确定位；\n2. 建议打开GPS辅助定位功能；\n3. 建议远离室内和高楼大厦;\n若所有方法不行，\n请重启GPS或者重启手机。");
    this.gpsWeakDialog.setRightButtonText("继续");
    this.gpsWeakDialog.setLeftButtonText("取消");
  }

  /**
   * 检查相关设置，包括GPS以及屏幕常亮提示
   */
  private void checkGpsSettings() {
    // On devices flagged by AppUtils.isHuaweiPhone, a keep-screen-on hint is shown with remote
    // text, falling back to the built-in text when the remote value is null or empty.
    if (AppUtils.isHuaweiPhone()) {
      SportsDialog sportsDialog = new SportsDialog(this);
      sportsDialog.show();
      sportsDialog.setTitle("建议跑步时保持屏幕常亮");
      String dialog_hua_hint =
          Tools.getInstance().getString("dialog_hua_hint", "这样会降低跑步记录意外中断的可能性\n并且不会消耗太多的电量");
      if (dialog_hua_hint == null || dialog_hua_hint.length() < 1) {
        dialog_hua_hint = "这样会降低跑步记录意外中断的可能性\n并且不会消耗太多的电量";
      }
      sportsDialog.setMessage(dialog_hua_hint);
      sportsDialog.hideLeftButton();
      sportsDialog.setRightButtonText("知道了");
    }
    try {
      LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      logRunEvent("检查gps定位打开状态");
      // A dialog offering to open GPS settings appears when the GPS provider is disabled;
      // exceptions from the location service are printed and swallowed.
      if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        SportsDialog sportsDialog2 = new SportsDialog(this);
        sportsDialog2.show();
        sportsDialog2.setTitle("GPS异常");
        sportsDialog2.setLeftButtonText("取消");
        sportsDialog2.setRightButtonText("开启GPS");
        // API 14 and later get wording for the location-mode screen, older ones for the GPS
        // checkbox.
        if (Build.VERSION.SDK_INT >= 14) {
          sportsDialog2.setMessage("为了更精准的记录，请到\"位置信息\"中，选择模式为\"准确度高\"。");
        } else {
          sportsDialog2.setMessage("为了更精准的记录，请到 \"位置和安全设置\"中，勾选\"使用GPS卫星\"。");
        }
        sportsDialog2.setCanceledOnTouchOutside(false);
        sportsDialog2.setClickListener(new RunningDialogCallback(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打印跑步有关的log信息
   */
  public void logRunEvent(String str) {
    // All run-flow messages go under the single "runtag" tag.
    YDLog.info("runtag", str);
  }

  /**
   * 请求启动Android service
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews runs later, and it reads this bundle to create and restore the map.
    this.savedState = savedInstanceState;
    registerScreenReceiver();
    try {
      // The service is started as well as bound later, so it can keep running after this activity
      // unbinds; any startup failure is printed and ignored.
      startService(new Intent(this, RejoiceService_.class));
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  private void registerScreenReceiver() {
    // Listens for screen-on and connectivity changes; registered on the application context, so
    // onDestroy must unregister it.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.SCREEN_ON");
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    this.screenReceiver = new RunningBroadcastReceiver(this);
    getApplicationContext().registerReceiver(this.screenReceiver, intentFilter);
  }

  private BroadcastReceiver screenReceiver;

  private void unregisterScreenReceiver() {
    // On API 7 and later an IllegalArgumentException from an unregistered receiver is caught; the
    // field is nulled only in that case there.
    if (Build.VERSION.SDK_INT >= 7) {
      try {
        getApplicationContext().unregisterReceiver(this.screenReceiver);
      } catch (IllegalArgumentException e) {
        this.screenReceiver = null;
      }
    } else {
      getApplicationContext().unregisterReceiver(this.screenReceiver);
      this.screenReceiver = null;
    }
  }

  /**
   * 处理暂停/结束跑步的操作
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Pause jumps to the stop page; stop ends the run through onRunStopped. The extra is blanked
    // afterwards so a second read of this Intent finds it empty.
    String stringExtra = intent.getStringExtra("opreate");
    if (!TextUtils.isEmpty(stringExtra)) {
      if (stringExtra.equalsIgnoreCase("opreate_pause")) {
        Log.i(this.logTag, "暂停跑步");
        try {
          // Page 0 is the stop view; a failure while switching is ignored.
          this.pagerView.getViewPager().setCurrentItem(0);
        } catch (Throwable th) {
        }
      } else if (stringExtra.equalsIgnoreCase("opreate_stop")) {
        onRunStopped();
        Log.i(this.logTag, "结束跑步");
      }
      intent.putExtra("opreate", "");
    }
  }

  /**
   * 点击变化视图UI的监听
   * @see #toggleSmallLayout()
   */
  @Click(R.id.dash_board_small_layout)
  public void onToggleLayoutClick() {
    toggleSmallLayout();
  }

  /**
   * 运动页面初始化
   */
  @AfterViews
  protected void initViews() {
    // On devices flagged by AppUtils.isHuaweiPhone the screen is kept on for the whole activity.
    if (AppUtils.isHuaweiPhone()) {
      // 保持屏幕常亮
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
        .listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
    // 音量相关
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // 检查GPS设置
    checkGpsSettings();
    // The steps below run in order: settings check, service binding, map, pager, wake lock,
    // countdown, record restore, then team or jewel and voice controls.
    this.reviewIndex = -1;
    // 检查是否是训练
    this.isTrain = getIntent().getBooleanExtra(EXTRA_IS_TRAIN, false);
    // 绑定RejoiceService
    this.serviceBound = true;
    Intent intent = new Intent();
    intent.setClass(this, RejoiceService_.class);
    // Flag 1 is Context.BIND_AUTO_CREATE; serviceBound is already true so onDestroy unbinds.
    bindService(intent, this.serviceConnection, 1);
    logRunEvent("ui层，开始跑步 , 发送服务开始跑步");

    // 倒计时
    this.countDownContainer = (RelativeLayout) findViewById(R.id.count_down_rl_container);
    //跑步速度范围
    try {
      // Any failure reading the remote speed range keeps the current value.
      this.speedRange = Tools.getInstance().getFloat("speedRang", this.speedRange);
    } catch (Throwable e2) {
    }
    // 初始化地图
    int run_map_type = getIntent().getIntExtra("extra_map_type", -1);
    // Extra -1 defers to AppConfig; 0 forces create() with mapMode 0; any other value forces
    // createFromBundle with mapMode 1.
    if (run_map_type == -1) {
      if (AppConfig.getInstance().isGaodeMap()) {
        this.mapView = BaseMapView.createFromBundle(this, this.savedState);
        this.mapMode = 1;
      } else {
        this.mapView = BaseMapView.create(this);
        this.mapMode = 0;
      }
    } else if (run_map_type == 0) {
      this.mapView = BaseMapView.create(this);
      this.mapMode = 0;
    } else {
      this.mapView = BaseMapView.createFromBundle(this, this.savedState);
      this.mapMode = 1;
    }
    this.mapView.restoreStateAnimated(this.savedState, true);
    // Inserted at index 0 so it draws beneath every other child of mapLayout.
    this.mapLayout.addView(this.mapView, 0);

    this.pagerView = RunningPagerDotsViewHelper.build(this);
    List<View> pages = new ArrayList<>();
    RunningStopView stopView = RunningStopViewImpl.create(this);
    // The stop view's stop and restart buttons get their own listeners before the page is added.
    stopView.findViewById(R.id.stop)
        .setOnClickListener(new StopButtonClickListener(this));
    stopView.findViewById(R.id.restart)
        .setOnClickListener(new RestartButtonClickListener(this));
    pages.add(stopView);
    pages.add(RunningPauseViewImpl.create(this));
    this.pagerView.setPages(pages);
    this.buttonLayout.removeAllViews();
    this.buttonLayout.addView(this.pagerView);
    // Starts on the pause page, index 1.
    this.pagerView.getViewPager().setCurrentItem(1);
    this.pagerView.setOnPageChangeListener(new RunningPageChangeListener(this));

    logRunEvent("ui跑步初始化完成");
    // 获取 运行锁
    acquireWakeLock();
    // 隐藏倒计时数字
    hideCountDown((Timer) null);
    // 恢复或开始跑步记录
    restoreRunState();
    // 组队UI相关
    if (AppConfig.getInstance().getTeamMode() == 1) {
      initTeamMode();
      this.jewelToggle.setVisibility(View.GONE);
      this.jewelText.setVisibility(View.GONE);
    } else {
      this.jewelToggle.setVisibility(View.VISIBLE);
      this.jewelText.setVisibility(View.VISIBLE);
      this.jewelToggle.setOnToggleChanged(new RunningSwitchToggleListener(this));
      // The saved jewel preference decides whether hunting starts immediately.
      if (AppConfig.getInstance().isJewelOn()) {
        this.jewelToggle.turnOn();
        startJewelHunt();
      } else {
        this.jewelToggle.turnOff();
      }
    }
    // 初始化声音UI相关
    this.voiceToggle.setOnToggleChanged(new RunningSoundToggleListener(this));
    // The toggle reflects the saved voice setting; reportSpeek checks the same setting.
    if (AppConfig.getInstance().isVoiceEnabled()) {
      this.voiceToggle.turnOn();
    } else {
      this.voiceToggle.turnOff();
    }
  }

  /**
   * 恢复未完成的跑步记录，没有则开始新的跑步
   */
  private void restoreRunState() {
    // With no unfinished record a new one starts. A record with zero distance and no team is
    // deleted. If the service reports an active run the record is recovered silently.
    this.runObject = RunRecordHelper.findUnfinishedRun();
    if (this.runObject != null) {
      this.runKind = this.runObject.getKind_id();
      if (this.runObject.getDistance() == 0.0d && this.runObject.getTeam_id() == 0) {
        RunDatabaseHelper.getInstance().deleteRun(this.runObject.getLocal_id());
      } else if (this.rejoiceService != null && this.rejoiceService.isRunActive()) {
        recoverRun();
      } else if ((System.currentTimeMillis() / 1000) - this.runObject.getTime()
          - this.runObject.getCost_time() > 1800) {
        showRecoveryDialog();
      } else {
        recoverRun();
      }
    } else {
      startNewRun();
    }
  }

  /**
   * 跑步时保持 CPU 唤醒
   */
  private void acquireWakeLock() {
    PowerManager powerManager =
        (PowerManager) AppEnvironment.getApplication()
            .getSystemService(Context.POWER_SERVICE);
    // A lock is created and acquired only when none is held, so repeated calls do not stack
    // acquisitions; onDestroy releases it. Level 1 is PowerManager.PARTIAL_WAKE_LOCK.
    if (this.wakeLock == null || !this.wakeLock.isHeld()) {
      this.wakeLock = powerManager.newWakeLock(1, "runing");
      this.wakeLock.acquire();
    }
  }

  /**
   * 显示未获取到GPS信号的提示
   */
  public void showNoGpsPopup() {
    // Shown only while noGpsPopupState is 0; the popup is built once, 240 dp wide, and reused
    // until dismissNoGpsPopup nulls it.
    if (this.noGpsPopupState == 0) {
      if (this.noGpsPopup == null) {
        try {
          View popupView = LayoutInflater.from(this).inflate(R.layout.no_gps_pop, null);
          this.noGpsPopup = new PopupWindow(popupView, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0f, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT, false);
          // A background drawable lets the outside-touch setting dismiss the popup.
          this.noGpsPopup.setBackgroundDrawable(new BitmapDrawable());
          this.noGpsPopup.setOutsideTouchable(true);
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
      try {
        // Anchored under the GPS signal view; any failure, including a popup that failed to build,
        // is ignored.
        this.noGpsPopup.showAsDropDown(this.gpsSignView);
      } catch (Exception e) {
      }
    }
  }

  /**
   * 关闭无GPS提示
   */
  public void dismissNoGpsPopup() {
    if (this.noGpsPopup != null) {
      try {
        this.noGpsPopup.dismiss();
        // Nulling forces the next showNoGpsPopup to build a new window.
        this.noGpsPopup = null;
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
  }

  /**
   * 停止 activity
   */
  @Override
  protected void onStop() {
    // The popup is closed before the activity stops so it stays tied to no hidden window.
    dismissNoGpsPopup();
    super.onStop();
  }

  @Override
  public void onDetachedFromWindow() {
    dismissNoGpsPopup();
    super.onDetachedFromWindow();
  }

  /**
   * 改变大小图
   */
  public void toggleSmallLayout() {
    // Swaps the full dashboard and the compact distance/time strip and changes the button icon to
    // match.
    if (this.dashBoardLayout.getVisibility() == View.VISIBLE) {
      this.dashBoardLayout.setVisibility(View.GONE);
      this.dashBoardSmallLayout.setVisibility(View.VISIBLE);
      this.makeButton.setBackgroundDrawable(getResources()
          .getDrawable(R.drawable.make_small));
    } else {
      this.dashBoardLayout.setVisibility(View.VISIBLE);
      this.dashBoardSmallLayout.setVisibility(View.GONE);
      this.makeButton.setBackgroundDrawable(getResources()
          .getDrawable(R.drawable.make_big));
    }
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * 启动倒计时, 每秒一次
   */
  private void startCountDown() {
    Timer timer = new Timer();
    // First tick fires at once, then every second on the Timer thread; the task receives the timer
    // so hideCountDown can cancel it.
    timer.schedule(new RunningTimerTask(this, timer),
        0,
        1000);
  }

  /**
   * countdown 1 秒一次
   */
  public void onCountDownTick(Timer timer) {
    // When countDown goes below zero the countdown hides and its timer is cancelled.
    if (this.countDown < 0) {
      hideCountDown(timer);
      return;
    }
    RunUtils.applyRegularFont(this, this.countDownText);
    this.countDownText.setText(this.countDown + "");
    this.countDown--;
  }

  /**
   *  隐藏倒计时UI
   */
  public void hideCountDown(Timer timer) {
    if (this.countDownContainer != null)  {
      this.countDownContainer.setVisibility(View.GONE);
    }
    if (timer != null) {
      timer.cancel();
    }
  }

  final void openShareOrReview() {
    // Team runs open the team share screen with team, kind and record ids; solo runs open the
    // record review.
    if (this.teamMode) {
      Intent intent = new Intent();
      intent.setClass(this, TeamShareActivity_.class);
      intent.putExtra("extra_team_id", AppConfig.getInstance().getTeamId());
      intent.putExtra("extra_type", this.runObject.getKind_id());
      intent.putExtra("extra_local_id", this.runObject.getLocal_id());
      startActivity(intent);
    } else {
      ActivityRecordReview.start(this, this.runObject.getLocal_id(), this.runKind, this.reviewIndex);
    }
  }

  void finishRunSave() {
    // Order matters: close the pending dialog, post kFinish, trigger data push, mark the run
    // finished, detach the service callback so the service stops calling this activity, then open
    // the next screen and finish.
    if (this.pendingDialog != null && this.pendingDialog.isShowing()) {
      this.pendingDialog.dismiss();
    }
    EventBus.getDefault()
        .post(new EventLocationSport(EventLocationSport.Action.kFinish,
            this.runObject));
    DataPushMgr.sendPushBroadcast();
    AppConfig.getInstance().onRunFinished();
    if (this.rejoiceService != null) {
      this.rejoiceService.setOuterRunCallback((RunningStateListener) null);
    }
    openShareOrReview();
    finish();
  }

  void discardRun() {
    // Posts kDiscard and detaches the service callback; if the main tab screen is not visible it
    // is launched so the user lands somewhere after finish.
    EventBus.getDefault()
        .post(new EventLocationSport(EventLocationSport.Action.kDiscard,
            this.runObject));
    if (this.rejoiceService != null) {
      this.rejoiceService.setOuterRunCallback((RunningStateListener) null);
    }
    logRunEvent("结束跑步");
    if (!TabSlimActivity.isVisible) {
      Intent intent = new Intent();
      intent.setClass(this, TabSlimActivity_.class);
      startActivity(intent);
    }
    finish();
  }

  public void finishAndShare() {
    // Opens share or review without finishing this activity.
    dismissPendingDialog();
    openShareOrReview();
  }

  public void markShowTime() {
    // Every start or recovery stamps lastShowTime and closes a pending dialog.
    this.lastShowTime = System.currentTimeMillis();
    dismissPendingDialog();
  }

  public void dismissPendingDialog() {
    if (this.pendingDialog != null && this.pendingDialog.isShowing()) {
      this.pendingDialog.dismiss();
    }
  }

  @Override
  protected void onPause() {
    // Clears isShowing, pauses the analytics agents and calls the map's stopTracking.
    super.onPause();
    this.isShowing = false;
    MobclickAgent.onPause(this);
    StatService.onPause(this);
    if (this.mapView != null) {
      this.mapView.stopTracking();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Sets isShowing, resumes the analytics agents and calls the map's pauseTracking.
    this.isShowing = true;
    MobclickAgent.onResume(this);
    StatService.onResume(this);
    if (this.mapView != null) {
      this.mapView.pauseTracking();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // Map state saved here comes back through savedState in onCreate and restoreStateAnimated in
    // initViews.
    this.mapView.saveState(bundle);
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    super.onRestoreInstanceState(bundle);
  }

  /**
   * UI销毁, 解绑服务
   * @see RejoiceService
   */
  @Override
  protected void onDestroy() {
    // Clearing both flags lets the background polling loops exit after their current sleep.
    this.pollingTrace = false;
    this.pollingMembers = false;
    dismissNoGpsPopup();
    if (this.rejoiceService != null) {
      this.rejoiceService.setOuterRunCallback((RunningStateListener) null);
    }
    if (this.mapView != null) {
      // The map view is released and nulled, so later UI-thread callbacks see null and skip
      // drawing.
      this.mapView.resumeMap();
      this.mapView = null;
    }
    if (this.serviceBound) {
      unbindService(this.serviceConnection);
      this.serviceBound = false;
    }
    if (this.jewelTimer != null) {
      this.jewelTimer.cancel();
    }
    // The receiver was registered on the application context, which outlives this activity.
    unregisterScreenReceiver();
    super.onDestroy();
    // Released after super.onDestroy, and only if still held, then nulled.
    if (this.wakeLock != null) {
      if (this.wakeLock.isHeld()) {
        this.wakeLock.release();
      }
      this.wakeLock = null;
    }
  }

  @Override
  public void onBackPressed() {
  }

  private PowerManager.WakeLock wakeLock;
  public void onBackConfirm() {
    // Runs the default back handling, then discards the record and resets the run state before
    // finishing.
    super.onBackPressed();
    discardRun();
    AppConfig.getInstance().setRunState(0);
    if (this.rejoiceService != null) {
      this.rejoiceService.setOuterRunCallback((RunningStateListener) null);
    }
    finish();
  }

  /**
   * 结束跑步: 距离太短则放弃, 否则保存
   */
  public void onRunStopped() {
    // Stops team polling, tells the server the team run ended, and cancels the jewel notification.
    this.pollingTrace = false;
    this.pollingMembers = false;
    if (this.teamMode) {
      notifyTeamFinish();
    }
    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
        .cancel(this.notifyId);
    // Run state resets to 0 before the record is discarded or saved.
    AppConfig.getInstance().setRunState(0);
    // Under 200 m is discarded: 150 stored plus 40.5 in session is 190.5, so a toast shows and the
    // record is dropped; exactly 200 is saved.
    if (this.recordedDistance + this.totalDistance < 200.0f) {
      Toast.makeText(this, "距离太短，不能保存。", Toast.LENGTH_LONG).show();
      discardRun();
    } else {
      finishRunSave();
    }
  }

  public void showVehicleTip(int type) {
    // Type 0 shows the car tip and 1 the bicycle tip; any other value shows nothing.
    switch (type) {
    case typeZero:
      Toast.makeText(this, R.string.run_tip_car, Toast.LENGTH_SHORT).show();
      break;
    case typeOne:
      Toast.makeText(this, R.string.run_tip_bicycle, Toast.LENGTH_SHORT).show();
      break;
    }
    if (this.stepCount > this.stepLimit) {
    }
  }

  /**
   * 更新时间
   */
  public void updateDuration(int duration) {
    // Durations of an hour or more show h:mm:ss: 3725 gives "1:02:05". Shorter ones show mm:ss:
    // 125 gives "02:05".
    if (duration / 3600 > 0) {
      this.bigTimeText.setText(String.format("%1$01d:%2$02d:%3$02d",
          new Object[]{
              Integer.valueOf(duration / 3600),
              Integer.valueOf((duration % 3600) / 60),
              Integer.valueOf(duration % 60)}));
      this.smallTimeText.setText(String.format("%1$01d:%2$02d:%3$02d",
          new Object[]{
              Integer.valueOf(duration / 3600),
              Integer.valueOf((duration % 3600) / 60),
              Integer.valueOf(duration % 60)}));
    } else {
      this.bigTimeText.setText(String.format("%1$02d:%2$02d", new Object[]{
          Integer.valueOf((duration % 3600) / 60),
          Integer.valueOf(duration % 60)}));
      this.smallTimeText
          .setText(String.format("%1$02d:%2$02d", new Object[]{
              Integer.valueOf((duration % 3600) / 60),
              Integer.valueOf(duration % 60)}));
    }
    // The big-time text is copied into AppConfig after each update.
    AppConfig.getInstance().setRunTimeText(this.bigTimeText.getText().toString());
  }

  public String getPaceText() {
    // Pace and speed both use the combined distance and runState, the same total shown on the
    // dashboard.
    return RunUtils.formatPace(this.recordedDistance
        + ((int) this.totalDistance), this.runState);
  }

  public String getSpeedText() {
    return RunUtils.formatSpeed(this.recordedDistance
            + ((int) this.totalDistance),
        this.runState);
  }

  public void setSpeed(float speed) {
    if (this.runState != 0) {
      // Speeds over 80 are clamped to 79: 85 shows "79.0", while exactly 80 stays 80.
      if (speed > 80.0f) {
        speed = 79.0f;
      }
      this.bigSpeedText.setText(this.oneDecimalFormat.format(speed));
      this.dashBoard.setNowSpeed(speed);
      this.currentSpeed = speed;
    }
  }

  /**
   * 更新距离
   */
  public void updateDistance(int distance) {
    // Metres become kilometres with two decimals: 1234 shows "1.23" on both the big and small
    // dashboards; calories come from StepConfig for the same distance.
    this.bigDistanceText.setText(this.twoDecimalFormat.format(distance
        / 1000.0f));
    this.smallDistanceText.setText(this.twoDecimalFormat.format(distance
        / 1000.0f));
    this.bigCalText.setText(StepConfig.getInstance().calcRunCalorie(
        (float) distance)
        + "");
  }
  /**
   * 发送语音播报
   */
  public void reportSpeek(String content) {
    TelephonyManager telephonyManager =
        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // Speech is broadcast only when voice is enabled and the phone is idle, so announcements never
    // play during a call.
    if (AppConfig.getInstance().isVoiceEnabled() && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
      Intent intent = new Intent("action_report_speek");
      intent.putExtra("speek", content);
      sendBroadcast(intent);
      Log.i(this.logTag, "send speek");
    }
  }

  /**
   * 队伍运动模式
   *
   */
  private void initTeamMode() {
    // 队员相关
    int[] members = getIntent().getIntArrayExtra("extra_members");
    // A positive leader id switches the map to mode 2; members exclude the current user.
    int leader = getIntent().getIntExtra("extra_leader_id", 0);
    if (leader > 0) {
      this.mapView.setMode(2);
    }
    this.leaderId = leader;
    if (members != null) {
      for (int i : members) {
        if (i != AppConfig.getInstance().getUserId()) {
          this.memberIds.add(i);
        }
      }
    }

    // 轨迹相关
    this.teamMode = true;
    this.pollingTrace = true;
    this.pollingMembers = true;
    this.makeButton.setVisibility(View.GONE);
    // The compact layout is forced on and the toggle button hidden, so team runs cannot switch
    // back to the full dashboard.
    toggleSmallLayout();

    // 队员列表UI相关
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.membersList.setLayoutManager(linearLayoutManager);
    // Adapter built with the leader id; the members strip appears only if there are other members.
    this.membersAdapter = new TeamMembersAdapter(this, this.memberIds, leader);
    if (this.memberIds.size() > 0) {
      this.membersLayout.setVisibility(View.VISIBLE);
    }
    this.membersList.setAdapter(this.membersAdapter);
    // 队员列表点击事件 选取队长
    this.membersAdapter.setOnMemberClickListener(new RunningKindSelectListener(this));
    this.membersList.getViewTreeObserver()
        .addOnGlobalLayoutListener(new RunningLayoutListener(this));

    // 拉取队员轨迹与状态
    pollTeamMembers();
    pollTeamTrace();
  }

  /**
   * 设置队长相关
   */
  final void setLeaderId(int leaderId) {
    // Switching leader redraws the new leader's cached trace, if any points were already
    // collected.
    this.mapView.setMode(2);
    this.leaderId = leaderId;
    List<TGPSPoint> list = this.memberTraces.get(leaderId);
    if (list != null && list.size() > 0) {
      drawMemberTrack(list, false);
    }
  }

  private Bitmap buildHeadBitmap(int memberId, boolean isDead) {
    // The frame is decoded and copied fresh each call so drawing never touches a shared bitmap;
    // the avatar comes from memberHeads or the default head.
    Bitmap bitmap = this.memberHeads.get(memberId);
    Bitmap copy =
        BitmapFactory
            .decodeResource(getResources(), R.drawable.team_head).copy(
                Bitmap.Config.ARGB_8888,
                true);
    if (bitmap == null) {
      bitmap =
          BitmapFactory.decodeResource(getResources(),
              R.drawable.head_default);
    }
    Bitmap bitmap2 = bitmap;
    // A dead member's avatar is converted to grayscale and replaces the cached coloured one.
    if (isDead) {
      bitmap2 = ImageUtil.toGrayscale(bitmap);
      this.memberHeads.put(memberId, bitmap2);
    }
    int width = copy.getWidth() / 2;
    BitmapShader bitmapShader =
        new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Canvas canvas = new Canvas(copy);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setShader(bitmapShader);
    // Circle centred at half the frame width on both axes with radius half-width minus 2 dp: a 100
    // px frame at density 3 gives centre (50,50), radius 44.
    canvas.drawCircle(width, width,
        width - AppUtils.dpToPx(this, 2.0f),
        paint);
    return copy;
  }

  @Background
  public void notifyTeamFinish() {
    logRunEvent("完成组队骑行");
    try {
      // Errors are printed and ignored, so a failed finish call does not block stopping the run.
      this.teamRunApi.finishTeamRun("finish", AppConfig.getInstance().getTeamId(),
          AppConfig.getInstance().getUserId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Background
  public void pollTeamTrace() {
    YDLog.debug(this.logTag, "获得TEAM TRACE:" + this.pollingTrace);
    // Each pass fetches the latest team positions and sleeps traceInterval; a failed request is
    // logged and the loop continues.
    while (this.pollingTrace) {
      TGPSPoint[] points = null;
      try {
        points =
            (TGPSPoint[]) this.teamRunApi.getUserLocation(
                AppConfig.getInstance().getTeamId(),
                AppConfig.getInstance().getUserId()).getInfo();
        YDLog.debug(this.logTag, "Pull Trace:" + points.length);
      } catch (Exception e) {
        logRunEvent("获得队伍地理信息失败");
        e.printStackTrace();
      }
      if (points != null) {
        for (TGPSPoint point : points) {
          int userId = point.getUserId();
          if (this.memberTraces.containsKey(userId)) {
            // A point is appended only if its member's list does not already contain an equal one;
            // first points create the list.
            if (!this.memberTraces.get(userId).contains(point)) {
              this.memberTraces.get(userId).add(point);
            }
          } else {
            ArrayList<TGPSPoint> trace = new ArrayList<>();
            trace.add(point);
            this.memberTraces.put(userId, trace);
          }
          // Only the leader's points are drawn, each posted to the UI thread by drawMemberPoint.
          if (userId == this.leaderId) {
            drawMemberPoint(point);
          }
        }
      }
      try {
        Thread.sleep(this.traceInterval);
      } catch (InterruptedException e2) {
        e2.printStackTrace();
      }
    }
  }

  @Background
  public void pollTeamMembers() {
    while (this.pollingMembers) {
      TeamStatus teamStatus = null;
      // Each pass rebuilds the list of current members other than the user and downloads avatars
      // only for ids not yet cached.
      int userIdSelf = AppConfig.getInstance().getUserId();
      try {
        YDLog.debug(this.logTag, "pull team member");
        teamStatus =
            this.teamRunApi.getTeamUser(
                AppConfig.getInstance().getTeamId(), userIdSelf);
      } catch (Exception e) {
        logRunEvent("获取组队成员失败");
        e.printStackTrace();
      }
      if (teamStatus != null) {
        List<Integer> currentIds = new ArrayList<>();
        Bitmap bitmap;
        for (int userId : teamStatus.getUserIds()) {
          if (userId != userIdSelf) {
            currentIds.add(userId);
            if (!this.memberHeads.containsKey(userId)) {
              bitmap = null;
              try {
                bitmap = BitmapFactory.decodeStream(new BaseImageDownloader(this)
                    .getStream(ImageUrls.getAvatarUrl(userId), null));
              } catch (Exception e2) {
                e2.printStackTrace();
              }
              if (bitmap != null) {
                this.memberHeads.put(userId, bitmap);
              }
            }
          }
        }
        // Removing the current ids leaves only members who left: old [5,7,9] and current [5,9]
        // leave [7], and if 7 is the leader its marker turns gray.
        this.memberIds.removeAll(currentIds);
        Iterator<Integer> it = this.memberIds.iterator();
        while (it.hasNext()) {
          int memberId = it.next().intValue();
          if (memberId == this.leaderId) {
            setTeamMarker(buildHeadBitmap(memberId, true));
          }
        }
        // The current list replaces the old one; the strip is refreshed unless the team status is
        // 2.
        this.memberIds = currentIds;
        if (teamStatus.getTeamStatus() != 2) {
          refreshMembers();
        }
      }
      try {
        Thread.sleep(this.memberInterval);
      } catch (Exception e22) {
        e22.printStackTrace();
      }
    }
  }

  @UiThread
  public void setTeamMarker(Bitmap bitmap) {
    // Skipped once onDestroy has nulled the map.
    if (this.mapView != null) {
      this.mapView.setTeamMarkerIcon(bitmap);
    }
  }

  @UiThread
  public void refreshMembers() {
    // Shows the strip when members remain, otherwise hides it with INVISIBLE so it keeps its
    // space.
    if (this.memberIds.size() > 0) {
      if (!this.membersLayout.isShown()) {
        this.membersLayout.setVisibility(View.VISIBLE);
      }
      if (this.membersAdapter == null) {
        this.membersAdapter = new TeamMembersAdapter(this, this.memberIds);
      } else {
        this.membersAdapter.updateMembers(this.memberIds);
      }
    } else {
      this.membersLayout.setVisibility(View.INVISIBLE);
    }
  }

  @UiThread
  public void drawMemberTrack(List<TGPSPoint> points, boolean isDead) {
    // The head drawn is that of the first point's user, so the list must belong to one member.
    if (this.mapView != null && points != null && !isFinishing()
        && points.size() != 0) {
      this.mapView.drawTrack(points,
          buildHeadBitmap(points.get(0).getUserId(), isDead));
    }
  }

  @UiThread
  public void drawMemberPoint(TGPSPoint point) {
    if (this.mapView != null && point != null) {
      this.mapView.addGpsMarker(point,
          buildHeadBitmap(point.getUserId(), false));
    }
  }

  @Background
  public void reportTeamPoint(GpsPoint gpsPoint, int i) {
    // Sends this position to the team service on a background thread; failures are printed and
    // ignored.
    try {
      BaseResult reportTeamOnlineInfo =
          this.teamRunApi.reportTeamOnlineInfo(gpsPoint.latitude,
              gpsPoint.longitude,
              AppConfig.getInstance().getUserId(),
              AppConfig.getInstance().getTeamId(), i);
      Log.d(this.logTag, reportTeamOnlineInfo.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

// 地图操作 start

  /**
   * 点击（+）号 放大
   * */
  @Click(R.id.map_zoom_in)
  public void onZoomInClick() {
    this.mapView.zoomIn();
  }

// 地图操作 end

// jewel start

  public void startJewelHunt() {
    YDLog.debug(this.logTag, "开始寻宝");
    // Fresh box and icon maps on every start, so stopJewelHunt's cleared maps are not reused.
    this.jewelBoxes = new SparseArray<>();
    this.jewelBitmaps = new HashMap<>();
    this.jewelGrayBitmaps = new HashMap<>();
    RunningMarkerClickListener markerClickListener = new RunningMarkerClickListener(this);
    this.mapView.setOnMarkClickListener(markerClickListener);
    // Periodic box requests every jewelPeriodMs; refreshJewelNow can fire one early.
    this.jewelTimer = new RunningJewelRequestTask(this, this.jewelPeriodMs, true);
    this.jewelTimer.start();
    // Requests boxes at once when online; offline shows the persistent network warning instead.
    if (Tools.getInstance().isNetworkAvailable()) {
      refreshJewelNow();
      showTip("你已打开寻宝功能，请保持网络状态良好！",
          getResources().getColor(R.color.green), 1);
    } else {
      onNetDisconnected();
    }
  }

  final void stopJewelHunt() {
    YDLog.debug(this.logTag, "结束寻宝");
    // Resets the level to 5 so the next hunt announces its first hint, then clears caches, stops
    // the timer and hides the tip.
    this.jewelLevel = 5;
    this.jewelCount = 0;
    this.jewelUpdateTime = 0;
    if (this.mapView != null) {
      this.mapView.zoomOut();
      this.mapView.setOnMarkClickListener(null);
    }
    if (this.jewelBitmaps != null) {
      this.jewelBitmaps.clear();
    }
    if (this.jewelGrayBitmaps != null) {
      this.jewelGrayBitmaps.clear();
    }
    if (this.jewelBoxes != null) {
      this.jewelBoxes.clear();
    }
    if (this.jewelTimer != null) {
      this.jewelTimer.cancel();
    }
    hideTip();
  }

  // 解析单个宝箱数据
  void handleJewelPopup(NetResult netResult) {
    // hasReward starts true and is set false when the popup reports a non-zero share reward.
    boolean hasReward = true;
    YDLog.debug(this.logTag, "解析某個寶箱數據");
    try {
      JSONObject info = netResult.getJson().getJSONObject("info");
      YDLog.debug(this.logTag, "Specify" + info.toString());
      // is_popup 1 opens a full-screen JewelDialog for the box; anything else opens ActivityAd
      // with the popup fields. A missing field throws, is caught, and nothing is shown.
      if (info.getInt("is_popup") == 1) {
        JewelBox jewelBox = new JewelBox();
        jewelBox.setBoxId(Integer.parseInt(info
            .getString("box_id")));
        jewelBox.setImgUrl(info.getString("img"));
        JewelDialog.Builder builder = new JewelDialog.Builder(this);
        builder.setBox(jewelBox).setCallback(this.netCallback);
        reportSpeek("jewelDraw");
        JewelDialog dialog = builder.build();
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
      } else {
        JSONObject popup = info.getJSONObject("popup");
        // Status 1 additionally speaks the opened-box cue.
        if (info.getInt("box_user_status") == 1) {
          reportSpeek("jewelOpen");
        }
        String content = popup.getString("content");
        String title = popup.getString("title");
        String img = popup.getString("img");
        String buttonText = popup.getString("button_txt");
        int buttonType = popup.getInt("button_type");
        int haveShareReward = popup.getInt("have_share_reward");
        String shareTitle = popup.getString("share_title");
        String shareContent = popup.getString("share_content");
        String shareUrl = popup.getString("share_url");
        String shareImg = popup.getString("share_img");
        if (haveShareReward != 0) {
          hasReward = false;
        }
        ActivityAd.start(this, title, content, img, buttonText, buttonType, shareTitle,
            shareContent, shareUrl, shareImg, hasReward, null, null, -1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 解析附近的宝箱数据
  void handleNearbyJewels(NetResult netResult) {
    YDLog.debug(this.logTag, "解析附近的寶箱數據");
    // The network result also updates netConnected and the tip before any parsing.
    notifyNetChange(netResult.ok());
    if (netResult.ok()) {
      JewelBox jewelBox;
      SparseArray<JewelBox> latestBoxes = new SparseArray<>();
      try {
        Gson gson = new Gson();
        JSONObject info = netResult.getJson().getJSONObject("info");
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          jewelBox =
              gson.fromJson(info.get(key)
                  .toString(),
                  JewelBox.class);
          latestBoxes.append(Integer.parseInt(key), jewelBox);
        }
      } catch (Exception e) {
        logRunEvent("解析宝箱数据失败:" + e.getMessage());
        e.printStackTrace();
      }
      int i = 0;
      boolean changed = false;
      // Merges the response into jewelBoxes: old {1 count 2, 2} with new {1 count 3, 3} drops 2,
      // replaces 1, and appends 3. Matched keys are removed from latestBoxes so only new boxes
      // remain for the next loop.
      while (i < this.jewelBoxes.size()) {
        int key = this.jewelBoxes.keyAt(i);
        jewelBox = latestBoxes.get(key);
        JewelBox oldBox = this.jewelBoxes.get(key);
        if (jewelBox == null) {
          this.jewelBoxes.remove(key);
        } else {
          if (jewelBox.getChangeCount() != oldBox
              .getChangeCount()) {
            this.jewelBoxes.put(key, jewelBox);
            changed = true;
          }
          latestBoxes.remove(key);
        }
        i++;
      }
      for (int i2 = 0; i2 < latestBoxes.size(); i2++) {
        this.jewelBoxes.append(latestBoxes.keyAt(i2),
            latestBoxes.valueAt(i2));
        String imgUrl =
            latestBoxes.valueAt(i2).getImgUrl();
        if (!this.jewelBitmaps.containsKey(imgUrl)) {
          // A null value marks the icon URL as still to be downloaded by notifyJewelChange.
          this.jewelBitmaps.put(imgUrl, null);
        }
        changed = true;
      }
      // Distance hints and icon loading run only when a box was added, replaced or changed count.
      if (changed) {
        updateNearestJewel();
        notifyJewelChange();
      }
    }
  }

  /**
   * 计算最近的未打开宝箱距离
   */
  private void updateNearestJewel() {
    // Starts at 10000 m, so with no unopened boxes the hint falls to level 0 and stays silent.
    double nearest = 10000.0d;
    for (int i = 0; i < this.jewelBoxes.size(); i++) {
      JewelBox jewelBox = this.jewelBoxes.valueAt(i);
      if (jewelBox.getStatus() == 0) {
        double distance =
            GeoDistance.distanceBetween(new GpsPoint(
                jewelBox.getLatitude(),
                jewelBox.getLongitude()),
                lastPoint, this.mapMode);
        if (distance < nearest) {
          nearest = distance;
        }
      }
    }
    YDLog.debug(this.logTag, "最近寶箱距離：" + nearest);
    updateJewelHint(nearest);
  }

  /**
   * 在UI线程中绘制宝箱
   */
  @UiThread
  public void drawJewelsOnMap() {
    YDLog.debug(this.logTag, "drawJewelBoxOnMap");
    // Drawn only when there are boxes, a map, and hunting is still enabled.
    if (this.jewelBoxes != null && this.jewelBoxes.size() > 0 &&
        this.mapView != null && isJewelEnabled()) {
      this.mapView.showJewelMarkers(this.jewelBoxes,
          this.netConnected ? this.jewelBitmaps : this.jewelGrayBitmaps);
    }
  }

  /**
   * 加载宝箱图标
   */
  @Background
  public void notifyJewelChange() {
    YDLog.debug(this.logTag, "notifyJewelChange");
    // Downloads each icon still marked null, storing the colour and grayscale copies, then posts
    // drawing to the UI thread.
    if (this.jewelBitmaps != null && this.jewelBitmaps.size() > 0) {
      for (String url : this.jewelBitmaps.keySet()) {
        if (this.jewelBitmaps.get(url) == null) {
          Bitmap bitmap = null;
          try {
            bitmap = BitmapFactory.decodeStream(new BaseImageDownloader(this).getStream(url, null));
          } catch (IOException e) {
            e.printStackTrace();
          }
          this.jewelBitmaps.put(url, bitmap);
          this.jewelGrayBitmaps.put(url, ImageUtil.toGrayscale(bitmap));
        }
      }
    }
    drawJewelsOnMap();
  }

  private void showTip(String text, int color, int repeatCount) {
    // A tip already animating is left alone. The text fades from opaque to clear over 2 s,
    // reversing repeatCount times; startJewelHunt's 1 fades out and back in. Finite runs get an
    // end listener.
    if (this.tipsText.getAnimation() == null) {
      this.tipsText.setText(text);
      this.tipsText.setBackgroundColor(color);
      this.tipsText.setVisibility(View.VISIBLE);
      AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
      alphaAnimation.setDuration(2000);
      alphaAnimation.setFillAfter(true);
      alphaAnimation.setRepeatCount(repeatCount);
      alphaAnimation.setRepeatMode(Animation.REVERSE);
      if (repeatCount != Animation.INFINITE) {
        alphaAnimation.setAnimationListener(new RunningAnimationEndListener(this));
      }
      this.tipsText.startAnimation(alphaAnimation);
    }
  }

  private void hideTip() {
    // Clearing the animation also allows the next showTip to run.
    this.tipsText.clearAnimation();
    this.tipsText.setVisibility(View.GONE);
  }

  void notifyNetChange(boolean connected) {
    YDLog.debug(this.logTag, "notifyNetChange:" + connected);
    // Acts only on a real change while hunting is enabled; icons are redrawn so the colour or gray
    // set matches.
    if (connected != this.netConnected && isJewelEnabled()) {
      this.netConnected = connected;
      if (this.netConnected) {
        hideTip();
      } else {
        onNetDisconnected();
      }
      notifyJewelChange();
    }
  }

  private void onNetDisconnected() {
    // The red warning repeats indefinitely until hideTip clears it.
    reportSpeek("jewelOutOfService");
    showTip("网络已断开，请保持网络状态良好", Color.RED, Animation.INFINITE);
  }

  private void updateJewelHint(double distance) {
    int level;
    String hint = null;
    String speechKey = null;
    // Up to 50 m is level 1 and up to 200 m level 2. Between 200 and 500 m, level 3 is used only
    // if the previous level was below 3: previous 2 at 300 m gives 3, previous 5 gives 4. Over 500
    // m gives 0 with no hint.
    if (distance <= 50.0d) {
      level = 1;
      hint = "宝箱在向你召唤：点我点我点我！";
      speechKey = "jewelClick";
    } else if (distance <= 200.0d) {
      level = 2;
      hint = "附近有个闪闪发光的宝箱在等着你哦，停下来找一找吧";
      speechKey = "jewelNearby";
    } else if (distance > 200.0d && distance < 500.0d && this.jewelLevel < 3) {
      level = 3;
      hint = "啊噢~与一个宝箱擦肩而过";
      speechKey = "jewelFarAway";
    } else if (distance <= 500.0d) {
      level = 4;
      hint = "你太幸运了，打开地图看看吧，有宝箱！";
      speechKey = "jewelFind";
    } else {
      level = 0;
    }
    // Only a changed level with a hint is announced, so beyond 500 m jewelLevel keeps its previous
    // value.
    if (this.jewelLevel != level && !TextUtils.isEmpty(speechKey) && !TextUtils.isEmpty(hint)) {
      this.jewelLevel = level;
      showJewelNotification(hint);
      reportSpeek(speechKey);
    }
  }

  private void showJewelNotification(String text) {
    // Tapping the notification reopens this activity. Cancelling then re-posting the same id keeps
    // one notification and alerts again.
    PendingIntent contentIntent =
        PendingIntent.getActivity(this, 0, new Intent(this,
            RunningActivity_.class),
            0);
    Notification notification =
        new Notification.Builder(this)
            .setSmallIcon(R.drawable.ic_launcher).setTicker(
                getResources().getString(R.string.app_name))
            .setContentTitle(
                getResources().getString(R.string.app_name)).setContentText(
                text).setContentIntent(contentIntent).getNotification();
    notification.defaults = Notification.DEFAULT_VIBRATE;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(this.notifyId);
    notificationManager.notify(this.notifyId, notification);
  }
// jewel end

  /**
   *  立即刷新宝箱列表
   */
  final void refreshJewelNow() {
    // Marks the list dirty and fires the timer at once; does nothing before startJewelHunt creates
    // it.
    if (this.jewelTimer != null) {
      YDLog.debug(this.logTag, "Update Jewel Box now");
      this.jewelDirty = true;
      this.jewelTimer.fireNow();
    }
  }

  /**
   * 寻宝免责声明弹框
   */
  final void showJewelDisclaimer() {
    // The disclaimer page loads in the dialog; the left button is labelled to turn hunting off,
    // the right to agree, and an outside touch cannot close it.
    SportsDialog sportsDialog = new SportsDialog(this);
    sportsDialog.show();
    sportsDialog.setTitle("寻宝免责声明");
    sportsDialog.showWebPage("http://d.app.example/ride_box_service.html");
    sportsDialog.setLeftButtonText("关闭寻宝");
    sportsDialog.setRightButtonText("同意");
    sportsDialog.setCanceledOnTouchOutside(false);
    sportsDialog.setClickListener(new OuterRunActionListener(this));
  }


  /**
   * 寻宝功能已开启且开关可见
   */
  final boolean isJewelEnabled() {
    // isShown also needs the toggle and its ancestors visible and attached, so it is false in team
    // mode and before the layout is attached.
    return AppConfig.getInstance().isJewelOn() && this.jewelToggle.isShown();
  }

}
