/*
 * Turns a manager-check reply into a ChatApi.ManagerCheckCallback call. An ok result passes the
 * integer from the manager JSON field, which optInt turns into 0 when the field is missing; any
 * failure passes ChatApi.MEMBER_LEVEL_0.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

final class ManagerCheckNetListener implements OnNetFinishedListener {

    final ChatApi.ManagerCheckCallback callback;

    ManagerCheckNetListener(ChatApi.ManagerCheckCallback callback){
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if(result.ok()) {
            callback.onManagerChecked(result, result.getJson().optInt("manager"));
        }else {
            callback.onManagerChecked(result,ChatApi.MEMBER_LEVEL_0);
        }

    }
}
