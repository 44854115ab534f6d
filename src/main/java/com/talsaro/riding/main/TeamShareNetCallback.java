/*
 * Sets the share button label and the redPacketEnabled flag from a network result. A successful
 * result that arrives while the activity is not finishing gets the longer label and true; a failed
 * result, or any result that arrives while the activity is finishing, gets the plain label and
 * false.
 */
package com.talsaro.riding.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class TeamShareNetCallback
    implements YDNetWorkBase.OnNetFinishedListener
{

    final TeamShareActivity activity;

    TeamShareNetCallback(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onNetFinished(NetResult result)
    {
        if (result.ok() && !activity.isFinishing())
        {
            activity.shareButton.setText("\u5206\u4EAB(100%\u83B7\u5F97\u7EA2\u5305)");
            activity.redPacketEnabled = true;
            return;
        } else
        {
            activity.shareButton.setText("\u5206\u4EAB");
            activity.redPacketEnabled = false;
            return;
        }
    }
}
