/*
 * Subclass of PhoneCodeActivity that supplies its services, views and threading. init_ creates the
 * RegisterServiceImpl and UserApiClient before the superclass onCreate, and setting the layout
 * fires onViewChanged, which binds the views and listeners and then calls init. The UI-thread
 * methods are re-posted to a main-looper Handler as runnables, and verifyCode and requestSmsCode
 * are sent to BackgroundExecutor as tasks, with the static callSuper helpers giving those objects
 * access to the superclass bodies. PhoneCodeIntentBuilder starts this activity from a context, an
 * activity or either fragment type.
 */
package com.talsaro.riding.register;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.register.api.RegisterServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneCodeActivity_
    extends PhoneCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered in init_ and fires them whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted from a background task runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and the background tasks run the superclass implementations.
    static void callSuperDismissProgress(PhoneCodeActivity_ activity) {
        activity.superDismissProgress();
    }

    static void callSuperShowToast(PhoneCodeActivity_ activity, String str) {
        activity.superShowToast(str);
    }

    static void callSuperOnVerifyPassed(PhoneCodeActivity_ activity) {
        activity.superOnVerifyPassed();
    }

    static void callSuperShowSendSuccess(PhoneCodeActivity_ activity) {
        activity.superShowSendSuccess();
    }

    static void callSuperVerifyCode(PhoneCodeActivity_ activity) {
        activity.superVerifyCode();
    }

    static void callSuperRequestSmsCode(PhoneCodeActivity_ activity) {
        activity.superRequestSmsCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one while init_ and the superclass
        // onCreate run, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // registerService and userService are assigned by init_ before super.onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so init runs during onCreate once the views are
        // bound.
        setContentView(R.layout.phone_code_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerService = new RegisterServiceImpl(this);
        userService = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the super call, so the views exist when they are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The fragment overloads take their context from fragment.getActivity(), so the fragment must
     * be attached when the builder is made.
     */
    public static PhoneCodeActivity_.PhoneCodeIntentBuilder intentBuilder(Context context) {
        return new PhoneCodeActivity_.PhoneCodeIntentBuilder(context);
    }

    public static PhoneCodeActivity_.PhoneCodeIntentBuilder intentBuilder(Fragment fragment) {
        return new PhoneCodeActivity_.PhoneCodeIntentBuilder(fragment);
    }

    public static PhoneCodeActivity_.PhoneCodeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PhoneCodeActivity_.PhoneCodeIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK 5 a first, non-repeated back press is forwarded to onBackPressed by hand; the
        // event still reaches the superclass.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three fields are set before init runs, since init uses phoneText, codeEdit and
        // submitButton.
        codeEdit = ((EditText) hasViews.findViewById(R.id.phone_code_edit));
        submitButton = ((Button) hasViews.findViewById(R.id.phone_code_but));
        phoneText = ((TextView) hasViews.findViewById(R.id.phone_code_phone));
        View view_ = hasViews.findViewById(R.id.phone_code_text_resend);
        // Both click targets are null-checked before a listener is attached, so a layout without
        // them still loads.
        if (view_!= null) {
            view_.setOnClickListener(new PhoneCodeSubmitClickListener(this));
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new PhoneCodeResendClickListener(this));
        }
        // init is called last, once every field and listener is in place.
        init();
    }

    @Override
    public void dismissProgress() {
        // This and the next three overrides only post a runnable to the main looper and return at
        // once, so they can be called from the background workers; the posted work runs later on
        // the UI thread, in posting order.
        handler_.post(new PhoneCodeRefreshRunnable(this));
    }

    @Override
    public void onVerifyPassed() {
        handler_.post(new PhoneCodeCountdownRunnable(this));
    }

    @Override
    public void showSendSuccess() {
        handler_.post(new PhoneCodeDismissRunnable(this));
    }

    @Override
    public void showToast(String str) {
        // The message string is captured in the runnable when it is posted.
        handler_.post(new PhoneCodeErrorRunnable(this, str));
    }

    @Override
    public void verifyCode() {
        // The task id "checkVerify" matches the id in the superclass @Background annotation, so
        // BackgroundExecutor can address these checks by that id.
        BackgroundExecutor.execute(new PhoneCodeBackgroundTask(this, "checkVerify", 0, ""));
    }

    @Override
    public void requestSmsCode() {
        // Requests for a new code run as an unnamed task with zero delay.
        BackgroundExecutor.execute(new PhoneCodeVerifyTask(this, "", 0, ""));
    }

    /**
     * Holds at most one of the two fragment fields, chosen by the constructor used.
     */
    public static class PhoneCodeIntentBuilder
        extends ActivityIntentBuilder<PhoneCodeIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PhoneCodeIntentBuilder(Context context) {
            super(context, PhoneCodeActivity_.class);
        }

        public PhoneCodeIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PhoneCodeActivity_.class);
            this.fragment = fragment;
        }

        public PhoneCodeIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhoneCodeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Dispatch order: support fragment, then framework fragment, then an Activity context,
            // then any other context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options reach a fragment only from Jelly Bean on; older systems drop
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot get a result back, so requestCode is unused here
                        // and the activity is just started.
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

    /**
     * These private methods let the static helpers reach the overridden superclass bodies, since
     * super calls work only inside this class.
     */
    private void superDismissProgress() {
        super.dismissProgress();
    }

    private void superShowToast(String str) {
        super.showToast(str);
    }

    private void superOnVerifyPassed() {
        super.onVerifyPassed();
    }

    private void superShowSendSuccess() {
        super.showSendSuccess();
    }

    private void superVerifyCode() {
        super.verifyCode();
    }

    private void superRequestSmsCode() {
        super.requestSmsCode();
    }

}
