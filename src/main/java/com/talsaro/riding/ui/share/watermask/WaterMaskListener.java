package com.talsaro.riding.ui.share.watermask;

import com.talsaro.riding.ui.widget.dlg.CustomDialog;

// 水印面板关闭时取消按钮的选中状态
class WaterMaskListener implements CustomDialog.DialogCallback {
    final ActivityWaterMaskEdit owner;

    WaterMaskListener(ActivityWaterMaskEdit owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(CustomDialog dialog) {
        owner.mSelectMaskButton.setSelected(false);
    }
}
