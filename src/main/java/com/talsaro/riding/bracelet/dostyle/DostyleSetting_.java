/*
 * Extends DostyleSetting and wires its view fields and click rows explicitly. onCreate registers
 * this activity for view-change notices, setContentView fires them, and onViewChanged looks up
 * each view, attaches click listeners and then calls initViews. Because initViews runs from inside
 * setContentView, the parent's view fields are usable only after the layout is set. A nested
 * intent builder starts the screen from a Context, a platform Fragment or a support Fragment.
 */
package com.talsaro.riding.bracelet.dostyle;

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
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DostyleSetting_
        extends DostyleSetting
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current one only while the listener
     * is registered and the parent's onCreate runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes registerViewListener record this activity on
        // viewChangedNotifier_ rather than on whichever notifier was current. The previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here notifies the listener, which binds the views and runs initViews.
        // Nothing in the parent may use its view fields before this call.
        setContentView(R.layout.dostyle_setting_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify after the content is in place, so replacing the
     * content rebinds every field and runs initViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each factory returns a new builder aimed at DostyleSetting_.
     */
    public static DostyleSetting_.DostyleSettingIntentBuilder intentBuilder(Context context) {
        return new DostyleSetting_.DostyleSettingIntentBuilder(context);
    }

    public static DostyleSetting_.DostyleSettingIntentBuilder intentBuilder(Fragment fragment) {
        return new DostyleSetting_.DostyleSettingIntentBuilder(fragment);
    }

    public static DostyleSetting_.DostyleSettingIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new DostyleSetting_.DostyleSettingIntentBuilder(supportFragment);
    }

    /**
     * Below SDK level 5, a first, non-repeated back press is routed to onBackPressed. The key is
     * still passed to super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))
                &&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * findViewById returns null for ids the layout lacks; such a field is then null and its row
     * gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        callRemindCheckbox = ((CheckBox) hasViews.findViewById(R.id.setting_call_remind_checkbox));
        sleepTimeText = ((TextView) hasViews.findViewById(R.id.person_tx_alarm_small));
        loseAlarmLayout = ((RelativeLayout) hasViews.findViewById(R.id.setting_lose_alarm));
        msgRemindCheckbox = ((CheckBox) hasViews.findViewById(R.id.setting_msg_remind_checkbox));
        versionText = ((TextView) hasViews.findViewById(R.id.person_setting_version));
        loseAlarmCheckbox = ((CheckBox) hasViews.findViewById(R.id.setting_lose_alarm_checkbox));
        languageText = ((TextView) hasViews.findViewById(R.id.language_text));
        // Shares the sleep label, because both fields use the same view id.
        alarmSmallText = sleepTimeText;
        redTipsLayout = ((RelativeLayout) hasViews.findViewById(R.id.person_red_tips));
        changeText = ((TextView) hasViews.findViewById(R.id.setting_change_text));
        disableStatusText = ((TextView) hasViews.findViewById(R.id.disable_status_tips));
        // Each row found gets its own listener object holding this activity. The lose-alarm and
        // red tips rows reuse the layout fields already bound above.
        if (loseAlarmLayout != null) {
            loseAlarmLayout.setOnClickListener(new LoseAlarmClickListener(this));
        }
        View view_setting_msg = hasViews.findViewById(R.id.setting_msg_remind);
        if (view_setting_msg != null) {
            view_setting_msg.setOnClickListener(new MsgRemindClickListener(this));
        }
        View view_setting_connect = hasViews.findViewById(R.id.setting_change_connect);
        if (view_setting_connect != null) {
            view_setting_connect.setOnClickListener(new DisconnectDeviceClickListener(this));
        }
        View view_setting_language = hasViews.findViewById(R.id.language_switch);
        if (view_setting_language != null) {
            view_setting_language.setOnClickListener(new LanguageSettingClickListener(this));
        }
        View view_about_me = hasViews.findViewById(R.id.setting_about_me);
        if (view_about_me != null) {
            view_about_me.setOnClickListener(new AboutMeClickListener(this));
        }
        View view_alarm_normal = hasViews.findViewById(R.id.person_alarm_normal);
        if (view_alarm_normal != null) {
            view_alarm_normal.setOnClickListener(new AlarmSettingsClickListener(this));
        }
        View view_alarm_small = hasViews.findViewById(R.id.person_alarm_small);
        if (view_alarm_small != null) {
            view_alarm_small.setOnClickListener(new SleepDialogClickListener(this));
        }
        View view_target = hasViews.findViewById(R.id.person_sport_target);
        if (view_target != null) {
            view_target.setOnClickListener(new TargetSettingClickListener(this));
        }
        View view_reset = hasViews.findViewById(R.id.setting_reset);
        if (view_reset != null) {
            view_reset.setOnClickListener(new ResetDeviceClickListener(this));
        }
        View view_red_tip = hasViews.findViewById(R.id.person_physical_quality);
        if (view_red_tip != null) {
            view_red_tip.setOnClickListener(new BodyInfoClickListener(this));
        }
        View view_ota_update = hasViews.findViewById(R.id.person_ota_update);
        if (view_ota_update != null) {
            view_ota_update.setOnClickListener(new OtaUpdateClickListener(this));
        }
        View view_call_remind = hasViews.findViewById(R.id.setting_call_remind);
        if (view_call_remind != null) {
            view_call_remind.setOnClickListener(new CallRemindClickListener(this));
        }
        View view_device_found = hasViews.findViewById(R.id.setting_device_found);
        if (view_device_found != null) {
            view_device_found.setOnClickListener(new FindDeviceClickListener(this));
        }
        if (redTipsLayout != null) {
            redTipsLayout.setOnClickListener(new RedTipsClickListener(this));
        }
        // Runs last, so initViews sees every field bound and every listener in place.
        initViews();
    }

    /**
     * Holds the intent for DostyleSetting_ and starts it from whichever source the builder was
     * made with.
     */
    public static class DostyleSettingIntentBuilder
            extends ActivityIntentBuilder<DostyleSetting_.DostyleSettingIntentBuilder> {


        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DostyleSettingIntentBuilder(Context context) {
            super(context, DostyleSetting_.class);
        }

        /**
         * Takes its context from the fragment's activity and keeps the fragment, so startForResult
         * can start from it and the result goes back to that fragment.
         */
        public DostyleSettingIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DostyleSetting_.class);
            this.fragment = fragment;
        }

        public DostyleSettingIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DostyleSetting_.class);
            supportFragment = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, passing lastOptions only from
         * JELLY_BEAN on, then an Activity context through ActivityCompat. A plain Context falls
         * back to startActivity, where requestCode is not used and no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
