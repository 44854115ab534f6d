package com.talsaro.riding.controller;

import android.os.Handler;
import android.os.Looper;

import com.talsaro.riding.register.domain.BaseResult;

class WechatBindTask implements Runnable
{
    final BindPresenter owner;
    final String openId;
    final String accessToken;

    WechatBindTask(BindPresenter owner, String openId, String accessToken)
    {
        this.owner = owner;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void run()
    {
        String error;
        try
        {
            BaseResult result = owner.bindApi.bindWeixin(BindManager.getInstance().getUserId(), openId, accessToken);
            error = result.getCode() == 0 ? null : result.getMsg();
        }
        catch (Throwable e)
        {
            error = "绑定失败";
        }
        new Handler(Looper.getMainLooper()).post(new WechatBindResultRunnable(owner, openId, error));
    }
}
