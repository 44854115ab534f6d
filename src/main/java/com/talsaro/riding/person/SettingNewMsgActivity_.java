/*
 * Launchable SettingNewMsgActivity that wires its annotations by hand. onCreate installs a private
 * view-change notifier, registers itself, creates a UserApiClient as settingService, runs
 * super.onCreate and then inflates person_setting_new_msg. That inflation fires onViewChanged,
 * which binds every view field, attaches the row click listeners and calls initSettings.
 * saveNewMsgSetting is overridden to queue a SettingNewMsgBackgroundTask on BackgroundExecutor.
 * The private superSaveNewMsgSetting and its static caller give that task a way back to the base
 * body. IntentBuilder launches the screen from a Context or from either Fragment type.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingNewMsgActivity_ extends SettingNewMsgActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // Lets the background task run the superclass implementation
    static void callSuperSaveNewMsgSetting(SettingNewMsgActivity_ activity, int nofity) {
        // Routes through the private superSaveNewMsgSetting because a static method cannot call
        // super.saveNewMsgSetting itself.
        activity.superSaveNewMsgSetting(nofity);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, SettingNewMsgActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SettingNewMsgActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingNewMsgActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; each
            // constructor fills at most one fragment field.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                // Options can be passed to a framework fragment only from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while init_ and super.onCreate run go to this activity's notifier;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation leads through the setContentView override to onViewChanged, which ends in
        // initSettings.
        setContentView(R.layout.person_setting_new_msg);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // settingService is filled before super.onCreate, so it exists before any view binding or
        // initSettings call.
        this.settingService = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first press of key code 4 also calls onBackPressed; the event still
        // reaches the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field that initSettings touches is bound here before it is called; an id missing
        // from the layout leaves its field null.
        this.notifyCheckBox = (CheckBox) hasViews.findViewById(R.id.notify_cb);
        this.notificationLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_switch_notification);
        this.vibrateLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_switch_vibrate);
        this.vibrateCheckBox = (CheckBox) hasViews.findViewById(R.id.switch_vibrate_check_box);
        this.notificationCheckBox = (CheckBox) hasViews.findViewById(R.id.switch_notification_check_box);
        this.soundLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_switch_sound);
        // Both fields share the notify_cb view, so notifyCheck is copied from notifyCheckBox
        // instead of being looked up a second time.
        this.notifyCheck = this.notifyCheckBox;
        this.msgNotifyLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_switch_msg_notify);
        this.msgNotifyCheckBox = (CheckBox) hasViews.findViewById(R.id.switch_msg_notify_check_box);
        this.notifyLayout = (RelativeLayout) hasViews.findViewById(R.id.notify_rl_layout);
        this.soundCheckBox = (CheckBox) hasViews.findViewById(R.id.switch_sound_check_box);
        // Row listeners are attached only for rows that were found; the check boxes get their
        // change listeners later, in initSettings.
        if (this.msgNotifyLayout != null) {
            this.msgNotifyLayout.setOnClickListener(new MsgNotifyClickListener(this));
        }
        if (this.soundLayout != null) {
            this.soundLayout.setOnClickListener(new SoundClickListener(this));
        }
        if (this.vibrateLayout != null) {
            this.vibrateLayout.setOnClickListener(new VibrateClickListener(this));
        }
        if (this.notifyLayout != null) {
            this.notifyLayout.setOnClickListener(new NotifyLayoutClickListener(this));
        }
        if (this.notificationLayout != null) {
            this.notificationLayout.setOnClickListener(new NotificationClickListener(this));
        }
        // Runs last, after all fields and row listeners are in place.
        initSettings();
    }

    @Override
    public void saveNewMsgSetting(int nofity) {
        // Each call queues a new task with zero delay; nofity travels with the task, so the
        // request uses the value passed here.
        BackgroundExecutor.execute(new SettingNewMsgBackgroundTask(this, "", 0, "", nofity));
    }

    private void superSaveNewMsgSetting(int nofity) {
        // Calls the base body, which makes the network request; calling saveNewMsgSetting here
        // would just queue another task.
        super.saveNewMsgSetting(nofity);
    }
}
