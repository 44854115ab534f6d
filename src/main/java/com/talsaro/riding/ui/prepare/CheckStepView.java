/*
 * Drives a three-tap step-check screen and listens to the device step counter while it runs.
 * shakeCount tracks progress: the first tap on the start button starts a looping hand animation,
 * the second shows the success state, and the third leaves the screen. The sensor is registered
 * while the view is attached and unregistered on detach. The first sensor event sets
 * shakeDetected, which blocks later registration, and getNext saves that flag to AppConfig before
 * leaving.
 */
package com.talsaro.riding.ui.prepare;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.check_step_fragment)
public class CheckStepView extends LinearLayout implements SensorEventListener {
    @ViewById(R.id.iv_share_hand)
    protected ImageView shakeHandView;
    @ViewById(R.id.iv_share_succ)
    protected ImageView successView;
    @ViewById(R.id.bt_share_start)
    protected Button startButton;
    /**
     * -1 means no tap yet; onStartClick raises it before the switch, so the first tap sees 0.
     */
    int shakeCount = -1;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Starts true and is refreshed on the first tap; the second tap marks step counting customized
     * in AppConfig only when it is false.
     */
    private boolean isCustomized = true;
    private boolean shakeDetected = false;

    public CheckStepView(Context context) {
        super(context);
    }

    /**
     * registerSensor and unregisterSensor use sensorManager, so this must run before the view is
     * attached.
     */
    @AfterViews
    public void initSensor() {
        sensorManager = (SensorManager) AppEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * Restarts the hand animation when the page is shown again, but only at the first-tap stage.
     */
    public void onShown() {
        if (shakeCount == 0) {
            playShakeAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registerSensor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterSensor();
    }

    private void markShakeDetected() {
        shakeDetected = true;
    }

    /**
     * Skips registration once an event has arrived; called on attach, on the first tap and after
     * each animation cycle.
     */
    final void registerSensor() {
        if (!shakeDetected)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Click(R.id.bt_share_start)
    public void onStartClick() {
        // Taps move shakeCount from -1 to 0, then 1, then 2; any later tap falls into default and
        // does nothing.
        ++shakeCount;
        switch (shakeCount) {
            case 0:
                playShakeAnimation();
                startButton.setBackgroundResource(R.drawable.but_round_yellow);
                startButton.setText("\u7ed3\u675f\u5b9a\u5236");
                isCustomized = AppConfig.getInstance().isStepCountCustomized();
                registerSensor();
                break;
            case 1:
                successView.setImageResource(R.drawable.shake_hand_succ);
                startButton.setBackgroundResource(R.drawable.but_round);
                shakeHandView.setVisibility(View.INVISIBLE);
                startButton.setText("\u7acb\u5373\u4f53\u9a8c");
                findViewById(R.id.tx_share_skin).setVisibility(View.INVISIBLE);
                if (!isCustomized) {
                    AppConfig.getInstance().markStepCountCustomized();
                }
                break;
            case 2:
                getNext();
                break;
            default:

                break;
        }
    }

    @Click(R.id.tx_share_skin)
    public void onSkipClick() {
        getNext();
    }

    private void getNext() {
        // Stores whether any step-counter event arrived, on both the skip path and the third-tap
        // path.
        if (shakeDetected)
            AppConfig.getInstance().setShakeDetected(true);
        else
            AppConfig.getInstance().setShakeDetected(false);
        // From the guide the next stop is login; any other host is cast to Activity and finished,
        // so the context must be an Activity.
        if (getContext() instanceof ActivityGuide) {
            ((ActivityGuide) getContext()).goToLogin();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    public void playShakeAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_hand);
        animation.setInterpolator(new LinearInterpolator());
        shakeHandView.startAnimation(animation);

        // The listener is set right after the start call, before the animation can end, and it
        // restarts the animation while shakeCount is 0.
        animation.setFillAfter(true);
        animation.setAnimationListener(new ShakeAnimationListener(this, animation));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any event counts and its values are not read; unregistering stops further callbacks.
        markShakeDetected();
        unregisterSensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
