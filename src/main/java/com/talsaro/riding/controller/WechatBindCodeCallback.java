package com.talsaro.riding.controller;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class WechatBindCodeCallback implements YDNetWorkBase.OnNetFinishedListener
{
    final BindPresenter owner;

    WechatBindCodeCallback(BindPresenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        JSONObject json = result.getJson();
        if (result.ok())
        {
            // 这个微信已经有账号了
            int userId = json.optInt("user_id");
            if (userId == BindManager.getInstance().getUserId())
            {
                owner.dismissProgress();
                BindManager.getInstance().setWeixinOpenId(json.optString("openid"));
                if (owner.listener != null)
                {
                    owner.listener.onFinish();
                }
            }
            else
            {
                new AccountMergeRunnable(owner, json.optString("xyy"), userId).run();
            }
        }
        else if (result.getCode() == 2)
        {
            owner.bindWechat(json.optString("openid"), json.optString("access_token"));
        }
        else
        {
            owner.dismissProgress();
            new QqBindRunnable(owner, result.getMessage()).run();
        }
    }
}
