/*
 * Subclass that carries out RankActivity's annotations. During onCreate it registers itself for
 * view changes, sets the rank layout, and the resulting view-change callback binds the root layout
 * and calls initRank. Static builders start the activity from a context, a platform fragment or a
 * support fragment.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RankActivity_
    extends RankActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and super.onCreate run, so the
        // listener registered in init_ lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView triggers notifyViewChanged, which calls onViewChanged on
        // this activity.
        setContentView(R.layout.rank_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each form of setContentView notifies after the superclass has set the content, so
        // findViewById can already see the new views.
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

    public static RankIntentBuilder intent(Context context) {
        return new RankIntentBuilder(context);
    }

    public static RankIntentBuilder intent(Fragment fragment) {
        return new RankIntentBuilder(fragment);
    }

    public static RankIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RankIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first back key press (repeat count 0) calls onBackPressed. The key
        // is still passed on to the superclass.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rootView must be assigned before initRank, which adds the rank view to it.
        rootView = ((LinearLayout) hasViews.findViewById(R.id.root_view));
        initRank();
    }

    public static class RankIntentBuilder
        extends ActivityIntentBuilder<RankIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public RankIntentBuilder(Context context) {
            super(context, RankActivity_.class);
        }

        public RankIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), RankActivity_.class);
            fragment_ = fragment;
        }

        public RankIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RankActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, which takes precedence
            // over the context. Only the platform fragment path checks the SDK level before
            // passing lastOptions.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context gets a real result through ActivityCompat. Any other
                    // context falls back to startActivity, which drops the request code.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Options are only passed on Jelly Bean and later, where this overload
                            // is available.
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
