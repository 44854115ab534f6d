package com.talsaro.riding.main;

import com.talsaro.riding.controller.BindListener;
import com.talsaro.riding.controller.BindPresenter;

/**
 * 绑定微信后打开公众号
 */
class WechatBindCallback implements BindListener {
    final YDWebJsInterface jsInterface;

    WechatBindCallback(YDWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onFinish() {
        BindPresenter.openWechatAccount(jsInterface.mActivity.getApplicationContext());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String reason) {
    }
}
