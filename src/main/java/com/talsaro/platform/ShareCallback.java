package com.talsaro.platform;

public interface ShareCallback {
    void onSuccess();

    void onError(String error);

    void onCancel();
}
