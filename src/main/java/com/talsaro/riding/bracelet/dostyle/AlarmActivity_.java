/*
 * Subclass of AlarmActivity that carries out the view binding and thread switching its annotations
 * ask for. onCreate installs its own OnViewChangedNotifier while the superclass is created, then
 * setContentView fires onViewChanged, which binds listView and the add button before calling
 * initViews. loadAlarms and sendAlarmsToBracelet are queued on BackgroundExecutor and showAlarms
 * is posted to the main looper; the super* methods let those tasks reach the AlarmActivity bodies.
 * AlarmActivityBuilder starts the screen from a context or either kind of fragment.
 */
package com.talsaro.riding.bracelet.dostyle;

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
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.domain.Alarm;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmActivity_ extends AlarmActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in around super.onCreate so init_ registers this activity with
		// its own notifier, and the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// setContentView triggers notifyViewChanged, which calls onViewChanged; views are bound
		// only from that point.
		setContentView(R.layout.listview);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static AlarmActivityBuilder intent(Context context) {
		return new AlarmActivityBuilder(context);
	}

	public static AlarmActivityBuilder intentFrom(Fragment fragment) {
		return new AlarmActivityBuilder(fragment);
	}

	public static AlarmActivityBuilder intentFrom(
			android.support.v4.app.Fragment fragment) {
		return new AlarmActivityBuilder(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On SDK levels below 5 a first press of back calls onBackPressed; the key is passed to
		// super in every case.
		if ((SdkVersionHelper.getSdkInt() < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// listView must be bound before initViews, which calls setAdapter on it; the add button
		// gets its listener only when the layout has one.
		listView = (ListView) hasViews.findViewById(R.id.listView);
		View alarmPlusView = hasViews.findViewById(R.id.alarm_plus);
		if (alarmPlusView != null) {
			alarmPlusView.setOnClickListener(new AlarmClickListener(this));
		}
		initViews();
	}

	@Override
	public void showAlarms(final List<Alarm> alarms) {
		// Runs showAlarms on the main looper, since loadAlarms calls it from a background thread.
		handler_.post(new AlarmListUpdateTask(this, alarms));
	}

	@Override
	public void loadAlarms() {
		// loadAlarms and sendAlarmsToBracelet return at once and their bodies run later on
		// BackgroundExecutor, so code after a call cannot rely on their effects.
		BackgroundExecutor.execute(new AlarmTask(this, "", 0, ""));
	}

	@Override
	public void sendAlarmsToBracelet(Alarm firstAlarm, Alarm secondAlarm) {
		BackgroundExecutor.execute(new AlarmUpdateTask(this, "", 0, "", firstAlarm, secondAlarm));
	}

	// Let the posted tasks run the implementations of AlarmActivity
	void superLoadAlarms() {
		super.loadAlarms();
	}

	void superSendAlarmsToBracelet(Alarm firstAlarm, Alarm secondAlarm) {
		super.sendAlarmsToBracelet(firstAlarm, secondAlarm);
	}

	void superShowAlarms(List<Alarm> alarms) {
		super.showAlarms(alarms);
	}

	public static class AlarmActivityBuilder extends
			ActivityIntentBuilder<AlarmActivityBuilder> {

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public AlarmActivityBuilder(Context context) {
			super(context, AlarmActivity_.class);
		}

		public AlarmActivityBuilder(Fragment fragment) {
			super(fragment.getActivity(), AlarmActivity_.class);
			this.fragment = fragment;
		}

		public AlarmActivityBuilder(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), AlarmActivity_.class);
			supportFragment = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Picks the starter in this order: support fragment, platform fragment, activity
			// context, plain context; a platform fragment or plain context gets lastOptions only
			// from JELLY_BEAN up.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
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
				// A context that is not an Activity has no result path, so requestCode is dropped
				// here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
		}

	}
}
