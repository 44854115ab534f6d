/*
 * Builds a RunningStopView in code. create calls onFinishInflate, which inflates the running_stop
 * layout only on the first call and then notifies the instance's notifier. init_ swaps that
 * notifier in and straight back out without registering any listener, so no views are bound.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningStopViewImpl extends RunningStopView implements HasViews{
	
	/**
	 * Set on the first onFinishInflate, so later calls skip inflation.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RunningStopViewImpl(Context context) {
		super(context);
		init_();
	}

	public static RunningStopView create(Context context) {
		RunningStopViewImpl instance = new RunningStopViewImpl(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.running_stop, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
}
