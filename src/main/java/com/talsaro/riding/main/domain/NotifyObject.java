package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * 用户通知：标题、内容和一两个按钮，用户的回答由 report_user_notify 上报
 */
public class NotifyObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private int notify_id;
	private String title;
	private String content;
	private int button_cnt;
	private String left_but_text;
	private String right_but_text;

	public int getNotify_id() {
		return notify_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getButton_cnt() {
		return button_cnt;
	}

	public String getLeftButText() {
		return left_but_text;
	}

	public String getRightButText() {
		return right_but_text;
	}

	@Override
	public String toString() {
		return "NotifyObject [notify_id=" + notify_id + ", title=" + title
				+ ", content=" + content + ", button_cnt=" + button_cnt + "]";
	}
}
