/*
 * Called by RunLocationListener on each fix inside its coordinate bounds, whether or not a run has
 * started.
 */
package com.talsaro.riding.run.outer.listenner;

public interface LocationReadyListener {
	void onLocationReady();
}
