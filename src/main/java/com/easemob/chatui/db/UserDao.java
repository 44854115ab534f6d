package com.easemob.chatui.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatui.domain.User;
import com.google.gson.Gson;

import java.util.List;

/**
 * 环信联系人的本地存储，一个联系人一条，以用户名为键
 */
public class UserDao {

	static final String TABLE_NAME = "hx_contacts";

	private final SharedPreferences table;
	private final Gson gson = new Gson();

	public UserDao(Context context) {
		table = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存一个联系人
	 */
	public void saveContact(User user) {
		table.edit().putString(user.getUsername(), gson.toJson(user)).commit();
	}

	public void deleteContact(String username) {
		table.edit().remove(username).commit();
	}

	/**
	 * 保存好友列表，替换原有的联系人
	 */
	public void saveContactList(List<User> contactList) {
		SharedPreferences.Editor editor = table.edit().clear();
		for (User user : contactList) {
			editor.putString(user.getUsername(), gson.toJson(user));
		}
		editor.commit();
	}
}
