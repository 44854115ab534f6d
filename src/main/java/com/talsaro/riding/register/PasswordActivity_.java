/*
 * Subclass of PasswordActivity that wires up its views and threading. onCreate installs this
 * instance's view-change notifier and sets the layout, and the resulting onViewChanged call looks
 * up the password fields and the next button and then runs initView. returnResult and showError
 * are re-posted to the main looper, and submitPassword is handed to BackgroundExecutor, each
 * reaching the superclass body through the static callSuper helpers and the private super*
 * methods. PasswordIntentBuilder builds intents that start this activity from a context, an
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
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PasswordActivity_
    extends PasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is fired each time a content view is set,
     * which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and the background task run the superclass implementations.
    static void callSuperReturnResult(PasswordActivity_ activity) {
        activity.superReturnResult();
    }

    static void callSuperShowError(PasswordActivity_ activity, String result) {
        activity.superShowError(result);
    }

    static void callSuperSubmitPassword(PasswordActivity_ activity) {
        activity.superSubmitPassword();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one while init_ and the superclass
        // onCreate run, so registrations made then land here; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so userService is already assigned when the superclass
        // onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored fires onViewChanged through this
        // instance's notifier, which binds the views.
        setContentView(R.layout.pass_word_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the super call, so the views exist when
        // onViewChanged looks them up.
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
     * Typical use is intentBuilder(context).startForResult(code); the fragment overloads take
     * their context from fragment.getActivity(), so the fragment must be attached.
     */
    public static PasswordActivity_.PasswordIntentBuilder intentBuilder(Context context) {
        return new PasswordActivity_.PasswordIntentBuilder(context);
    }

    public static PasswordActivity_.PasswordIntentBuilder intentBuilder(Fragment fragment) {
        return new PasswordActivity_.PasswordIntentBuilder(fragment);
    }

    public static PasswordActivity_.PasswordIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PasswordActivity_.PasswordIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK 5 the framework does not route the back key to onBackPressed, so a first,
        // non-repeated back press is forwarded by hand; the key event still goes to the superclass
        // afterwards.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks the id; only the next button is
        // null-checked before use.
        inviteHintText = ((TextView) hasViews.findViewById(R.id.invite_tx_hint));
        passwordConfirmEdit = ((EditText) hasViews.findViewById(R.id.pass_word_editText2));
        passwordEdit1 = ((EditText) hasViews.findViewById(R.id.pass_word_editText1));
        phoneText = ((TextView) hasViews.findViewById(R.id.pass_word_phone));
        View view_ = hasViews.findViewById(R.id.pass_word_but_next);
        if (view_!= null) {
            view_.setOnClickListener(new PasswordNextClickListener(this));
        }
        // initView runs only after all four fields are assigned, so it can use them.
        initView();

    }

    @Override
    public void returnResult() {
        // Returns at once; the superclass returnResult later runs on the UI thread, whichever
        // thread called this.
        handler_.post(new PasswordPostRunnable(this));
    }

    @Override
    public void showError(String result) {
        // The message is captured in the runnable, and the superclass showError runs with it on
        // the UI thread.
        handler_.post(new PasswordMessageRunnable(this, result));
    }

    @Override
    public void submitPassword() {
        // Runs the superclass submitPassword on a BackgroundExecutor worker with zero delay, so
        // the caller is never blocked by it.
        BackgroundExecutor.execute(new PasswordBackgroundTask(this, "", 0, ""));
    }

    /**
     * Holds at most one of the two fragment fields, set by the matching constructor;
     * startForResult uses that to pick who launches the activity.
     */
    public static class PasswordIntentBuilder
        extends ActivityIntentBuilder<PasswordIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PasswordIntentBuilder(Context context) {
            super(context, PasswordActivity_.class);
        }

        public PasswordIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PasswordActivity_.class);
            this.fragment = fragment;
        }

        public PasswordIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PasswordActivity_.class);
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
                    // Launch options can be passed to a fragment only from Jelly Bean on; older
                    // systems drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat accepts the options on every API level and applies them
                        // where the platform supports them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is unused on this path and the activity is simply started.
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
     * These private methods are how the static helpers reach the overridden superclass bodies,
     * since a super call works only from inside this class.
     */
    private void superReturnResult() {
        super.returnResult();
    }

    private void superShowError(String result) {
        super.showError(result);
    }

    private void superSubmitPassword() {
        super.submitPassword();
    }

}
