/*
 * When run, shows the text fixed at construction through ActivitySetting_.showToast.
 */
package com.talsaro.riding.person;

 class SettingStringRunnable implements Runnable{


  SettingStringRunnable(ActivitySetting_ activity, String text)
  {
          this.activity=activity;
          this.text = text;
  }
  final ActivitySetting_  activity;
  final String text;

  public void run()
  {
      this.activity.showToast(this.text);
  }

}
