/*
 * Subclass of InputPhoneActivity that wires the annotations at runtime. It creates the REST
 * service, binds the views and click listeners when the content view is set, and then runs
 * initPage. Methods marked for the UI thread are re-routed as runnables posted to the main looper,
 * and the background check is queued on the background executor. Private super-forwarding methods
 * and static helpers give those tasks a path back to the superclass bodies. An IntentBuilder
 * starts the activity from a context, a platform fragment or a support fragment.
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
import com.talsaro.riding.register.api.RegisterServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputPhoneActivity_
    extends InputPhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; setContentView fires it, which calls onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper at construction, so posts made from the background task run on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // Let the posted runnables and the background task run the superclass implementations.
    static void callSuperOpenPassword(InputPhoneActivity_ activity) {
        activity.superOpenPassword();
    }

    static void callSuperOpenHasRegister(InputPhoneActivity_ activity) {
        activity.superOpenHasRegister();
    }

    static void callSuperOpenPhoneCode(InputPhoneActivity_ activity) {
        activity.superOpenPhoneCode();
    }

    static void callSuperShowUserNotFound(InputPhoneActivity_ activity) {
        activity.superShowUserNotFound();
    }

    static void callSuperCheckPhoneRegistered(InputPhoneActivity_ activity) {
        activity.superCheckPhoneRegistered();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ and the superclass onCreate run, so the
        // listener registered in init_ lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore triggers onViewChanged through the overridden
        // setContentView, so views are bound and initPage runs inside onCreate.
        setContentView(R.layout.input_phone_activity_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so restService is already set when any view callback can
        // use it.
        restService = new RegisterServiceImpl(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are rebound whichever form of layout is
        // set.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static InputPhoneActivity_.IntentBuilder intent(Context context) {
        return new InputPhoneActivity_.IntentBuilder(context);
    }

    public static InputPhoneActivity_.IntentBuilder intent(Fragment fragment) {
        return new InputPhoneActivity_.IntentBuilder(fragment);
    }

    public static InputPhoneActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new InputPhoneActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back press calls onBackPressed directly; the key is still
        // passed to the superclass either way.
        if (SdkVersionHelper.getSdkInt()<5&& keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups can return null when the layout lacks an id, hence the null checks before
        // listeners are attached.
        phoneButton = ((Button) hasViews.findViewById(R.id.input_phone_but));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.input_phone_edit));
        tipText = ((TextView) hasViews.findViewById(R.id.textView1));
        if (tipText!= null) {
            tipText.setOnClickListener(new InputPhoneClickListener(this));
        }
        if (phoneButton!= null) {
            phoneButton.setOnClickListener(new InputPhoneBackClickListener(this));
        }
        // initPage runs only after all three views are assigned, since it writes to the button and
        // the tip text.
        initPage();
    }

    @Override
    public void openPassword() {
        // Returns at once and the work runs later on the main thread, so callers such as the
        // background check never touch views directly.
        mainHandler.post(new InputPhoneRefreshRunnable(this));
    }

    @Override
    public void openHasRegister() {
        mainHandler.post(new InputPhoneErrorRunnable(this));
    }

    @Override
    public void openPhoneCode() {
        mainHandler.post(new InputPhoneCountdownRunnable(this));
    }

    @Override
    public void showUserNotFound() {
        mainHandler.post(new InputPhoneSubmitRunnable(this));
    }

    @Override
    public void checkPhoneRegistered() {
        // Queues a task built from this activity on the background executor and returns at once,
        // leaving the calling thread free.
        BackgroundExecutor.execute(new InputPhoneVerifyTask(InputPhoneActivity_.this , "", 0, ""));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<InputPhoneActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, InputPhoneActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), InputPhoneActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InputPhoneActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then the context; the
            // result goes back to whichever one started it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options are passed only on Jelly Bean and above, where the fragment method
                    // taking a Bundle exists.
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

    /**
     * These call the superclass bodies directly, skipping the overrides in this class that would
     * post or queue again.
     */
    private void superOpenPassword() {
        super.openPassword();
    }

    private void superOpenHasRegister() {
        super.openHasRegister();
    }

    private void superOpenPhoneCode() {
        super.openPhoneCode();
    }

    private void superShowUserNotFound() {
        super.showUserNotFound();
    }

    private void superCheckPhoneRegistered() {
        super.checkPhoneRegistered();
    }

}
