package com.talsaro.riding.person;

import android.view.View;

 class NotificationClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  NotificationClickListener(SettingNewMsgActivity_ paramSettingNewMsgActivity)
  {
    this.activity = paramSettingNewMsgActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.onNotificationClick();
  }

}
