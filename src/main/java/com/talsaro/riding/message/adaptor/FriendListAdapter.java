/*
 * Shows users found for adding as friends, each row with name, id, avatar and an add button. Each
 * bind attaches a new AddFriendClickListener for that row's user; it reaches the REST client
 * through this adapter's infoProvider and posts a toast through its context. openProfile opens
 * another user's profile screen and refuses the current user's own id.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.person.api.UserRestClient;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	/**
	 * A private list refilled by setUsers; position indexes from ListView map straight onto it.
	 */
	private List<UserObject> friends = new ArrayList<UserObject>();
	
	Context context;
	/**
	 * Package-visible so AddFriendTask can send the add-friend request through it.
	 */
	UserRestClient infoProvider;

	public FriendListAdapter(Context ctx, UserRestClient client) {
		context = ctx;
		infoProvider = client;
	}
	
	public void setUsers(List<UserObject> users) {
		friends.clear();
		// A null list leaves the adapter empty instead of failing.
		if (null != users) {
			friends.addAll(users);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The intent is built first, but it is only started when the row's user id differs from the
	 * logged-in user's; the own id gives a toast instead.
	 */
	public void openProfile(int position) {
		UserObject user = friends.get(position);
		Intent intent = new Intent();
		intent.setClass(context, PersonInfoDisplayActivity_.class);
		intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, user.getUserId());
		if (user.getUserId() ==  AppConfig.getInstance().getUserId()) {
			Toast.makeText(context, "不能查看自己的主页...", Toast.LENGTH_SHORT).show();
		} else {
			context.startActivity(intent);
		}
	}
	

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The user id serves as the stable row id, so it stays the same when rows move within the
		// list.
		return friends.get(position).getUserId();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.idView = (TextView) convertView.findViewById(R.id.user_id);
			holder.headView = (ImageView) convertView.findViewById(R.id.user_head);
			holder.addButton = (Button) convertView.findViewById(R.id.op_btn);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		UserObject user = friends.get(position);
		holder.nameView.setText(user.getNick());
		holder.idView.setText(String.valueOf(user.getUserId()));
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), holder.headView);
		holder.addButton.setText("添加");
		// A new listener is bound on every call so a recycled button always adds the user now
		// shown, not the row it last showed.
		holder.addButton.setOnClickListener(new AddFriendClickListener(this, user));
		
		return convertView;
	}
	
	static class FriendViewHolder {
		TextView nameView;
		TextView idView;
		ImageView headView;
		Button addButton;
	}



}
