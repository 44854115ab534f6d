/*
 * Subclass that wires BodyInfoActivity at runtime: it creates the REST client, binds views and
 * click handlers once the layout is set, and moves the annotated methods onto the right threads.
 * onCreate registers it as a view-change listener, and the later setContentView call triggers
 * onViewChanged, which binds the fields and calls initData. Main-thread methods are posted to a
 * main-looper handler, and background methods run through BackgroundExecutor with escaping
 * exceptions dropped. A nested builder makes intents that start this subclass from a context, an
 * activity or either kind of fragment.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BodyInfoActivity_ extends BodyInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; it holds the listeners registered in init_ and fires them
     * on each setContentView call.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this one during init_ and super.onCreate so
        // registrations land here. The previous one is restored afterwards so unrelated objects do
        // not register on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore fires onViewChanged, which runs initData.
        // userService must already exist by then, because initData starts loadUserInfo.
        setContentView(R.layout.user_height_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static BodyInfoActivity_.BodyInfoActivityIntentBuilder intent(Context context) {
        return new BodyInfoActivity_.BodyInfoActivityIntentBuilder(context);
    }

    public static BodyInfoActivity_.BodyInfoActivityIntentBuilder intent(android.app.Fragment fragment) {
        return new BodyInfoActivity_.BodyInfoActivityIntentBuilder(fragment);
    }

    public static BodyInfoActivity_.BodyInfoActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BodyInfoActivity_.BodyInfoActivityIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK 5 the framework does not call onBackPressed, so the first back press is
        // forwarded by hand; the key still reaches super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are rebound on every setContentView call, and the null checks skip any click
        // target the layout lacks.
        weightText = ((TextView) hasViews.findViewById(R.id.textView4));
        heightText = ((TextView) hasViews.findViewById(R.id.textView2));
        View doneView = hasViews.findViewById(R.id.set_user_done);
        if (doneView != null) {
            doneView.setOnClickListener(new BodyInfoConfirmClickListener(this));
        }
        View weightView = hasViews.findViewById(R.id.set_weight_llt);
        if (weightView != null) {
            weightView.setOnClickListener(new BodyInfoWeightClickListener(this));
        }
        View heightView = hasViews.findViewById(R.id.set_height);
        if (heightView != null) {
            heightView.setOnClickListener(new BodyInfoHeightClickListener(this));
        }
        // Called last because initData writes to the text views bound just above.
        initData();
    }

    @Override
    public void onSaveFailed() {
        // Always posted, even when already on the main thread, so the call runs on a later pass of
        // the main loop rather than immediately.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BodyInfoActivity_.super.onSaveFailed();
            }
        }
        );
    }

    @Override
    public void onSaveDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BodyInfoActivity_.super.onSaveDone();
            }
        }
        );
    }

    @Override
    public void showUserInfo(final UserObject user) {
        // The user is captured as final so the background thread can hand it to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BodyInfoActivity_.super.showUserInfo(user);
            }
        }
        );
    }

    @Override
    public void saveUserInfo() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            // The base method reports its own failures through onSaveFailed;
                            // anything that still escapes is dropped here without a callback.
                            BodyInfoActivity_.super.saveUserInfo();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
    }

    @Override
    public void loadUserInfo() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            BodyInfoActivity_.super.loadUserInfo();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
    }

    public static class BodyInfoActivityIntentBuilder
            extends ActivityIntentBuilder<BodyInfoActivity_.BodyInfoActivityIntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public BodyInfoActivityIntentBuilder(Context context) {
            // Targets this subclass rather than BodyInfoActivity, so the wiring above runs when
            // the activity starts.
            super(context, com.talsaro.riding.person.BodyInfoActivity_.class);
        }

        public BodyInfoActivityIntentBuilder(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity is used as the context.
            super(fragment.getActivity(), com.talsaro.riding.person.BodyInfoActivity_.class);
            this.fragment = fragment;
        }

        public BodyInfoActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), com.talsaro.riding.person.BodyInfoActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the context, so
            // the result goes back to whichever one asked.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // Launch options are passed only on API 16 and above, where that overload
                    // exists.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so the request code is
                        // dropped and a plain start is used.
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

}
