/*
 * Subclass of PhoneBindingActivity that binds the views, wires the bind button, supplies the
 * register service and moves checkPhoneAndProceed and openAffirm onto BackgroundExecutor. onCreate
 * makes this instance's notifier current while init_ registers the listener. The later
 * setContentView call then triggers onViewChanged, which looks up the views and calls the parent's
 * init. Each overridden action posts a task, and that task calls back through a static callSuper
 * helper into a private method that runs the parent body. This runs the parent logic off the main
 * thread without re-entering the override. IntentBuilder_ starts this screen from a context or
 * from either kind of fragment.
 */
package com.talsaro.riding.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talsaro.riding.R;
import com.talsaro.riding.register.api.RegisterServiceImpl;
import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneBindingActivity_
    extends PhoneBindingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_. Every setContentView variant notifies it, so
     * onViewChanged runs once the views exist.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    // Used by the background tasks to run the parent implementation.
    static void callSuperCheckPhoneAndProceed(PhoneBindingActivity_ activity) {
        activity.superCheckPhoneAndProceed();
    }

    static void callSuperOpenAffirm(PhoneBindingActivity_ activity, IsRegisterResult result) {
        activity.superOpenAffirm(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier must be current before init_ runs, so that the registration
        // made there lands on viewChangedNotifier_. The previous notifier is restored once the
        // parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ runs before the parent onCreate, so registerService is already set when the
        // parent's code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which depends on the listener registered
        // above.
        setContentView(R.layout.phone_bind);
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

    public static PhoneBindingActivity_.IntentBuilder_ intentFor(Context context) {
        return new PhoneBindingActivity_.IntentBuilder_(context);
    }

    public static PhoneBindingActivity_.IntentBuilder_ intentFor(Fragment fragment) {
        return new PhoneBindingActivity_.IntentBuilder_(fragment);
    }

    public static PhoneBindingActivity_.IntentBuilder_ intentFor(android.support.v4.app.Fragment supportFragment) {
        return new PhoneBindingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Platforms below API level 5 do not call onBackPressed themselves, so the first
                // back press (repeat count 0) calls it here. The key event still goes on to the
                // parent handler afterwards.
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
        // A lookup yields null if the layout lacks the id. The button gets its listener only when
        // it is found, but init() runs either way.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.phone_bind_edit));
        bindButton = ((Button) hasViews.findViewById(R.id.phone_bind_btn));
        if (bindButton!= null) {
            bindButton.setOnClickListener(new PhoneBindingClickListener(this));
        }
        init();
    }

    @Override
    public void openAffirm(final IsRegisterResult result) {
        // Posts with an empty id, zero delay and an empty serial. The task calls back into
        // superOpenAffirm, so the parent body runs on the executor's thread with the same result
        // object.
        BackgroundExecutor.execute(new PhoneBindingResultTask(this, "", 0, "", result));
    }

    @Override
    public void checkPhoneAndProceed() {
        // The posted task calls superCheckPhoneAndProceed, so the parent's check runs in the
        // background rather than on the calling thread.
        BackgroundExecutor.execute(new PhoneBindingSuperTask(this, "", 0, ""));
    }

    /**
     * Builds the intent for this screen. The constructor used decides which component later starts
     * it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneBindingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhoneBindingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhoneBindingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PhoneBindingActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * Chooses the starter in this order: the support fragment, then the platform fragment
         * (passing lastOptions only on Jelly Bean and later), then an Activity context through
         * ActivityCompat. Any other context falls back to startActivity, which drops requestCode,
         * so no result comes back.
         */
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

    /**
     * Calls the parent's checkPhoneAndProceed directly, because calling the public override here
     * would only post another task.
     */
    private void superCheckPhoneAndProceed() {
        super.checkPhoneAndProceed();
    }

    /**
     * Calls the parent's openAffirm directly, for the same reason: the override would post another
     * task.
     */
    private void superOpenAffirm(IsRegisterResult result) {
        super.openAffirm(result);
    }

}
