/*
 * When run, passes the int fixed at construction to ActivitySetting_.onUploadResult.
 */
package com.talsaro.riding.person;

 class SettingIntRunnable implements Runnable{


  SettingIntRunnable(ActivitySetting_ activity, int value)
  {
          this.activity=activity;
          this.value = value;
  }
  final ActivitySetting_  activity;
  final int value;

  public void run()
  {
      this.activity.onUploadResult(this.value);
  }

}
