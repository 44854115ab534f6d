package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatui.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信会话列表：对方或群组的名称、最后一条消息和未读数
 */
public class ConversationAdapter extends BaseAdapter {

	private Context context;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private PreferenceStore<UserObject> userCache;

	public ConversationAdapter(Context context) {
		this.context = context;
		userCache = new PreferenceStore<UserObject>(context);
	}

	public void setConversations(List<EMConversation> conversations) {
		this.conversations = conversations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 会话的名称：群组的名称，或对方的昵称
	 */
	public String getTitle(EMConversation conversation) {
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			return group != null ? group.getNick() : conversation.getUserName();
		}
		UserObject user = userCache.load(new UserObject(), conversation.getUserName());
		return user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : conversation.getUserName();
	}

	static class ConversationViewHolder {
		ImageView headView;
		TextView nameView;
		TextView lastMsgView;
		TextView unreadView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_home_item, null);
			holder = new ConversationViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.msg_home_item_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.msg_home_item_name);
			holder.lastMsgView = (TextView) convertView.findViewById(R.id.msg_home_item_last_msg);
			holder.unreadView = (TextView) convertView.findViewById(R.id.msg_home_item_unread);
			convertView.setTag(holder);
		} else {
			holder = (ConversationViewHolder) convertView.getTag();
		}
		EMConversation conversation = conversations.get(position);
		holder.nameView.setText(getTitle(conversation));
		holder.headView.setImageResource(R.drawable.head_default);
		if (!conversation.isGroup() && TextUtils.isDigitsOnly(conversation.getUserName())) {
			ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(Integer.parseInt(conversation.getUserName())),
					holder.headView);
		}
		EMMessage lastMessage = conversation.getLastMessage();
		holder.lastMsgView.setText(lastMessage != null ? CommonUtils.getMessageDigest(lastMessage, context) : "");
		int unread = conversation.getUnreadMsgCount();
		holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		holder.unreadView.setText(String.valueOf(unread));
		return convertView;
	}
}
