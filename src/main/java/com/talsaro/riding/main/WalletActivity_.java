/*
 * Subclass that the builder actually launches, and it wires WalletActivity to its views, threads
 * and REST client. onCreate installs a notifier; setContentView then fires onViewChanged, which
 * binds the view fields, attaches click listeners and calls setupViews. handleResult and
 * showErrorToast are reposted to the main looper, and loadReward runs on BackgroundExecutor. Each
 * path reaches the base method through the static run* helpers and the private super* methods.
 * Builder starts the activity from a context or from either fragment type.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.domain.RewardNewResult;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletActivity_
    extends WalletActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects view-change listeners during onCreate; notifyViewChanged is called after each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted results touch the views on the UI thread whatever thread
     * loadReward runs on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the base implementations
    static void runHandleResult(WalletActivity_ activity, RewardNewResult res) {
        activity.superHandleResult(res);
    }

    static void runShowErrorToast(WalletActivity_ activity, boolean isRewarded) {
        activity.superShowErrorToast(isRewarded);
    }

    static void runLoadReward(WalletActivity_ activity) {
        activity.superLoadReward();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run, so this activity
        // registers with its own notifier and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.wallet_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before setContentView so that rewardApi exists before setupViews can trigger any
        // load.
        rewardApi = new RunApiClient(this);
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

    public static WalletActivity_.Builder builder(Context context) {
        return new WalletActivity_.Builder(context);
    }

    public static WalletActivity_.Builder builderFor(android.app.Fragment fragment) {
        return new WalletActivity_.Builder(fragment);
    }

    public static  WalletActivity_.Builder builderForSupport(android.support.v4.app.Fragment fragment) {
        return new WalletActivity_.Builder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Calls onBackPressed itself only on SDKs below ECLAIR for a first back press;
                // then it falls through to default, and super.onKeyDown always handles the key
                // too.
                if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&
                    (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
            default:
                break;
        }    
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every view field, attaches listeners only where the view exists, and calls
     * setupViews last, because it needs all the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rewardPanLayout = ((LinearLayout) hasViews.findViewById(R.id.llt_rewart_pan));
        rewardOpenContent = ((TextView) hasViews.findViewById(R.id.reward_open_content));
        rewardOpenMoneyUnit = ((TextView) hasViews.findViewById(R.id.reward_open_money_unit));
        walletRectLayout = ((LinearLayout) hasViews.findViewById(R.id.llt_wallet_rect));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        rewardCloseLayout = ((RelativeLayout) hasViews.findViewById(R.id.reward_close_layout));
        rewardCloseTitle = ((TextView) hasViews.findViewById(R.id.reward_close_title));
        rewardOpenLayout = ((RelativeLayout) hasViews.findViewById(R.id.reward_open_layout));
        rewardOpenMoney = ((TextView) hasViews.findViewById(R.id.reward_open_money));
        rewardOpenButton = ((Button) hasViews.findViewById(R.id.reward_open_bt));
        rewardOpenMoneyTips = ((TextView) hasViews.findViewById(R.id.reward_open_money_tips));
        rewardDayLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlt_rewart_day));
        View closeButtonView = hasViews.findViewById(R.id.wallet_close_bt);
        if (closeButtonView != null) {
            closeButtonView.setOnClickListener(new WalletCloseClickListener(this));
        }
        View closeBackgroundView = hasViews.findViewById(R.id.reward_close_bg);
        if (closeBackgroundView != null) {
            closeBackgroundView.setOnClickListener(new WalletBgClickListener(this));
        }
        setupViews();
    }

    @Override
    public void handleResult(RewardNewResult res) {
        // Defers the base handleResult to the main thread.
        handler_.post(new WalletResultRunnable(this, res));
    }

    @Override
    public void showErrorToast(boolean isRewarded) {
        handler_.post(new WalletErrorRunnable(this, isRewarded));
    }

    @Override
    public void loadReward() {
        // Queues the base loadReward on BackgroundExecutor; the empty id, zero delay and empty
        // serial are passed to WalletLoadTask.
        BackgroundExecutor.execute(new WalletLoadTask(this, "", 0, ""));
    }

    private void superHandleResult(RewardNewResult res) {
        super.handleResult(res);
    }

    private void superShowErrorToast(boolean isRewarded) {
        super.showErrorToast(isRewarded);
    }

    private void superLoadReward() {
        super.loadReward();
    }

    public static class Builder
        extends ActivityIntentBuilder<WalletActivity_.Builder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public Builder(Context context) {
            super(context, WalletActivity_.class);
        }

        public Builder(android.app.Fragment fragment) {
            super(fragment.getActivity(), WalletActivity_.class);
            fragment_ = fragment;
        }

        public Builder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WalletActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment first, then the framework fragment, then an Activity
         * context. A plain context cannot receive a result and only starts the activity. Launch
         * options are passed only from JELLY_BEAN on, except through ActivityCompat.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
