/*
 * Runs a short countdown screen before a run, then opens the outdoor or indoor running screen.
 * initViews reads the run source, type and mode from the intent, records the mode in AppConfig and
 * schedules a timer task every 500 ms. Each tick, handled on the UI thread, lowers a counter until
 * startRun launches the next activity and finishes. The start button and the device, cancel and
 * back paths can end this early, and each of them cancels and clears the shared Timer so no later
 * tick acts. The launched flag makes startRun take effect only once, even if both the button and
 * the countdown reach it.
 */
package com.talsaro.riding.run;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.device.DeviceScanActivity_;
import com.talsaro.riding.run.inner.InnerRunActivity;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.service.RejoiceService;

import java.util.Timer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.start_run_layout)
public class StartRunActivity extends FragmentActivity {

    public final String className = getClass().getSimpleName();

    /**
     * Scale factors for the item animations. The shrink values are the end scale of
     * createShrinkAnimation and the start scale of createGrowAnimation, before the base factor is
     * applied.
     */
    private final float indoorShrinkScale = 0.8f;
    private final float indoorGrowScale = 1.0f;
    private final float outdoorShrinkScale = 0.8f;
    private final float outdoorGrowScale = 1.0f;
    @ViewById(R.id.count_down_tx_number)
    protected TextView countDownText = null;
    @ViewById(R.id.run_indoor_device)
    protected Button indoorDeviceButton = null;
    @ViewById(R.id.run_item_indoor)
    protected RelativeLayout indoorItem = null;
    @ViewById(R.id.item_indoor_selected)
    protected TextView indoorSelectedText = null;
    @ViewById(R.id.run_item_outdoor)
    protected RelativeLayout outdoorItem = null;
    @ViewById(R.id.item_outdoor_selected)
    protected TextView outdoorSelectedText = null;
    /**
     * Each half-second tick subtracts 5, so 10 units are about one second; mode switches never
     * push it above 30.
     */
    private int countdown = 30;
    /**
     * Holds MODE_INDOOR or MODE_OUTDOOR from the intent and decides which activity startRun opens.
     */
    int runMode = 0;
    private RelativeLayout maskLayout = null;
    boolean modeSwitchEnabled = true;
    private int runType = 3;
    private String runSource = "normal";
    public static final int MODE_INDOOR = 1;
    public static final int MODE_OUTDOOR = 2;
    public static final String EXTRA_RUN_MODE = "run_mode";
    /**
     * A cancelled Timer cannot be scheduled again, so each stop path also sets this field to null,
     * and later code checks for null.
     */
    Timer countdownTimer = new Timer();
    /**
     * Set by the first startRun so that any later call returns at once.
     */
    private boolean launched = false;
    boolean hasStarted = false;

    @Click(R.id.run_start_button)
    public void onStartClick() {
        startRun();
    }

    @AfterInject
    public void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @AfterViews
    protected void initViews() {
        //可以沉浸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        indoorItem.setVisibility(View.GONE);
        outdoorItem.setVisibility(View.GONE);
        // getStringExtra yields null when the extra is absent, and that null is forwarded to the
        // next activity.
        runSource = getIntent().getStringExtra("runSource");
        runType = getIntent().getIntExtra(RunningActivity_.currentTypeKey, 3);
        // Outdoor is the default when no mode extra is given.
        runMode = getIntent().getIntExtra(EXTRA_RUN_MODE, MODE_OUTDOOR);
        AppConfig.getInstance().setDefaultRunMode(runMode);
        // The device button shows only in indoor mode with the feed setting enabled; in every
        // other case it is hidden.
        if (runMode == 1) {//室内模式
            if (!AppConfig.getInstance().isFeedEnabled()) {
                indoorDeviceButton.setVisibility(View.GONE);
            } else {
                indoorDeviceButton.setVisibility(View.VISIBLE);
            }
        } else {
            indoorDeviceButton.setVisibility(View.GONE);
        }

        startCountdown();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        RunTimerTask task = new RunTimerTask(this);
        // Runs first at once and then every 500 ms. Timer tasks run on the Timer's own thread, not
        // the UI thread.
        countdownTimer.schedule(task, 0, 500);
    }

    /**
     * 倒计时结束后开始跑步
     */
    @UiThread
    public void onCountdownTick(Timer timer) {
        // Trace from 30: the ticks show 3, 2, 2, 1, 1, 0, 0 while the counter drops to -5. The
        // eighth tick, about 3.5 s after the start, calls startRun.
        if (countdown >= 0) {
            RunUtils.applyRegularFont(this, countDownText);
            // Integer division turns 25 into 2 and 5 into 0, so every digit after the first stays
            // on screen for two ticks.
            countDownText.setText(countdown / 10 + "");
            countdown -= 5;
        } else {
            startRun();
        }
    }

