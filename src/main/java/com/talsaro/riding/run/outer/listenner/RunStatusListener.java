/*
 * Callback interface with two no-argument notifications for run readiness and release.
 */
package com.talsaro.riding.run.outer.listenner;

public interface RunStatusListener {
	void onRunReady();
	void onRunRelease();
}
