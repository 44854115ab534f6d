/*
 * Subclass that connects SubmitModeActivity to the AndroidAnnotations runtime. init_ creates the
 * MallApi client before the base onCreate, and setting the layout triggers onViewChanged.
 * onViewChanged binds the gifts row, attaches a click listener to each of the four rows it finds,
 * then calls readIntentExtras. showProductIcon is posted to a main-thread Handler and
 * loadProductIcon is queued on BackgroundExecutor. Both return through the static callSuper
 * helpers and the private super methods to the base bodies. IntentBuilder starts the screen from a
 * Context or either Fragment type.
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
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.MallApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubmitModeActivity_ extends SubmitModeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects listeners registered in init_ and fires them whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so showProductIcon's body always runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnable and background task reach the base implementations.
    static void callSuperShowProductIcon(SubmitModeActivity_ activity) {
        activity.superShowProductIcon();
    }

    static void callSuperLoadProductIcon(SubmitModeActivity_ activity) {
        activity.superLoadProductIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes the registration in init_ to this instance's notifier; the previous one is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so productApi exists before any base code uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which wires the clicks and reads the intent extras.
        setContentView(R.layout.submit_mode_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        productApi = new MallApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so binding happens whichever setContentView form is used.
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

    public static SubmitModeActivity_.IntentBuilder intent(Context context) {
        return new SubmitModeActivity_.IntentBuilder(context);
    }

    public static SubmitModeActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new SubmitModeActivity_.IntentBuilder(fragment);
    }

    public static SubmitModeActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SubmitModeActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below API 5 a first back-key press is mapped to onBackPressed by hand, because those
        // versions do not do it themselves.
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
        // Bound first because its click listener is attached further down.
        giftsLayout = ((LinearLayout) hasViews.findViewById(R.id.wallet_gifts_exchange));
        View view_wallet_taobao = hasViews.findViewById(R.id.wallet_taobao);
        // Each listener is attached only if the row exists in the current layout; a missing row is
        // skipped without error.
        if (view_wallet_taobao != null) {
            view_wallet_taobao.setOnClickListener(new SubmitModeTaobaoClickListener(this));
        }

        View view_wallet_phone = hasViews.findViewById(R.id.wallet_phone);
        if (view_wallet_phone != null) {
            view_wallet_phone.setOnClickListener(new SubmitModePhoneClickListener(this));
        }

        View view_wallet_tencent = hasViews.findViewById(R.id.wallet_tencent);
        if (view_wallet_tencent != null) {
            view_wallet_tencent.setOnClickListener(new SubmitModeTencentClickListener(this));
        }

        if (giftsLayout != null) {
            giftsLayout.setOnClickListener(new SubmitModeMallClickListener(this));
        }
        // Read last, after every click listener is in place.
        readIntentExtras();
    }

    @Override
    public void showProductIcon() {
        // Posts to the main thread so the ImageView is touched there even when loadProductIcon
        // calls this from its background thread.
        handler_.post(new SubmitModeRefreshRunnable(this));
    }

    @Override
    public void loadProductIcon() {
        // Queues the base body on BackgroundExecutor so the MallApi request stays off the main
        // thread.
        BackgroundExecutor.execute(new SubmitModeBackgroundTask(this, "", 0, ""));
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<SubmitModeActivity_.IntentBuilder> {

        /**
         * Whichever fragment is set decides where the result of startForResult goes.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SubmitModeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SubmitModeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SubmitModeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context; a
            // plain Context starts the activity without a result. lastOptions is used only from
            // API 16, where the Bundle overloads exist.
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
     * Reached only through the static callSuper helpers, so the queued and posted work runs the
     * base body and not the rerouting override.
     */
    private void superShowProductIcon() {
        super.showProductIcon();
    }

    private void superLoadProductIcon() {
        super.loadProductIcon();
    }

}
