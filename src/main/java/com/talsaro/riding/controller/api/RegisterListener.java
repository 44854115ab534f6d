/*
 * Adapts a network listener to AccountApi.RegisterCallback. An ok result is parsed by
 * YdRequestClient.parseResult into a RegisterResult and passed along with the result; any failure
 * passes the result with a null RegisterResult.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.register.domain.RegisterResult;

final class RegisterListener implements OnNetFinishedListener {

    final AccountApi.RegisterCallback callback;

    RegisterListener(AccountApi.RegisterCallback callback){
        this.callback = callback;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            callback.onRegisterResult(result, YdRequestClient.parseResult(result, RegisterResult.class));
        } else {
            callback.onRegisterResult(result, null);
        }
    }
}
