package com.talsaro.riding.ui.share.watermask;

import com.talsaro.riding.ui.widget.dlg.CustomDialog;

// 滤镜面板关闭时取消按钮的选中状态
class FilterListener implements CustomDialog.DialogCallback {
    final ActivityWaterMaskEdit owner;

    FilterListener(ActivityWaterMaskEdit owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(CustomDialog dialog) {
        owner.mSelectFilterButton.setSelected(false);
    }
}
