/*
 * Item click listener for the scan list. It takes the device at the clicked position from the
 * activity's adapter and binds it with auto-connect set to true.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;
import android.widget.AdapterView;

import com.talsaro.riding.bracelet.domain.BlueObjce;

class DostyleConnectItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final DostyleConnectActivity activity;

  DostyleConnectItemClickListener(DostyleConnectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
    // bind device
    activity.bindDevice((BlueObjce) activity.adapter.getItem(position), true);
  }
}
