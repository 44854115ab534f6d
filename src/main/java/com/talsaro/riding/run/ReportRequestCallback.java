package com.talsaro.riding.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUrlApi;
import com.talsaro.riding.widget.SharePopupWindow;

/**
 * 拿到分享图的公网地址后继续刚才的分享
 */
class ReportRequestCallback implements QiniuUrlApi.QiniuUrlCallback {
    final WeekReportFragment fragment;

    ReportRequestCallback(WeekReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUrlFetched(NetResult result, String orig_url, String thumb_url) {
        if (!result.ok() || orig_url == null) {
            fragment.onShareFailed(result.getMessage());
            return;
        }
        fragment.imageUrl = orig_url;
        if (fragment.shareState == SharePopupWindow.ITEM_QZONE) {
            fragment.shareLinkToQq();
        } else if (fragment.shareState == SharePopupWindow.ITEM_WEIBO) {
            fragment.shareToSinaWeibo();
        }
    }
}
