package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 邀请奖励说明中的一项
 */
public class InviteRewardItem implements Serializable {
	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
