/*
 * Subclass that connects PersonWalletActivity to the AndroidAnnotations runtime. init_ creates the
 * REST clients, and once the content view is set, onViewChanged binds the list view and calls
 * initViews. setFooterState and refreshRewardView are reposted to a main-thread Handler, and
 * loadRewards is queued on BackgroundExecutor. The runnables and task return through the static
 * callSuper helpers to the private super methods, which run the base bodies. IntentBuilder starts
 * this activity from a Context or from either kind of Fragment.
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
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.PayRestApiImpl;
import com.talsaro.riding.person.api.RewardRestApiImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonWalletActivity_ extends PersonWalletActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_ and fires them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the base implementations.
    static void callSuperSetFooterState(PersonWalletActivity_ activity, int state) {
        activity.superSetFooterState(state);
    }

    static void callSuperRefreshRewardView(PersonWalletActivity_ activity) {
        activity.superRefreshRewardView();
    }

    static void callSuperLoadRewards(PersonWalletActivity_ activity) {
        activity.superLoadRewards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registerOnViewChangedListener in init_ lands
        // here. The previous notifier is restored after super.onCreate so other activities are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the REST clients exist before any base code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which calls initViews.
        setContentView(R.layout.person_wallet_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        walletRestApi = new PayRestApiImpl(this);
        rewardRestApi = new RewardRestApiImpl(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are bound whichever setContentView form is used.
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

    public static PersonWalletActivity_.IntentBuilder intent(Context context) {
        return new PersonWalletActivity_.IntentBuilder(context);
    }

    public static PersonWalletActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new PersonWalletActivity_.IntentBuilder(fragment);
    }

    public static PersonWalletActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonWalletActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below API 5 there is no built-in back-key dispatch to onBackPressed, so a first press of
        // the back key is mapped to it here.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Rebinds the list from the current content view before initViews uses it.
        walletListView = ((ListView) hasViews.findViewById(R.id.person_wallet_listview));
        initViews();
    }

    @Override
    public void setFooterState(final int state) {
        // The state is captured in the runnable, so calls from loadRewards's background thread
        // reach the views only on the main thread.
        handler_.post(new PersonWalletFooterRunnable(this, state));
    }

    @Override
    public void refreshRewardView() {
        // Posting means the refresh runs after the background fetch has returned; views are
        // touched only on the main thread.
        handler_.post(new PersonWalletRefreshRunnable(this));
    }

    @Override
    public void loadRewards() {
        // Queues the base loadRewards body on BackgroundExecutor so the network calls stay off the
        // main thread.
        BackgroundExecutor.execute(new PersonWalletBackgroundTask(this, "", 0, ""));
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<PersonWalletActivity_.IntentBuilder> {

        /**
         * Whichever fragment is set decides where startForResult delivers the result.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PersonWalletActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PersonWalletActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonWalletActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context. A plain Context can only start the activity without a result. lastOptions
            // is dropped below API 16, where the Bundle overloads do not exist.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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

    /**
     * Reached only through the static callSuper helpers, so posted and queued work runs the base
     * body and not the rerouting override.
     */
    private void superSetFooterState(int state) {
        super.setFooterState(state);
    }

    private void superRefreshRewardView() {
        super.refreshRewardView();
    }

    private void superLoadRewards() {
        super.loadRewards();
    }

}
