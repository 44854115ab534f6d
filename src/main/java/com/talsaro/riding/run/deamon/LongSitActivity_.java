/*
 * Subclass that wires LongSitActivity's annotations and offers an intent builder for launching it.
 * onCreate registers this instance on its own view notifier, runs the base onCreate, then sets the
 * layout. Every setContentView variant then fires onViewChanged, which binds the radio views,
 * attaches the check listeners and calls refreshRemindChoice. LongSitIntentBuilder starts the
 * screen from a context, a framework fragment or a support fragment, and results go back to
 * whichever one was given.
 */
package com.talsaro.riding.run.deamon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LongSitActivity_ extends LongSitActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registration and the base onCreate. The previous
        // one is restored before setContentView triggers the binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.sit_long_type_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is set, so findViewById sees the new layout.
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

    public static LongSitActivity_.LongSitIntentBuilder intentBuilder(Context context) {
        return new LongSitActivity_.LongSitIntentBuilder(context);
    }

    public static LongSitActivity_.LongSitIntentBuilder intentBuilder(Fragment fragment) {
        return new LongSitActivity_.LongSitIntentBuilder(fragment);
    }

    public static LongSitActivity_.LongSitIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new LongSitActivity_.LongSitIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only below API 5, where onBackPressed is not dispatched by the platform, does a
                // first back press (repeat count 0) call onBackPressed directly. The key goes on
                // to super either way.
                if ((SdkVersionHelper.getSdkInt() < 5)
                        && (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lockRadio = (RadioButton) hasViews.findViewById(R.id.sit_long_rb_lock);
        notifyRadio = (RadioButton) hasViews.findViewById(R.id.sit_long_rb_notify);
        typeGroup = (RadioGroup) hasViews.findViewById(R.id.sit_long_rg_type);
        // The null checks let a layout that lacks one of the buttons still bind.
        if (lockRadio != null) {
            lockRadio.setOnCheckedChangeListener(new LongSitFirstCheckListener(this));
        }
        if (notifyRadio != null) {
            notifyRadio.setOnCheckedChangeListener(new LongSitSecondCheckListener(this));
        }
        // Runs after the listeners are attached, so its setChecked calls fire them. A stored None
        // or Popup checks the lock button and writes Popup to AppConfig.
        refreshRemindChoice();
    }

    public static class LongSitIntentBuilder extends ActivityIntentBuilder<LongSitActivity_.LongSitIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public LongSitIntentBuilder(Context context) {
            super(context, LongSitActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment, so the result
         * returns to it.
         */
        public LongSitIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LongSitActivity_.class);
            fragment_ = fragment;
        }

        public LongSitIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LongSitActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Dispatch order is support fragment first, then framework fragment, then an Activity
            // context. Options are passed only from Jelly Bean onward, where those overloads
            // exist.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so requestCode is
                        // dropped and a plain start is used.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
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
