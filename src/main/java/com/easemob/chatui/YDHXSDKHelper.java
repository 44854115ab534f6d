package com.easemob.chatui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatui.domain.User;
import com.talsaro.common.uibase.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信SDK的初始化、登录账号和内存中的联系人列表
 */
public class YDHXSDKHelper {

	/** 申请与通知：联系人列表里代表好友邀请的一项 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	private static YDHXSDKHelper instance = null;

	private final YDHXSDKModel model;
	private Map<String, User> contactList = null;

	private YDHXSDKHelper() {
		// 初始化环信SDK
		EMChat.getInstance().init(AppEnvironment.getContext());
		model = new YDHXSDKModel(AppEnvironment.getContext());
	}

	public static synchronized YDHXSDKHelper getInstance() {
		if (instance == null) {
			instance = new YDHXSDKHelper();
		}
		return instance;
	}

	public YDHXSDKModel getModel() {
		return model;
	}

	/**
	 * 获取内存中的好友列表，其中总有"申请与通知"一项
	 */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		if (!contactList.containsKey(NEW_FRIENDS_USERNAME)) {
			User newFriends = new User();
			newFriends.setUsername(NEW_FRIENDS_USERNAME);
			newFriends.setHeader("");
			contactList.put(NEW_FRIENDS_USERNAME, newFriends);
		}
		return contactList;
	}

	/**
	 * 设置好友列表到内存中
	 */
	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void setHXId(String hxId) {
		model.saveHXId(hxId);
	}

	public void setPassword(String password) {
		model.savePassword(password);
	}

	/**
	 * 退出登录，清空内存中的联系人
	 */
	public void logout(EMCallBack callback) {
		setPassword(null);
		setContactList(null);
		EMChatManager.getInstance().logout(callback);
	}
}
