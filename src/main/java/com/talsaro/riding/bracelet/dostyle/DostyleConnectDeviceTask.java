/*
 * Executor task that holds a device and an auto-connect flag and, once its delay passes, asks the
 * connect activity to bind that device with that flag on a background thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.bracelet.domain.BlueObjce;

import org.androidannotations.api.BackgroundExecutor;

class DostyleConnectDeviceTask extends BackgroundExecutor.Task {
  final BlueObjce  device;
  final boolean  autoConnect;
  final DostyleConnectActivity_  activity;

  DostyleConnectDeviceTask(DostyleConnectActivity_ activity, String id, int delayMillis, String tag, BlueObjce device, boolean autoConnect) {
    super(id, delayMillis, tag);
    this.activity = activity;
    this.device = device;
    this.autoConnect = autoConnect;
  }

  @Override
  public void execute() {
    try {
      // The device and flag stored at construction are passed unchanged, so the bind uses the
      // values from when the task was queued.
      activity.bindDevice(device, autoConnect);
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}
