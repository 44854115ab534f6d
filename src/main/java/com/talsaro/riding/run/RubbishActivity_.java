/*
 * Wraps RubbishActivity so that its views are bound after the layout is inflated, loadRecords runs
 * through AndroidAnnotations' BackgroundExecutor and showRecords is posted to the main thread.
 * onCreate installs this instance's notifier while the superclass initializes and then sets the
 * layout. Each setContentView variant fires that notifier, which calls onViewChanged to look up
 * the list and empty views before running initView. The static callSuper helpers and the private
 * super methods let helper classes in the package reach the superclass bodies that the overrides
 * replace. The nested builder starts this activity from a context, a platform fragment or a
 * support fragment.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RubbishActivity_ extends RubbishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier during onCreate; calling
     * notifyViewChanged on it drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls showRecords.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets the background task reach the superclass implementation
    static void callSuperLoadRecords(RubbishActivity_ activity) {
        activity.superLoadRecords();
    }

    // Lets the UI runnable reach the superclass implementation
    static void callSuperShowRecords(RubbishActivity_ activity, List list) {
        activity.superShowRecords(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that listeners registered during
        // super.onCreate attach to it; the previous notifier is put back right afterwards, leaving
        // the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this activity itself, so its onViewChanged fires once a content view exists;
        // the Bundle is not used.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, so the view fields are bound and
        // initView runs only after super.onCreate has returned.
        setContentView(R.layout.rubbish_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means findViewById sees the new hierarchy; every
        // overload does the same, so replacing the content view rebinds the fields and runs
        // initView again.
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

    public static RubbishActivityIntentBuilder createBuilder(Context context) {
        return new RubbishActivityIntentBuilder(context);
    }

    public static RubbishActivityIntentBuilder createBuilder(android.app.Fragment fragment) {
        return new RubbishActivityIntentBuilder(fragment);
    }

    public static RubbishActivityIntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new RubbishActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the framework does not route the back key to onBackPressed, so the first
        // press of keycode 4 (back) is forwarded by hand; the event still reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before initView so that it can use them; an id absent from the
        // layout leaves the field null.
        emptyView = ((TextView) hasViews.findViewById(R.id.listview_no_data));
        listView = ((ListView) hasViews.findViewById(R.id.listview));
        initView();
    }

    @Override
    public void showRecords(List<RunObject> records) {
        {
            // The superclass body is not run inline here. The list is wrapped in a
            // RubbishListRunnable and queued on the main-thread handler, so the work happens later
            // even when this is called from the UI thread.
            handler_.post(new RubbishListRunnable(this, records));
        }
    }

    @Override
    public void loadRecords() {
        // Hands a RubbishLoadTask to BackgroundExecutor, so this call returns at once and loading
        // leaves the calling thread.
        BackgroundExecutor.execute(new RubbishLoadTask(this, "", 0, ""));
    }

    public static class RubbishActivityIntentBuilder
        extends ActivityIntentBuilder<RubbishActivity_.RubbishActivityIntentBuilder>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor ran; both
         * stay null for the Context constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public RubbishActivityIntentBuilder(Context context) {
            super(context, RubbishActivity_.class);
        }

        public RubbishActivityIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), RubbishActivity_.class);
            fragment_ = fragment;
        }

        public RubbishActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RubbishActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context.
            // A plain Context can only start the activity, so requestCode is dropped on that last
            // path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The fragment overload that takes options exists only from API 16, so older
                    // versions drop lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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
     * Private bridges to the superclass bodies of the overridden methods; the static callSuper
     * helpers above call them.
     */
    private void superLoadRecords() {
        super.loadRecords();
    }

    private void superShowRecords(List records) {
        super.showRecords(records);
    }

}
