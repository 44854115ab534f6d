package com.talsaro.riding.person.adapter;

import com.talsaro.riding.common.domain.UserObject;

/**
 * 附近的人列表中的一行：type 1 为距离分组的标题，type 0 为一个用户
 */
public class ListEntry {
	public int type;
	public String title;
	public UserObject user;
	public int groupId;
	public int sortOrder;

	public ListEntry(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public ListEntry(int type, UserObject user) {
		this.type = type;
		this.user = user;
	}
}
