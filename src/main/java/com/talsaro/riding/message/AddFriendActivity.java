package com.talsaro.riding.message;

import android.content.Intent;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.adaptor.FriendListAdapter;
import com.talsaro.riding.message.domain.MaybeFriends;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.message_add_friend)
public class AddFriendActivity extends BaseActivity {

	private FriendListAdapter maybeFriendAdapter;

	@ViewById(R.id.maybeFriendListView)
	protected ListView maybeFriendListView;

	@RestService
	UserRestClient userService;
	@RestService
	MessageRestService friendService;

	@Click(R.id.address_book_entry)
	public void onAddressBookClick() {
		Intent it = new Intent();
		it.setClass(this, AddressBook_.class);
		startActivity(it);
	}

	@Click(R.id.search_user_entry)
	public void onSearchUserClick() {
		Intent it = new Intent();
		it.setClass(this, SearchUserActivity_.class);
		startActivity(it);
	}

	@AfterViews
	protected void setupViews() {
		maybeFriendAdapter = new FriendListAdapter(this,userService);
		maybeFriendListView.setAdapter(maybeFriendAdapter);
		setTitle(getString(R.string.new_friend_title));
		loadMaybeFriends();
		setBackgroundContainerRes(android.R.color.transparent);
	}

	@Background
	protected void loadMaybeFriends() {
		try {
			MaybeFriends friends = friendService.getMaybeFriends(
					AppConfig.getInstance().getSessionId());
			if (null != friends) {
				StringBuffer ids = new StringBuffer();
				for (Integer id : friends.getUser_ids()) {
					ids.append(id).append(",");
				}
				if (ids.length() > 0) {
					String params = ids.substring(0, ids.length() - 1);
					UserInfos users = userService
							.getUserInfos(params);
					if (null != users) {
						showMaybeFriends(users.getInfo());
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@UiThread
	protected void showMaybeFriends(List<UserObject> friends) {
		maybeFriendAdapter.setUsers(friends);
	}
}
