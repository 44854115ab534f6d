/*
 * Dialog listener whose right button asks the system to turn Bluetooth on; the left button does
 * nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

class DostylePairEnableBluetoothDialogListener implements com.talsaro.riding.common.widget.SportsDialog.SportsDialogListener {
  final DostylePairActivity activity;

  DostylePairEnableBluetoothDialogListener(DostylePairActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRightClick() {
    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    // The answer comes back to the activity's onActivityResult with request code 1.
    activity.startActivityForResult(intent,
    1);
  }

  @Override
  public void onLeftClick() {
  }
}
