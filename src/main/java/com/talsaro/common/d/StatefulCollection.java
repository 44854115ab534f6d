/*
 * Abstract observable list that also implements Observer and reports success, loading and error
 * state together to StateCallbacks; subclasses decide availability.
 */
package com.talsaro.common.d;

import com.talsaro.common.base.Observer;

public abstract class StatefulCollection<T> extends ObservableList<T>
		implements Observer {

	/**
	 * 状态改变后的回调
	 */
	public interface StateCallback {
		public void onStateChanged(StatefulCollection sender, boolean success,
				boolean loading, String error);
	}

	public abstract boolean isAvailable();

	public abstract void addCallback(final StateCallback sc);

	public abstract void removeCallback(final StateCallback sc);
}
