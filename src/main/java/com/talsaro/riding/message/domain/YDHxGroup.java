package com.talsaro.riding.message.domain;

/**
 * 用户所在的环信群组
 */
public class YDHxGroup {

	private String group_id;

	public String getGroup_id() {
		return group_id;
	}

}
