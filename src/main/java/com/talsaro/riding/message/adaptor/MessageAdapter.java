package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 私信会话：自己发的消息靠右，对方的靠左
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageObject> messages = new ArrayList<MessageObject>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setMessages(List<MessageObject> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class MessageViewHolder {
		LinearLayout bubbleView;
		ImageView headView;
		TextView contentView;
		TextView timeView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holder = new MessageViewHolder();
			holder.bubbleView = (LinearLayout) convertView.findViewById(R.id.message_item_bubble);
			holder.headView = (ImageView) convertView.findViewById(R.id.message_item_head);
			holder.contentView = (TextView) convertView.findViewById(R.id.message_item_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_item_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageObject message = messages.get(position);
		boolean mine = message.getFromUserId() == AppConfig.getInstance().getUserId();
		holder.bubbleView.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		holder.contentView.setText(message.getContent());

		Date date = new Date(message.getTime() * (long) 1000);
		holder.timeView.setText(context.getString(R.string.person_msg_time_message,
				AppUtils.formatTwoDigits(date.getMonth() + 1), AppUtils.formatTwoDigits(date.getDate()),
				AppUtils.formatTwoDigits(date.getHours()), AppUtils.formatTwoDigits(date.getMinutes())));

		holder.headView.setImageResource(R.drawable.head_default);
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(message.getFromUserId()), holder.headView);
		return convertView;
	}
}
