/*
 * Concrete activity that connects LoveSportActivity to its view, REST client and threads. onCreate
 * makes this activity's OnViewChangedNotifier current, registers itself and creates the
 * KindListRestClient. After super.onCreate it sets the layout, which fires onViewChanged to bind
 * the grid and call initView. loadKinds is redirected to a BackgroundExecutor task, and
 * applySelectedKinds and showLoadError to runnables posted on a main-looper Handler. These reach
 * the base bodies through the static invokeSuper helpers and the private super methods.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.rest.KindListRestClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoveSportActivity_ extends LoveSportActivity
	implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Main-looper handler, so the grid and the toast are touched only from runnables posted here,
	 * even when loadKinds finishes on a worker thread.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	// Let the posted runnable and background task reach the base implementations.
	static void invokeSuperApplySelectedKinds(LoveSportActivity_ activity) {
		activity.superApplySelectedKinds();
	}

	static void invokeSuperShowLoadError(LoveSportActivity_ activity) {
		activity.superShowLoadError();
	}

	static void invokeSuperLoadKinds(LoveSportActivity_ activity) {
		activity.superLoadKinds();
	}

	public static LoveSportActivityIntentBuilder intentBuilder(Context context) {
		return new LoveSportActivityIntentBuilder(context);
	}

	public static LoveSportActivityIntentBuilder intentBuilder(Fragment fragment) {
		return new LoveSportActivityIntentBuilder(fragment);
	}

	public static LoveSportActivityIntentBuilder intentBuilder(
		android.support.v4.app.Fragment supportFragment) {
		return new LoveSportActivityIntentBuilder(supportFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping the notifier before init_ ties registerOnViewChangedListener to this activity.
		// Restoring it afterwards leaves the previous notifier as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.person_love_sport_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// kindService is set here, before the layout triggers initView, so a load started from
		// initView finds a client.
		kindService = new KindListRestClient(LoveSportActivity_.this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies listeners, so calling any of them again reruns
		// initView and its kind loading.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below ECLAIR, the first press of the back key is also sent to onBackPressed, and super
		// still receives the event.
		if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		typeGridView = (GridView) hasViews.findViewById(R.id.love_sport_gv_type);
		initView();
	}

	@Override
	public void applySelectedKinds() {
		final LoveSportActivity_ _this = this;
		handler_.post( new LoveSportRefreshRunnable(_this) );
	}

	@Override
	public void showLoadError() {
		handler_.post( new LoveSportErrorRunnable(this) );
	}

	@Override
	public void loadKinds() {
		// Returns at once and runs the base loadKinds body on a BackgroundExecutor thread. The
		// loading indicator shown by initView stays visible until applySelectedKinds or
		// showLoadError hides it.
		BackgroundExecutor.execute( new LoveSportLoadTask(LoveSportActivity_.this,"",0,"") );
	}

	public static class LoveSportActivityIntentBuilder
		extends ActivityIntentBuilder<LoveSportActivityIntentBuilder> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment supportFragment_;

		public LoveSportActivityIntentBuilder(Context context) {
			super(context, LoveSportActivity_.class);
		}

		public LoveSportActivityIntentBuilder(Fragment fragment) {
			super(fragment.getActivity(), LoveSportActivity_.class);
			fragment_ = fragment;
		}

		public LoveSportActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), LoveSportActivity_.class);
			supportFragment_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// The launch target is tried in this order: support fragment, framework fragment,
			// Activity context, then a plain Context, where requestCode goes unused.
			if (supportFragment_ != null) {
				supportFragment_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// lastOptions is passed only from JELLY_BEAN on, where this Fragment
						// overload exists.
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent,
							requestCode, lastOptions);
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

	private void superApplySelectedKinds() {
		super.applySelectedKinds();
	}

	private void superShowLoadError() {
		super.showLoadError();
	}

	private void superLoadKinds() {
		super.loadKinds();
	}

}
