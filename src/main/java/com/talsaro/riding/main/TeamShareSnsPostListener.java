/*
 * Social-share post listener for TeamShareActivity. It calls onShareDone only when onComplete
 * reports status 200, whatever the media or entity. Any other status, and onStart, do nothing.
 */
package com.talsaro.riding.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class TeamShareSnsPostListener
    implements SocializeListeners.SnsPostListener
{

    final TeamShareActivity activity;

    TeamShareSnsPostListener(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity)
    {
        if (status == 200)
        {
            activity.onShareDone();
        }
    }

    public void onStart()
    {
    }
}
