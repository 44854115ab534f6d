/*
 * Runnable that calls the body-info activity's data initialisation on whatever thread runs it.
 */
package com.talsaro.riding.person;

class BodyInfoInitRunnable implements Runnable {

  final BodyInfoActivity_ activity;

  BodyInfoInitRunnable(BodyInfoActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.initData();
  }
}
