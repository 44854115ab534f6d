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
import com.talsaro.riding.bind.api.RestBindApi;
import com.talsaro.riding.register.api.RegisterServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneBindCheckActivity_
    extends PhoneBindCheckActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Used by the posted runnables and the background tasks to run the parent implementation.
    static void callSuperRequestCode(PhoneBindCheckActivity_ activity) {
        activity.superRequestCode();
    }

    static void callSuperVerifyAndBind(PhoneBindCheckActivity_ activity, String phone, String code) {
        activity.superVerifyAndBind(phone, code);
    }

    static void callSuperOnBindSuccess(PhoneBindCheckActivity_ activity) {
        activity.superOnBindSuccess();
    }

    static void callSuperShowMessage(PhoneBindCheckActivity_ activity, String msg) {
        activity.superShowMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.phone_bind_check_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerService = new RegisterServiceImpl(this);
        bindApi = new RestBindApi(this);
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

    public static PhoneBindCheckActivity_.IntentBuilder_ intentFor(Context context) {
        return new PhoneBindCheckActivity_.IntentBuilder_(context);
    }

    public static PhoneBindCheckActivity_.IntentBuilder_ intentFor(Fragment fragment) {
        return new PhoneBindCheckActivity_.IntentBuilder_(fragment);
    }

    public static PhoneBindCheckActivity_.IntentBuilder_ intentFor(android.support.v4.app.Fragment supportFragment) {
        return new PhoneBindCheckActivity_.IntentBuilder_(supportFragment);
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
        phoneText = ((TextView) hasViews.findViewById(R.id.bind_check_tx_phone));
        codeEdit = ((EditText) hasViews.findViewById(R.id.bind_check_edit_code));
        View view_ = hasViews.findViewById(R.id.bind_check_btn_verify);
        if (view_!= null) {
            view_.setOnClickListener(new PhoneBindCheckClickListener(this));
        }
        init();
    }

    @Override
    public void requestCode() {
        BackgroundExecutor.execute(new PhoneBindCheckTask(this, "", 0, ""));
    }

    @Override
    public void verifyAndBind(final String phone, final String code) {
        BackgroundExecutor.execute(new PhoneBindCheckArgsTask(this, "", 0, "", phone, code));
    }

    @Override
    public void onBindSuccess() {
        handler_.post(new PhoneBindCheckTaskRunnable(this));
    }

    @Override
    public void showMessage(final String msg) {
        handler_.post(new PhoneBindCheckCodeRunnable(this, msg));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneBindCheckActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhoneBindCheckActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhoneBindCheckActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PhoneBindCheckActivity_.class);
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

    private void superVerifyAndBind(String phone, String code) {
        super.verifyAndBind(phone, code);
    }

    private void superOnBindSuccess() {
        super.onBindSuccess();
    }

    private void superShowMessage(String msg) {
        super.showMessage(msg);
    }

}
