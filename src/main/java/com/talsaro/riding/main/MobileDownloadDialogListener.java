package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * 非WiFi环境：“继续下载”开始下载，“暂不下载”放弃
 */
class MobileDownloadDialogListener implements SportsDialog.SportsDialogListener {
    final YDWebJsInterface jsInterface;
    final String title;
    final String url;

    MobileDownloadDialogListener(YDWebJsInterface jsInterface, String title, String url) {
        this.jsInterface = jsInterface;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onLeftClick() {
        jsInterface.bDownloading = false;
    }

    @Override
    public void onRightClick() {
        jsInterface.downloadFile(title, url);
    }
}
