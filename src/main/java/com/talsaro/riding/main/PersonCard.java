/*
 * A person tab view that builds its own layout and binds its views. The constructor registers the
 * view with its own notifier. create() then calls onFinishInflate, whose first call inflates the
 * layout and fires the notifier. That triggers onViewChanged, which binds the add, modify and
 * not-logged-in views to click handlers and then calls initView. Upload results and toasts are
 * posted to the main looper, and log upload runs on a background executor, so callers on any
 * thread reach the parent's code on a suitable thread.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonCard extends PersonTabView implements
		HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
	
	/**
	 * Tied to the main looper, so posts from background threads run on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public PersonCard(Context context) {
		super(context);
		registerNotifier();
	}

	public static PersonTabView create(Context _context) {
		PersonCard view = new PersonCard(_context);
		// Called directly because a view built in code gets no inflation callback; the inflated
		// flag stops a later call from inflating twice.
		view.onFinishInflate();
		return view;
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.tab_person_view, this);
			viewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void registerNotifier() {
		// Swaps in this view's notifier only while registering, then restores the previous one, so
		// the listener is added to this view's notifier alone.
		OnViewChangedNotifier oldNotifier = OnViewChangedNotifier
				.replaceNotifier(viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(oldNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The add button and the modify view both lead to onModifyInfoClick; each lookup is
		// null-checked, so a layout without one of these ids just skips its listener.
		addButton = ((Button)hasViews.findViewById(R.id.person_info_add));
		recyclerView = ((RecyclerView)hasViews.findViewById(R.id.listPerson));
		if (addButton != null) {
			addButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onModifyInfoClick();
				}
			});
		}
		View view_ = hasViews.findViewById(R.id.person_modify);
		if (view_ != null) {
			view_.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onModifyInfoClick();
				}
			});
		}
		view_ = hasViews.findViewById(R.id.person_not_login_layout);
		if (view_ != null) {
			view_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLoginClick();
				}
			});
		}
		// Runs after all fields are assigned, so initView can use them.
		initView();
	}

	@Override
	public void showUploadResult(final int result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PersonCard.super.showUploadResult(result);
			}
		});
	}

	@Override
	public void showToast(final String des) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PersonCard.super.showToast(des);
			}
		});
	}

	@Override
	public void uploadLogsInBackground() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					PersonCard.super.uploadLogsInBackground();
				} catch (Throwable e) {
					// Throwables from the parent's upload go to the default uncaught handler, so
					// they are not silently lost on the executor thread.
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}

		});
	}
}
