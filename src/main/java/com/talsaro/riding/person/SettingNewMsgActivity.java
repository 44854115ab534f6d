/*
 * New-message settings screen that keeps several check boxes in line with the chat options,
 * AppConfig and the YDHXSDKHelper model. initSettings runs once views are bound. It loads the
 * options, copies the sound, vibrate, sound-and-vibrate and push flags between these stores,
 * writes the options back, and only then attaches change listeners. Each row's click handler flips
 * its check box, so a tap on the row and a tap on the box reach the same listener. The
 * circle-notify box is set through updateNotifyCheck, and saveNewMsgSetting sends its value
 * through settingService off the UI thread.
 */
package com.talsaro.riding.person;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatui.YDHXSDKHelper;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.api.UserRestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.person_setting_new_msg)
public class SettingNewMsgActivity extends BaseActivity {

    @RestService
    protected UserRestClient settingService;

    EMChatOptions chatOptions = null;

    @AfterViews
    public void initSettings() {
        setTitle("新消息提醒");

        // Must come before updateNotificationState, which reads getNotificationEnable from
        // chatOptions.
        chatOptions = EMChatManager.getInstance().getChatOptions();
        //这里是从环信中拿
        updateNotificationState();

        // For sound, AppConfig is the source: its value is pushed to the check box, the chat
        // options and the helper model.
        boolean soundOn = AppConfig.getInstance().isMsgSoundOn();
        soundCheckBox.setChecked(soundOn);
        chatOptions.setNoticeBySound(soundOn);
        YDHXSDKHelper.getInstance().getModel().setSettingMsgSound(soundOn);

        // Vibrate flows the other way: the chat options' value is copied into the check box, the
        // model and AppConfig.
        boolean noticedByVibrate = chatOptions.getNoticedByVibrate();
        vibrateCheckBox.setChecked(noticedByVibrate);
        YDHXSDKHelper.getInstance().getModel().setSettingMsgVibrate(noticedByVibrate);
        AppConfig.getInstance().setMsgVibrate(noticedByVibrate);

        // notificationCheckBox is set again here from AppConfig, replacing the value
        // updateNotificationState gave it; the sound and vibrate rows keep the visibility set
        // there.
        boolean notiSoundAndVibrate = AppConfig.getInstance().isNotifySoundAndVibrate();
        chatOptions.setNotifyBySoundAndVibrate(notiSoundAndVibrate);
        notificationCheckBox.setChecked(notiSoundAndVibrate);
        YDHXSDKHelper.getInstance().getModel().getSettingMsgNotification();

        // Push is enabled exactly when AppConfig's push-disabled flag is false; for example,
        // disabled true gives notiEnable false.
        boolean notiEnable = AppConfig.getInstance().isMsgPushDisabled() ? false : true;
        chatOptions.setNotificationEnable(notiEnable);

        // Writes all the option changes above back to the chat manager in one call.
        EMChatManager.getInstance().setChatOptions(chatOptions);

        // Listeners are attached only after every box has its starting state, so the setChecked
        // calls above do not fire them.
        notificationCheckBox.setOnCheckedChangeListener(new SettingNewMsgNotificationListener(this));
        soundCheckBox.setOnCheckedChangeListener(new SettingNewMsgSoundListener(this));
        vibrateCheckBox.setOnCheckedChangeListener(new SettingNewMsgVibrateListener(this));

        // Uses the same negated push-disabled flag as notiEnable; its listener is set after the
        // state for the same reason.
        msgNotifyCheckBox.setChecked(AppConfig.getInstance().isMsgPushDisabled() ? false : true);
        msgNotifyCheckBox.setOnCheckedChangeListener(new SettingNewMsgPushListener(this));

        // A disabled circle notify maps to 1 and an enabled one to 0, the form updateNotifyCheck
        // takes.
        updateNotifyCheck(AppConfig.getInstance().isCircleNotifyDisabled() ? 1 : 0);

    }

    @ViewById(R.id.notify_rl_layout)
    RelativeLayout notifyLayout;

    /**
     * notifyCheck and notifyCheckBox name the same view id; the methods here work through
     * notifyCheckBox.
     */
    @ViewById(R.id.notify_cb)
    CheckBox notifyCheck;

    @ViewById(R.id.notify_cb)
    protected CheckBox notifyCheckBox;

    @Click(value = R.id.notify_rl_layout)
    public void onNotifyClick() {
        notifyCheckBox.setChecked(!notifyCheckBox.isChecked());
    }

    @ViewById(R.id.rl_switch_notification)
    RelativeLayout notificationLayout;
    @ViewById(R.id.switch_notification_check_box)
    CheckBox notificationCheckBox;

    @Click(value = R.id.rl_switch_notification)
    public void onNotificationClick() {
        notificationCheckBox.setChecked(!notificationCheckBox.isChecked());
    }

    @ViewById(R.id.rl_switch_sound)
    RelativeLayout soundLayout;

    @ViewById(R.id.switch_sound_check_box)
    CheckBox soundCheckBox;

    @Click(value = R.id.rl_switch_sound)
    public void onSoundClick() {
        soundCheckBox.setChecked(!soundCheckBox.isChecked());
    }

    @ViewById(R.id.rl_switch_vibrate)
    RelativeLayout vibrateLayout;
    @ViewById(R.id.switch_vibrate_check_box)
    CheckBox vibrateCheckBox;

    @Click(value = R.id.rl_switch_vibrate)
    public void onVibrateClick() {
        vibrateCheckBox.setChecked(!vibrateCheckBox.isChecked());
    }

    @ViewById(R.id.rl_switch_msg_notify)
    protected RelativeLayout msgNotifyLayout;
    @ViewById(R.id.switch_msg_notify_check_box)
    protected CheckBox msgNotifyCheckBox;

    @Click(value = R.id.rl_switch_msg_notify)
    public void onMsgNotifyClick() {
        msgNotifyCheckBox.setChecked(!msgNotifyCheckBox.isChecked());
    }

    /**
     * Shows the sound and vibrate rows only while notifications are enabled in chatOptions, so
     * chatOptions must be loaded first.
     */
    private void updateNotificationState() {
        if (chatOptions.getNotificationEnable()) {
            notificationCheckBox.setChecked(true);
            soundLayout.setVisibility(View.VISIBLE);
            vibrateLayout.setVisibility(View.VISIBLE);
        } else {
            notificationCheckBox.setChecked(false);
            soundLayout.setVisibility(View.GONE);
            vibrateLayout.setVisibility(View.GONE);
        }
    }

    @Background
    public void saveNewMsgSetting(int nofity) {
        // Sends the user id from AppConfig along with the flag; any Throwable is caught and
        // discarded, so the caller gets no signal of a failed request.
        try {
            settingService.modifyCircleNotify(AppConfig.getInstance().getUserId(), nofity);
        } catch (Throwable t) {

        }
    }

    public void updateNotifyCheck(int noFlag) {
        // 0 checks the box and any other value unchecks it; for example, 1 from a disabled circle
        // notify leaves it unchecked.
        if (noFlag == 0) {
            notifyCheckBox.setChecked(true);
        } else {
            notifyCheckBox.setChecked(false);
        }
        // Set after setChecked so the initial state does not fire it; each call installs a fresh
        // listener.
        notifyCheckBox.setOnCheckedChangeListener(new SettingNewMsgCheckedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
