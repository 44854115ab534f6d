package com.talsaro.riding.person;

import android.view.View;

 class MsgNotifyClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  MsgNotifyClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onMsgNotifyClick();
  }

}
