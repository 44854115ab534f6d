/*
 * Binds CheckStepView to its layout in code. build constructs the view and calls onFinishInflate,
 * which inflates the layout once and notifies the notifier; the notifier calls onViewChanged,
 * which looks up the views, attaches the click listeners and calls initSensor. Because build runs
 * this chain before returning, sensorManager is set before the view can be attached.
 */
package com.talsaro.riding.ui.prepare;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckStepViewImpl extends CheckStepView implements HasViews, OnViewChangedListener {

    private boolean hasInflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public CheckStepViewImpl(Context context) {
        super(context);
        initNotifier();
    }

    public static CheckStepView build(Context context) {
        CheckStepViewImpl view = new CheckStepViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate runs again.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.check_step_fragment, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initNotifier() {
        // Swaps in this instance's notifier just long enough to register the listener on it, then
        // restores the previous one so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startButton = (Button) hasViews.findViewById(R.id.bt_share_start);
        successView = (ImageView) hasViews.findViewById(R.id.iv_share_succ);
        shakeHandView = (ImageView) hasViews.findViewById(R.id.iv_share_hand);
        // The null checks let the layout omit either control without a crash.
        if (startButton != null) {
            startButton.setOnClickListener(new ShareStartClickListener(this));
        }
        View skipView = hasViews.findViewById(R.id.tx_share_skin);
        if (skipView != null) {
            skipView.setOnClickListener(new ShareSkinClickListener(this));
        }
        initSensor();
    }

}
