package com.talsaro.common.base;

/**
 * 可取消的请求/任务
 */
public interface Observer {
	public void cancel();
}