    public void startRun() {
        if (launched == true) {
            return;
        }

        launched = true;
        // Writes the flag only while it is still false, so it is set once and then kept.
        if (AppConfig.getInstance().getBoolean("blound", false) == false) {
            AppConfig.getInstance().putBoolean("blound", true);
        }

        {
            if (maskLayout != null) {
                maskLayout.setVisibility(View.GONE);
            }
            // Cancelling here stops further ticks; the null check covers a timer already cleared
            // by another exit path.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // Stores the mode again right before launch so that AppConfig matches the screen being
            // opened.
            AppConfig.getInstance().setDefaultRunMode(runMode);
            Intent intent = new Intent();
            intent.putExtra("runSource", runSource);
            intent.putExtra(RunningActivity_.currentTypeKey, runType);
            // Only MODE_OUTDOOR goes to RunningActivity_; any other value, including MODE_INDOOR,
            // opens InnerRunActivity.
            if (MODE_OUTDOOR == runMode) {
                intent.setClass(getApplicationContext(), RunningActivity_.class);
            } else {
                intent.setClass(getApplicationContext(), InnerRunActivity.class);
            }
            startActivity(intent);
            // Finishing removes this screen, so going back from the run does not return to the
            // countdown.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels BackgroundExecutor tasks with the id "delay" and interrupts any that are
        // running; the Timer is not touched here.
        BackgroundExecutor.cancelAll("delay", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Click(R.id.run_item_indoor)
    public void onIndoorSelected() {
        if (modeSwitchEnabled == false) {
            return;
        }

        // Nothing happens when the mode already matches. Otherwise 10 units, about one second, are
        // added without going above 30, so 12 becomes 22 and 25 becomes 30.
        if (MODE_INDOOR != runMode) {
            countdown += 10;
            countdown = Math.min(countdown, 30);
            animateToIndoor();
        }
    }

    private void animateToIndoor() {
        outdoorSelectedText.setVisibility(View.INVISIBLE);
        Animation indoorAnimation = createShrinkAnimation();
        Animation outdoorAnimation = createGrowAnimation();
        outdoorItem.startAnimation(outdoorAnimation);
        indoorItem.startAnimation(indoorAnimation);
    }

    @Click(R.id.run_item_outdoor)
    public void onOutdoorSelected() {
        if (modeSwitchEnabled == false) {
            return;
        }
        if (MODE_OUTDOOR != runMode) {
            // Same extension as the indoor case: 10 units are added and capped at 30.
            countdown += 10;
            countdown = Math.min(countdown, 30);
            animateToOutdoor();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateToOutdoor() {
        indoorSelectedText.setVisibility(View.INVISIBLE);
        Animation indoorAnimation = createShrinkAnimation();
        Animation outdoorAnimation = createGrowAnimation();
        indoorItem.startAnimation(outdoorAnimation);
        outdoorItem.startAnimation(indoorAnimation);
    }

    @Click(R.id.run_indoor_device)
    public void onDeviceClick() {
        Intent intent = new Intent();
        // Opens the device scan screen with type 2, then stops the countdown and finishes, so no
        // run is started from this screen.
        intent.putExtra("type", 2);
        intent.setClass(getApplicationContext(), DeviceScanActivity_.class);
        startActivity(intent);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; onCancelClick then still cancels the timer and sends
        // the location cancel request.
        super.onBackPressed();
        onCancelClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 back presses are routed here by hand and consumed by returning true.
        if (Build.VERSION.SDK_INT < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Click(R.id.run_start_button_cancel)
    public void onCancelClick() {
        // Stopping the timer before finishing keeps any pending tick from calling startRun after a
        // cancel.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        //停止定位
        RejoiceService.sendCancelLocation(this);
        finish();
    }

    private Animation createShrinkAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setStartOffset(0);
        animationSet.setDuration(300);
        float base = 1.0f;
        // When runMode differs from AppConfig's default mode, base is 1.25 and the item scales
        // from 1.25 to 1.0; otherwise it scales from 1.0 to 0.8. Alpha drops from 1.0 to 0.8 over
        // 300 ms, and setFillAfter keeps the end state.
        if (runMode != AppConfig.getInstance().getDefaultRunMode()) {
            base = 1.25f;
        }
        ScaleAnimation animation = new ScaleAnimation(
                base * 1.0f, base * indoorShrinkScale, base * 1.0f, base * outdoorShrinkScale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        // Only the shrink set carries an AnimationFlagListener; the grow set gets a
        // TabSwitchAnimationListener instead.
        AnimationFlagListener listener = new AnimationFlagListener(this);
        animationSet.setAnimationListener(listener);
        animationSet.addAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.80f);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    private Animation createGrowAnimation() {
        float base = 1.0f;
        // This is the opposite test to the shrink animation. Matching modes give a base of 1.25
        // and a scale from 1.0 to 1.25; otherwise the scale runs from 0.8 to 1.0, while alpha
        // rises from 0.8 to 1.0.
        if (runMode == AppConfig.getInstance().getDefaultRunMode()) {
            base = 1.25f;
        }
        ScaleAnimation animation = new ScaleAnimation(
                base * indoorShrinkScale, base * indoorGrowScale, base * indoorShrinkScale, base * outdoorGrowScale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.80f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setStartOffset(0);

        animationSet.setFillAfter(true);
        TabSwitchAnimationListener listener = new TabSwitchAnimationListener(
                this);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

}
