/*
 * Subclass of RunPaceActivity that binds its container view, runs loadPaceData through
 * BackgroundExecutor and posts showPaceList to the main thread. Start-up is a chain: onCreate sets
 * the layout, setContentView fires the notifier, onViewChanged binds container2 and calls
 * initData, and initData's call to loadPaceData lands in the override here, so the record is never
 * read on the UI thread. The nested builder launches this activity from a context or from either
 * kind of fragment. The static callSuper helpers expose the superclass bodies to helper classes in
 * the package.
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
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.PaceItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunPaceActivity_
    extends RunPaceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives listener registrations while it is installed as the current notifier in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper; this is how showPaceList gets back onto the UI thread after the
     * background load.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets the background task reach the superclass implementation
    static void callSuperLoadPaceData(RunPaceActivity_ activity) {
        activity.superLoadPaceData();
    }

    // Lets the UI runnable reach the superclass implementation
    static void callSuperShowPaceList(RunPaceActivity_ activity, List list) {
        activity.superShowPaceList(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier around super.onCreate captures the registrations made during
        // that call. Restoring the returned notifier afterwards leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate returns, so onViewChanged, and with it initData, runs once
        // the base activity is initialized.
        setContentView(R.layout.run_pace_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any change of content view rebinds container2 and calls initData again, which starts
        // another load.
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

    public static RunPaceActivityIntentBuilder createBuilder(Context context) {
        return new RunPaceActivityIntentBuilder(context);
    }

    public static RunPaceActivityIntentBuilder createBuilder(android.app.Fragment fragment) {
        return new RunPaceActivityIntentBuilder(fragment);
    }

    public static RunPaceActivityIntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new RunPaceActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Manual back handling for platforms below API 5, where the framework does not invoke
        // onBackPressed; the key event is still passed on to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // container2 must be bound before initData, because showPaceList later adds the pace view
        // to it.
        container2 = ((LinearLayout) hasViews.findViewById(R.id.run_pace_container));
        initData();
    }

    @Override
    public void showPaceList(List<PaceItem> list) {
        {
            // Queues a PaceUpdateRunnable holding the list on the main-thread handler instead of
            // running the superclass body inline.
            handler_.post(new PaceUpdateRunnable(this, list));
        }
    }

    @Override
    public void loadPaceData() {
        // Returns immediately; the PaceLoadTask moves the load onto BackgroundExecutor.
        BackgroundExecutor.execute(new PaceLoadTask(this, "", 0, ""));
    }

    public static class RunPaceActivityIntentBuilder
        extends ActivityIntentBuilder<RunPaceActivity_.RunPaceActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public RunPaceActivityIntentBuilder(Context context) {
            super(context, RunPaceActivity_.class);
        }

        public RunPaceActivityIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), RunPaceActivity_.class);
            fragment_ = fragment;
        }

        public RunPaceActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RunPaceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The order of choice is support fragment, platform fragment, Activity context, then
            // plain context. Only the last cannot return a result, so requestCode is ignored
            // there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only from API 16, the first level that has this fragment
                    // overload.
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
     * Private, so code outside the class reaches it only through the static helpers above.
     */
    private void superLoadPaceData() {
        super.loadPaceData();
    }

    private void superShowPaceList(List list) {
        super.showPaceList(list);
    }

}
