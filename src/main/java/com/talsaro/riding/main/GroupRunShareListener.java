/*
 * Sharing callback that, once the share starts, asks the group-run view to draw its reward for
 * this user and the group run named in the share parameters.
 */
package com.talsaro.riding.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class GroupRunShareListener implements SocializeListeners.SnsPostListener {

    final GroupRunTabView owner;
    final Map shareParams;

    GroupRunShareListener(GroupRunTabView instance,Map m) {
        this.owner = instance;
        this.shareParams = m;
    }

    @Override
    public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {

    }

    @Override
    public void onStart() {

        // The group_run_id entry must be a numeric string; if it is missing or not a number,
        // parseInt throws NumberFormatException.
        owner.drawRewardDelayed(owner.userId, Integer.parseInt((String)shareParams.get("group_run_id")));
    }
}
