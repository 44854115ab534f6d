/*
 * Reaches the activity through its RunningJewelRequestTask and forwards every result to
 * handleNearbyJewels, without the ok() check RunningNetCallback applies.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RunningJewelCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RunningJewelRequestTask request;

    RunningJewelCallback(RunningJewelRequestTask request) {
        this.request = request;
    }

    @Override
    public void onNetFinished(NetResult value) {
        request.activity.handleNearbyJewels(value);
    }
}
