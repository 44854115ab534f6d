/*
 * Forwards each click on its view to onMsgNotifyClick of the held SettingNewMsgActivity_,
 * whichever view was clicked.
 */
package com.talsaro.riding.person;

import android.view.View;

 class MsgNotifyClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  MsgNotifyClickListener(SettingNewMsgActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.onMsgNotifyClick();
  }

}
