/*
 * Confirm handler for the height picker dialog: it closes the dialog, stores the chosen height on
 * the activity and shows it in the height text field.
 */
package com.talsaro.riding.person;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class HeightPickClickListener implements View.OnClickListener {

  final BodyInfoActivity activity;

  final WheelView wheel;

  final Dialog dialog;

  HeightPickClickListener(BodyInfoActivity activity, Dialog dialog, WheelView wheel) {
    this.activity = activity;
    this.dialog = dialog;
    this.wheel = wheel;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    // The wheel index is an offset from 140, so item 0 gives 140 and item 35 gives 175.
    activity.height =  wheel.getCurrentItem() + 140;
    activity.heightText.setText(activity.height + "");
  }
}
