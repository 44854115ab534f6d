package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * get_user_notify 返回的挑战引导
 */
public class ChallengeNotify implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String sub_title;
	private String link_name;
	private String icon_url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getLink_name() {
		return link_name;
	}

	public String getIcon_url() {
		return icon_url;
	}
}
