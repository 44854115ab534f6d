/*
 * Sets up StatisticsActivity's screen. During the superclass onCreate, onCreate makes its own
 * OnViewChangedNotifier current so that this activity registers as a listener there. It then
 * restores the previous notifier and sets the statistics layout. Each setContentView overload
 * fires the notifier, and onViewChanged binds pagerContainer and then runs setupViews. Because
 * setupViews adds the pager to pagerContainer, the container must be bound first. A nested builder
 * starts the activity from a Context, a platform Fragment or a support Fragment, and picks how to
 * start it for a result.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsActivity_
    extends StatisticsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in onCreate; each setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here was current before the swap and is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current, or the registration would land in
        // another notifier and onViewChanged would never be called.
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged and so setupViews; nothing is bound before it.
        setContentView(R.layout.statistics_layout_view);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so lookups in onViewChanged succeed.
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

    public static StatisticsActivityIntentBuilder intentBuilder(Context context) {
        return new StatisticsActivityIntentBuilder(context);
    }

    public static StatisticsActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new StatisticsActivityIntentBuilder(fragment);
    }

    public static StatisticsActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new StatisticsActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by hand only below SDK 5 and only on the first press, not on repeats;
        // the key event still reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id the field is null, and setupViews would then fail when
        // adding the pager.
        pagerContainer = ((LinearLayout) hasViews.findViewById(R.id.viewpage_llt) );
        // setupViews runs on every setContentView call, so setting the content again would run it
        // again.
        setupViews();
    }

    public static class StatisticsActivityIntentBuilder
        extends ActivityIntentBuilder<StatisticsActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public StatisticsActivityIntentBuilder(Context context) {
            super(context, StatisticsActivity_.class);
        }

        public StatisticsActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), StatisticsActivity_.class);
            this.fragment = fragment;
        }

        public StatisticsActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StatisticsActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment takes priority over a platform Fragment, and both take priority
            // over the Context. The result goes back to whichever object built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options can only be passed from JELLY_BEAN on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result; any other Context gets a plain start
                    // without the request code.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
