package com.talsaro.riding.widget;

class SwipeUnlockListener implements SwipeBackFrameLayout.SwipeListener {
    final SwipeBackFrameLayout layout;

    SwipeUnlockListener(SwipeBackFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSwipe(int left, int range) {
        // 滑得越远越透明
        if (layout.dragView != null && range > 0) {
            layout.dragView.setAlpha(1f - (float) left / range);
        }
    }

    @Override
    public void onSwipeFinish() {
        if (layout.callBack != null) {
            layout.callBack.onUnLock();
        }
    }
}
