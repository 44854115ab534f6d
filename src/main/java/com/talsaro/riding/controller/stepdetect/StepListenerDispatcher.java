/*
 * Fans each step event out to every registered StepDetectListener, which lets several consumers
 * share one detector. hasListeners reports whether any are registered.
 */
package com.talsaro.riding.controller.stepdetect;

import com.talsaro.stepdetector.StepDetectListener;

import java.util.HashSet;
import java.util.Iterator;

public class StepListenerDispatcher implements StepDetectListener {

	/**
	 * A HashSet stores a listener registered twice only once, and call order is not defined.
	 */
	private HashSet<StepDetectListener> listeners = new HashSet<StepDetectListener>();
	
	@Override
	public void onStepDetected(int steps) {
		// The iterator is fail-fast, so a listener must not add or remove listeners from inside
		// onStepDetected.
		Iterator<StepDetectListener> it = listeners.iterator();
		while (it.hasNext()) {
			StepDetectListener listener = it.next();
			listener.onStepDetected(steps);
		}
	}
	
	public void addListener(StepDetectListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(StepDetectListener listener) {
		listeners.remove(listener);
	}
	
	public boolean hasListeners() {
		return !listeners.isEmpty();
	}

}
