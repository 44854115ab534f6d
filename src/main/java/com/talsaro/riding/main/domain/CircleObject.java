package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * 话题/圈子信息
 */
public class CircleObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
