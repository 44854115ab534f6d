package com.talsaro.riding.controller.stepdetect;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.talsaro.common.image.DateUtils;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.talsaro.stepdetector.StepDetectListener;

/*
 * 全天计步服务: 跑步时暂停, 结束后继续
 */
public class ServiceAutoStep extends Service implements StepDetectListener {

	private static final String EXTRA_ACTION = "auto_step_action";
	private static final String ACTION_PAUSE = "pause";
	private static final String ACTION_RESUME = "resume";
	private static final String ACTION_TRIGGER = "trigger";

	private final String logTag = "ServiceAutoStep";

	int userMaxStep = 0;
	SharedPreferences preferences;
	private boolean paused = false;

	public static void init(Context context) {
		start(context);
	}

	public static void start(Context context) {
		context.startService(new Intent(context, ServiceAutoStep.class));
	}

	public static void bind(Activity activity) {
		activity.bindService(new Intent(activity, ServiceAutoStep.class), new AutoStepConnection(),
				Context.BIND_AUTO_CREATE);
	}

	public static void pause(Context context) {
		send(context, ACTION_PAUSE);
	}

	public static void resume(Context context) {
		send(context, ACTION_RESUME);
	}

	public static void trigger(Context context) {
		send(context, ACTION_TRIGGER);
	}

	private static void send(Context context, String action) {
		Intent intent = new Intent(context, ServiceAutoStep.class);
		intent.putExtra(EXTRA_ACTION, action);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DeamonFootDbHelper.init(getApplicationContext());
		preferences = getSharedPreferences("auto_step", Context.MODE_PRIVATE);
		userMaxStep = preferences.getInt("user_max_step", 0);
		long todayTs = DateUtils.getDayStart(System.currentTimeMillis());
		if (preferences.getLong("last_load_max_ts", 0) != todayTs && AppConfig.getInstance().getUserId() > 0) {
			YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId());
			YdRequestClient.getInstance().post2("http://api.example/sport/get_user_runner_num", params,
					new DayMaxStepCallback(this));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getStringExtra(EXTRA_ACTION);
		if (ACTION_PAUSE.equals(action)) {
			paused = true;
			StepDetectorEngine.getInstance().unregister(StepDetectorEngine.Usage.kAutoStep);
			DeamonFootDbHelper.getInstance().forceFlush();
		} else if (ACTION_TRIGGER.equals(action)) {
			DeamonFootDbHelper.getInstance().forceFlush();
		} else {
			if (ACTION_RESUME.equals(action)) {
				paused = false;
			}
			if (!paused) {
				StepDetectorEngine.getInstance().register(StepDetectorEngine.Usage.kAutoStep, this);
			}
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		StepDetectorEngine.getInstance().unregister(StepDetectorEngine.Usage.kAutoStep);
		DeamonFootDbHelper.getInstance().forceFlush();
		super.onDestroy();
	}

	@Override
	public void onStepDetected(int steps) {
		DeamonFootDbHelper.getInstance().addStep(steps);
	}

	/**
	 * 拿到用户的单日最高步数后, 今天已超过则刷新纪录
	 */
	void onMaxStepUpdated() {
		int today = DeamonFootDbHelper.getInstance().getTodayStep();
		YDLog.info(logTag, "day max step " + userMaxStep + ", today " + today);
		if (today > userMaxStep) {
			userMaxStep = today;
			preferences.edit().putInt("user_max_step", today).apply();
		}
	}
}
