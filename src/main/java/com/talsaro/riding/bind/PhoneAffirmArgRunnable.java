/*
 * Runnable that, when run, passes its activity, the string and the int to
 * PhoneAffirmActivity_.callSuperOpenAccountMerge. The constructor stores token in code and userId
 * in attempts.
 */
package com.talsaro.riding.bind;

class PhoneAffirmArgRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;
  final String code;
  final int attempts;

  PhoneAffirmArgRunnable(PhoneAffirmActivity_ activity, String token, int userId)
  {
    this.activity = activity;
    this.code = token;
    this.attempts = userId;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperOpenAccountMerge(this.activity, this.code, this.attempts);
  }
}
