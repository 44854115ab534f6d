/*
 * Sets up WeekHealthActivity's screen and moves its two annotated methods onto the right threads.
 * During the superclass onCreate, onCreate makes its own OnViewChangedNotifier current, so this
 * activity registers as a listener there and restClient is created. It then restores the previous
 * notifier and sets the layout. Each setContentView fires onViewChanged, which binds
 * recordContainer and calls setupViews. The loadWeekCount override hands the work to
 * BackgroundExecutor, and the showWeeks override posts to the main looper. The static helpers let
 * those tasks run the superclass bodies. A nested builder starts the activity from a Context or
 * either kind of Fragment.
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
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeekHealthActivity_
    extends WeekHealthActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in onCreate; each setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so showWeeks runs its UI work on the main thread even when called
     * from the background load.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.other_run_record_activity);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is created before super.onCreate and before setContentView, so it exists when
        // setupViews starts the load.
        restClient = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so onViewChanged can find run_recored.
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

    public static WeekHealthActivityIntentBuilder intentBuilder(Context context) {
        return new WeekHealthActivityIntentBuilder(context);
    }

    public static WeekHealthActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new WeekHealthActivityIntentBuilder(fragment);
    }

    public static WeekHealthActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new WeekHealthActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed by hand only below SDK 5 and only on the first press; the event still
        // reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupViews adds the pager to this container, so it must be bound first.
        recordContainer = ((LinearLayout) hasViews.findViewById(R.id.run_recored) );
        setupViews();
    }

    @Override
    public void showWeeks(int cnt) {
        // Returns at once; the superclass body runs later on the main thread via
        // WeekHealthRunnable.
        handler_.post(new WeekHealthRunnable(this, cnt));
    }

    @Override
    public void loadWeekCount() {
        // Runs the load on BackgroundExecutor instead of the caller's thread, so setupViews goes
        // straight on to showLoading.
        BackgroundExecutor.execute(new WeekHealthTask(this, "", 0, ""));
    }

    public static class WeekHealthActivityIntentBuilder
        extends ActivityIntentBuilder<WeekHealthActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public WeekHealthActivityIntentBuilder(Context context) {
            super(context, WeekHealthActivity_.class);
        }

        public WeekHealthActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), WeekHealthActivity_.class);
            this.fragment = fragment;
        }

        public WeekHealthActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WeekHealthActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment is tried first, then a platform Fragment, then the Context, so
            // the result returns to whoever built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options can only be passed from JELLY_BEAN on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity Context cannot get a result, so the request code is dropped.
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

    // Lets the runnable and task reach the superclass implementation
    static void callSuperShowWeeks(WeekHealthActivity_ activity, int cnt) {
        // Calls the superclass showWeeks rather than this class's override, which would only post
        // the work again.
        activity.superShowWeeks(cnt);
    }

    static void callSuperLoadWeekCount(WeekHealthActivity_ activity) {
        // Runs the superclass loadWeekCount body directly; calling the override would only queue
        // another background task.
        activity.superLoadWeekCount();
    }

    private void superShowWeeks(int cnt) {
        super.showWeeks(cnt);
    }

    private void superLoadWeekCount() {
        super.loadWeekCount();
    }

}
