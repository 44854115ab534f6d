package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * 勋章:get_user_honor_v2 返回的 infos 中的一项;status 为 1 表示已获得
 */
public class Medal implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private String desc;
	private String icon;
	private int status;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public int getStatus() {
		return status;
	}
}
