package com.talsaro.riding.controller;

/**
 * QQ健康的步行同步结束时, 把结果交给 DataUploader 的监听者
 */
class UploadResultListener implements BindListener {
    final DataUploader uploader;

    UploadResultListener(DataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onCancel() {
        uploader.notifyFailure("取消同步");
    }

    @Override
    public void onError(String reason) {
        uploader.notifyFailure(reason);
    }

    @Override
    public void onFinish() {
        uploader.notifySuccess();
    }
}
