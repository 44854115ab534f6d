/*
 * Forwards each click on its view to onVibrateClick of the held SettingNewMsgActivity_, whichever
 * view was clicked.
 */
package com.talsaro.riding.person;

import android.view.View;

 class VibrateClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  VibrateClickListener(SettingNewMsgActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.onVibrateClick();
  }

}
