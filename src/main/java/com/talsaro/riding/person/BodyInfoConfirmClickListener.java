/*
 * Click listener that calls the body-info activity's save handler for any click, whichever view it
 * is attached to.
 */
package com.talsaro.riding.person;

import android.view.View;

class BodyInfoConfirmClickListener implements View.OnClickListener {

  final BodyInfoActivity_ activity;

  BodyInfoConfirmClickListener(BodyInfoActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onSaveClick();
  }
}
