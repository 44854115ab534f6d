package com.talsaro.riding.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.adaptor.FriendAdapter;
import com.talsaro.riding.message.domain.Friend;
import com.talsaro.riding.message.domain.FriendList;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 新的好友：别人发来的好友请求，可以通过
 */
@EActivity(R.layout.message_new_friend)
public class NewFriendActivity extends BaseActivity {

	@ViewById(R.id.new_friend_list_view)
	protected ListView newFriendListView;
	@ViewById(R.id.no_data_hint)
	protected TextView noDataHint;

	@RestService
	MessageRestService friendService;
	@RestService
	UserRestClient userService;

	private FriendAdapter friendAdapter;

	@AfterViews
	protected void setupViews() {
		setTitle(getString(R.string.message_new_friends_title));
		setBackgroundContainerRes(android.R.color.transparent);
		friendAdapter = new FriendAdapter(this, userService);
		newFriendListView.setAdapter(friendAdapter);
		fetchNewFriends();
	}

	@Background
	protected void fetchNewFriends() {
		try {
			FriendList friendList = friendService.getFriendList(AppConfig.getInstance().getUserId());
			List<Friend> friends = friendList.getFriends();
			if (friends == null || friends.isEmpty()) {
				updateNewFriends(null);
				return;
			}
			// 缓存好友的用户信息，列表从缓存中读取昵称
			StringBuilder ids = new StringBuilder();
			for (Friend friend : friends) {
				ids.append(friend.getFriend_user_id()).append(",");
			}
			UserInfos userInfos = userService.getUserInfos(ids.substring(0, ids.length() - 1));
			if (userInfos != null && userInfos.getInfo() != null) {
				PreferenceStore<UserObject> userCache = new PreferenceStore<UserObject>(this);
				for (UserObject user : userInfos.getInfo()) {
					userCache.save(user, "" + user.getUserId());
				}
			}
			updateNewFriends(friends);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@UiThread
	protected void updateNewFriends(List<Friend> friends) {
		if (friends == null || friends.isEmpty()) {
			noDataHint.setVisibility(View.VISIBLE);
		} else {
			noDataHint.setVisibility(View.GONE);
			friendAdapter.setFriends(friends);
		}
	}

	public void onItemClick(int position) {
		friendAdapter.openPersonInfo(position);
	}
}
