/*
 * Receives the outcome of a QQ share started from TeamShareActivity. Only onComplete reaches the
 * activity: it logs at info level and then calls onShareDone. A cancel and an error only log
 * warnings, and the error's detail and message are joined with a comma.
 */
package com.talsaro.riding.main;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.talsaro.riding.common.YDLog;

class TeamShareQqListener
    implements IUiListener
{

    final TeamShareActivity activity;

    TeamShareQqListener(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onCancel()
    {
        YDLog.warn("TeamShareActivity", "QQ cancle");
    }

    public void onComplete(Object response)
    {
        YDLog.info("TeamShareActivity", "QQ onComplete");
        activity.onShareDone();
    }

    public void onError(UiError error)
    {
        YDLog.warn("TeamShareActivity", (new StringBuilder()).append(error.errorDetail).append(",").append(error.errorMessage).toString());
    }
}
