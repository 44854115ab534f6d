package com.talsaro.platform;

public interface LoginCallback {
    void onSuccess();

    void onError(String error);

    void onCancel();
}
