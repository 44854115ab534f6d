package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * 登录过期对话框：点“好的”退出登录
 */
class LogoutDialogListener implements SportsDialog.SportsDialogListener {
    final RejoiceApplication application;

    LogoutDialogListener(RejoiceApplication application) {
        this.application = application;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        application.logout();
    }
}
