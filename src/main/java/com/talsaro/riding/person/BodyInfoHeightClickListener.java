/*
 * Click listener that opens the body-info activity's height handling for any click, whichever view
 * it is attached to.
 */
package com.talsaro.riding.person;

import android.view.View;

class BodyInfoHeightClickListener implements View.OnClickListener {

  final BodyInfoActivity_ activity;

  BodyInfoHeightClickListener(BodyInfoActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onHeightClick();
  }
}
