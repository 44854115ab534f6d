/*
 * Handles the reply to the wallet's share-reward request.
 */
package com.talsaro.riding.main;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.api.EmptyApi;

import de.greenrobot.event.EventBus;

class WalletShareNetCallback
    implements YDNetWorkBase.OnNetFinishedListener
{

    final WalletActivity activity;

    WalletShareNetCallback(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onNetFinished(NetResult result)
    {
        if (result.ok())
        {
            // On success, the amount comes from the JSON field "reward", which optInt reads as 0
            // when the field is absent. It is shown with the success tip, and an EmptyApi event
            // then goes to the default EventBus for any subscribers.
            activity.showRewardResult(result.getJson().optInt("reward"), null, activity.getString(R.string.wallet_sharered_succ), true);
            EventBus.getDefault().post(new EmptyApi());
            return;
        } else
        {
            // On failure, the server's message is shown in a toast of duration 0, which is
            // Toast.LENGTH_SHORT.
            Toast.makeText(activity, result.getMessage(), 0).show();
            return;
        }
    }
}
