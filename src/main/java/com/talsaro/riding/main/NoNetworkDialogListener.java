package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * 没有网络，不下载
 */
class NoNetworkDialogListener implements SportsDialog.SportsDialogListener {
    final YDWebJsInterface jsInterface;

    NoNetworkDialogListener(YDWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onLeftClick() {
        jsInterface.bDownloading = false;
    }

    @Override
    public void onRightClick() {
        jsInterface.bDownloading = false;
    }
}
