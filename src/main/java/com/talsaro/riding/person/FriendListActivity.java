/*
 * Shows a paged list of follow relationships for a user, either the people the user follows or the
 * user's followers, and lets the viewer follow or unfollow entries. initFromIntent reads the
 * extras and calls initView, which starts the first page load and wires up the adapter and
 * listeners. Each @Background method calls userFollowService and passes its outcome to a @UiThread
 * method, which clears the loading flag and updates the adapter or the hint. When scrolling comes
 * to rest, the next page is requested while the adapter holds fewer items than totalCount.
 */
package com.talsaro.riding.person;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.person.adapter.FollowListAdapter;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserFollowInfos;
import com.talsaro.riding.person.domain.UserFollowList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.friend_list)
public class FriendListActivity extends BaseActivity implements AbsListView.OnScrollListener, FollowListAdapter.FollowListener {
	public static final String EXTRA_OPERATION = "operation";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_SHOW_ADD = "showAdd";
	@RestService
	protected UserRestClient userFollowService;
	@ViewById(R.id.friendListView)
	protected ListView friendListView;
	@ViewById(R.id.no_data_hint)
	protected TextView noDataHint;
	private FollowListAdapter followAdapter;
	/**
	 * Overwritten in initFromIntent by the operation extra. "get_follow" selects the first title
	 * and the follow-list empty hints, and any other value selects the second title and the fan
	 * hints.
	 */
	private String requestOperation = "get_followed";
	/**
	 * Defaults to the signed-in user. loadFollowPage and showEmptyHint compare it with AppConfig's
	 * id to choose the own-list request and the own-user hint strings.
	 */
	private int userId = AppConfig.getInstance().getUserId();
	boolean showAddButton = false;
	private int pageSize = 20;
	/**
	 * Replaced by the server count on each response. loadMoreIfNeeded requests another page only
	 * while the adapter holds fewer items than this.
	 */
	private int totalCount = 20;
	private int visibleItemCount = 0;
	private int scrollState = 0;
	/**
	 * Set by loadMoreIfNeeded and cleared by showFollowList, showEmptyHint and showLoadError, so
	 * at most one scroll-triggered load is outstanding.
	 */
	private boolean loading = false;

	@AfterViews
	public void initFromIntent() {
		// getStringExtra yields null when the extra is absent, and initView then calls
		// equalsIgnoreCase on this value, so callers must supply EXTRA_OPERATION.
		requestOperation = this.getIntent().getStringExtra(EXTRA_OPERATION);
		userId = this.getIntent().getIntExtra(EXTRA_USER_ID, AppConfig.getInstance().getUserId());
		showAddButton = this.getIntent().getBooleanExtra(EXTRA_SHOW_ADD, false);
		this.initView();
	}

	public void initView() {
		if (requestOperation.equalsIgnoreCase("get_follow")) {
			this.setTitle("关注");
		} else {
			this.setTitle("粉丝");
		}
		// The first page is requested before followAdapter exists. This works because the result
		// reaches showFollowList later, as a posted UI-thread call, after initView has finished.
		this.showLoading();
		this.loadFollowPage(0, pageSize);
		followAdapter = new FollowListAdapter(this);
		if (showAddButton) {
			// The optional header is added before setAdapter, as older ListView versions require.
			View headView = LayoutInflater.from(this).inflate(R.layout.friend_list_headview, null);
			friendListView.addHeaderView(headView);
		}
		friendListView.setAdapter(followAdapter);
		followAdapter.setListener(this);
		friendListView.setOnItemClickListener(new FriendListItemClickListener(this));
		friendListView.setOnScrollListener(this);
	}

	@Background
	public void loadFollowPage(int start, int pageSize) {
		try {
			UserFollowList followList = null;
			// The signed-in id is always sent, and the target userId is added only when viewing
			// someone else's list.
			if (userId == AppConfig.getInstance().getUserId())
				followList = userFollowService.getFollowList(AppConfig.getInstance().getUserId(),
					requestOperation, start, pageSize);
			else
				followList = userFollowService.getFollowListOfUser(AppConfig.getInstance().getUserId(),
					requestOperation, userId, start, pageSize);
			// A null response, or any other failure, lands in the catch and shows the network
			// error toast instead of a hint.
			this.totalCount = followList.getCnt();
			// A response with null infos is treated as empty and shows the empty hint, whichever
			// page was requested.
			if (followList.getInfos() != null) {
				this.showFollowList(followList);
			} else {
				this.showEmptyHint();
			}
		} catch (Exception e) {
			this.showLoadError();
		}
	}

