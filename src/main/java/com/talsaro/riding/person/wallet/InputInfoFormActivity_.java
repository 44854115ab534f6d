/*
 * Concrete subclass that wires the annotated form to Android: it creates the REST client, binds
 * the view fields, hooks up the submit click and moves work between threads. During onCreate it
 * installs its own view-change notifier, so setContentView triggers onViewChanged, which binds
 * every view field and then calls initViews. sendRequest is redirected to a BackgroundExecutor
 * task, and onSubmitSuccess and onSubmitFailed to posts on a main-looper Handler; each hop then
 * calls the parent implementation through a callSuper method. Every callback object holds the
 * activity through a weak reference and does nothing once it is gone.
 */
package com.talsaro.riding.person.wallet;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.RewardRestApiImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.lang.ref.WeakReference;

public final class InputInfoFormActivity_ extends InputInfoFormActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; it must be the current one while init_ runs so that
     * registerOnViewChangedListener attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is restored once init_ and
        // super.onCreate have run, so only registrations made during them go to this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after the restore; its override calls notifyViewChanged, so
        // onViewChanged and initViews run only once the layout exists.
        setContentView(R.layout.input_info_form_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client is set here, before any view is bound, so it is ready by the time a
        // submit can happen.
        walletService = new RewardRestApiImpl(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after the layout is set, so each later setContentView call
        // rebinds the fields and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building a launch intent; the fragment forms let startForResult deliver the
     * result to that fragment.
     */
    public static InputInfoFormActivity_.IntentBuilder intentFor(Context context) {
        return new InputInfoFormActivity_.IntentBuilder(context);
    }

    public static InputInfoFormActivity_.IntentBuilder intentFor(Fragment fragment) {
        return new InputInfoFormActivity_.IntentBuilder(fragment);
    }

    public static InputInfoFormActivity_.IntentBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new InputInfoFormActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR does a first back press call onBackPressed here; the key event still
        // goes to super in every case.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the freshly set layout; initViews at the end uses these
        // fields, so binding must finish first.
        walletModeGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_wallet_mode));
        taobaoTwoInput = ((EditText) hasViews.findViewById(R.id.wallet_taobao_two));
        level1Radio = ((RadioButton) hasViews.findViewById(R.id.rb_wallet_level1));
        phoneTypeLayout = ((LinearLayout) hasViews.findViewById(R.id.type_phone));
        phoneTwoInput = ((EditText) hasViews.findViewById(R.id.wallet_phone_two));
        normalModeLayout = ((LinearLayout) hasViews.findViewById(R.id.llt_mode_normal));
        inputModeLayout = ((LinearLayout) hasViews.findViewById(R.id.llt_mode_input));
        tencentTypeLayout = ((LinearLayout) hasViews.findViewById(R.id.type_tencent));
        tencentTwoInput = ((EditText) hasViews.findViewById(R.id.wallet_tencent_two));
        taobaoNameInput = ((EditText) hasViews.findViewById(R.id.wallet_taobao_name));
        moneyInput = ((EditText) hasViews.findViewById(R.id.mode_input_money));
        taobaoTypeLayout = ((LinearLayout) hasViews.findViewById(R.id.type_taobao));
        phoneOneInput = ((EditText) hasViews.findViewById(R.id.wallet_phone_one));
        level2Radio = ((RadioButton) hasViews.findViewById(R.id.rb_wallet_level2));
        tencentOneInput = ((EditText) hasViews.findViewById(R.id.wallet_tencent_one));
        level3Radio = ((RadioButton) hasViews.findViewById(R.id.rb_wallet_level3));
        taobaoOneInput = ((EditText) hasViews.findViewById(R.id.wallet_taobao_one));
        View submitView = hasViews.findViewById(R.id.input_info_but_submit);
        // The click listener is attached only when the layout has the submit button.
        if (submitView!= null) {
            submitView.setOnClickListener(new InputInfoFormActivity_.SubmitClickListener(this));
        }
        initViews();
    }

    @Override
    public void onSubmitSuccess() {
        // The parent method updates the UI, so the call is posted to the main looper; it runs on a
        // later message even when called from the main thread.
        handler_.post(new InputInfoFormActivity_.SubmitSuccessRunnable(this));
    }

    @Override
    public void onSubmitFailed() {
        handler_.post(new InputInfoFormActivity_.SubmitFailedRunnable(this));
    }

    @Override
    public void sendRequest() {
        // Each call queues a new task with no delay; the task runs the parent sendRequest on an
        // executor thread.
        BackgroundExecutor.execute(new InputInfoFormActivity_.SubmitTask(this, "", 0, ""));
    }

    private class SubmitSuccessRunnable implements Runnable {

        /**
         * Weak reference so a queued message does not keep a finished activity alive; if the
         * activity has been collected, run does nothing and the result is dropped.
         */
        private WeakReference<InputInfoFormActivity_> weakRef_;

        SubmitSuccessRunnable(InputInfoFormActivity_ refActivity) {
            weakRef_ = new WeakReference<InputInfoFormActivity_>(refActivity);
        }

        @Override
        public void run() {
            InputInfoFormActivity_ refActivity = weakRef_.get();
            if (refActivity!= null) {
                refActivity.callSuperOnSubmitSuccess();
            }
        }

    }

    private class SubmitFailedRunnable implements Runnable {

        private WeakReference<InputInfoFormActivity_> weakRef_;

        SubmitFailedRunnable(InputInfoFormActivity_ refActivity) {
            weakRef_ = new WeakReference<InputInfoFormActivity_>(refActivity);
        }

        @Override
        public void run() {
            InputInfoFormActivity_ refActivity = weakRef_.get();
            if (refActivity!= null) {
                refActivity.callSuperOnSubmitFailed();
            }
        }

    }

    private class SubmitClickListener
        implements View.OnClickListener
    {

        private WeakReference<InputInfoFormActivity_> weakRef_;

        SubmitClickListener(InputInfoFormActivity_ refActivity) {
            weakRef_ = new WeakReference<InputInfoFormActivity_>(refActivity);
        }

        @Override
        public void onClick(View view) {
            // A click after the activity has been collected is ignored.
            InputInfoFormActivity_ refActivity = weakRef_.get();
            if (refActivity!= null) {
                refActivity.onSubmitClicked();
            }
        }

    }

    /**
     * Builds the intent for InputInfoFormActivity_; the constructor used decides which object
     * starts it.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<InputInfoFormActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, InputInfoFormActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super((fragment.getActivity()), InputInfoFormActivity_.class);
            supportFragment_ = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super((fragment.getActivity()), InputInfoFormActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Start order: support fragment, then platform fragment, then an Activity context, and
            // last a plain startActivity for any other context, where requestCode is not used and
            // no result comes back.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only on JELLY_BEAN and later, where the overload that
                    // takes them exists.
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

    private class SubmitTask
        extends BackgroundExecutor.Task
    {

        private WeakReference<InputInfoFormActivity_> weakRef_;

        SubmitTask(InputInfoFormActivity_ refActivity, String id, int delay, String serial) {
            super(id, delay, serial);
            weakRef_ = new WeakReference<InputInfoFormActivity_>(refActivity);
        }

        /**
         * Runs on an executor thread. The parent sendRequest catches any Throwable from the REST
         * call, so a RuntimeException reaching here comes from elsewhere in that call; it goes to
         * the thread's uncaught handler, or is rethrown if there is none.
         */
        public void execute() {
            InputInfoFormActivity_ refActivity = weakRef_.get();
            if (refActivity!= null) {
                try {
                    refActivity.callSuperSendRequest();
                } catch (RuntimeException e) {
                    Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
                    if (handler!= null) {
                        handler.uncaughtException(Thread.currentThread(), e);
                    } else {
                        throw e;
                    }
                }
            }
        }

    }

    // The posted tasks run the parent implementations, not the overrides above.
    private void callSuperOnSubmitSuccess() {
        // super is required because the override above would post another runnable instead of
        // updating the UI, repeating forever.
        super.onSubmitSuccess();
    }

    private void callSuperOnSubmitFailed() {
        super.onSubmitFailed();
    }

    private void callSuperSendRequest() {
        // Calls the parent directly; the override would queue another SubmitTask instead of
        // sending the request.
        super.sendRequest();
    }

}
