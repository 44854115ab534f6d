package com.talsaro.riding.ui.widget.dlg;

import android.view.View;
import android.view.ViewGroup;

// 关闭动画结束后把对话框底层从窗口移除
class DialogRemoveRunnable implements Runnable {
    final CustomDialog dialog;
    final View baseView;

    DialogRemoveRunnable(CustomDialog dialog, View baseView) {
        this.dialog = dialog;
        this.baseView = baseView;
    }

    @Override
    public void run() {
        if (!dialog.isShowing() && baseView.getParent() != null) {
            ((ViewGroup) baseView.getParent()).removeView(baseView);
        }
    }
}
