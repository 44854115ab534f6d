/*
 * Confirm-dialog listener for the second unbind. The left button does nothing; the right button
 * calls BindManager.unbindWx, and SettingSecondUnbindResponseListener handles the reply.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;

 class SettingSecondUnbindListener implements SportsDialog.SportsDialogListener
{
  SettingSecondUnbindListener(ActivitySetting activity)
  {
    this.activity = activity;
  }
  final ActivitySetting  activity;

  public void onLeftClick()
  {
  }

  public void onRightClick()
  {
      BindManager.getInstance().unbindWx(new SettingSecondUnbindResponseListener(this));
  }
}
