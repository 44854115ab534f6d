package com.talsaro.riding.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.register.api.RegisterServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneAffirmActivity_
    extends PhoneAffirmActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Used by the posted runnables and the background tasks to run the parent implementation.
    static void callSuperRequestCode(PhoneAffirmActivity_ activity) {
        activity.superRequestCode();
    }

    static void callSuperVerifyCode(PhoneAffirmActivity_ activity) {
        activity.superVerifyCode();
    }

    static void callSuperCodeSent(PhoneAffirmActivity_ activity) {
        activity.superCodeSent();
    }

    static void callSuperShowMessage(PhoneAffirmActivity_ activity, String msg) {
        activity.superShowMessage(msg);
    }

    static void callSuperOpenAccountMerge(PhoneAffirmActivity_ activity, String xyy, int userId) {
        activity.superOpenAccountMerge(xyy, userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.phone_affirm_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerService = new RegisterServiceImpl(this);
    }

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

    public static PhoneAffirmActivity_.IntentBuilder_ intentFor(Context context) {
        return new PhoneAffirmActivity_.IntentBuilder_(context);
    }

    public static PhoneAffirmActivity_.IntentBuilder_ intentFor(Fragment fragment) {
        return new PhoneAffirmActivity_.IntentBuilder_(fragment);
    }

    public static PhoneAffirmActivity_.IntentBuilder_ intentFor(android.support.v4.app.Fragment supportFragment) {
        return new PhoneAffirmActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < 5
                    && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageText = ((TextView) hasViews.findViewById(R.id.affirm_tx_message));
        codeEdit = ((EditText) hasViews.findViewById(R.id.affirm_edit_code));
        View view_ = hasViews.findViewById(R.id.affirm_btn_confirm);
        if (view_!= null) {
            view_.setOnClickListener(new PhoneAffirmClickListener(this));
        }
        init();
    }

    @Override
    public void requestCode() {
        BackgroundExecutor.execute(new PhoneAffirmTask(this, "", 0, ""));
    }

    @Override
    public void verifyCode() {
        BackgroundExecutor.execute(new PhoneAffirmSecondTask(this, "", 0, ""));
    }

    @Override
    public void codeSent() {
        handler_.post(new PhoneAffirmTaskRunnable(this));
    }

    @Override
    public void showMessage(final String msg) {
        handler_.post(new PhoneAffirmCodeRunnable(this, msg));
    }

    @Override
    public void openAccountMerge(final String xyy, final int userId) {
        handler_.post(new PhoneAffirmArgRunnable(this, xyy, userId));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneAffirmActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhoneAffirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhoneAffirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PhoneAffirmActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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

    private void superRequestCode() {
        super.requestCode();
    }

    private void superVerifyCode() {
        super.verifyCode();
    }

    private void superCodeSent() {
        super.codeSent();
    }

    private void superShowMessage(String msg) {
        super.showMessage(msg);
    }

    private void superOpenAccountMerge(String xyy, int userId) {
        super.openAccountMerge(xyy, userId);
    }

}
