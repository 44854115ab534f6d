/*
 * Subclass of ActivityFeedback that fills its view fields and applies its threading annotations.
 * onCreate installs a notifier and registers this class as its listener before setting the layout,
 * so each setContentView call reaches onViewChanged, which looks up the three buttons and runs
 * initViews. showToast and showUploadResult are overridden to post to a main-looper handler, and
 * uploadInBackground hands off to BackgroundExecutor. The posted tasks return through the static
 * invoke methods and the private super* methods to the base implementations.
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
import android.widget.Button;
import android.widget.ImageButton;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFeedback_ extends ActivityFeedback implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// Entry points for the posted runnables to reach the annotated base implementations
	static void invokeUploadInBackground(ActivityFeedback_ activity) {
		activity.superUploadInBackground();
	}

	static void invokeShowUploadResult(ActivityFeedback_ activity, int result) {
		activity.superShowUploadResult(result);
	}

	static void invokeShowToast(ActivityFeedback_ activity, String string) {
		activity.superShowToast(string);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is restored right after super.onCreate, so the registration
		// touches only this activity's own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged; each later setContentView call runs
		// initViews again, which adds another feedback fragment.
		setContentView(R.layout.activity_feed_back);
	}

	private void registerViewChangedListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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

	public static IntentBuilder createBuilder(Context context) {
		return new IntentBuilder(context);
	}

	public static IntentBuilder createBuilder(Fragment fragment) {
		return new IntentBuilder(fragment);
	}

	public static IntentBuilder createBuilder(
			android.support.v4.app.Fragment fragment) {
		return new IntentBuilder(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed exists only from API level 5, so on older levels the first, non-repeated
		// back press calls it here; the event still goes on to super.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		gengxinButton = ((Button) hasViews.findViewById(R.id.feedback_gengxin));
		yichangButton = ((Button) hasViews.findViewById(R.id.feedback_yichang));
		backButton = ((ImageButton) hasViews.findViewById(R.id.feedback_back));
		initViews();
	}

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void showToast(final String string) {
		handler.post(new ActivityFeedbackTextRunnable(this, string));
	}

	@Override
	public void showUploadResult(final int result) {
		handler.post(new ActivityFeedbackValueRunnable(this, result));
	}

	@Override
	public void uploadInBackground() {
		// Returns at once; the base upload runs later on a BackgroundExecutor thread.
		BackgroundExecutor.execute(new ActivityFeedbackBackgroundTask(this, "",
				0, ""));
	}

	public static class IntentBuilder extends
			ActivityIntentBuilder<IntentBuilder> {

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public IntentBuilder(Context context) {
			super(context, ActivityFeedback_.class);
		}

		public IntentBuilder(Fragment fragment) {
			super(fragment.getActivity(), ActivityFeedback_.class);
			this.fragment = fragment;
		}

		public IntentBuilder(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ActivityFeedback_.class);
			supportFragment = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Launch precedence is support fragment, then platform fragment, then Activity
			// context, so the result returns to whichever of these started the request.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				// Platform fragments accept an options bundle only from Jelly Bean on, so older
				// versions drop lastOptions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragment.startActivityForResult(intent, requestCode,
							lastOptions);
				} else {
					fragment.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(
						(Activity) context, intent, requestCode, lastOptions);
			} else {
				// A plain Context cannot receive results, so the request code is not used in this
				// branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
		}

	}

	/**
	 * These call the base methods directly; calling the overridden names here would only post or
	 * schedule the work again.
	 */
	private void superUploadInBackground() {
		super.uploadInBackground();
	}

	private void superShowUploadResult(int result) {
		super.showUploadResult(result);
	}

	private void superShowToast(String string) {
		super.showToast(string);
	}
}
