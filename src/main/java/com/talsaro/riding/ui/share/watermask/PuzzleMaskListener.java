package com.talsaro.riding.ui.share.watermask;

import com.talsaro.riding.ui.widget.dlg.CustomDialog;

// 拼图的水印面板关闭时取消按钮的选中状态
class PuzzleMaskListener implements CustomDialog.DialogCallback {
    final ActivityPuzzleMaskLayout owner;

    PuzzleMaskListener(ActivityPuzzleMaskLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(CustomDialog dialog) {
        owner.mSelectMaskButton.setSelected(false);
    }
}
