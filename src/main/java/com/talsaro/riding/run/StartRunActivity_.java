/*
 * Sets up StartRunActivity's screen: it binds the layout's views and click handlers once the
 * layout is set, and moves countdown ticks onto the main thread. While the superclass onCreate
 * runs, onCreate makes its own OnViewChangedNotifier the current one, so this activity registers
 * as a listener there. It then restores the previous notifier and sets the layout. Every
 * setContentView overload fires that notifier, which calls onViewChanged to look up views, attach
 * click listeners and finally call initViews. A nested builder starts the activity from a Context,
 * a platform Fragment or a support Fragment.
 */
package com.talsaro.riding.run;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;

import java.util.Timer;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartRunActivity_
    extends StartRunActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and is notified after each setContentView
     * call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so work posted by onCountdownTick runs on the main thread
     * whichever thread the tick arrives on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, kept so it can be put back
        // once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while onViewChangedNotifier_ is current, which is why it sits
        // between the two replaceNotifier calls.
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the notifier; until then every view
        // field is still unbound.
        setContentView(R.layout.start_run_layout);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // initWindow runs before super.onCreate and before any content view exists.
        initWindow();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the view tree is attached lets findViewById in onViewChanged find
        // the layout's views.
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

    public static StartRunActivityIntentBuilder intentBuilder(Context context) {
        return new StartRunActivityIntentBuilder(context);
    }

    public static StartRunActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new StartRunActivityIntentBuilder(fragment);
    }

    public static StartRunActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new StartRunActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed by hand only below SDK 5 and only for the first press, not for key
        // repeats; the event is still passed on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, so listeners below are attached only
        // to views that were found.
        outdoorSelectedText = ((TextView) hasViews.findViewById(R.id.item_outdoor_selected) );
        indoorItem = ((RelativeLayout) hasViews.findViewById(R.id.run_item_indoor) );
        indoorDeviceButton = ((Button) hasViews.findViewById(R.id.run_indoor_device) );
        outdoorItem = ((RelativeLayout) hasViews.findViewById(R.id.run_item_outdoor) );
        countDownText = ((TextView) hasViews.findViewById(R.id.count_down_tx_number) );
        indoorSelectedText = ((TextView) hasViews.findViewById(R.id.item_indoor_selected) );
        if (outdoorItem!= null) {
            ((RelativeLayout) outdoorItem).setOnClickListener(new OutdoorClickListener(this));
        }
        if (indoorDeviceButton!= null) {
            ((Button) indoorDeviceButton).setOnClickListener(new DeviceClickListener(this));
        }
        View view_cancl = ((View) hasViews.findViewById(R.id.count_down_but_run_cancl) );
        if (view_cancl!= null) {
            view_cancl.setOnClickListener(new CancelClickListener(this));
        }
        View view_now = ((View) hasViews.findViewById(R.id.count_down_but_run_now) );
        if (view_now!= null) {
            view_now.setOnClickListener(new StartClickListener(this));
        }
        if (indoorItem!= null) {
            ((RelativeLayout) indoorItem).setOnClickListener(new IndoorClickListener(this));
        }
        // initViews runs last, after every field and listener is bound.
        initViews();
    }

    // Lets the UI runnable reach the superclass implementation
    static void callSuperCountdownTick(StartRunActivity_ activity, Timer timer) {
        // Goes through the private bridge so StartRunActivity's onCountdownTick runs, not this
        // class's override, which would just post the work again.
        activity.superCountdownTick(timer);
    }

    private void superCountdownTick(Timer timer) {
        super.onCountdownTick(timer);
    }

    @Override
    public void onCountdownTick(Timer timer) {
        // Returns at once; the superclass tick body runs later on the main thread via
        // TimerRunnable.
        handler_.post(new TimerRunnable(this, timer));
    }

    public static class StartRunActivityIntentBuilder
        extends ActivityIntentBuilder<StartRunActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public StartRunActivityIntentBuilder(Context context) {
            super(context, StartRunActivity_.class);
        }

        public StartRunActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), StartRunActivity_.class);
            this.fragment = fragment;
        }

        public StartRunActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StartRunActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment is tried first, then a platform Fragment, then the Context, so
            // the result returns to whichever fragment built the intent. The support path never
            // passes lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options can only be passed from JELLY_BEAN on; older platforms drop them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity Context cannot receive a result, so the request code is
                    // dropped and a plain start is used.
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
