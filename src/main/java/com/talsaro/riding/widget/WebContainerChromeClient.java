/*
 * Chrome client that forwards each page-load progress value to the container's progressListener
 * and, at 100, hides the network control layout and shows the load-failed layout only when
 * showFailedLayout is set.
 */
package com.talsaro.riding.widget;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebContainerChromeClient extends WebChromeClient {

    final WebContainerView container;

    WebContainerChromeClient(WebContainerView webcontainerview) {
        super();
        container = webcontainerview;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (container.progressListener != null)
            container.progressListener.onProgress(newProgress);

        if (newProgress == 100) {
            container.netControlLayout.setVisibility(View.GONE);
            // The failed layout is set both ways so it follows the flag after each completed load.
            if (!container.showFailedLayout) {
                container.loadFailedLayout.setVisibility(View.GONE);
            } else {
                container.loadFailedLayout.setVisibility(View.VISIBLE);
            }

        }

        Log.i("web", "change");
    }
}
