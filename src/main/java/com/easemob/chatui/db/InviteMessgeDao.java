package com.easemob.chatui.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatui.domain.InviteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 好友邀请、加群申请等通知的本地存储，按收到的先后保存
 */
public class InviteMessgeDao {

	static final String TABLE_NAME = "hx_new_friends_msgs";
	private static final String KEY_MESSAGES = "messages";

	private final SharedPreferences table;
	private final Gson gson = new Gson();

	public InviteMessgeDao(Context context) {
		table = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存message
	 */
	public synchronized void saveMessage(InviteMessage message) {
		List<InviteMessage> messages = getMessagesList();
		messages.add(message);
		save(messages);
	}

	/**
	 * 获取所有的通知
	 */
	public synchronized List<InviteMessage> getMessagesList() {
		String json = table.getString(KEY_MESSAGES, null);
		if (json == null) {
			return new ArrayList<InviteMessage>();
		}
		return new ArrayList<InviteMessage>(Arrays.asList(gson.fromJson(json, InviteMessage[].class)));
	}

	/**
	 * 删除某人发来的通知
	 */
	public synchronized void deleteMessage(String from) {
		List<InviteMessage> messages = getMessagesList();
		Iterator<InviteMessage> it = messages.iterator();
		while (it.hasNext()) {
			if (from.equals(it.next().getFrom())) {
				it.remove();
			}
		}
		save(messages);
	}

	private void save(List<InviteMessage> messages) {
		table.edit().putString(KEY_MESSAGES, gson.toJson(messages)).commit();
	}
}
