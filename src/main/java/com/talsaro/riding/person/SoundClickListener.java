/*
 * Forwards each click on its view to onSoundClick of the held SettingNewMsgActivity_, whichever
 * view was clicked.
 */
package com.talsaro.riding.person;

import android.view.View;

 class SoundClickListener implements View.OnClickListener
{
  final SettingNewMsgActivity_  activity;

  SoundClickListener(SettingNewMsgActivity_ activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.onSoundClick();
  }

}
