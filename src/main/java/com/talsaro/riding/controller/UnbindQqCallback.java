/*
 * Network callback for the QQ unbind request. On success it clears the cached QQ open id and
 * refetches bind info, then forwards the result to the caller's listener. When the manager holds
 * no bind info, nothing is forwarded.
 */
package com.talsaro.riding.controller;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class UnbindQqCallback implements YDNetWorkBase.OnNetFinishedListener {
    final BindManager owner;
    final YDNetWorkBase.OnNetFinishedListener callback;

    UnbindQqCallback(BindManager owner, YDNetWorkBase.OnNetFinishedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (owner.bindInfo != null) {
            if (netResult.ok()) {
                owner.bindInfo.setQq_openid(null);
                owner.fetchBindInfo();
            }
            callback.onNetFinished(netResult);
        }
    }
}
