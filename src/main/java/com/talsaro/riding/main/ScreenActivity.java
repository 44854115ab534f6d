/*
 * Shows a lock-screen panel during a ride: a clock, live ride figures and a swipe area that
 * dismisses the keyguard and closes the activity. onCreate builds the panel for run type 3, loads
 * the day's aim, and starts a one-second Timer whose TimerTask posts to the main-thread Handler to
 * refresh the views. The screen is dimmed by setBrightness, which also reposts
 * restoreBrightnessTask after 10 s. The saved brightness mode is put back on unlock and in
 * onDestroy. The close button's tag holds the on/off choice, which is only written to AppConfig
 * when the screen is unlocked.
 */
package com.talsaro.riding.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.log.Log;
import com.talsaro.riding.R;
import com.talsaro.riding.storage.PreferenceStore;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.domain.RunAim;
import com.talsaro.riding.run.domain.Weather;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.widget.SwipeBackFrameLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenActivity extends Activity implements OnClickListener {
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_but_close) {
			// The tag string is the only record of the toggle. unlockScreen reads it later to
			// persist the choice, so the tag must stay "open" or "close".
			if (((String) closeButton.getTag()).equalsIgnoreCase("open")) {
				closeButton.setImageResource(R.drawable.ic_lock_close_f);
				closeButton.setTag("close");
				lockHint.setText("锁屏显示运动信息已关闭");
				closeHintView.setVisibility(View.VISIBLE);
			} else {
				closeButton.setImageResource(R.drawable.ic_but_lock);
				closeButton.setTag("open");
				lockHint.setText("锁屏显示运动信息已开启");
				closeHintView.setVisibility(View.GONE);

			}
		}
	}

	private static final String TAG = "ScreenLuminance";
	SwipeBackFrameLayout swipeBackLayout;
	private RelativeLayout rootLayout;
	private LinearLayout dataLayout;
	private TextView slideView, closeHintView;

	TextView timeView, dateView;
	boolean isLocked = true;
	TextView lockHint;
	private ImageView closeButton;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the activity appear over the keyguard, wake the screen and keep it on while shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_screen);
		swipeBackLayout = (SwipeBackFrameLayout) findViewById(R.id.swipe_back);
		rootLayout = (RelativeLayout) findViewById(R.id.rlt_layout);
		dataLayout = (LinearLayout) this.findViewById(R.id.llt_data_layout_item);
		backgroundLayout = (LinearLayout) this.findViewById(R.id.llt_layout_bg);
		slideView = (TextView) findViewById(R.id.tv_screen_tx_lock);
		closeHintView = (TextView) findViewById(R.id.tx_lock_close_hint);
		swipeBackLayout.setCallBack(new SwipeBackFrameLayout.SwipeBackCallback() {

			@Override
			public void onUnLock() {
				unlockScreen();
			}
		});
		timeView = (TextView) this.findViewById(R.id.tv_screen_time);
		dateView = (TextView) this.findViewById(R.id.tv_screen_time_date);
		lockHint = (TextView) findViewById(R.id.tx_lock_hint);
		// Only type 3 inflates the data rows. For any other type mode stays 0, so updateDataItems
		// and the handler touch no rows.
		int type = AppConfig.getInstance().getRunType();
		switch (type) {
		case 3:
			rootLayout.setBackgroundResource(R.drawable.bg_bicycle);
			this.populateItems(3);
			break;
		default:
			break;
		}
		closeButton = (ImageView) this.findViewById(R.id.iv_but_close);
		closeButton.setTag("open");
		this.findViewById(R.id.iv_but_close).setOnClickListener(this);
		RunAim aims = new RunAim();
		aims = (RunAim) new PreferenceStore<RunAim>(this).load(aims);
		try {
			// If the stored aim cannot be read, any throwable leaves aimDistance at its 4000
			// default.
			aimDistance = aims.getDayInfoByType(3).getAim_distance();
		} catch (Throwable e) {

		}
		// Runs again because populateItems already filled the rows before the aim was loaded. This
		// pass recomputes the target row with the stored aim.
		updateDataItems(mode);
		try {
			if (timer == null) {
				timer = new Timer();
				// The first tick fires at once and then every 1000 ms. The null check stops a
				// second timer from being scheduled.
				timer.schedule(refreshTask, 0, 1000);
			}
		} catch (Throwable e) {

		}

		readScreenSettings();

		// Drives the moving highlight of the unlock hint
		animator = ObjectAnimator.ofInt(this, "x", 0, 5);
		animator.setDuration(5000);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.addUpdateListener(new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator arg0) {
				int i = (Integer) arg0.getAnimatedValue("x");
				// With ofInt from 0 to 5, the value stays at 0–2 for the early part of each 5000
				// ms eased cycle. The highlight advances one step per frame there and then pauses
				// until the cycle repeats.
				if (i == 0 || i == 1 || i == 2) {
					updateSlideText();
				}

			}
		});
		rootLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each touch-down reapplies the saved brightness and restarts the 10 s restore
					// countdown inside setBrightness.
					setBrightness(brightness);
				}
				return true;
			}
		});

	}

	LinearLayout backgroundLayout;
	private DecimalFormat format = new DecimalFormat("#0.0");
	private int defaultAimDistance = 4000;
	private int targetDistance = 2000;
	private int aimDistance = 4000;

	/**
	 * Row order matters: index 0 uses the distance layout, and indexes 1–3 share the generic item
	 * layout. updateDataItems and the handler look rows up by these child positions.
	 */
	private void populateItems(int type) {
		dataLayout.removeAllViews();
		View item1 = LayoutInflater.from(this).inflate(R.layout.activity_screen_item_distance, rootLayout, false);
		dataLayout.addView(item1);
		View itemSpeed = LayoutInflater.from(this).inflate(R.layout.activity_screen_item, rootLayout, false);
		dataLayout.addView(itemSpeed);
		View itemTime = LayoutInflater.from(this).inflate(R.layout.activity_screen_item, rootLayout, false);
		dataLayout.addView(itemTime);
		View itemPace = LayoutInflater.from(this).inflate(R.layout.activity_screen_item, rootLayout, false);
		dataLayout.addView(itemPace);
		updateDataItems(type);
	}

	int minValue = Integer.MAX_VALUE;
	int mode = 0;

	final void updateDataItems(int type) {
		// Today's range in seconds
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// begin and end are local-day bounds in epoch seconds, from 00:00:00 to 23:59:59. The end
		// value keeps the date and only rewrites the time fields of the same calendar.
		long begin = cal.getTimeInMillis() / 1000;
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.MILLISECOND, 0);
		long end = cal.getTimeInMillis() / 1000;
		// Stored so the per-second handler knows which rows exist.
		this.mode = type;
		switch (type) {
		case 3:
			TextView item1Title = (TextView) dataLayout.getChildAt(0).findViewById(R.id.screen_item_distance_title);
			TextView item1Content = (TextView) dataLayout.getChildAt(0).findViewById(R.id.screen_item_distance);
			TextView item1Unit = (TextView) dataLayout.getChildAt(0).findViewById(R.id.screen_item_distance_unit);
			item1Title.setText("里程");
			item1Content.setText("" + format.format(AppConfig.getInstance().getCurrentDistance() / 1000f));
			item1Unit.setText("km");

			TextView item2Title = (TextView) dataLayout.getChildAt(1).findViewById(R.id.screen_item_title);
			TextView item2Content = (TextView) dataLayout.getChildAt(1).findViewById(R.id.screen_item_content);
			TextView item2Unit = (TextView) dataLayout.getChildAt(1).findViewById(R.id.screen_item_unit);
			item2Title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_all_time, 0, 0, 0);
			item2Title.setText("总计时间");
			item2Content.setText(AppConfig.getInstance().getRunTimeText());
			item2Unit.setVisibility(View.GONE);
			TextView item3Title = (TextView) dataLayout.getChildAt(2).findViewById(R.id.screen_item_title);
			TextView item3Content = (TextView) dataLayout.getChildAt(2).findViewById(R.id.screen_item_content);
			TextView item3Unit = (TextView) dataLayout.getChildAt(2).findViewById(R.id.screen_item_unit);
			item3Title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_pace, 0, 0, 0);
			item3Title.setText("当前速度");
			item3Content.setText(AppConfig.getInstance().getSpeedText());
			item3Unit.setText("km/h");

			RunDatabaseHelper query = RunDatabaseHelper.getInstance();
			// Sums today's distance from records in the finished state only. The ride in progress
			// is added separately from AppConfig.
			int distance = (int) query.sumDistanceBetween(begin, end, new long[] { RecordState.STATE_FINISHED });
			TextView item4Title = (TextView) dataLayout.getChildAt(3).findViewById(R.id.screen_item_title);
			TextView item4Content = (TextView) dataLayout.getChildAt(3).findViewById(R.id.screen_item_content);
			TextView item4Unit = (TextView) dataLayout.getChildAt(3).findViewById(R.id.screen_item_unit);
			item4Title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_aim, 0, 0, 0);
			// The goal counts as met when today's finished distance plus the current ride reaches
			// the aim.
			if (aimDistance <= AppConfig.getInstance().getCurrentDistance() + distance) {
				item4Title.setText("已经达标");
				item4Content.setText("");
				item4Unit.setVisibility(View.GONE);
			} else {
				item4Title.setText("距离达标还有");
				// Example: aim 4000, finished 1500, current 1200 gives 1300. Divided by 1000 and
				// formatted as "#0.0", that shows "1.3" km.
				item4Content.setText(format.format((aimDistance - (distance + AppConfig.getInstance().getCurrentDistance())) / 1000f));
				item4Unit.setText("km");
			}

			break;
		default:
			break;

		}
	}

	private PreferenceStore<Weather> mTraceLoader = new PreferenceStore<>(this);

	/**
	 * Persists the toggle and lifts brightness to at least 90 before restoring the brightness mode
	 * saved by readScreenSettings. It then disables the keyguard and finishes the activity.
	 */
	final void unlockScreen() {
		String tag = (String) closeButton.getTag();
		if (tag.equalsIgnoreCase("open")) {
			AppConfig.getInstance().setLockScreenInfoEnabled(true);

		} else {
			AppConfig.getInstance().setLockScreenInfoEnabled(false);
		}
		// Cancels the pending restore so it cannot override the brightness chosen here.
		// setBrightness reposts it, and onDestroy removes it again.
		handler.removeCallbacks(restoreBrightnessTask);
		if (brightness < 90) {
			brightness = 90;
		}
		setBrightness(brightness);
		setBrightnessMode(screenMode);
		Context context = getApplicationContext();
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("unLock");
		lock.disableKeyguard();
		ScreenActivity.this.finish();
	}

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);

	// Asks the handler to refresh the clock and live data once per second
	private TimerTask refreshTask = new TimerTask() {

		@Override
		public void run() {
			// run executes on the Timer's thread, so it only posts message 1. The views are
			// updated on the main thread by the handler.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				timeView.setText(timeFormat.format(calendar.getTime()));
				dateView.setText(dateFormat.format(calendar.getTime()));
				switch (ScreenActivity.this.mode) {
				case 3:
					// Only total time and speed refresh each second. Distance and the target row
					// change only when updateDataItems runs.
					TextView item2 = (TextView) dataLayout.getChildAt(1).findViewById(R.id.screen_item_content);
					item2.setText(AppConfig.getInstance().getRunTimeText());
					TextView item3 = (TextView) dataLayout.getChildAt(2).findViewById(R.id.screen_item_content);
					item3.setText(AppConfig.getInstance().getSpeedText());
					break;
				default:
					break;
				}

				break;

			default:
				break;
			}
		}
	};

	private Timer timer = null;
	private ObjectAnimator animator;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			try {
				timer.cancel();
				timer.purge();
			} catch (Throwable e) {
			}

		}
		timer = null;
		if (animator != null) {
			animator.cancel();
		}
		try {
			handler.removeCallbacks(restoreBrightnessTask);
		} catch (Throwable e) {
		}
		// Returns the system brightness mode to the value read at start, even if the user never
		// unlocked.
		setBrightnessMode(screenMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (!pm.isScreenOn()) {
				// If the screen is off, a dim wake lock with ACQUIRE_CAUSES_WAKEUP turns it on
				// while window brightness is set very low. 0.004 × 255 is about 1 on the 0–255
				// scale.
				WakeLock mWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
				mWakeLock.acquire();
				try {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.screenBrightness = 0.004f;
					ScreenActivity.this.getParent().getWindow().setAttributes(params);
				} finally {
					// In finally, so the wake lock is released even if applying the attributes
					// throws. Any throwable is only printed.
					mWakeLock.release();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}

	private int screenMode = 0;
	/**
	 * Raises brightness to at least 30, reapplies it and switches the system to automatic mode.
	 * Because setBrightness reposts this task, it repeats every 10 s while the activity lives.
	 */
	private Runnable restoreBrightnessTask = new Runnable() {
		@Override
		public void run() {
			if (brightness < 30) {
				brightness = 30;
			}
			setBrightness(brightness);
			setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		}
	};

	private void setBrightnessMode(int value) {
		Settings.System.putInt(ScreenActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, value);
	}

	/**
	 * Cancels any pending restore first, so only one is ever queued. The value is on the system
	 * 0–255 scale and is applied both to this window and to the system setting.
	 */
	private void setBrightness(float value) {
		handler.removeCallbacks(restoreBrightnessTask);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window brightness takes a fraction of 1. For example, 90 becomes 90 / 255 ≈ 0.353.
		params.screenBrightness = (((value / 255.0F)));
		getWindow().setAttributes(params);
		Settings.System.putInt(ScreenActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) value);
		handler.postDelayed(restoreBrightnessTask, 1000 * 10);
	}

	/**
	 * Left empty so the back key does nothing; only the swipe callback leaves the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Keeps 122 unless readScreenSettings reads the system value. Later steps raise it to at least
	 * 30 or 90.
	 */
	private int brightness = 122;

	/**
	 * Saves the current mode and brightness for later restoring. It then forces manual mode,
	 * because automatic mode would override a set brightness, and dims the screen to 90.
	 */
	public void readScreenSettings() {
		int value = 0;
		try {
			value = Settings.System.getInt(ScreenActivity.this.getContentResolver(), "screen_brightness_mode");
			this.screenMode = value;
			Log.i(TAG, "screenMode = " + screenMode);
			brightness = Settings.System.getInt(ScreenActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			Log.i(TAG, "screenBrightness = " + brightness);
			if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			setBrightness(90);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String slideHint;
	private int hintLength;
	private int highlightIndex;

	// Moves a five-character highlight across the unlock hint and fits its text size to the view width
	public void updateSlideText() {
		// hintLength is still 0 on the first call, so the index starts at -4. Afterwards it wraps
		// from 10 (the hint's length) back to -4. The highlight then slides in from the left edge.
		if (highlightIndex == hintLength) {
			highlightIndex = -4;
		}
		slideHint = "滑动此区域解锁 >>";
		hintLength = slideHint.length();
		SpannableString spannableString = new SpannableString(slideHint);
		// The five spans cover positions index to index+4, with alphas 88, 168, 255, 168, 88. Each
		// guard drops spans that fall outside the text. Example: at index -2 only levels 3–5
		// apply, on characters 0, 1 and 2.
		if (highlightIndex >= (0) && highlightIndex < (0 + hintLength)) {
			spannableString.setSpan(new ForegroundColorSpan(getHighlightColor(1)), highlightIndex + (0), (0) + (highlightIndex + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (highlightIndex >= (-1) && highlightIndex < ((-1) + hintLength)) {
			spannableString.setSpan(new ForegroundColorSpan(getHighlightColor(2)), highlightIndex + 1, highlightIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (highlightIndex >= (-2) && highlightIndex < ((-2) + hintLength)) {
			spannableString.setSpan(new ForegroundColorSpan(getHighlightColor(3)), highlightIndex + 2, highlightIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (highlightIndex >= (-3) && highlightIndex < ((-3) + hintLength)) {
			spannableString.setSpan(new ForegroundColorSpan(getHighlightColor(4)), highlightIndex + 3, highlightIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (highlightIndex >= (-4) && highlightIndex < ((-4) + hintLength)) {
			spannableString.setSpan(new ForegroundColorSpan(getHighlightColor(5)), highlightIndex + 4, highlightIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Before layout the width is 0, so the loop below never runs and the size ends at 9.
		int width = slideView.getWidth() - slideView.getPaddingLeft() - slideView.getPaddingRight();
		Paint paint = (this.slideView.getPaint());
		paint.setTextSize(10);
		int size = 10;
		// Grows the pixel size until the hint no longer fits. The pre-decrement below steps back
		// to the last size that fit.
		while (paint.measureText(slideHint) <= width) {
			size++;
			paint.setTextSize(size);
		}

		final WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		(manager.getDefaultDisplay()).getMetrics(metrics);
		// Divides pixels by density because setTextSize(float) takes scaled pixels. The two match
		// when the font scale is 1.
		slideView.setTextSize(--size / metrics.density);
		slideView.setText(slideHint);
		// The spanned text replaces the plain text set just before, so the highlight colours are
		// what show.
		slideView.setText(spannableString);
		highlightIndex++;
	}

	/**
	 * Returns white with an alpha set by level: 1 and 5 give 88, 2 and 4 give 168, and 3 gives
	 * 255. Any other level gives 0, which is fully transparent.
	 */
	int getHighlightColor(int level) {
		int alpha = 0;
		switch (level) {
		case 2:
		case 4:
			alpha = 168;
			break;
		case 3:
			alpha = 255;
			break;
		case 5:
		case 1:
			alpha = 88;
			break;
		}
		return Color.argb(alpha, 255, 255, 255);
	}
}
