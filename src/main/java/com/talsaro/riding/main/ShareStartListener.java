/*
 * On share start, calls the page's onYdShare script in the owner's WebView, so the page can react
 * to the share.
 */
package com.talsaro.riding.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareStartListener implements SocializeListeners.SnsPostListener {

    final GroupRunTabView owner;

    ShareStartListener(GroupRunTabView instance) {
        this.owner = instance;
    }

    @Override
    public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {

    }

    @Override
    public void onStart() {
        // Any failure of the script call, such as a null webView, is printed and dropped so that
        // sharing is not interrupted.
        try {
            owner.webView.loadUrl("javascript:onYdShare();");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
