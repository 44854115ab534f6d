package com.talsaro.riding.person;

 class SettingIntRunnable implements Runnable{


  SettingIntRunnable(ActivitySetting_ paramActivitySetting, int paramInt)
  {
          this.activity=paramActivitySetting;
          this.value = paramInt;
  }
  final ActivitySetting_  activity;
  final int value;

  public void run()
  {
      this.activity.onUploadResult(this.value);
  }

}
