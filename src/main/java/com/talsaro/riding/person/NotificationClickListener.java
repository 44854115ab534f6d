/*
 * Forwards each click on its view to onNotificationClick of the held SettingNewMsgActivity_,
 * whichever view was clicked.
 */
package com.talsaro.riding.person;

import android.view.View;

 class NotificationClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  NotificationClickListener(SettingNewMsgActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.onNotificationClick();
  }

}
