/*
 * Dialog listener in which only the right button acts. It calls checkPhoneAndProceed, which on a
 * PhoneBindingActivity_ instance dispatches to the override that posts background work, and then
 * dismisses the dialog. The left button does nothing.
 */
package com.talsaro.riding.bind;

import com.talsaro.riding.common.widget.SportsDialog;

class PhoneBindingDialogListener
  implements SportsDialog.SportsDialogListener
{
  final PhoneBindingActivity activity;

  PhoneBindingDialogListener(PhoneBindingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRightClick()
  {
    this.activity.checkPhoneAndProceed();
    this.activity.dismissDialog();
  }

  @Override
  public void onLeftClick()
  {
  }
}
