package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * 未读动态数
 */
public class FeedNumObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private int cnt;

	public int getCode() {
		return code;
	}

	public int getCnt() {
		return cnt;
	}

	@Override
	public String toString() {
		return "FeedNumObject [code=" + code + ", msg=" + msg + ", cnt=" + cnt + "]";
	}
}
