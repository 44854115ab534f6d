package com.talsaro.riding.controller;

import com.talsaro.open.wechat.WechatManager;
import com.talsaro.platform.LoginCallback;
import com.talsaro.riding.controller.account.LoginController;

class WechatBindLoginCallback implements LoginCallback
{
    final BindPresenter owner;

    WechatBindLoginCallback(BindPresenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess()
    {
        owner.showProgress();
        LoginController.getInstance().fetchUserByWechatCode(WechatManager.getInstance().getCode(),
                new WechatBindCodeCallback(owner));
    }

    @Override
    public void onError(String error)
    {
        if (owner.listener != null)
        {
            owner.listener.onError(error);
        }
    }

    @Override
    public void onCancel()
    {
        if (owner.listener != null)
        {
            owner.listener.onCancel();
        }
    }
}
