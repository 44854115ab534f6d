/*
 * Holds one user object captured at construction and hands it to the activity's display method
 * when run.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.common.domain.UserObject;

class BodyInfoUserRunnable implements Runnable {

  final BodyInfoActivity_ activity;
  final UserObject user;

  BodyInfoUserRunnable(BodyInfoActivity_ activity, UserObject user) {
    this.activity = activity;
    this.user = user;
  }

  @Override
  public void run() {
    activity.showUserInfo(user);
  }
}
