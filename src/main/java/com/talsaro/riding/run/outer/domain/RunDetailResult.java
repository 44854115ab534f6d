package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

/**
 * 跑步轨迹(detail 为点列表的 JSON)
 */
public class RunDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String detail;

	public String getDetail() {
		return detail;
	}

}
