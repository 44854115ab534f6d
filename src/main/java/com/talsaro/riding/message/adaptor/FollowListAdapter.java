/*
 * Lists phone contacts with a per-row relation button. getView looks up each contact's number in
 * the status map to get a user id, loads that user from a preference cache, and picks one of three
 * button states. Followed and follow-me states appear only when the user is found; invite appears
 * when the user is missing. Each state attaches its own click listener, and each listener reads
 * the row position from the button's tag and calls back through ContactActionListener.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.domain.ContactInfo;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowListAdapter extends BaseAdapter {
	/**
	 * Package-visible because the click listeners read and update contacts by position; it is a
	 * private copy, refilled by setContacts.
	 */
	List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	Context context;
	/**
	 * Maps a contact's phone number to a user id; a number missing from the map gives id 0.
	 */
	private final Map<String, Integer> relationStatusMap;
	private PreferenceStore<UserObject> userCache = null;
	private UserRestClient infoProvider;
	/**
	 * Stays null until setActionListener is called; the click listeners check it before every
	 * callback.
	 */
	ContactActionListener listener = null;
	public FollowListAdapter(Context ctx, Map<String, Integer> status, UserRestClient client) {
		context = ctx;
		relationStatusMap = status;
		infoProvider = client;
		userCache = new PreferenceStore<UserObject>(ctx);
	}
	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen until this is called again.
	 */
	public void setContacts(List<ContactInfo> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}
	
	public void setActionListener(ContactActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int pos) {
		return contacts.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int pos) {
		return 1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FollowViewHolder holder = null;
		// A recycled row keeps its holder in the tag, so the child views are looked up once per
		// inflated row.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
			holder = new FollowViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.signView = (TextView) convertView.findViewById(R.id.user_sign);
			holder.headView = (ImageView) convertView.findViewById(R.id.user_head);
			holder.relationView = (TextView) convertView.findViewById(R.id.relation_flag);
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}
		ContactInfo info = contacts.get(pos);
		int userId = 0;
		// For example, number 13800000000 mapped to 42 gives the cache key "42"; an unmapped
		// number gives the key "0".
		if (relationStatusMap.containsKey(info.getNumber())) {
			userId = relationStatusMap.get(info.getNumber());
		}
		
		UserObject user = userCache.load(new UserObject(), userId + "");
		
		// The default head and the name are set on every bind, because a recycled row still shows
		// the previous contact's values.
		holder.headView.setImageResource(R.drawable.head_default);
		holder.nameView.setText(info.getUserName());
		
		// Click listeners turn this tag back into the row position, so it must be reset on every
		// bind.
		holder.relationView.setTag(pos);

		// A cached user gives the sign text nick(id), for example Tom(42), but only for the two
		// known statuses. With any other status the sign keeps the bare id, and the button keeps
		// whatever look and listener the recycled row had.
		if (user != null) {
			holder.signView.setText(String.valueOf(user.getUserId()));
			ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), 
					holder.headView);
			String status = info.getStatus();
			if (status.equals("STATUS_IS_ATTENTION")) {
				// 已关注
				showFollowedButton(holder.relationView);
				holder.signView.setText(user.getNick()+"("+user.getUserId()+")");
			} else if (status.equals("STATUS_NOT_ATTENTION")) {
				showFollowButton(holder.relationView);
				holder.signView.setText(user.getNick()+"("+user.getUserId()+")");

			}
		} else {
			// A user missing from the cache gets the invite button, and its sign text is cleared.
			showInviteButton(holder.relationView);
			holder.signView.setText("");
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Swapping in AlreadyFollowedClickListener stops a second follow request from this button.
	 */
	public void showFollowedButton(TextView followView) {
		followView.setBackgroundColor(context.getResources().getColor(R.color.msg_bg));
		followView.setTextColor(context.getResources().getColor(R.color.person_text_color));
		followView.setText("已关注");
		followView.setOnClickListener(new AlreadyFollowedClickListener(this));

	}
	
	/**
	 * FollowClickListener both requests the follow and, for a not-followed contact, switches the
	 * button to the followed state.
	 */
	public void showFollowButton(TextView followView) {
		// 替换背景图片
		followView.setBackgroundResource(R.drawable.but_relation_single);
		// 设置字体颜色
		followView.setTextColor(context.getResources().getColor(R.color.white));
		followView.setText("加关注");
		followView.setOnClickListener(new FollowClickListener(this));
	}
	
	/**
	 * Compound drawables are cleared because a recycled button may still carry icons from an
	 * earlier state.
	 */
	public void showInviteButton(TextView followView) {
		followView.setBackgroundResource(R.drawable.but_relation_single);
		followView.setTextColor(context.getResources().getColor(R.color.white));
		followView.setText("邀  请");
		followView.setCompoundDrawables(null, null, null, null);
		followView.setOnClickListener(new InviteClickListener(this));
	}
	
	static class FollowViewHolder {
		TextView nameView;
		TextView signView;
		ImageView headView;
		TextView relationView;
	}
	
	/**
	 * Implemented by the screen that owns the list: follow callbacks get the row position, and
	 * invite callbacks get the contact's phone number.
	 */
	public static interface ContactActionListener {
		public void onFollowRequested(int position);
		public void onInviteRequested(String phoneNum);
	}

}
