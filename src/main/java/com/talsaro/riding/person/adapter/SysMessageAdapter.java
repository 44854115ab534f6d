package com.talsaro.riding.person.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.domain.SysMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统消息列表，点击一条消息按它的类型打开链接
 */
public class SysMessageAdapter extends BaseAdapter {

	Activity activity;
	private List<SysMessage> messages;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public SysMessageAdapter(Activity activity, List<SysMessage> messages) {
		this.activity = activity;
		this.messages = messages;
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
		TextView titleView;
		TextView contentView;
		TextView timeView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.sys_message_item, null);
			holder = new MessageViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.sys_message_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.sys_message_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.sys_message_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		SysMessage message = messages.get(position);
		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getContent());
		// 消息时间为秒
		holder.timeView.setText(dateFormat.format(new Date(message.getTime() * 1000L)));
		convertView.setOnClickListener(new SysMessageClickListener(this, message));
		return convertView;
	}
}
