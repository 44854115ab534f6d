/*
 * Adapts a network listener to AccountApi.LoginCallback. On an ok result it parses the JSON reply
 * into a LoginResult with YdRequestClient.parseResult and passes both along; otherwise it passes
 * the result with a null LoginResult.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.register.domain.LoginResult;

final class LoginListener implements OnNetFinishedListener {

    final AccountApi.LoginCallback callback;

    LoginListener(AccountApi.LoginCallback callback){
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            callback.onLoginResult(result, YdRequestClient.parseResult(result, LoginResult.class));
        } else {
            callback.onLoginResult(result, null);
        }
    }
}
