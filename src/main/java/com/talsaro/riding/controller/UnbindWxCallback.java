/*
 * Network callback for the Weixin unbind request. On success it clears the cached Weixin open id
 * and refetches bind info, then forwards the result to the caller's listener. When the manager
 * holds no bind info, nothing is forwarded.
 */
package com.talsaro.riding.controller;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class UnbindWxCallback implements YDNetWorkBase.OnNetFinishedListener {
    final BindManager owner;
    final YDNetWorkBase.OnNetFinishedListener callback;

    UnbindWxCallback(BindManager owner, YDNetWorkBase.OnNetFinishedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (owner.bindInfo != null) {
            if (result.ok()) {
                owner.bindInfo.setWeixin_openid(null);
                owner.fetchBindInfo();
            }
            callback.onNetFinished(result);
        }
    }
}
