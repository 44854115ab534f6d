/*
 * Runnable that holds a message string in the field code and, when run, passes it with its
 * activity to PhoneAffirmActivity_.callSuperShowMessage.
 */
package com.talsaro.riding.bind;

class PhoneAffirmCodeRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;
  final String code;

  PhoneAffirmCodeRunnable(PhoneAffirmActivity_ activity, String msg)
  {
    this.activity = activity;
    this.code = msg;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperShowMessage(this.activity, this.code);
  }
}
