/*
 * Builds a RunningPauseView in code. create calls onFinishInflate, which inflates the
 * running_pause layout only on the first call and then notifies the instance's notifier. init_
 * swaps that notifier in and straight back out without registering any listener, so no views are
 * bound.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningPauseViewImpl extends RunningPauseView implements HasViews {
	
	/**
	 * Set on the first onFinishInflate, so later calls skip inflation.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RunningPauseViewImpl(Context context) {
		super(context);
		init_();
	}

	public static RunningPauseView create(Context context) {
		RunningPauseViewImpl instance = new RunningPauseViewImpl(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.running_pause, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
}
