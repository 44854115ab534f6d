/*
 * Sends the entered height and weight to a connected wearable, chosen by the configured device
 * type, and then saves the user info locally.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.common.AppConfig;

class BodyInfoSubmitRunnable implements Runnable {

  final BodyInfoActivity activity;

  BodyInfoSubmitRunnable(BodyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Type 1 sends only when the screen was opened from the bracelet, type 3 only when a device
    // object exists, and other types send nothing.
    if(AppConfig.getInstance().getDeviceType() == 1) {
      if (activity.fromBracelet) {
        BraceletManager.getInstance().sendBodyInfo(activity.height, activity.weight, (byte) 0, (byte) 0, (byte) 0);
      }
    }else if(AppConfig.getInstance().getDeviceType() == 3) {
        if(activity.braceletDevice != null) {
          activity.braceletDevice.reportBodyInfo("1","25",activity.height+"",activity.weight+"","50");
        }
    }
    // Runs whether or not a device send happened.
    activity.saveUserInfo();
  }
}
