/*
 * Declares one callback that receives progress as a float ratio.
 */
package com.talsaro.riding.run.outer.view;

public interface ProgressListener {
	public void onProgress(float ratio);
}
