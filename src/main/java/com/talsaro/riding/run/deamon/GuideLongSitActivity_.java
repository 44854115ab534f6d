/*
 * Subclass that drives GuideLongSitActivity's setup. onCreate makes its own notifier current, and
 * init_ registers this activity on it and calls init before super.onCreate. The later
 * setContentView notification reaches onViewChanged, which attaches click listeners to the three
 * buttons. Each setContentView override fires that notification, so a layout set later also
 * rebinds the listeners. IntentBuilder starts this activity from a context or from either fragment
 * type, with or without a request code.
 */
package com.talsaro.riding.run.deamon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideLongSitActivity_
        extends GuideLongSitActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes the registration in init_ land on onViewChangedNotifier_; the old
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Sets the layout after the swap is undone; the notification goes straight to
        // onViewChangedNotifier_, which still holds this activity.
        setContentView(R.layout.guide_long_sit_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init runs here, before super.onCreate and ahead of any content view.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the buttons through onViewChanged.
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

    public static GuideLongSitActivity_.IntentBuilder intent(Context context) {
        return new GuideLongSitActivity_.IntentBuilder(context);
    }

    public static GuideLongSitActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new GuideLongSitActivity_.IntentBuilder(fragment);
    }

    public static GuideLongSitActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new GuideLongSitActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDKs below 5 the back key with no repeat calls onBackPressed; the key still passes to
        // super.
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
        // Each button is looked up by id and given a listener built with this activity; a view
        // absent from the layout is skipped rather than dereferenced.
        View view_long_sit_what_no_good = (View) hasViews.findViewById(R.id.long_sit_what_no_good);
        if (view_long_sit_what_no_good != null) {
            view_long_sit_what_no_good.setOnClickListener(new GuideClickListener(this));
        }
        View view_long_sit_open = (View) hasViews.findViewById(R.id.long_sit_open);
        if (view_long_sit_open != null) {
            view_long_sit_open.setOnClickListener(new GuideStartClickListener(this));
        }
        View view_long_sit_skip = (View) hasViews.findViewById(R.id.long_sit_skip);
        if (view_long_sit_skip != null) {
            view_long_sit_skip.setOnClickListener(new GuideSkipClickListener(this));
        }
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<GuideLongSitActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, GuideLongSitActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), GuideLongSitActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GuideLongSitActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context,
            // so the result returns to whichever caller built the intent. A non-Activity context
            // starts without a request code.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // The overload that takes options is used only from SDK 16.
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

}
