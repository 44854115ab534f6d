/*
 * Click listener that calls the body-info activity's weight handling for any click, whichever view
 * it is attached to.
 */
package com.talsaro.riding.person;

import android.view.View;

class BodyInfoWeightClickListener implements View.OnClickListener {

  final BodyInfoActivity_ activity;

  BodyInfoWeightClickListener(BodyInfoActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onWeightClick();
  }
}
