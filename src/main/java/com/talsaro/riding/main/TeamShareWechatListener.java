/*
 * Share callback for a WeChat share started from TeamShareActivity. Success calls the activity's
 * onShareDone. An error, logged with its message, and a cancel only write an info log line.
 */
package com.talsaro.riding.main;

import com.talsaro.platform.ShareCallback;
import com.talsaro.riding.common.YDLog;

class TeamShareWechatListener
    implements ShareCallback
{

    final TeamShareActivity activity;

    TeamShareWechatListener(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onSuccess()
    {
        activity.onShareDone();
    }

    public void onError(String message)
    {
        YDLog.info("TeamShareActivity", (new StringBuilder()).append("Error Wechat:").append(message).toString());
    }

    public void onCancel()
    {
        YDLog.info("TeamShareActivity", "Cancle Wechat");
    }
}
