/*
 * Progress listener whose onProgress ignores its value, so progress reports change nothing.
 */
package com.talsaro.riding.run;

import com.talsaro.riding.widget.WebContainerView;

class WebViewListener implements WebContainerView.OnProgressListener {
	final RunTabView activity;

	WebViewListener(RunTabView rActivity) {
		activity = rActivity;
	}

	@Override
	public void onProgress(int progress) {
	}
}
