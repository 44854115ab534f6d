/*
 * Subclass that wires DeamonListActivity to its runtime: it creates the two REST clients, binds
 * the list view once the layout is set, and reroutes the background and UI-thread methods.
 * onCreate installs its own notifier before init_ registers this activity on it. The later
 * setContentView notification therefore reaches onViewChanged, which finds the list view and runs
 * initViews. loadRuns goes to a background executor, while showTitle and showRuns are posted to a
 * main-looper handler. IntentBuilder starts this activity from a context or from either fragment
 * type.
 */
package com.talsaro.riding.run.deamon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.rest.RunApiClient;
import com.talsaro.riding.run.outer.domain.RunInfoResult;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeamonListActivity_
        extends DeamonListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier that setContentView fires; it holds this activity as listener after init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration inside init_ lands on it; the previous
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The clients are built before super.onCreate, so they exist before views are bound or
        // loads start.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the notifier is restored, yet it notifies onViewChangedNotifier_ directly,
        // which triggers onViewChanged and the first load.
        setContentView(R.layout.deamon_list_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = new com.talsaro.riding.person.api.UserApiClient(this);
        runService = new RunApiClient(this);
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

    public static DeamonListActivity_.IntentBuilder intent(Context context) {
        return new DeamonListActivity_.IntentBuilder(context);
    }

    public static DeamonListActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new DeamonListActivity_.IntentBuilder(fragment);
    }

    public static DeamonListActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DeamonListActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key with no repeat is mapped to onBackPressed; the event still goes
        // on to super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list view is bound before initViews so that showRuns can use it later.
        listView = ((ListView) hasViews.findViewById(R.id.deamon_listView));
        initViews();
    }

    @Override
    public void showTitle(final String nick) {
        // Posting keeps the title change on the UI thread even though loadRuns calls it from the
        // background.
        handler_.post(new StringCallRunnable(this, nick));
    }

    @Override
    public void showRuns(final RunInfoResult result) {
        handler_.post(new ResultCallRunnable(this, result));
    }

    @Override
    public void loadRuns() {
        // The base loadRuns body runs through the background executor, so its network calls stay
        // off the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new ReloadTask(this, "", 0, ""));
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<DeamonListActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, DeamonListActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), DeamonListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeamonListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then an Activity
            // context. A plain context starts without a request code, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // Options are passed only from SDK 16, where the overload that takes them
                    // exists.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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

    // Lets the runnables and tasks reach the superclass implementation
    static void callSuperLoadRuns(DeamonListActivity_ activity) {
        activity.superLoadRuns();
    }

    static void callSuperShowRuns(DeamonListActivity_ activity, RunInfoResult result) {
        activity.superShowRuns(result);
    }

    static void callSuperShowTitle(DeamonListActivity_ activity, String nick) {
        activity.superShowTitle(nick);
    }

    private void superLoadRuns() {
        super.loadRuns();
    }

    private void superShowRuns(RunInfoResult result) {
        super.showRuns(result);
    }

    private void superShowTitle(String nick) {
        super.showTitle(nick);
    }

}
