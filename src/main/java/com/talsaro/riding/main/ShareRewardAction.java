/*
 * Button handler for a reward dialog: the right button opens a detail web screen with the current
 * user's id and a share-reward flag, and the left button does nothing.
 */
package com.talsaro.riding.main;

import android.content.Intent;

import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;

class ShareRewardAction implements SportsDialog.SportsDialogListener {

    final GroupRunTabView owner;

    ShareRewardAction(GroupRunTabView instance) {
        this.owner = instance;
    }

    @Override
    public void onRightClick() {
        Intent it = new Intent();
        it.setClass(owner.activity, WebActivityDetail_.class);
        it.putExtra("open_url","http://api.ridingapp.example//unshareclaimed?user_id="+ AppConfig.getInstance().getUserId()+"&shareReward=true");
        owner.activity.startActivity(it);
    }

    @Override
    public void onLeftClick() {

    }
}
