/*
 * Forwards each click on its view to onNotifyClick of the held SettingNewMsgActivity_, whichever
 * view was clicked.
 */
package com.talsaro.riding.person;

import android.view.View;

 class NotifyLayoutClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  NotifyLayoutClickListener(SettingNewMsgActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.onNotifyClick();
  }

}
