/*
 * Concrete activity that connects FriendListActivity to the view lookup, REST client and threading
 * that its annotations ask for. onCreate makes this activity's OnViewChangedNotifier current,
 * registers itself and creates the UserApiClient. setContentView then triggers onViewChanged,
 * which binds the two views and calls initFromIntent. Methods the base marks @Background are
 * redirected to BackgroundExecutor tasks, and methods marked @UiThread to runnables posted on a
 * main-looper Handler. Both kinds reach the base bodies through the static invokeSuper helpers and
 * the private super methods.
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
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.person.domain.UserFollowList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendListActivity_ extends FriendListActivity
	implements HasViews, OnViewChangedListener {

	/**
	 * Listener registry for this activity only. setContentView notifies it, which calls
	 * onViewChanged.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so posted runnables always run on the UI thread, even when posted
	 * from a BackgroundExecutor task. A post made from the UI thread runs later rather than
	 * inline.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	// Let the posted runnables and background tasks reach the base implementations.
	static void invokeSuperShowEmptyHint(FriendListActivity_ activity) {
		activity.superShowEmptyHint();
	}

	static void invokeSuperShowLoadError(FriendListActivity_ activity) {
		activity.superShowLoadError();
	}

	static void invokeSuperUpdateAddFollowStatus(FriendListActivity_ activity, int selectUserIndex) {
		activity.superUpdateAddFollowStatus(selectUserIndex);
	}

	static void invokeSuperLoadFollowPage(FriendListActivity_ activity, int start, int pageSize) {
		activity.superLoadFollowPage(start, pageSize);
	}

	static void invokeSuperCancelFollow(FriendListActivity_ activity, int user_id, int follow_id, int position) {
		activity.superCancelFollow(user_id, follow_id, position);
	}

	static void invokeSuperShowFollowList(FriendListActivity_ activity, UserFollowList users) {
		activity.superShowFollowList(users);
	}

	static void invokeSuperUpdateCancelFollowStatus(FriendListActivity_ activity, int selectUserIndex) {
		activity.superUpdateCancelFollowStatus(selectUserIndex);
	}

	static void invokeSuperAddFollow(FriendListActivity_ activity, int user_id, int follow_id, int position) {
		activity.superAddFollow(user_id, follow_id, position);
	}

	public static FriendListActivityIntentBuilder intentBuilder(Context context) {
		return new FriendListActivityIntentBuilder(context);
	}

	public static FriendListActivityIntentBuilder intentBuilder(Fragment fragment) {
		return new FriendListActivityIntentBuilder(fragment);
	}

	public static FriendListActivityIntentBuilder intentBuilder(
		android.support.v4.app.Fragment supportFragment) {
		return new FriendListActivityIntentBuilder(supportFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
		// this activity to its own notifier. The previous notifier is put back once super.onCreate
		// returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires onViewChanged, so the views are bound and initFromIntent runs
		// only after super.onCreate has finished.
		setContentView(R.layout.friend_list);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// userFollowService must exist before setContentView triggers initFromIntent, because the
		// first page load uses it.
		userFollowService = new UserApiClient(FriendListActivity_.this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies listeners, so each call rebinds the views and
		// runs initFromIntent again, starting another first-page load.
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
		// On platforms below ECLAIR, the first non-repeated press of the back key is routed to
		// onBackPressed. The event still goes to super either way.
		if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both views must be bound before initFromIntent, since initView uses friendListView
		// directly.
		friendListView = (ListView) hasViews.findViewById(R.id.friendListView);
		noDataHint = (TextView) hasViews.findViewById(R.id.no_data_hint);
		initFromIntent();
	}

	@Override
	public void showFollowList(final UserFollowList users) {
		final FriendListActivity_ _this = this;
		// Deferred to the main thread, so the background page task can hand over its result
		// without touching views itself.
		handler_.post( new FriendListUpdateRunnable(_this,users) );
	}

	@Override
	public void showEmptyHint() {
		final FriendListActivity_ _this = this;
		handler_.post( new FriendListRefreshRunnable(_this) );
	}

	@Override
	public void showLoadError() {
		handler_.post( new FriendListErrorRunnable(this) );
	}

	@Override
	public void updateAddFollowStatus(final int selectUserIndex) {
		final FriendListActivity_ _this = this;
		handler_.post( new AddFollowStatusRunnable(_this,selectUserIndex) );
	}

	@Override
	public void updateCancelFollowStatus(final int selectUserIndex) {
		final FriendListActivity_ _this = this;
		handler_.post( new CancelFollowStatusRunnable(_this,selectUserIndex) );
	}

	@Override
	public void cancelFollow(final int user_id, final int follow_id, final int position) {
		// Runs the base cancelFollow on a BackgroundExecutor thread. The call returns at once, so
		// onUnfollow does not block the UI.
		BackgroundExecutor.execute( new CancelFollowTask(FriendListActivity_.this,"",0,"",user_id,follow_id,position) );
	}

	@Override
	public void addFollow(final int user_id, final int follow_id, final int position) {
		BackgroundExecutor.execute( new AddFollowTask(FriendListActivity_.this,"",0,"",user_id,follow_id,position) );
	}

	@Override
	public void loadFollowPage(final int start, final int pageSize) {
		// Returns immediately, which is why initView can call it before the adapter is built.
		BackgroundExecutor.execute( new FriendListPageTask(FriendListActivity_.this,"",0,"",start,pageSize) );
	}

	/**
	 * Builds the intent for this activity and remembers the fragment, if any, so that a result is
	 * delivered back to that fragment rather than to its host activity.
	 */
	public static class FriendListActivityIntentBuilder
		extends ActivityIntentBuilder<FriendListActivityIntentBuilder> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment supportFragment_;

		public FriendListActivityIntentBuilder(Context context) {
			super(context, FriendListActivity_.class);
		}

		public FriendListActivityIntentBuilder(Fragment fragment) {
			// getActivity() is used as the context, so the fragment must be attached when the
			// builder is created.
			super(fragment.getActivity(), FriendListActivity_.class);
			fragment_ = fragment;
		}

		public FriendListActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), FriendListActivity_.class);
			supportFragment_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// The launch target is chosen in this order: support fragment, framework fragment, an
			// Activity context, then any other Context.
			if (supportFragment_ != null) {
				supportFragment_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					// The options-Bundle overload of Fragment.startActivityForResult exists only
					// from JELLY_BEAN, so older versions drop lastOptions.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent,
							requestCode, lastOptions);
					} else {
						// A plain Context cannot receive results, so requestCode is ignored and
						// the activity is simply started.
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

	private void superShowEmptyHint() {
		super.showEmptyHint();
	}

	private void superShowLoadError() {
		super.showLoadError();
	}

	private void superUpdateAddFollowStatus(int selectUserIndex) {
		super.updateAddFollowStatus(selectUserIndex);
	}

	private void superLoadFollowPage(int start, int pageSize) {
		super.loadFollowPage(start, pageSize);
	}

	private void superCancelFollow(int user_id, int follow_id, int position) {
		super.cancelFollow(user_id, follow_id, position);
	}

	private void superShowFollowList(UserFollowList users) {
		super.showFollowList(users);
	}

	private void superUpdateCancelFollowStatus(int selectUserIndex) {
		super.updateCancelFollowStatus(selectUserIndex);
	}

	private void superAddFollow(int user_id, int follow_id, int position) {
		super.addFollow(user_id, follow_id, position);
	}

}
