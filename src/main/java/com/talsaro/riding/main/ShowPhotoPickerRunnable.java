package com.talsaro.riding.main;

import com.talsaro.riding.activity.list.WebActivityDetail_;

/**
 * 水印分享：在界面线程弹出选图
 */
class ShowPhotoPickerRunnable implements Runnable {
    final YDWebJsInterface jsInterface;

    ShowPhotoPickerRunnable(YDWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        ((WebActivityDetail_) jsInterface.mActivity).pickerHelper.showPickerDialog();
    }
}
