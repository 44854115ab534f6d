/*
 * Runnable that holds a message string in the field code and, when run, passes it with its
 * activity to PhoneBindCheckActivity_.callSuperShowMessage.
 */
package com.talsaro.riding.bind;

class PhoneBindCheckCodeRunnable
  implements Runnable
{
  final PhoneBindCheckActivity_ activity;
  final String code;

  PhoneBindCheckCodeRunnable(PhoneBindCheckActivity_ activity, String msg)
  {
    this.activity = activity;
    this.code = msg;
  }

  @Override
  public void run()
  {
    PhoneBindCheckActivity_.callSuperShowMessage(this.activity, this.code);
  }
}
