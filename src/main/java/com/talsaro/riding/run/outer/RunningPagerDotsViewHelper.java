/*
 * Subclass that fills RunningPagerDotsView's annotated fields for views built in code: the
 * constructor registers it with its own notifier, build() calls onFinishInflate, which inflates
 * the layout into this view and notifies, and onViewChanged then looks up the dot row and pager.
 */
package com.talsaro.riding.run.outer;

import android.content.Context;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningPagerDotsViewHelper extends RunningPagerDotsView implements HasViews, OnViewChangedListener {

    private boolean viewChanged_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RunningPagerDotsViewHelper(Context context) {
        super(context);
        init_();
    }

    public static RunningPagerDotsView build(Context context) {
        RunningPagerDotsViewHelper instance = new RunningPagerDotsViewHelper(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is inflated and the fields bound once, even if onFinishInflate runs
        // again.
        if (!viewChanged_) {
            viewChanged_ = true;
            inflate(getContext(), R.layout.view_pager_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The global notifier is swapped in only for registration and then restored, so this
        // listener is registered on this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dotLayout = (LinearLayout) hasViews.findViewById(R.id.dot_layout);
        viewPager = (SportViewPager) hasViews.findViewById(R.id.viewpager);
    }

}
