package com.talsaro.riding.controller;

class WechatBindResultRunnable implements Runnable
{
    final BindPresenter owner;
    final String openId;
    final String error;

    WechatBindResultRunnable(BindPresenter owner, String openId, String error)
    {
        this.owner = owner;
        this.openId = openId;
        this.error = error;
    }

    @Override
    public void run()
    {
        owner.dismissProgress();
        if (error != null)
        {
            new QqBindRunnable(owner, error).run();
            return;
        }
        BindManager.getInstance().setWeixinOpenId(openId);
        BindManager.getInstance().fetchBindInfo();
        if (owner.listener != null)
        {
            owner.listener.onFinish();
        }
    }
}