	@UiThread
	public void showLoadError() {
		this.hideLoading();
		this.loading = false;
		Toast.makeText(this, R.string.network_exception_tips, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void showFollowList(UserFollowList users) {
		this.hideLoading();
		this.loading = false;
		if (users.getInfos() != null)
			followAdapter.addFollows(users.getInfos());
	}

	@UiThread
	public void showEmptyHint() {
		this.hideLoading();
		this.loading = false;
		boolean myFollow = false;
		// Example: viewing another user's list with operation "get_followed" gives myUser false
		// and myFollow false, so the "other_fans_none" string is shown.
		boolean myUser = userId == AppConfig.getInstance().getUserId();
		String hintWord = "";
		if (requestOperation.equalsIgnoreCase("get_follow")) {
			myFollow = true;
		}
		if (myUser) {
			if (myFollow)
				hintWord = Tools.getInstance().getString("attent_none_hint", "");
			else
				hintWord = Tools.getInstance().getString("fans_none_hint", "");
		} else {
			if (myFollow)
				hintWord = Tools.getInstance().getString("other_attention_none", "");
			else
				hintWord = Tools.getInstance().getString("other_fans_none", "");
		}
		noDataHint.setText(hintWord);
		noDataHint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFollow(int position) {
		UserFollowInfos followInfo = (UserFollowInfos) followAdapter.getItem(position);
		// Always follows as the signed-in user, whatever userId this screen is showing.
		this.addFollow(AppConfig.getInstance().getUserId(), followInfo.getUser_id(), position);
	}

	@Background
	public void addFollow(int user_id, int follow_id, int position) {
		try {
			userFollowService.followUser(user_id, "add_follow", follow_id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		AppConfig.getInstance().onFollowChanged();
		this.updateAddFollowStatus(position);
	}

	@UiThread
	public void updateAddFollowStatus(int selectUserIndex) {
		UserFollowInfos followInfo = (UserFollowInfos) followAdapter.getItem(selectUserIndex);
		// Status 2 becomes 3 and every other value becomes 1. updateCancelFollowStatus maps 3 back
		// to 2 and any other value to 0.
		if (followInfo.getStatus() == 2) {
			followInfo.setStatus(3);
		} else {
			followInfo.setStatus(1);
		}
		followAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUnfollow(int position) {
		UserFollowInfos followInfo = (UserFollowInfos) followAdapter.getItem(position);
		this.cancelFollow(AppConfig.getInstance().getUserId(), followInfo.getUser_id(), position);
	}

	@Background
	public void cancelFollow(int user_id, int follow_id, int position) {
		try {
			// Unlike addFollow, the change notification and the status update sit inside the try,
			// so on any exception the row keeps its old status.
			userFollowService.operateFollowUser(user_id, "cancel_follow", follow_id);
			AppConfig.getInstance().onFollowChanged();
			this.updateCancelFollowStatus(position);
		} catch (Exception e) {
		}
	}

	@UiThread
	public void updateCancelFollowStatus(int selectUserIndex) {
		UserFollowInfos followInfo = (UserFollowInfos) followAdapter.getItem(selectUserIndex);
		if (followInfo.getStatus() == 3) {
			followInfo.setStatus(2);
		} else {
			followInfo.setStatus(0);
		}
		followAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// Only the visible count is kept. loadMoreIfNeeded uses it to skip loading while the list
		// shows no rows.
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		loadMoreIfNeeded();
	}

	private void loadMoreIfNeeded() {
		// State 0 is AbsListView.SCROLL_STATE_IDLE, so a page is requested only once the list
		// comes to rest, not during a fling.
		if ((this.visibleItemCount > 0) && (this.scrollState == 0)) {
			if (!loading) {
				loading = true;
				// The next page starts at the current item count. Example: with 20 rows and
				// totalCount 45, this calls loadFollowPage(20, 40).
				if (followAdapter.getCount() < totalCount)
					this.loadFollowPage(followAdapter.getCount(), this.followAdapter.getCount()
						+ pageSize);
			}
		}
	}
}
