/*
 * Account-switch listener for the phone-confirm screen. Only a failure report does anything: it
 * records the activity's phone number in BindManager, runs the inherited failure handling, then
 * finishes the activity with result -1 (Activity.RESULT_OK).
 */
package com.talsaro.riding.bind;

import com.talsaro.riding.controller.AccountSwitchListener;
import com.talsaro.riding.controller.BindManager;

class PhoneAffirmCallback extends AccountSwitchListener
{
  final PhoneAffirmActivity activity;

  PhoneAffirmCallback(PhoneAffirmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess()
  {
  }

  @Override
  public void onFailure(int mergedUserId)
  {
    BindManager.getInstance().setPhoneNum(this.activity.phoneNumber);
    super.onFailure(mergedUserId);
    this.activity.setResult(-1);
    this.activity.finish();
  }

  @Override
  public String getTitle()
  {
    return "手机账号";
  }

  @Override
  public void onCancel()
  {
  }

}
