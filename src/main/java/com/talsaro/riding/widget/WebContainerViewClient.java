package com.talsaro.riding.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebContainerViewClient extends WebViewClient {
    final WebContainerView container;

    WebContainerViewClient(WebContainerView webcontainerview) {
        container = webcontainerview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 网页里的 /local_call?local_action=... 由应用自己处理
        if (url.indexOf(container.localCallPrefix) != -1) {
            container.handleLocalCall(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        container.showFailedLayout = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        container.showFailedLayout = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        container.urlLoading = false;
    }
}
