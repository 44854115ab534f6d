package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

/**
 * 开始跑步的返回结果(服务器时间)
 */
public class BeginRun implements Serializable {

	private static final long serialVersionUID = 1L;

	private long server_ts;

	public long getServer_ts() {
		return server_ts;
	}

}
