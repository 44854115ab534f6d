package com.talsaro.common.lifecycle;

/**
 * Activity 销毁时由 ActivityBase 调用 release()，Activity 本身或其中的 View 实现
 */
public interface LifecycleListener {
	public void release();
}
