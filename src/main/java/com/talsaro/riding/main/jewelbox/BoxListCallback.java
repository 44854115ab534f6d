/*
 * Receives the box-list reply for ActivityJewelBox. Progress is dismissed first on every outcome.
 * A good result then goes to parseBoxes, while a failure shows the empty state and a network-error
 * toast.
 */
package com.talsaro.riding.main.jewelbox;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class BoxListCallback implements YDNetWorkBase.OnNetFinishedListener {
    final ActivityJewelBox activity;

    BoxListCallback(ActivityJewelBox activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        this.activity.dismissProgress();
        if (result.ok()) {
            activity.parseBoxes(result);
        } else {
            activity.showEmpty();
            Toast.makeText(this.activity, "网络不给力，请检查网络设置！", Toast.LENGTH_SHORT).show();
        }
    }
}
