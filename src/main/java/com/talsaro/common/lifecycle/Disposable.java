package com.talsaro.common.lifecycle;

/**
 * 随 Activity 一起销毁的对象，见 ActivityBase.addDisposable
 */
public interface Disposable {
	public void dispose();
}
