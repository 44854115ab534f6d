/*
 * Live dashboard shown during a run: a distance area, cells for pace, speed, time, calories and
 * altitude, a speed-training hint and a voice on/off toggle. Each cell is an included layout, and
 * initViews looks up its title and text children once the injected views are bound. Callers push
 * progress through setDistance, setTime, setCurrentSpeed and similar methods. setDistance stores
 * the distance that setTime later turns into a pace, and training mode swaps which area shows
 * distance and which shows current speed. Speed-training hints can be spoken by sending a
 * broadcast, throttled by the time of the last one sent.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.ToggleButton;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.running_data)
public class RunningDataView extends LinearLayout {

    @ViewById(R.id.running_tx_time)
    protected  TextView timeText;

    @ViewById(R.id.running_current_distance)
    protected  TextView currentDistanceText;

    @ViewById(R.id.running_speed_train)
    protected TextView speedTrainText;

    @ViewById(R.id.running_distance_hint)
    protected TextView distanceHintText;

    @ViewById(R.id.voice_toggle)
    protected ToggleButton voiceToggle;

    @ViewById(R.id.runninn_altitude)
    protected View altitudeLayout;

    @ViewById(R.id.pace)
    protected  View paceView;

    @ViewById(R.id.speed)
    protected  View speedView;

    @ViewById(R.id.time)
    protected  View timeView;

    @ViewById(R.id.kcal)
    protected  View kcalView;

    @ViewById(R.id.altitude)
    protected  View altitudeView;



    /**
     * The title and value children of the included cells are resolved by id in initViews, not
     * injected.
     */
    private  TextView paceValueText;



    private  TextView speedValueText;



    private  TextView timeValueText;



    private  TextView kcalValueText;



    private  TextView altitudeTitleText;



    private  TextView altitudeValueText;



    private  TextView paceTitleText;



    private  TextView speedTitleText;



    private  TextView timeTitleText;



    private  TextView kcalTitleText;

    /**
     * Distance in kilometres with two decimals; for example, 1500 m shows as 1.50.
     */
    DecimalFormat distanceFormatter = new DecimalFormat("#0.00");
    /**
     * Set by setKcalValue; once true, setDistance stops overwriting the calorie cell with its own
     * estimate.
     */
    private boolean kcalOverridden  = false;
    /**
     * Last distance in metres from setDistance; setTime uses it to compute the average pace.
     */
    private int distanceMeters = 0;
    /**
     * One decimal place; it is also used for current speed values.
     */
    DecimalFormat altitudeFormatter = new DecimalFormat("#0.0");
    /**
     * Records that the keep-speed hint was already spoken, so it is spoken only on entering the
     * in-range state and not on every update.
     */
    private boolean speedHintShown = false;

    /**
     * When true, the speed cell shows total distance and the distance area shows current speed.
     */
    private boolean trainMode = false;

    /**
     * Hides the voice toggle together with its label and makes the altitude row visible.
     */
    public void resetLayout(){
        hideVoiceToggle();
        showAltitude();
    }

    public void hideVoiceToggle(){
        voiceToggle.setVisibility(GONE);
        findViewById(R.id.voice_tx).setVisibility(GONE);
    }

    public void showAltitude(){
        altitudeLayout.setVisibility(VISIBLE);
    }



    public RunningDataView(Context context) {
        super(context);
    }

    public String logTag = getClass().getSimpleName();

    @AfterViews
    public void initViews() {
        // Each cell view must contain children with the ids title and text; if one is missing,
        // findViewById returns null and the setText call below throws.
        paceTitleText = (TextView) paceView.findViewById(R.id.title);
        speedTitleText  = (TextView) speedView.findViewById(R.id.title);
        timeTitleText  = (TextView) timeView.findViewById(R.id.title);
        kcalTitleText  = (TextView) kcalView.findViewById(R.id.title);

        paceTitleText.setText("平均配速");
        setTitleIcon(paceTitleText, R.drawable.run_average_pace);

        speedTitleText.setText("当前速度(Km/h)");
        setTitleIcon(speedTitleText, R.drawable.run_speed);

        timeTitleText.setText("总计时间");
        setTitleIcon(timeTitleText, R.drawable.run_time);

        kcalTitleText.setText("消耗热量(Kcal)");
        setTitleIcon(kcalTitleText, R.drawable.run_calories_burn);

        setTitleIcon(timeText, R.drawable.distance);

        paceValueText = (TextView)paceView.findViewById(R.id.text);
        speedValueText = (TextView)speedView.findViewById(R.id.text);
        timeValueText = (TextView)timeView.findViewById(R.id.text);
        kcalValueText = (TextView)kcalView.findViewById(R.id.text);

        paceValueText.setText("0'00''");
        speedValueText.setText("0.0");
        timeValueText.setText("00:00");
        kcalValueText.setText("0");

        // A failure to read the stored interval is ignored, and the 20-second default from the
        // field initializer stays in place. The initializer has already run, because initViews is
        // reached only after the constructor returns.
        try {
            speechIntervalMs = Tools.getInstance().getInt("speekLength",speechIntervalMs);
        } catch (Throwable e){
        }

        altitudeTitleText = (TextView) altitudeView.findViewById(R.id.title);
        altitudeValueText = (TextView) altitudeView.findViewById(R.id.text);
        altitudeValueText.setText("0");
        altitudeTitleText.setText("累计爬升(m)");

        setTitleIcon(altitudeTitleText, R.drawable.altitude_gray);

        RunUtils.applyBoldFont(getContext(), altitudeValueText);
        RunUtils.applyBoldFont(getContext(), paceValueText);
        RunUtils.applyBoldFont(getContext(), speedValueText);
        RunUtils.applyBoldFont(getContext(), timeValueText);
        RunUtils.applyBoldFont(getContext(), kcalValueText);
        RunUtils.applyBoldFont(getContext(), currentDistanceText);



        // Sets the toggle before its listener is attached, so this initial turnOn or turnOff is
        // never written back through VoiceToggleListener.
        if (AppConfig.getInstance().isVoiceEnabled()){
            voiceToggle.turnOn();
        } else {
            voiceToggle.turnOff();
        }
        voiceToggle.setOnToggleChanged(new VoiceToggleListener(this));

    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so the bounds are first set to
     * its minimum size; the icon goes to the left of the text.
     */
    public void setTitleIcon(TextView paceTitle, int resId) {
        Drawable paceSpeed = getContext().getResources().getDrawable(resId);
        paceSpeed.setBounds(0, 0, paceSpeed.getMinimumWidth(), paceSpeed.getMinimumHeight()); //设置边界
        paceTitle.setCompoundDrawables(paceSpeed, null, null, null);//画在左边
    }

    /**
     * Not marked for the UI thread and not overridden in the inflater, so it must be called on the
     * main thread; the value shows one decimal.
     */
    public void setAltitude(float value){
        altitudeValueText.setText(""+altitudeFormatter.format(value));
    }

    /**
     * Values use the given size in sp and titles use half of it by integer division, so 15 gives
     * titles of 7 sp.
     */
    @UiThread
    public void setTextSize(int value) {
        paceValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        speedValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        timeValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        kcalValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);

        paceTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value / 2);
        speedTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value / 2);
        timeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value / 2);
        kcalTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, value / 2);
    }


    @UiThread
    public void setDistance(int distance) {
        // Stored first so that setTime can compute the pace in either mode.
        distanceMeters  = distance;
        // In training mode the speed cell shows kilometres truncated to 10 m steps: 12345 / 10 =
        // 1234, then 1234 / 100.0 = 12.34. Otherwise the distance area shows the distance with two
        // decimals.
        if (trainMode){
            speedTitleText.setText("总路程");
            setTitleIcon(speedTitleText, R.drawable.distance);
            speedValueText.setText(""+(distance/10)/100.0f);
        } else {
            currentDistanceText.setText(distanceFormatter.format(distance / 1000.0f));
        }

        // The StepConfig estimate is shown only until setKcalValue supplies a value.
        if(!kcalOverridden)
            kcalValueText.setText(""+StepConfig.getInstance().calcRunCalorie((float) distance));
    }

    public void setKcalValue(String kcal){
        kcalOverridden = true;
        kcalValueText.setText(kcal);
    }

    @UiThread
    public void setTime(int runTime) {
        // Hours appear only from 3600 seconds on, so 3725 gives 1:02:05 while 125 gives 02:05.
        if (runTime/3600>0)
            timeValueText.setText(String.format("%1$01d:%2$02d:%3$02d", runTime / 3600, runTime % 3600 / 60, runTime % 60));
        else
            timeValueText.setText(String.format("%1$02d:%2$02d", runTime % 3600 / 60, runTime % 60));

        // The formatted time is also stored in AppConfig as the current run-time text.
        AppConfig.getInstance().setRunTimeText(timeValueText.getText().toString());

        // Pace uses the distance from the most recent setDistance, so it is only as current as
        // that call.
        paceValueText.setText(RunUtils.formatPace(distanceMeters, runTime));
    }

    public String getSpeedValue(){
        return speedValueText.getText().toString();
    }

    public String getPaceValue(){
        return paceValueText.getText().toString();
    }

    public void setSpeedValue(String speed){
        speedValueText.setText(""+speed);
    }

    @UiThread
    public void setAverageSpeed(int distance, int runTime) {
        speedValueText.setText(RunUtils.formatSpeed(distance, runTime));
        // Relabels the speed cell as average speed; outside training mode, setCurrentSpeed
        // switches the label back.
        speedTitleText.setText("平均速度(Km/h)");
    }

    @UiThread
    public void setCurrentSpeed(float currentSpeed) {
        // In training mode the speed cell already holds total distance, so current speed goes to
        // the distance area, and its label and icon are replaced.
        if (trainMode){
            timeText.setText("当前速度(Km/h)");
            setTitleIcon(timeText, R.drawable.run_speed);
            currentDistanceText.setText(altitudeFormatter.format(currentSpeed));
        } else {
            speedTitleText.setText("当前速度(Km/h)");
            speedValueText.setText(altitudeFormatter.format(currentSpeed));
        }
    }

    /**
     * setDistance and setCurrentSpeed read this on every call, so set it before the first update.
     */
    public void setTrain(boolean train){
        this.trainMode = train;
    }

    @UiThread
    public void setSpeedTrain(int result) {
        speedTrainText.setVisibility(VISIBLE);
        distanceHintText.setVisibility(GONE);
        // A result of -1 asks the runner to speed up, 0 to keep the speed and 1 to slow down. Any
        // other value still shows the hint text and hides the distance hint, but leaves the text
        // unchanged.
        switch (result) {
            case -1:
                speedTrainText.setTextColor(getContext().getResources().getColor(R.color.speed_low));
                speakSpeedHint("neddPlus");
                speedTrainText.setText("需要加速");
                speedHintShown = false;
                break;
            case 0:
                speedTrainText.setTextColor(getContext().getResources().getColor(R.color.speed_normal));
                // Only the first 0 after a -1 or a 1, or the very first 0, triggers speech;
                // repeated 0 results stay silent.
                if (!speedHintShown){
                    speakSpeedHint("needMinus");
                    speedHintShown = true;
                }
                speedTrainText.setText("请保持速度");
                break;
            case 1:
                speedTrainText.setTextColor(getContext().getResources().getColor(R.color.speed_hight));
                speakSpeedHint("needMinus");
                speedHintShown = false;
                speedTrainText.setText("需要减速");
                break;
            default:
                break;
        }
    }

    @UiThread
    public void setRunTime(long time) {
        // time is in seconds since the epoch and is converted to milliseconds for both the date
        // label and the time-of-day format.
        String value = RunUtils.formatDateLabel(time* 1000L) + " " + RunUtils.getTimeOfDayFormat(time* 1000L).format(new Date(time * 1000L));
        timeText.setText(value);
        timeText.setTextColor(getResources().getColor(R.color.white));
        // Clearing the compound drawables removes the distance icon set in initViews.
        timeText.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Time of the last broadcast actually sent; the starting value of zero lets the first hint
     * through.
     */
    private long lastSpeechTime = 0;
    /**
     * Minimum gap between spoken hints, in milliseconds; initViews can replace it with a stored
     * value.
     */
    private int speechIntervalMs = 1000 * 20;

    // Throttles spoken hints to at most one per speech interval
    @Background
    public void speakSpeedHint(String name){
        long now = System.currentTimeMillis();
        // The window counts from the last broadcast sent, not the last request. With 20000 ms, a
        // hint 25 s after a send goes out, while one after 15 s is dropped.
        if (now - lastSpeechTime > speechIntervalMs)
            sendSpeedBroadcast(name, true);
    }

    public void sendSpeedBroadcast(String name, Boolean smooth) {
        int callState = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        // Broadcasts only while no call is ringing or active. A skipped hint does not update
        // lastSpeechTime, so the next request may be spoken at once.
        if (TelephonyManager.CALL_STATE_IDLE == callState){
            lastSpeechTime = System.currentTimeMillis();
            Intent broadcast = new Intent("action_report_speek");
            broadcast.putExtra("speek", name);
            getContext().sendBroadcast(broadcast);
            Log.i(logTag, "send speek");
        }
    }
}
