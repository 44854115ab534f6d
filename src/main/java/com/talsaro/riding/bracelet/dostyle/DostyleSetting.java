/*
 * Drives the bracelet settings screen. Most click handlers first pass checkConnected, then flip a
 * stored AppConfig flag, send a command, or open another screen; the disconnect handler is the
 * exception and only needs a bound device. Commands split on AppConfig's device type: type 1 goes
 * through BraceletManager, and type 3 goes through braceletConnection, which initViews captures.
 * The sleep-wake timer is picked on two wheels in showSleepDialog and set by startSleepTimer,
 * which stores the end time, relabels the row, schedules sleepRunnable and, for type 3, sends a
 * wake hour, minute and weekday bit array. A receiver registered in initViews and removed in
 * onDestroy shows or hides a status line as the GATT link drops or its services are found.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.ble.BraceletProtocol;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.BodyInfoActivity_;
import com.talsaro.riding.run.TargetActivity_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dostyle_setting_layout)
public class DostyleSetting extends BaseActivity {
    /**
     * Static handle to the activity whose views were last initialised; initViews assigns it.
     */
    public static DostyleSetting instance = null;
    @ViewById(R.id.setting_call_remind_checkbox)
    protected CheckBox callRemindCheckbox;
    @ViewById(R.id.setting_msg_remind_checkbox)
    protected CheckBox msgRemindCheckbox;
    @ViewById(R.id.setting_lose_alarm_checkbox)
    protected CheckBox loseAlarmCheckbox;
    @ViewById(R.id.setting_lose_alarm)
    protected RelativeLayout loseAlarmLayout;
    @ViewById(R.id.person_red_tips)
    protected RelativeLayout redTipsLayout;

    @ViewById(R.id.setting_change_text)
    protected TextView changeText;
    @ViewById(R.id.language_text)
    protected TextView languageText;
    @ViewById(R.id.person_setting_version)
    protected TextView versionText = null;
    @ViewById(R.id.person_tx_alarm_small)
    protected TextView alarmSmallText;
    @ViewById(R.id.disable_status_tips)
    protected TextView disableStatusText;
    /**
     * Uses the same view id as alarmSmallText, so both fields name one label; the sleep-timer code
     * writes through this one.
     */
    @ViewById(R.id.person_tx_alarm_small)
    protected TextView sleepTimeText;
    TextView sleepCancelText;
    TextView sleepOkText;
    Dialog sleepDialog;
    WheelView hourWheel;
    WheelView minuteWheel;
    /**
     * Used only by cancelSleepTimer to show the stored end time, which is kept in seconds and
     * scaled to milliseconds, as hour:minute.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Set once a delayed sleepRunnable is posted, so startSleepTimer removes the pending one
     * before it schedules another.
     */
    private boolean sleepTimerRunning = false;
    private Handler handler = new Handler();
    /**
     * Set only in initViews, for device type 3, when HandlerManager's handler is a
     * BraceletProtocol; every type-3 command in this class goes through it.
     */
    BraceletProtocol braceletConnection = null;

    /**
     * Written by computeWakeTime and read right after it in startSleepTimer to pick today's or
     * tomorrow's weekday bit.
     */
    private boolean nextDay = false;
    /**
     * Starting wheel position in showSleepDialog: the hour comes from sleepMinutes / 60 and the
     * minute from the remainder, so 95 shows 1 and 35.
     */
    int sleepMinutes = 0;
    View.OnClickListener sleepClickListener = new TimePickerClickListener(this);
    private Runnable sleepRunnable = new ClearLabelRunnable(this);
    private ServicesDiscoveredReceiver disconnectReceiver = null;

    /**
     * Flips the box from its current state and stores the matching flag. When no device is
     * connected, nothing changes apart from the toast from checkConnected.
     */
    @Click(R.id.setting_call_remind)
    public void toggleCallRemind() {
        if (checkConnected()) {
            if (callRemindCheckbox.isChecked()) {
                callRemindCheckbox.setChecked(false);
                AppConfig.getInstance().disableCallRemind();
            } else {
                callRemindCheckbox.setChecked(true);
                AppConfig.getInstance().enableCallRemind();
            }
        }

    }

    @Click(R.id.setting_msg_remind)
    public void toggleMsgRemind() {
        if (checkConnected()) {
            if (msgRemindCheckbox.isChecked()) {
                msgRemindCheckbox.setChecked(false);
                AppConfig.getInstance().disableMsgRemind();
            } else {
                msgRemindCheckbox.setChecked(true);
                AppConfig.getInstance().enableMsgRemind();
            }
        }
    }

    /**
     * Same flip as the reminder toggles, but after the stored flag is updated the new state is
     * also sent to the bracelet through BraceletManager's anti-lost switch.
     */
    @Click(R.id.setting_lose_alarm)
    public void toggleLoseAlarm() {
        if (checkConnected()) {
            if (loseAlarmCheckbox.isChecked()) {
                loseAlarmCheckbox.setChecked(false);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppConfig.getInstance().disableLoseAlarm();
                BraceletManager.getInstance().disableAntiLost();

            } else {
                loseAlarmCheckbox.setChecked(true);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
                AppConfig.getInstance().enableLoseAlarm();
                BraceletManager.getInstance().enableAntiLost();
            }
        }
    }

    @Click(R.id.setting_device_found)
    public void findDevice() {
        if (checkConnected()) {
            // Type 1 asks BraceletManager directly and type 3 runs DeviceStartRunnable on a new
            // thread. Any other type sends nothing, yet the dialog below is still shown.
            switch (AppConfig.getInstance().getDeviceType()) {
                case 1:
                    BraceletManager.getInstance().findDevice();
                    break;
                case 3:
                    new Thread(new DeviceStartRunnable(DostyleSetting.this)).start();
                    break;
                default:
                    break;
            }
            // The dialog is shown before it is configured. Only its right button stays, and clicks
            // go to DeviceStateCallback.
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.setMessage(getString(R.string.dialog_setting_found_device));
            dialog.hideLeftButton();
            dialog.showImage();
            dialog.hideTitle();
            dialog.setRightButtonText(getString(R.string.dialog_setting_cancl_shake));
            dialog.setClickListener(new DeviceStateCallback(DostyleSetting.this));
        }

    }

    /**
     * Only asks for confirmation here; what each button does is left to AlarmSetupCallback.
     */
    @Click(R.id.setting_reset)
    public void resetDevice() {
        if (checkConnected()) {
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.hideTitle();
            dialog.setLeftButtonText(getString(R.string.jd_dostyle_connect_cancl));
            dialog.setMessage(getString(R.string.setting_reset_hint));
            dialog.setRightButtonText(getString(R.string.setting_reset_right_but));
            dialog.setClickListener(new AlarmSetupCallback(DostyleSetting.this));
        }
    }

    /**
     * Guarded by isDeviceBound rather than checkConnected, so the dialog opens even while the
     * device is not connected; the answer goes to DisconnectCallback.
     */
    @Click(R.id.setting_change_connect)
    public void disconnectDevice() {
        if (AppConfig.getInstance().isDeviceBound()) {
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.hideTitle();
            dialog.setMessage(getString(R.string.jd_dostyle_disconnect_hint));
            dialog.setLeftButtonText(getString(R.string.jd_dostyle_connect_cancl));
            dialog.setRightButtonText(getString(R.string.jd_dostyle_connect_discon));
            dialog.setClickListener(new DisconnectCallback(DostyleSetting.this));
        }

    }

    /**
     * Runs once the views are bound. It records the static instance, picks rows by device type,
     * mirrors the stored flags into the checkboxes, fills the version and language labels, starts
     * listening for link changes, and relabels the sleep timer.
     */
    @AfterViews
    public void initViews() {
        instance = this;
        setTitle(getString(R.string.jd_dostyle_device));
        changeText.setText(getString(R.string.jd_dostyle_disconnect));
        disableStatusText.setVisibility(View.GONE);

        // Type 3 shows the red tips row in place of the lose-alarm row and keeps the protocol
        // handler for later commands. If the handler is some other type, braceletConnection stays
        // null.
        if (AppConfig.getInstance().getDeviceType() == 3) {
            if (HandlerManager.getInstance().getHandler() instanceof BraceletProtocol) {
                braceletConnection = (BraceletProtocol) HandlerManager.getInstance().getHandler();
            }
            loseAlarmLayout.setVisibility(View.GONE);
            redTipsLayout.setVisibility(View.VISIBLE);
        } else {
            redTipsLayout.setVisibility(View.GONE);
            loseAlarmLayout.setVisibility(View.VISIBLE);
        }
        // The checkboxes start from AppConfig here, and the toggle handlers keep both in step
        // afterwards.
        if (AppConfig.getInstance().isCallRemindOn()) {
            callRemindCheckbox.setChecked(true);
        } else {
            callRemindCheckbox.setChecked(false);
        }
        if (AppConfig.getInstance().isMsgRemindOn()) {
            msgRemindCheckbox.setChecked(true);
        } else {
            msgRemindCheckbox.setChecked(false);
        }
        if (AppConfig.getInstance().isLoseAlarmOn()) {
            loseAlarmCheckbox.setChecked(true);
        } else {
            loseAlarmCheckbox.setChecked(false);
        }
        AppConfig.getInstance();
        String url = "http://api.app.example/sport/";
        String keyword = "test";

        // The test label is used only when url contains keyword. With this url it does not, so the
        // official label and the version name are shown.
        if (url.indexOf(keyword) != -1) {
            versionText.setText(getString(R.string.version_info_test)
                    + ":" + AppConfig.getInstance().getVersionName());
        } else {
            versionText.setText(getString(R.string.version_info_office)
                    + ":" + AppConfig.getInstance().getVersionName());
        }
        // Locale.CHINA prints as zh_CN. Any stored language that does not match it, ignoring case,
        // is shown as English, including a null one.
        if (Locale.CHINA.toString().equalsIgnoreCase(AppConfig.getInstance().getLanguage())) {
            languageText.setText(R.string.common_language_chinese);
        } else {
            languageText.setText(R.string.common_language_english);
        }

        // Only these two actions are registered, so the receiver sees either a dropped GATT link
        // or freshly discovered services.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        disconnectReceiver = new ServicesDiscoveredReceiver();
        this.registerReceiver(disconnectReceiver, intentFilter);
        // Called last, so the first sleep label is decided by checkConnected and AppConfig once
        // every view exists.
        refreshSleepText();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. That exception is swallowed
        // and the field is cleared either way.
        try {
            if (disconnectReceiver != null) {
                DostyleSetting.this.unregisterReceiver(disconnectReceiver);
            }
        } catch (Exception e) {

        }
        disconnectReceiver = null;

    }

    /**
     * With this filter, any action other than services discovered is a disconnect and shows the
     * status line; discovery hides it again.
     */
    class ServicesDiscoveredReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equalsIgnoreCase(intent.getAction())) {
                disableStatusText.setVisibility(View.GONE);
            } else {
                disableStatusText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Like the target, about, alarm and red tips screens, this screen opens only with a connected
     * device; otherwise only the toast appears.
     */
    @Click(R.id.person_physical_quality)
    public void openBodyInfo() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.putExtra("bracelet", true);
            intent.setClass(DostyleSetting.this, BodyInfoActivity_.class);
            startActivity(intent);
        }
    }

    @Click(R.id.person_sport_target)
    public void openTargetSetting() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, TargetActivity_.class);
            startActivity(intent);
        }
    }

    @Click(R.id.setting_about_me)
    public void openAboutMe() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, DostyleAboutMeActivity_.class);
            startActivity(intent);
        }

    }

    /**
     * Finishes this screen after starting the language screen, so going back from there does not
     * return here.
     */
    @Click(R.id.language_switch)
    public void openLanguageSetting() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, LanguageSetting_.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Asks the bracelet for its firmware version, then reads the otaSwitch setting. A stored 0
     * opens DeviceControlActivity_; any other value shows a message dialog with a single confirm
     * button.
     */
    @Click(R.id.person_ota_update)
    public void checkOtaUpdate() {
        if (checkConnected()){
            BraceletManager.getInstance().requestFirmwareVersion();
            String ota_status_str = Tools.getInstance().getString("otaSwitch", "");
            // Stays 1 when the setting is missing: the empty default fails to parse, the Throwable
            // is dropped, and the dialog branch is taken.
            int ota_status = 1;
            try {
                ota_status = Integer.parseInt(ota_status_str);
            } catch (Throwable throwable) {
            }
            if (ota_status == 0) {
                Intent intent = new Intent();
                intent.setClass(DostyleSetting.this, DeviceControlActivity_.class);
                startActivity(intent);
            } else {
                SportsDialog dialog = new SportsDialog(this);
                dialog.show();
                dialog.hideTitle();
                dialog.setMessage("已经是最新版本");
                dialog.hideRightButton();
                dialog.setLeftButtonText(DostyleSetting.this.getString(R.string.common_btn_confirm));
            }
        }

    }

    @Click(R.id.person_red_tips)
    public void openRedTips() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.setClass(DostyleSetting.this, RedTipsActivity.class);
            startActivity(intent);
        }
    }

    @Click(R.id.person_alarm_normal)
    public void openAlarmSettings() {
        if (checkConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, AlarmActivity_.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh untitled dialog on each click, with an hour wheel from 0 to 12 and a minute
     * wheel from 0 to 59, both starting from sleepMinutes. Its buttons are handled by
     * sleepClickListener.
     */
    @Click(R.id.person_alarm_small)
    public void showSleepDialog() {
        if (checkConnected() && AppConfig.getInstance().isDeviceConnected()) {
            sleepDialog = new Dialog(this);
            sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sleepDialog.setContentView(R.layout.dostyle_sleep_minute);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The width is 80% of the screen, e.g. 1080 px gives 864, and -2 is WRAP_CONTENT for
            // the height.
            sleepDialog.getWindow().setLayout(display.getWidth() * 8 / 10, -2);
            sleepCancelText = (TextView) sleepDialog.findViewById(R.id.sleep_canle);
            sleepOkText = (TextView) sleepDialog.findViewById(R.id.sleep_ok);
            // The cancel button is offered only while a stored end time above zero exists.
            if (AppConfig.getInstance().getSleepTimerEnd() <= 0) {
                sleepCancelText.setVisibility(View.GONE);
            }
            hourWheel = (WheelView) sleepDialog.findViewById(R.id.sleep_hour);
            minuteWheel = (WheelView) sleepDialog.findViewById(R.id.sleep_minute);

            hourWheel.setWheelBackground(android.R.color.transparent);
            hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
            hourWheel.setShadowColor(Color.BLACK, 0x88000000, Color.TRANSPARENT);
            hourWheel.setDrawShadows(false);
            minuteWheel.setWheelBackground(android.R.color.transparent);
            minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
            minuteWheel.setShadowColor(Color.WHITE, 0x88FFFFFF, 0x00FFFFFF);
            minuteWheel.setDrawShadows(false);

            kankan.wheel.widget.adapters.NumericWheelAdapter hourAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 0, 12);
            hourAdapter.setTextColor(getResources().getColor(R.color.black_60));
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(sleepMinutes / 60);

            kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 0, 59);
            minuteAdapter.setTextColor(getResources().getColor(R.color.black_60));
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(sleepMinutes % 60);

            sleepDialog.show();
            sleepCancelText.setOnClickListener(sleepClickListener);
            sleepOkText.setOnClickListener(sleepClickListener);
        }
    }

    /**
     * Tells the device to drop its timer: type 1 through BraceletManager, type 3 as daily goal 4
     * with second argument 0 (startSleepTimer sends 1), zero time and no weekday bits. Then it
     * stores 0 and relabels, empty when the stored end is zero or less and otherwise its
     * hour:minute.
     */
    final void cancelSleepTimer() {
        switch (AppConfig.getInstance().getDeviceType()) {
            case 1:
                BraceletManager.getInstance().cancelSleepTimer();
                break;
            case 3:
                byte[] reminds = new byte[]{0, 0, 0, 0, 0, 0, 0};
                braceletConnection.setDailyGoal(4, 0, 0, 0, reminds);
                break;

            default:
                break;
        }
        AppConfig.getInstance().setSleepTimer(0);
        sleepTimeText.setText(AppConfig.getInstance().getSleepTimerEnd() <= 0 ? ""
                : timeFormat.format(new Date(AppConfig.getInstance().getSleepTimerEnd() * 1000)));
    }

    /**
     * When connected with no stored end, the device is first told to cancel. Otherwise the
     * remaining minutes are rounded to the nearest minute by adding 30 s before dividing: an end
     * 89 min 40 s away gives (5380 + 30) / 60 = 90, shown as 1 hour 30 minutes.
     */
    public void refreshSleepText() {
        if (checkConnected() && AppConfig.getInstance().getSleepTimerEnd() <= 0) {
            cancelSleepTimer();
        }
        sleepTimeText.setText(AppConfig.getInstance().getSleepTimerEnd() <= 0 ? ""
                : formatSleepTime((int) ((AppConfig.getInstance().getSleepTimerEnd() * 1000 - System.currentTimeMillis() + 30 * 1000)/60/1000)));
    }

    /**
     * A minutes value of 0 cancels, stores 0 and returns before any device command. A positive
     * value stores the timer, relabels from minutes, replaces any pending sleepRunnable, and sends
     * the wake time for the device type.
     */
    void startSleepTimer(int minutes) {
        if (minutes == 0) {
            cancelSleepTimer();
        }
        AppConfig.getInstance().setSleepTimer(minutes);
        sleepTimeText.setText(AppConfig.getInstance().getSleepTimerEnd() <= 0 ? ""
                : formatSleepTime(minutes));
        if (sleepTimerRunning) {
            handler.removeCallbacks(sleepRunnable);
        }
        if (minutes > 0) {
            sleepTimerRunning = true;
            // The delay is the stored end in seconds, scaled to milliseconds, minus now, so
            // sleepRunnable fires at the stored end time.
            handler.postDelayed(sleepRunnable, AppConfig.getInstance().getSleepTimerEnd() * 1000 - System.currentTimeMillis());
        }
        if (minutes == 0) {
            return;
        }
        switch (AppConfig.getInstance().getDeviceType()) {
            case 1:
                BraceletManager.getInstance().setSleepTimer(minutes);
                break;
            case 3:
                int daylevel;
                // computeWakeTime must run first because it sets nextDay. At 23:50 with 30 minutes
                // it returns 0 and 20 with nextDay true, so tomorrow's weekday bit is used, and 20
                // goes out as 0x20, which is 32.
                int[] wakeTime = computeWakeTime(minutes);
                if (nextDay) {
                    daylevel = getWeekMask(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
                } else {
                    daylevel = getWeekMask(new Date());
                }
                // Expands the single weekday bit to seven 0/1 bytes ordered Sunday to Saturday; a
                // Monday wake gives 0,1,0,0,0,0,0.
                byte[] reminds = toBitArray((byte) daylevel);
                // hour and minute digits are sent read as hex
                braceletConnection.setDailyGoal(4, 1,
                        Integer.parseInt(wakeTime[0] + "", 16), Integer.parseInt(wakeTime[1] + "", 16), reminds);
                break;

            default:
                break;

        }
    }

    /**
     * The guard for this screen's actions. It shows a short toast and returns false when AppConfig
     * reports no connection.
     */
    private boolean checkConnected() {
        boolean result = false;
        if (!AppConfig.getInstance().isDeviceConnected()) {
            Toast.makeText(getApplicationContext(), "请连接手环", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    // one bit per weekday, Sunday highest
    public int getWeekMask(Date date) {
        // Saturday maps to 1 and Monday to 32. The result stays 0 only if DAY_OF_WEEK matches none
        // of the seven cases.
        int result = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                result = 64;
                break;
            case Calendar.SATURDAY:
                result = 1;
                break;
            case Calendar.FRIDAY:
                result = 2;
                break;
            case Calendar.THURSDAY:
                result = 4;
                break;
            case Calendar.WEDNESDAY:
                result = 8;
                break;
            case Calendar.TUESDAY:
                result = 16;
                break;
            case Calendar.MONDAY:
                result = 32;
                break;
        }
        return result;
    }

    /**
     * Keeps bits 6 down to 0 of the byte and drops the top bit: 64 becomes "01000000" and then
     * 1,0,0,0,0,0,0.
     */
    public byte[] toBitArray(int i) {
        byte[] bool = new byte[7];
        String num = toBinaryString((byte) i);
        int j = 1;
        // Starts at index 1 of the 8-character string, so bool[0] holds the 64 bit and bool[6] the
        // 1 bit.
        while (j < 8) {
            bool[j - 1] = Byte.valueOf(String.valueOf(num.toCharArray()[j]));
            j++;
        }
        return bool;
    }

    /**
     * Builds the 8-bit two's-complement pattern, most significant bit first, by peeling off the
     * low bit on each of eight rounds.
     */
    public String toBinaryString(byte i) {
        String bit = "";
        byte bit_;
        int j = 0;
        while (j < 8) {
            // Clearing the low bit and comparing shows whether that bit was set: for 5, (5 >> 1)
            // << 1 is 4, not 5, so a 1 is prepended.
            bit_ = (byte) (i >> 1);
            bit_ <<= 1;
            if (bit_ == i) {
                bit = "0" + bit;
            } else {
                bit = "1" + bit;
            }
            // Shifts the value right for the next bit. The arithmetic shift keeps negative bytes
            // filled with 1s, so -1 yields eight 1s.
            i = (byte) (bit_ >> 1);
            j++;
        }
        return bit;
    }

    /**
     * Adds minutes to the current time of day and wraps past midnight, setting nextDay as a side
     * effect; result[0] is the hour and result[1] the minute. For 779 minutes added at 23:59,
     * minute becomes 838, so the hour is 23 + 13 - 24 = 12 and the minute is 58.
     */
    public int[] computeWakeTime(int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int minute = cal.get(Calendar.MINUTE) + minutes;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int[] result = new int[2];
        if (minute / 60 + hour >= 24) {
            result[0] = hour + minute / 60 - 24;
            nextDay = true;
        } else {
            result[0] = hour + minute / 60;
            nextDay=false;
        }
        result[1] = minute % 60;
        return result;
    }

    /**
     * 0 gives a fixed text; values under 60 give minutes only, whole hours give hours only, and
     * anything else gives hours and minutes. So 45, 120 and 90 give 45 minutes, 2 hours, and 1
     * hour 30 minutes. Negative values fall into the minutes branch.
     */
    public String formatSleepTime(int sleepTime) {
        String result = "";
        if (sleepTime == 0) {
            result = "即将唤醒";
        } else if (sleepTime < 60) {
            result = sleepTime + "分钟后唤醒";
        } else if (sleepTime > 59 && sleepTime % 60 == 0) {
            result = sleepTime / 60 + "小时后唤醒";
        } else {
            result = sleepTime / 60 + "小时" + sleepTime % 60 + "分钟后唤醒";
        }
        return result;
    }
}
