package com.talsaro.riding.person;

 class SettingStringRunnable implements Runnable{


  SettingStringRunnable(ActivitySetting_ paramActivitySetting, String paramString)
  {
          this.activity=paramActivitySetting;
          this.text = paramString;
  }
  final ActivitySetting_  activity;
  final String text;

  public void run()
  {
      this.activity.showToast(this.text);
  }

}
