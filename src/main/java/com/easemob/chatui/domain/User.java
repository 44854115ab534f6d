package com.easemob.chatui.domain;

/**
 * 环信联系人：用户名（即环信id）、昵称、分组用的首字母和未读消息数
 */
public class User {

	private String username;
	private String nick;
	private String header;
	private int unreadMsgCount;

	public User() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
