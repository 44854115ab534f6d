/*
 * RunningPaceView to build in code. create constructs it and calls onFinishInflate, which inflates
 * the running_pace layout once and notifies this instance. onViewChanged then binds listView and
 * runs initViews. init_ registers the instance with its own notifier by swapping that notifier in
 * as the current one and restoring the previous one straight after.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.ListView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningPaceViewImpl extends RunningPaceView implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so later calls skip inflation and notification.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RunningPaceViewImpl(Context context) {
		super(context);
		init_();
	}

	public static RunningPaceView create(Context context) {
		RunningPaceViewImpl instance = new RunningPaceViewImpl(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.running_pace, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		this.listView = (ListView) hasViews.findViewById(R.id.listview);
		initViews();
	}

}
