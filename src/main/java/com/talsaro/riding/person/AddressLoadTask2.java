/*
 * Background task that loads the address screen's city list off the calling thread, passing any
 * Throwable from that load to the default uncaught exception handler instead of letting it
 * propagate.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class AddressLoadTask2 extends BackgroundExecutor.Task {

  final AddressActivity_ activity;

  AddressLoadTask2(
      AddressActivity_ activity,
      String id,
      int delay,
      String tag) {
    super(id, delay, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      activity.loadCities();
    } catch (Throwable _e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
    }
  }
}
