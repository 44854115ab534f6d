/*
 * Subclass that carries out the annotations of NewWeekHealthActivity. It creates the REST client,
 * binds the pager once content is set, runs loadWeekCount on a background executor and posts
 * showWeeks to the main thread. Control flows from onCreate to setContentView, then onViewChanged
 * binds the pager and calls initViews. initViews calls loadWeekCount, which is queued in the
 * background, and the superclass body then calls showWeeks, which is posted to the main looper and
 * reaches the superclass showWeeks. Static intent builders start the activity from a context, a
 * platform fragment or a support fragment.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewWeekHealthActivity_
    extends NewWeekHealthActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so showWeeks calls made from the worker thread run on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets the background task reach the superclass implementation
    static void callSuperLoadWeekCount(NewWeekHealthActivity_ activity) {
        activity.superLoadWeekCount();
    }

    // Lets the UI runnable reach the superclass implementation
    static void callSuperShowWeeks(NewWeekHealthActivity_ activity, int weekCount) {
        activity.superShowWeeks(weekCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ attaches here. The
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the notifier is restored. The overridden setContentView then fires
        // notifyViewChanged, which leads to onViewChanged.
        setContentView(R.layout.activity_new_week_report);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate and before the content is set, so the client exists by
        // the time initViews starts loading.
        restClient = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static NewWeekHealthIntentBuilder intent(Context context) {
        return new NewWeekHealthIntentBuilder(context);
    }

    public static NewWeekHealthIntentBuilder intent(Fragment fragment) {
        return new NewWeekHealthIntentBuilder(fragment);
    }

    public static NewWeekHealthIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new NewWeekHealthIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, only the first press of the back key (repeat count 0) calls
        // onBackPressed. The event is still passed to the superclass.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The pager must be bound before initViews, because showWeeks later uses it.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.new_report_viewpager));
        initViews();
    }

    public static class NewWeekHealthIntentBuilder
        extends ActivityIntentBuilder<NewWeekHealthIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public NewWeekHealthIntentBuilder(Context context) {
            super(context, NewWeekHealthActivity_.class);
        }

        public NewWeekHealthIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), NewWeekHealthActivity_.class);
            fragment_ = fragment;
        }

        public NewWeekHealthIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewWeekHealthActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Precedence is a support fragment, then a platform fragment, then an Activity
            // context. Launch options are passed to a platform fragment only on Jelly Bean and
            // later.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the activity is simply started.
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

    @Override
    public void showWeeks(final int weekCount) {
        {
            ShowWeeksRunnable runnable = new ShowWeeksRunnable(this, weekCount);
            // Always posts rather than running directly, so the UI update runs later on the main
            // thread even if called from there.
            handler_.post(runnable);
        }
    }

    @Override
    public void loadWeekCount() {
        // The task is given this activity, and the call returns at once.
        BackgroundExecutor.execute(new WeekHealthLoadTask(this, "", 0 , ""));
    }

    private void superLoadWeekCount() {
        // Calls the superclass body directly. Calling loadWeekCount here would dispatch to the
        // override and queue another task instead of doing the work.
        super.loadWeekCount();
    }

    private void superShowWeeks(int weekCount) {
        // Bypasses the override. Calling showWeeks here would post the runnable again rather than
        // updating the UI.
        super.showWeeks(weekCount);
    }

}
