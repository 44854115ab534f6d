package com.talsaro.riding.person;

import android.view.View;

class BodyInfoPickerClickListener implements View.OnClickListener {

  final BodyInfoActivity_ activity;

  BodyInfoPickerClickListener(BodyInfoActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onWeightClick();
  }
}
